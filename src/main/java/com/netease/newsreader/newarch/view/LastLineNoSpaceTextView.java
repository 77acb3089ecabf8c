/*
 * TextView that trims the blank space below the last line's glyphs from its measured height. The
 * gap is computed after the normal measure pass from the last line's bounds, its baseline and the
 * font descent.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * 用于排除最后一行的多余空白的TextView
 */

public class LastLineNoSpaceTextView extends MyTextView {

    private Rect bounds = new Rect();

    public LastLineNoSpaceTextView(Context context) {
        this(context, null);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This must follow super.onMeasure, which builds the layout and measured height that the
        // gap is computed from.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - getLastLineSpace());
    }

    public int getLastLineSpace() {
        final int lastLine = getLineCount() - 1;
        if (lastLine < 0)
            return 0;
        final Layout layout = getLayout();
        final int baseline = getLineBounds(lastLine, bounds);
        // Trimming applies only when the measured height equals the text layout's height;
        // otherwise nothing is removed.
        if (getMeasuredHeight() != layout.getHeight()) {
            return 0;
        } else {
            // 最后一行文字底部（基线 + descent）到行框底部的空白
            final Paint paint = layout.getPaint();
            final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            final int biasBottom = fontMetrics.descent;
            // For example, a line bottom of 60, a baseline of 50 and a descent of 6 remove 4 px.
            int spaceLeft = bounds.bottom - (baseline + biasBottom);
            return spaceLeft;
        }
    }
}
