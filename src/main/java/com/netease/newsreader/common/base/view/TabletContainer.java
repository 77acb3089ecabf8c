/*
 * FrameLayout that forces its width to the screen width, or 72% of it in landscape, and measures
 * every child to exactly its own size.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class TabletContainer extends FrameLayout {

    public TabletContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabletContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // myWidth holds the size from the height spec: its given size for AT_MOST or EXACTLY, 0
        // when UNSPECIFIED.
        int myWidth = getDefaultSize(0, heightMeasureSpec);
        int screenWidth = SystemUtils.getScreenWidth();
        if (DisplayUtils.isLandscape()) {
            // E.g. a 2000-pixel screen width in landscape gives 1440.
            screenWidth = (int) (screenWidth * 0.72f);
        }
        setMeasuredDimension(screenWidth, myWidth);
        int width = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // Children get exact specs of the container's size, so their own layout sizes and
            // margins are ignored.
            v.measure(width, height);
        }
    }


}
