/*
 * Draws an image span that dims while pressed and can be shifted right past a text label.
 */
package com.netease.nr.biz.reader.theme.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import com.netease.newsreader.common.utils.validation.DataUtils;

public class PressableImageSpan extends ImageSpan {

    private boolean pressed;
    private String label = "";

    public PressableImageSpan(@NonNull Drawable d) {
        super(d);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // An alpha of 125 out of 255 draws the image at about half opacity while pressed; each
        // unpressed draw resets it to full.
        drawable.setAlpha(pressed ? 125 : 255);

        canvas.save();

        // When the span is drawn at x = 0 and a label is set, the image starts after the label's
        // measured width instead.
        if (x == 0 && DataUtils.isNotEmpty(label)) {
            float textWidth = paint.measureText(label);
            x = textWidth;
        }

        // Lines up the drawable's bottom with the line bottom; for baseline alignment it then
        // lifts the image by the font descent so it sits on the baseline.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);

        drawable.draw(canvas);
        canvas.restore();
    }
}
