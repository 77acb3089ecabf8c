/*
 * A ViewPager whose paging can be switched off. While canScroll is false, both touch hooks return
 * false before reaching the pager logic, so it neither intercepts gestures from its children nor
 * consumes them.
 */
package com.netease.nr.biz.news.detailpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves as a normal ViewPager until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
