/*
 * FrameLayout whose height is its measured width divided by aspectRatio, which makes it square by
 * default.
 */
package com.netease.publisher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MediaBaseItemLayout extends FrameLayout {
    private float aspectRatio = 1.0f;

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
        int width = getMeasuredWidth();
        // For example, width 300 with ratio 1.5 gives height 200; the same value is written to the
        // layout params so the parent sees it as well.
        setMeasuredDimension(width, (int) (width / aspectRatio));
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = (int) (width / aspectRatio);
        setLayoutParams(lp);
    }

    /**
     * The new ratio applies on the next measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
