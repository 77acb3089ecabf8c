/*
 * Linear layout whose height follows its width: the first pass measures normally, then, unless the
 * ratio from XML is zero, a second pass forces the measured width and a height of width / ratio.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.activity.ActivityResources;

public class RatioByWidthLinearLayout extends LinearLayoutCompat{
    private float ratio;

    public RatioByWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
  
        TypedArray ta = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.RatioByWidthLinearLayout);
        ratio = ta.getFloat(0, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero is also the default when the attribute is absent; it keeps the first result and
        // avoids a division. For example, width 900 with ratio 1.5 gives height 600.
        if (CollectionUtils.isEqual(ratio, 0.0F)) {
            return;
        }
        int width = getMeasuredWidth();
        int height = (int) (width / ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
