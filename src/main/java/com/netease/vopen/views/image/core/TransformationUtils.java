package com.netease.vopen.views.image.core;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class TransformationUtils {

    /**
     * Draws the drawable scaled to the canvas width, from the top down; what is taller than the
     * canvas is cut off at the bottom.
     */
    public static void drawDrawableCutFromTop(Canvas canvas, Drawable drawable) {
        if (canvas == null || drawable == null) {
            return;
        }
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();
        int width = canvas.getWidth();
        if (dWidth <= 0 || dHeight <= 0) {
            drawable.setBounds(0, 0, width, canvas.getHeight());
            drawable.draw(canvas);
            return;
        }
        int height = (int) ((long) dHeight * width / dWidth);
        int save = canvas.save();
        canvas.clipRect(0, 0, width, canvas.getHeight());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
