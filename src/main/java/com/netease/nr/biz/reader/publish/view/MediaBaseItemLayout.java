/*
 * Measures like a FrameLayout, then replaces its height with the measured width divided by
 * aspectRatio and writes that height into its own layout params.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 按宽高比决定高度的item容器
 */

public class MediaBaseItemLayout extends FrameLayout {

    private float aspectRatio = 1;

    public MediaBaseItemLayout(Context context) {
        super(context);
    }

    public MediaBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaBaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, width 300 with ratio 1.5 gives height 200, and the default ratio of 1 makes
        // the item square.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));

        ViewGroup.LayoutParams lp = getLayoutParams();
        // The params are rewritten on every measure pass, so the stored height follows the latest
        // width.
        lp.height = (int) (getMeasuredWidth() / aspectRatio);
        setLayoutParams(lp);
    }

    /**
     * Takes effect on the next measure pass, since no relayout is requested here.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

}
