/*
 * Draws the decorations an ImageView shows behind or around its image: a fill colour inside the
 * padding, a coloured band over the padding, and a centred, scaled-down placeholder drawable. Each
 * public final draw method checks its inputs and configures the shared Paint, then calls a
 * protected shape hook. Subclasses override these hooks to draw circles or rounded rectangles
 * instead of rectangles. getBitmapTransform lets each subclass supply bitmap transformations that
 * match its shape.
 */
package com.netease.vopen.views.image.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.netease.cm.core.module.image.internal.BitmapTransformation;

/**
 * 是对ImageView的扩展功能，包括支持包括占位颜色，背景色等的绘制
 */
public class ImageViewController {
    /**
     * Shared by the draw calls; each public draw method sets colour and style before drawing.
     */
    private Paint mPaint;
    private ImageView mImageView;

    public ImageViewController(@NonNull ImageView imageView) {
        mImageView = imageView;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    protected ImageView getImageView() {
        return mImageView;
    }

    /**
     * 占位颜色
     */
    public final void drawPlaceholder(@NonNull Canvas canvas, @ColorInt int placeholderColor, Drawable placeholderDrawable) {
        // The colour is drawn first so that the placeholder drawable sits on top of it.
        drawColor(canvas, placeholderColor);
        drawPlaceholderSrc(canvas, placeholderDrawable);
    }

    /**
     * 绘制背景颜色
     */
    public final void drawColor(@NonNull Canvas canvas, @ColorInt int backgroundColor) {
        // A colour int of 0 is fully transparent, so drawing is skipped.
        if (backgroundColor == 0) {
            return;
        }

        mPaint.setColor(backgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        drawColor(canvas, mPaint);
    }

    protected void drawColor(@NonNull Canvas canvas, Paint paint) {
        // Fills only the content area. For example, a 100x100 view with padding 10 gets a
        // rectangle from (10,10) to (90,90).
        canvas.drawRect(getImageView().getPaddingLeft(), getImageView().getPaddingTop(),
                getImageView().getWidth() - getImageView().getPaddingRight(), getImageView().getHeight() - getImageView().getPaddingBottom(), paint);
    }

    /**
     * 绘制边距颜色
     */
    public final void drawPaddingColor(@NonNull Canvas canvas, @ColorInt int paddingColor) {
        int paddingWidth = getPaddingWidth();
        // Nothing is drawn for a transparent colour or when there is no padding.
        if (paddingColor == 0 || paddingWidth <= 0) {
            return;
        }

        mPaint.setColor(paddingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(paddingWidth);
        drawPaddingColor(canvas, mPaint, paddingWidth);
    }

    protected void drawPaddingColor(@NonNull Canvas canvas, Paint paint, int paddingWidth) {
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width.
        // With padding 10 the rectangle sits at 5 and the stroke covers 0 to 10, exactly the
        // padding band.
        canvas.drawRect(paddingWidth / 2, paddingWidth / 2, mImageView.getWidth() - paddingWidth / 2, mImageView.getHeight() - paddingWidth / 2, paint);
    }

    protected int getPaddingWidth() {
        // The band width comes from the left padding only; the other paddings do not affect it.
        return getImageView().getPaddingLeft();
    }

    private float getPlaceholderSrcScale(int width, int height) {
        int maxPlaceholderSrcWidth = getImageView().getWidth() - getImageView().getPaddingLeft() - getImageView().getPaddingRight();
        int maxPlaceholderSrcHeight = getImageView().getHeight() - getImageView().getPaddingTop() - getImageView().getPaddingBottom();
        // An axis shrinks only when both sizes are positive and the drawable is larger than the
        // content area. For example, a content width of 100 and a drawable width of 200 give 0.5.
        float scaleX = width <= 0 || maxPlaceholderSrcWidth <= 0 || width <= maxPlaceholderSrcWidth ? 1 : maxPlaceholderSrcWidth * 1.0f / width;
        float scaleY = height <= 0 || maxPlaceholderSrcHeight <= 0 || height <= maxPlaceholderSrcHeight ? 1 : maxPlaceholderSrcHeight * 1.0f / height;
        float scale = Math.min(scaleX, scaleY);
        // Any shrink gets an extra factor of 0.8 to leave a margin: the 0.5 above becomes 0.4, so
        // a 200-wide drawable is drawn 80 wide. A drawable that already fits keeps scale 1.
        if (Float.compare(scale, 1) != 0) {
            scale = scale * 0.8f;
        }
        return scale;
    }

    private void drawPlaceholderSrc(Canvas canvas, Drawable placeholderSrc) {
        if (placeholderSrc == null) {
            return;
        }

        // save and restore keep the translate and scale from affecting anything drawn after the
        // placeholder.
        canvas.save();

        float placeholderSrcScale = getPlaceholderSrcScale(placeholderSrc.getIntrinsicWidth(), placeholderSrc.getIntrinsicHeight());
        if (placeholderSrcScale < 1) {
            // Centring uses the full view size, not the padded content area, together with the
            // scaled drawable size.
            float translateX = (getImageView().getWidth() - placeholderSrc.getIntrinsicWidth() * placeholderSrcScale) / 2f;
            float translateY = (getImageView().getHeight() - placeholderSrc.getIntrinsicHeight() * placeholderSrcScale) / 2f;
            canvas.translate(translateX, translateY);
            canvas.scale(placeholderSrcScale, placeholderSrcScale);
        } else {
            //图片不用缩小
            canvas.translate((getImageView().getWidth() - placeholderSrc.getIntrinsicWidth()) / 2f, (getImageView().getHeight() - placeholderSrc.getIntrinsicHeight()) / 2f);
        }

        // Bounds start at the origin because the canvas has already been moved and scaled.
        placeholderSrc.setBounds(0, 0, placeholderSrc.getIntrinsicWidth(), placeholderSrc.getIntrinsicHeight());
        placeholderSrc.draw(canvas);

        canvas.restore();
    }

    /**
     * The base controller supplies no transformations and returns null.
     */
    public BitmapTransformation[] getBitmapTransform(Context context) {
        return null;
    }
}
