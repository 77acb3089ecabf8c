/*
 * Wraps its children in a FrameLayout that reports it can scroll horizontally in either direction.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WrapperHeaderViewPagerFrameLayout extends FrameLayout {
    public WrapperHeaderViewPagerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WrapperHeaderViewPagerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapperHeaderViewPagerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true for every direction, so any caller that checks this before taking over a
     * horizontal drag, such as a ViewPager testing its children, leaves the drag to this view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }
}
