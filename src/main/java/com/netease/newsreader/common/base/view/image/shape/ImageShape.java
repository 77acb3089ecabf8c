/*
 * Paints an ImageView's content in a shape: a filled background, then the image centred and shrunk
 * to fit, with an optional mask colour and border drawn by separate calls. The base shape is the
 * full view rectangle. Subclasses override drawShape and drawBorderShape and may return bitmap
 * transformations for loaded images. One anti-aliased Paint is shared by every step, and each step
 * sets its own colour and style before drawing.
 */
package com.netease.newsreader.common.base.view.image.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.netease.cm.core.module.image.internal.BitmapTransformation;

public class ImageShape {

    /**
     * Shared by the background, mask and border steps; each one reconfigures it before use.
     */
    private Paint paint;

    private ImageView imageView;

    public ImageShape(@NonNull ImageView imageView) {
        this.imageView = imageView;

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    protected ImageView getImageView() {
        return imageView;
    }

    public final void drawLayers(@NonNull Canvas canvas, int background, Drawable image) {

        drawBackground(canvas, background);

        drawImage(canvas, image);


    }

    public final void drawBackground(@NonNull Canvas canvas, int background) {
        // Colour 0 is fully transparent, so skipping it changes nothing on screen.
        if (background != 0) {
            paint.setColor(background);
            paint.setStyle(Paint.Style.FILL);

            drawShape(canvas, paint);
        }
    }

    protected void drawShape(@NonNull Canvas canvas, Paint paint) {
        canvas.drawRect(0, 0, getImageView().getWidth(), getImageView().getHeight(), paint);
    }

    /**
     * Covers the image with a color in the image's shape, e.g. a translucent darkening mask.
     */
    public final void drawMaskColor(@NonNull Canvas canvas, int maskColor) {
        drawBackground(canvas, maskColor);
    }

    public final void drawBorder(@NonNull Canvas canvas, int borderColor) {
        int borderWidth = getBorderWidth();

        if (borderColor != 0 && borderWidth > 0) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);

            drawBorderShape(canvas, paint, borderWidth);
        }
    }

    protected void drawBorderShape(@NonNull Canvas canvas, Paint paint, int borderWidth) {
        // The stroke is centred on the edge, so the rectangle is inset by half the width, rounded
        // up, to keep the stroke inside the view. Example: width 3 gives offset 2.
        int offset = (borderWidth + 1) / 2;
        canvas.drawRect(offset, offset, imageView.getWidth() - offset, imageView.getHeight() - offset, paint);
    }

    protected int getBorderWidth() {
        // The left padding serves as the border width, which also keeps the border clear of the
        // image area.
        return getImageView().getPaddingLeft();
    }

    /**
     * Returns a factor of at most 1 that fits the image inside the padded content area and never
     * enlarges it. A non-positive size leaves that axis at 1. Example: a 200x100 image in a
     * 100x100 area gives scaleX 0.5 and scaleY 1, so 0.5.
     */
    private float computeScale(int width, int height) {
        float scaleX = 1.0f, scaleY = 1.0f;
        int viewWidth = getImageView().getWidth() - getImageView().getPaddingLeft() - getImageView().getPaddingRight();
        int viewHeight = getImageView().getHeight() - getImageView().getPaddingTop() - getImageView().getPaddingBottom();
        if (width > 0 && viewWidth > 0 && width > viewWidth) {
            scaleX = 1.0f * viewWidth / width;
        }
        if (height > 0 && viewHeight > 0 && height > viewHeight) {
            scaleY = 1.0f * viewHeight / height;
        }

        return Math.min(scaleX, scaleY);
    }

    private void drawImage(Canvas canvas, Drawable image) {
        if (image == null) {
            return;
        }

        // Save and restore keep the translate and scale from affecting the mask and border drawn
        // later.
        canvas.save();

        float scale = computeScale(image.getIntrinsicWidth(), image.getIntrinsicHeight());
        if (scale < 1.0f) {
            // The image is centred in the whole view, not in the padded area. The translation is
            // applied before the scale, so the offsets are in view pixels.
            float offsetX = (getImageView().getWidth() - image.getIntrinsicWidth() * scale) / 2;
            float offsetY = (getImageView().getHeight() - image.getIntrinsicHeight() * scale) / 2;
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
        } else {
            float offsetX = (getImageView().getWidth() - image.getIntrinsicWidth()) / 2.0f;
            float offsetY = (getImageView().getHeight() - image.getIntrinsicHeight()) / 2.0f;
            canvas.translate(offsetX, offsetY);
        }

        // Bounds stay at the intrinsic size; the canvas transform does all positioning and
        // scaling.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        image.draw(canvas);

        canvas.restore();
    }

    public BitmapTransformation[] getTransformations(Context context) {
        // The base rectangle asks for no bitmap transformations.
        return null;
    }
}
