package com.netease.newsreader.common.image.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws an image into the canvas's clip (the view) with a crop other than the ImageView scale
 * types offer.
 */
public class ImageDrawUtils {

    /**
     * Fills the view (center-crop scale), keeping the top of the image: the bottom is cut.
     */
    public static void drawFromTop(Canvas canvas, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        Rect bounds = canvas.getClipBounds();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            return;
        }
        float scale = Math.max((float) bounds.width() / dw, (float) bounds.height() / dh);
        float dx = (bounds.width() - dw * scale) / 2f;
        draw(canvas, drawable, bounds.left + dx, bounds.top, scale);
    }

    /**
     * Scales the image to the view's width and keeps its bottom on the view's bottom.
     */
    public static void drawFromBottomFixX(Canvas canvas, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        Rect bounds = canvas.getClipBounds();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            return;
        }
        float scale = (float) bounds.width() / dw;
        float dy = bounds.height() - dh * scale;
        draw(canvas, drawable, bounds.left, bounds.top + dy, scale);
    }

    private static void draw(Canvas canvas, Drawable drawable, float left, float top, float scale) {
        int save = canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
