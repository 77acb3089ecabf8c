/*
 * FrameLayout whose height is its measured width divided by a width-to-height ratio from XML or
 * setRatio; without a positive ratio it measures like a plain FrameLayout.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.res.ResourceIds;

/**
 * 根据外部指定的宽高比设置自身高度的framelayout
 * 如果没有指定宽高比，就直接什么都不做～
 */
public class RatioByWidthFrameLayout extends FrameLayout {
    /**
     * Width divided by height; 0 when the attribute is absent, which turns resizing off.
     */
    private float ratio;

    public RatioByWidthFrameLayout(Context context) {
        this(context, null);
    }

    public RatioByWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.RatioByWidthFrameLayout);
        ratio = a.getFloat(ResourceIds.StyleableIds.RatioByWidthFrameLayout_whRatio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only finds the width; the second pass below re-measures children against
        // the final exact size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ratio <= 0 || CollectionUtils.floatEquals(ratio, 0)) {
            return;
        }

        int newWidth = getMeasuredWidth();
        // E.g. width 1080 and ratio 1.5 give height 720.
        int newHeight = (int) (1f * newWidth / ratio);

        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        if (getLayoutParams() != null) {
            // A non-positive ratio sets the height to MATCH_PARENT, otherwise WRAP_CONTENT;
            // without layout params only the field changes, applied at the next measure.
            getLayoutParams().height = ratio <= 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
    }

    public float getWHRatio() {
        return ratio;
    }
}
