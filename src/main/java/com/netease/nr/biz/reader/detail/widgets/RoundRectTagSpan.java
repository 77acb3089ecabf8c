/*
 * Base for tag spans drawn as a rounded rectangle, filled or outlined, with the label centered
 * inside. Subclasses must set width in getSize, since draw reads it for both the rectangle and the
 * label position; this class reports 0 itself. draw paints the background first and passes its
 * rectangle to drawLabel for vertical centering.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public abstract class RoundRectTagSpan extends ReplacementSpan {

    private int color;
    private int textSize;
    private int textColor;
    private int cornerRadius;
    private boolean stroke;
    private float strokeWidth;
    /**
     * Subtracted from width to get the rectangle's width, so it leaves space after the tag within
     * the span.
     */
    protected int padding;
    protected int width;

    public RoundRectTagSpan(int color, int textColor, int textSize,
                            int cornerRadius, int padding, boolean stroke, float strokeWidth) {
        this.color = color;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        this.padding = padding;
        this.stroke = stroke;
        this.textColor = textColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        RectF rect = drawBackground(canvas, x, y, paint);
        drawLabel(canvas, text, x, start, end, y, paint, rect);
    }

    protected RectF drawBackground(Canvas canvas, float x, int y, Paint paint) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        float saveStrokeWith = paint.getStrokeWidth();
        if (strokeWidth != 0) {
            paint.setStrokeWidth(strokeWidth);
        } else {
            // without an own stroke width the paint's current one is kept from now on
            strokeWidth = saveStrokeWith;
        }

        RectF rect = createBounds(strokeWidth, x, y, paint);

        // The style is restored after the background, so the label below uses the original style.
        Paint.Style saveStyle = paint.getStyle();
        if (stroke) {
            paint.setStyle(Paint.Style.STROKE);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The stroke width and style are restored. The color and anti-alias setting stay changed on the
        // shared paint.
        paint.setStyle(saveStyle);
        paint.setStrokeWidth(saveStrokeWith);
        return rect;
    }

    /**
     * The left edge is inset by the stroke width plus half a pixel; the rectangle is width minus
     * padding wide and spans the font's ascent to descent around the baseline.
     */
    protected RectF createBounds(float strokeNarrow, float x, float y, Paint p) {
        return new RectF(
                x + strokeNarrow + 0.5f,
                p.ascent() + y,
                x + width + strokeNarrow + 0.5f - padding,
                y + p.descent());
    }

    protected void drawLabel(Canvas canvas, CharSequence text, float x, int start, int end, int y, Paint paint, RectF rect) {
        paint.setTextSize(textSize);
        paint.setColor(textColor != 0 ? textColor : color);
        paint.setAntiAlias(true);
        // Center alignment makes the x below the label's midpoint, half of width minus padding
        // from the rectangle's left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        // The label baseline centers the font's top-to-bottom box inside the rectangle: for a
        // rectangle from 60 to 100 with metrics top -30 and bottom 10, the baseline is (160 + 40)
        // / 2 - 10 = 90.
        canvas.drawText(
                text.subSequence(start, end).toString(),
                (int) (x + strokeWidth + 0.5 + (width - padding) / 2),
                (rect.bottom + rect.top + paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2 - paint.getFontMetricsInt().bottom,
                paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }

}
