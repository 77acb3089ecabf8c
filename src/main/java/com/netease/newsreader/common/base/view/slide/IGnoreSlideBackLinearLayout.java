/*
 * A LinearLayout that only adds the SlideBackExempt marker, so code that checks for that interface
 * can tell this view apart; its three constructors just pass their arguments to LinearLayout.
 */
package com.netease.newsreader.common.base.view.slide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 标记为不响应侧滑返回的 LinearLayout
 */
public class IGnoreSlideBackLinearLayout extends LinearLayout implements SlideBackExempt {

    public IGnoreSlideBackLinearLayout(Context context) {
        super(context);
    }

    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IGnoreSlideBackLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
