/*
 * Rounded-rectangle variant of ImageViewController: the fill and the padding band are drawn as
 * rounded rectangles with the given radius. Loaded bitmaps are centre-cropped and then
 * corner-rounded with that same radius and the chosen corner type.
 */
package com.netease.vopen.views.image.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.module.image.transformation.CenterCropTransformation;

/**
 * 图片圆角矩形绘制施法者
 */
public class RoundRectImageViewController extends ImageViewController {
    private int mRoundRectRadius;
    /**
     * Reused by both draw hooks, so no RectF is allocated on each draw.
     */
    private RectF mRectF = new RectF();
    /**
     * Affects only the bitmap transformation; drawRoundRect in the draw hooks rounds all four
     * corners.
     */
    private RoundedCornersTransformation.CornerType mCornerType = RoundedCornersTransformation.CornerType.ALL;

    public RoundRectImageViewController(ImageView imageView, int roundRectRadius) {
        super(imageView);
        mRoundRectRadius = roundRectRadius;
    }

    @Override
    protected void drawColor(@NonNull Canvas canvas, Paint paint) {
        mRectF.set(getImageView().getPaddingLeft(), getImageView().getPaddingTop(),
                getImageView().getWidth() - getImageView().getPaddingRight(), getImageView().getHeight() - getImageView().getPaddingBottom());
        // Using the same radius for x and y gives circular corners.
        canvas.drawRoundRect(mRectF, mRoundRectRadius, mRoundRectRadius, paint);
    }

    @Override
    protected void drawPaddingColor(@NonNull Canvas canvas, Paint paint, int paddingWidth) {
        // Inset by half the stroke width, as in the rectangular version, so that the stroke
        // exactly covers the padding band.
        mRectF.set(paddingWidth / 2, paddingWidth / 2, getImageView().getWidth() - paddingWidth / 2, getImageView().getHeight() - paddingWidth / 2);
        canvas.drawRoundRect(mRectF, mRoundRectRadius, mRoundRectRadius, paint);
    }

    /**
     * 设置圆角裁剪时的角的方位
     */
    public void setCornerType(RoundedCornersTransformation.CornerType cornerType) {
        // Null is ignored and the previous type is kept, which is ALL by default.
        if (cornerType != null) {
            mCornerType = cornerType;
        }
    }

    /**
     * 创建居中裁剪和圆角的变换
     */
    @Override
    public BitmapTransformation[] getBitmapTransform(Context context) {
        // Centre-crop is listed first and rounding second; the rounding uses the same radius as
        // the drawing hooks.
        return new BitmapTransformation[]{new CenterCropTransformation(), new RoundedCornersTransformation(mRoundRectRadius, 0, mCornerType)};
    }
}
