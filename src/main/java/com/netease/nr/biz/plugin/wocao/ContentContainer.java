/*
 * Measures one chosen child first, then measures the whole FrameLayout with an exact width equal
 * to that child's measured width, so the container and its other children all take the base view's
 * width. With no base view set, it measures like a plain FrameLayout. setBaseView has to run
 * before the next measure pass to take effect.
 */
package com.netease.nr.biz.plugin.wocao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ContentContainer extends FrameLayout {

    private View mBaseView;
    private int extraWidthEnd=0;
    private int extraWidthStart=0;

    public ContentContainer(Context context) {
        super(context);
    }

    public ContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base view is measured against the parent's original spec before that spec is
        // replaced, so its own width is never forced by the container.
        if (mBaseView != null) {
            // 逆序测量，先measure mBaseView
            measureChildWithMargins(mBaseView, widthMeasureSpec, 0, heightMeasureSpec, 0);

            // 用mBaseView的宽度代替widthMeasureSpec
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mBaseView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        }
        // 再measure container
        super.onMeasure(widthMeasureSpec + extraWidthStart + extraWidthEnd, heightMeasureSpec);
    }

    public void setBaseView(View view) {
        mBaseView = view;
    }


}
