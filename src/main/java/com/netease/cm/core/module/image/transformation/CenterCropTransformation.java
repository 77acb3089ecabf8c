/*
 * Fills the output bitmap with the input scaled by one factor and centred, so the overflow on one
 * axis is cut off equally on both sides.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Scales the input to cover the output and crops what stands out, centred.
 */
public class CenterCropTransformation extends BaseTransformation {

    @Override
    public void transform(Bitmap in, Bitmap out) {
        if (in == null) {
            return;
        }
        Matrix m = new Matrix();
        float scale;
        float dx = 0;
        float dy = 0;
        // Cross-multiplied aspect test that is true when the input is wider. For 200x100 into
        // 100x100: 20000 > 10000, so scale is 1 and dx is -50.
        if (in.getWidth() * out.getHeight() > in.getHeight() * out.getWidth()) {
            scale = (float) out.getHeight() / in.getHeight();
            dx = (out.getWidth() - in.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) out.getWidth() / in.getWidth();
            dy = (out.getHeight() - in.getHeight() * scale) * 0.5f;
        }
        m.setScale(scale, scale);
        m.postTranslate(dx + 0.5f, dy + 0.5f);
        new Canvas(out).drawBitmap(in, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
    }
}
