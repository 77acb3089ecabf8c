/*
 * Caps a LinearLayout's height at maxHeight when the threshold is enabled. onMeasure measures
 * normally, then measures again with an exact width and the smaller of the natural height and
 * maxHeight. It records in reachedMax whether the natural height met the cap. setMaxHeight can
 * request a new layout right away or leave the change for the next pass.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高度不超过设定阈值的布局
 */

public class ThresholdHeightLayout extends LinearLayout {

    private int maxHeight;

    private boolean reachedMax;

    private boolean thresholdEnabled;

    public ThresholdHeightLayout(@NonNull Context context) {
        this(context, null);
    }

    public ThresholdHeightLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThresholdHeightLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When disabled, the first measure stands and reachedMax keeps its last value.
        if (!thresholdEnabled) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Example: with maxHeight 500 and a natural height of 620, the layout is measured again at
        // 500 and reachedMax is true; a natural height of 300 stays 300 and gives false. A
        // maxHeight of zero or less turns the cap off but still measures again at exact sizes.
        if (maxHeight > 0) {
            int height = Math.min(maxHeight, measuredHeight);
            reachedMax = measuredHeight >= maxHeight;

            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            reachedMax = false;

            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setThresholdEnabled(boolean enabled) {
        // This does not request a layout, so the change applies at the next measure.
        thresholdEnabled = enabled;
    }

    public boolean isThresholdEnabled() {
        return thresholdEnabled;
    }

    /**
     * 是否已经达到了最大高度
     *
     * @return {@code true}: 到达最大高度了, {@code false}: 没达到最大高度
     */
    public boolean isReachedMax() {
        return reachedMax;
    }

    public void setMaxHeight(int maxHeight, boolean instantly) {
        this.maxHeight = maxHeight;
        if (instantly) {
            requestLayout();
        }
    }
}
