/*
 * Draws a run of text in its own color over a solid background bar whose height is fixed at
 * construction and whose bottom sits on the line's descent. The reported width is the text width
 * plus an optional horizontal padding, while the bar spans only the text itself.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class HighlightTextSpan extends ReplacementSpan {

    private int textColor, backgroundColor, height;

    public HighlightTextSpan(int textColor, int backgroundColor, int height) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.height = height;
    }

    /**
     * Pixels added to the measured width only; stays 0 until setHorizontalPadding is called, which
     * has to happen before layout measures the span.
     */
    private int horizontalPadding;

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return measureWidth(paint, text, start, end, fm);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        drawHighlight(canvas, text, start, end, x, top, y, bottom, paint);
    }

    private int measureWidth(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Font metrics are left unchanged, so the span never alters the line height.
        int width = Math.round(paint.measureText(String.valueOf(text), start, end) + horizontalPadding);
        return width;
    }

    private void drawHighlight(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int originTextColor = paint.getColor();
        int downOffset = paint.getFontMetricsInt().descent;
        paint.setColor(backgroundColor);
        Rect bgRect = new Rect();
        bgRect.left = (int) x;
        bgRect.bottom = (y + downOffset);
        // Example: baseline y 100, descent 8 and height 30 give a bar from 78 down to 108.
        bgRect.top = bgRect.bottom - height;
        float textLength = paint.measureText(text, start, end);
        bgRect.right = (int) (x + textLength);
        canvas.drawRect(bgRect, paint);

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
        // The paint is shared with the rest of the line, so its color is put back after drawing.
        paint.setColor(originTextColor);
    }

    public void setHorizontalPadding(float dp) {
        // Converts dp to pixels and truncates, so 1.5 dp at density 3 gives 4 pixels.
        horizontalPadding = (int) DisplayUtils.dpToPx(dp);
    }
}
