/*
 * Measures normally and then forces the height to the measured width divided by the
 * width-to-height ratio, leaving the size unchanged when the ratio is 0.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.cm.core.utils.CollectionUtils;

public class RatioByWidthImageView extends BaseRatioImageView {
    static final long serialVersionUID = 588468355592715451L;

    public RatioByWidthImageView(Context context) {
        super(context);
    }

    public RatioByWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        if (CollectionUtils.isEqual(getWHRatio(), 0f)) { // 宽高比为0时不调整，避免除以0
            return;
        }
        // For example, a width of 300 at ratio 1.5 gives a height of 200; fractions are truncated,
        // and the size is reset only when it differs.
        final int measuredHeight = (int) (width / getWHRatio());
        if (measuredHeight != getMeasuredHeight()) {
            setMeasuredDimension(width, measuredHeight);
        }
    }

}
