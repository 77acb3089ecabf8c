package com.netease.newsreader.common.base.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;

/**
 * ViewPager of the tab pages. Swiping between pages can be turned off with setEnableMoveTouch;
 * pages can still be changed with setCurrentItem then.
 */
public class ViewPagerForSlider extends ViewPager {

    private boolean enableMoveTouch = true;

    public ViewPagerForSlider(Context context) {
        super(context);
    }

    public ViewPagerForSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Themes the decor view with the given id inside this pager (the tab strip), when it is
     * Themeable.
     */
    public void applyTheme(ThemeApplier applier, int decorId) {
        View decor = findViewById(decorId);
        if (decor instanceof Themeable) {
            ((Themeable) decor).applyTheme2();
        }
    }

    /**
     * Themes every Themeable decor child of this pager (the tab strips).
     */
    public void applyTheme(ThemeApplier applier) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Themeable) {
                ((Themeable) child).applyTheme2();
            }
        }
    }

    /**
     * Themes a tab strip shown with a pager of this kind.
     */
    public static void applyTabTheme(Context context, ThemeApplier applier, View tabLayout, int style) {
        if (tabLayout instanceof Themeable) {
            ((Themeable) tabLayout).applyTheme2();
        }
    }

    public void setEnableMoveTouch(boolean enable) {
        enableMoveTouch = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableMoveTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableMoveTouch && super.onTouchEvent(ev);
    }
}
