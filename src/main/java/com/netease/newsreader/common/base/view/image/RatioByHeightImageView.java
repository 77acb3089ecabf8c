/*
 * Measures normally and then forces the width to the measured height times the width-to-height
 * ratio from BaseRatioImageView.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.Context;
import android.util.AttributeSet;

public class RatioByHeightImageView extends BaseRatioImageView {
    static final long serialVersionUID = -8364932201472764164L;

    public RatioByHeightImageView(Context context) {
        super(context);
    }

    public RatioByHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredHeight = getMeasuredHeight();
        // For example, a height of 200 at ratio 1.5 gives a width of 300; fractions are truncated.
        final int measuredWidth = (int) (measuredHeight * getWHRatio());
        if (measuredWidth != getMeasuredWidth()) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

}
