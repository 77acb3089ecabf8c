/*
 * A CyclicViewPager whose height can follow its width by a width-to-height ratio, read from the
 * styled attributes or set later, and which reports getNormalCount as its indicator count.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.viewpager.CyclicViewPager;
import com.netease.newsreader.activity.ActivityResources;

public class CommonNewsListHeaderViewPager extends CyclicViewPager implements IndicatorCountProvider {
    private float ratio;

    public CommonNewsListHeaderViewPager(Context context) {
        this(context, null);
    }

    public CommonNewsListHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.CommonNewsListHeaderViewPager);
        // The default of 0 means no ratio, and onMeasure then keeps the normal measurement.
        ratio = attributes.getFloat(0, 0);
        attributes.recycle();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CollectionUtils.isEqual(ratio, 0f)) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        // Example: a measured width of 750 with ratio 2.5 gives height 300, and the second
        // super.onMeasure measures with both sizes exact.
        int measuredHeight = (int) (measuredWidth / ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public int getIndicatorCount() {
        return getNormalCount();
    }
}
