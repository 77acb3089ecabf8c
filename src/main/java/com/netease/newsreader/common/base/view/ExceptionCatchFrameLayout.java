package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.cm.core.log.Logger;

/**
 * Frame layout whose measure pass logs NullPointerExceptions instead of letting them propagate.
 */
public class ExceptionCatchFrameLayout extends FrameLayout {
    public ExceptionCatchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ExceptionCatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExceptionCatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Logs and swallows NullPointerExceptions thrown while measuring children
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            // Only NullPointerException is caught here. Any other exception from measuring still
            // propagates. The layout still takes a size, else View.measure throws in its place.
            Logger.error("ExceptionCatchFrameLayout", e);
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }
}
