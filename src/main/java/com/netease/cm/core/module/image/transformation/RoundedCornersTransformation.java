/*
 * Paints the input through a shader into a rounded rectangle inset by margin on every side. It
 * then draws square patches over the corners that the corner type leaves sharp, testing each
 * corner with rounds(top, left).
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws the input with the corners of the chosen side(s) rounded by radius, inset by margin.
 */
public class RoundedCornersTransformation extends BaseTransformation {

    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        // A null type means every corner is rounded.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    public String getKey() {
        // The key holds every setting, so instances that draw differently get different keys,
        // where the class-name key from BaseTransformation would make them equal.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }

    @Override
    public void transform(Bitmap in, Bitmap out) {
        if (in == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader has no matrix, so the input is drawn at its own size from the output's
        // top-left, and the margin band is not painted.
        paint.setShader(new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        float right = out.getWidth() - margin;
        float bottom = out.getHeight() - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Square off the corners that stay sharp.
        float m = margin;
        float r = radius;
        // Each patch is an r by r square in one corner of the inset rectangle, painted with the
        // same shader; TOP, for example, squares off the two bottom corners.
        if (!rounds(true, true)) {
            canvas.drawRect(m, m, m + r, m + r, paint);
        }
        if (!rounds(true, false)) {
            canvas.drawRect(right - r, m, right, m + r, paint);
        }
        if (!rounds(false, true)) {
            canvas.drawRect(m, bottom - r, m + r, bottom, paint);
        }
        if (!rounds(false, false)) {
            canvas.drawRect(right - r, bottom - r, right, bottom, paint);
        }
    }

    /**
     * Tells whether the corner at (top, left) is rounded: side types round their two corners, and
     * single-corner types round just one.
     */
    private boolean rounds(boolean top, boolean left) {
        switch (cornerType) {
            case ALL:
                return true;
            case TOP:
                return top;
            case BOTTOM:
                return !top;
            case LEFT:
                return left;
            case RIGHT:
                return !left;
            case TOP_LEFT:
                return top && left;
            case TOP_RIGHT:
                return top && !left;
            case BOTTOM_LEFT:
                return !top && left;
            case BOTTOM_RIGHT:
                return !top && !left;
            default:
                return true;
        }
    }
}
