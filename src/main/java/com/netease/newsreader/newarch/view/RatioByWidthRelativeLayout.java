/*
 * Relative layout whose height is its measured width divided by a width-to-height ratio, which is
 * taken from XML or set at runtime. onMeasure keeps the plain measure when the ratio is zero and
 * otherwise measures a second time at exact sizes.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.activity.ActivityResources;

/**
 * 宽度固定，高度根据宽高比确定的相对布局控件
 */

public class RatioByWidthRelativeLayout extends RelativeLayout {
    private float ratio;

    public RatioByWidthRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioByWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.RatioByWidthRelativeLayout);
        ratio = ta.getFloat(0, 0);
        ta.recycle();
    }

    public void setWHRatio(float ratio) {
        setRatio(ratio, true);
    }

    /**
     * Only stores the ratio and, when asked, calls invalidate(); the new height is computed by
     * onMeasure on the next measure pass.
     */
    public void setRatio(float ratio, boolean needInvalidate) {
        this.ratio = ratio;
        if (needInvalidate) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero means no ratio, so the first result stands. Otherwise the height is truncated, e.g.
        // 720 / (16/9) = 405.
        if (CollectionUtils.isEqual(ratio, 0.0F)) {
            return;
        }
        int width = getMeasuredWidth();
        int height = (int) (width / ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
