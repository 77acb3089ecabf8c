/*
 * Circular variant of ImageViewController: the fill and the padding band are drawn as circles
 * centred in the view, and loaded bitmaps are circle-cropped to match.
 */
package com.netease.vopen.views.image.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.transformation.CircleCropTransformation;

/**
 * 图片圆形绘制施法者
 */
public class RoundImageViewController extends ImageViewController {
    public RoundImageViewController(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void drawColor(@NonNull Canvas canvas, Paint paint) {
        // Only the horizontal size sets the radius, so a view that is not square gets a circle
        // sized by its width.
        canvas.drawCircle(getImageView().getWidth() / 2f, getImageView().getHeight() / 2f, getRadiusExcludePadding(), paint);
    }

    private float getRadiusExcludePadding() {
        int exactWidthPx = getImageView().getWidth();
        int paddingHorizontal = getImageView().getPaddingLeft() + getImageView().getPaddingRight();
        // For example, a width of 100 with padding 10 on each side gives a radius of 40.
        return (exactWidthPx - paddingHorizontal) / 2f;
    }

    @Override
    protected void drawPaddingColor(@NonNull Canvas canvas, Paint paint, int paddingWidth) {
        // The stroke is centred on the circle: a width of 100 and a paddingWidth of 10 give a
        // radius of 45, so the band covers radius 40 to 50.
        canvas.drawCircle(getImageView().getWidth() / 2f, getImageView().getHeight() / 2f, (getImageView().getWidth() - paddingWidth) / 2f, paint);
    }

    /**
     * 创建圆形裁剪的变换
     */
    @Override
    public BitmapTransformation[] getBitmapTransform(Context context) {
        return new BitmapTransformation[]{new CircleCropTransformation()};
    }
}
