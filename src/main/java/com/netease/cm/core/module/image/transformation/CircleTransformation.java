/*
 * Fills the largest circle centred in the output with the input, scaled to cover the output and
 * centred, drawing through a shader.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Draws the input, centre-cropped, inside the largest circle of the output.
 */
public class CircleTransformation extends BaseTransformation {

    @Override
    public void transform(Bitmap in, Bitmap out) {
        if (in == null) {
            return;
        }
        // The larger ratio makes the input cover both sides: 100x50 into 80x80 gives max(0.8, 1.6)
        // = 1.6, a 160x80 image shifted by -40 in x.
        float scale = Math.max((float) out.getWidth() / in.getWidth(), (float) out.getHeight() / in.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((out.getWidth() - in.getWidth() * scale) / 2f, (out.getHeight() - in.getHeight() * scale) / 2f);
        // CLAMP repeats the edge pixels wherever the matrix leaves part of the circle uncovered.
        BitmapShader shader = new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Half the shorter side, so the circle touches the nearer edges, and the area outside it
        // is not drawn.
        float r = Math.min(out.getWidth(), out.getHeight()) / 2f;
        new Canvas(out).drawCircle(out.getWidth() / 2f, out.getHeight() / 2f, r, paint);
    }
}
