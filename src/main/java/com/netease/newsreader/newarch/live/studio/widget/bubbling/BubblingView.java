/*
 * An ImageView whose image is chosen from one of three drawables by a numeric bubble type.
 */
package com.netease.newsreader.newarch.live.studio.widget.bubbling;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.news.lite.R;

public class BubblingView extends ImageView {

    public BubblingView(Context context) {
        super(context);
    }

    public BubblingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyle(int type) {
        // Only types 1, 2 and 3 set an image. Any other type leaves the view with no image.
        switch (type) {
            case 1:
                setImageResource(R.drawable.a9g);
                break;
            case 2:
                setImageResource(R.drawable.a9f);
                break;
            case 3:
                setImageResource(R.drawable.a9h);
                break;
        }
    }


}
