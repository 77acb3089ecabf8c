/*
 * Tag span whose width is the measured text plus padding, stored in width so the inherited draw
 * can size its rounded background to exactly the text width.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.graphics.Paint;
import android.support.annotation.NonNull;

public class PlainTagSpan extends RoundRectTagSpan {

    public PlainTagSpan(int color, int textColor, int textSize, int cornerRadius, int padding, boolean stroke) {
        super(color, textColor, textSize, cornerRadius, padding, stroke, 0);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = (int) paint.measureText(text, start, end) + padding;

        return width;
    }

}
