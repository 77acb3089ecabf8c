/*
 * A MyButton subclass with no behaviour of its own. Its attach override only calls the parent, so
 * MyButton's font setup and listener registration still run.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;

public class MoreButton extends MyButton {


    public MoreButton(Context context) {
        super(context);
    }

    public MoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
