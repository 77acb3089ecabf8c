/*
 * A placeholder view that takes its size from another view: during measuring it passes its own
 * specs to the real view and reports that view's measured width and height, or 0×0 when none is
 * set. It never draws, lays out or attaches the real view.
 */
package com.netease.nr.biz.pc.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DelegatorView extends View {

    private View realView;

    public DelegatorView(Context context) {
        super(context);
    }

    public DelegatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelegatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (realView != null) {
            realView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(realView != null ? realView.getMeasuredWidth() : 0, realView != null ? realView.getMeasuredHeight() : 0);
    }

    public void setRealView(View realView) {
        this.realView = realView;
        // Asks for a new layout pass so the new view's size is measured and reported.
        requestLayout();
    }
}
