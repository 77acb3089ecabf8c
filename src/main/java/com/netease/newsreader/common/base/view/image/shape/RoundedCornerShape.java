/*
 * Rounded-rectangle variant of ImageShape that supports rounding all corners or only chosen ones.
 * updateRadii turns the CornerType and radius into eight per-corner radii, which the drawing hooks
 * use on API 18 and above when not every corner is rounded. Otherwise they draw a plain round rect
 * with one radius. getTransformations gives loaded bitmaps a matching centre crop followed by a
 * rounded-corner cut. setCornerType changes both settings for later draws and transformations.
 */
package com.netease.newsreader.common.base.view.image.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.transformation.BaseTransformation;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation.CornerType;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.Arrays;


public class RoundedCornerShape extends ImageShape {

    private RectF rect = new RectF();
    private int cornerRadius;
    private CornerType cornerType = CornerType.ALL;
    /**
     * x/y radius pairs in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii;
    private final Path clipPath;

    public RoundedCornerShape(ImageView imageView, int cornerRadius) {
        super(imageView);
        this.cornerRadius = cornerRadius;

        radii = new float[8];
        clipPath = new Path();

        updateRadii(cornerType, this.cornerRadius);
    }

    @Override
    protected void drawShape(@NonNull Canvas canvas, Paint paint) {
        // Per-corner rounding is used only for partial corner types on API 18+. Older versions
        // fall through to the uniform branch, which rounds every corner.
        if (cornerType != CornerType.ALL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // This branch sizes the shape from the canvas, not from the view as the other branch
            // does.
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            rect.set(0,0,width,height);
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        } else {
            rect.set(0, 0, getImageView().getWidth(), getImageView().getHeight());
            // The fill radius is cornerRadius minus DisplayUtils.dpToPx(1.0f), so it is smaller
            // than the radius drawBorderShape uses.
            canvas.drawRoundRect(rect, cornerRadius - DisplayUtils.dpToPx(1.0f), cornerRadius - DisplayUtils.dpToPx(1.0f), paint);

        }
    }

    @Override
    protected void drawBorderShape(@NonNull Canvas canvas, Paint paint, int borderWidth) {
        int offset = (borderWidth + 1) / 2;
        // Inset by half the stroke width, as in ImageShape, so the stroke stays inside the view.
        rect.set(offset, offset, getImageView().getWidth() - offset, getImageView().getHeight() - offset);
        if (cornerType != CornerType.ALL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        } else {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public BitmapTransformation[] getTransformations(Context context) {
        // The crop runs first so that the corners are cut from the final framed bitmap.
        return new BitmapTransformation[]{
            new CenterCropTransformation(),
            new RoundedCornersTransformation(cornerRadius, 0, cornerType)};
    }

    /**
     * Nothing here requests a redraw; the new settings take effect on the next draw and the next
     * getTransformations call.
     */
    public void setCornerType(CornerType cornerType, @IntRange(from = 0) int cornerRadius) {
        this.cornerType = cornerType;
        this.cornerRadius = cornerRadius;
        updateRadii(cornerType, cornerRadius);
    }

    /**
     * All values are cleared first so that corners left out by the type stay square. Example:
     * TOP_RIGHT with radius 8 gives {0,0,8,8,0,0,0,0}.
     */
    private void updateRadii(CornerType type, int radius) {
        Arrays.fill(radii, 0);
        switch (type) {
            case LEFT:
                Arrays.fill(radii, 0, 2, radius);
                Arrays.fill(radii, 6, 8, radius);
                break;
            case TOP:
                Arrays.fill(radii, 0, 2, radius);
                Arrays.fill(radii, 2, 4, radius);
                break;
            case RIGHT:
                Arrays.fill(radii, 2, 4, radius);
                Arrays.fill(radii, 4, 6, radius);
                break;
            case BOTTOM:
                Arrays.fill(radii, 4, 6, radius);
                Arrays.fill(radii, 6, 8, radius);
                break;
            case TOP_LEFT:
                Arrays.fill(radii, 0, 2, radius);
                break;
            case TOP_RIGHT:
                Arrays.fill(radii, 2, 4, radius);
                break;
            case BOTTOM_LEFT:
                Arrays.fill(radii, 6, 8, radius);
                break;
            case BOTTOM_RIGHT:
                Arrays.fill(radii, 4, 6, radius);
                break;
            case ALL:
                Arrays.fill(radii, radius);
                break;
        }
    }

    /**
     * Scales the input uniformly until it covers the whole output bitmap, centres it, and lets the
     * excess fall outside. A null input leaves the output untouched.
     */
    static class CenterCropTransformation extends BaseTransformation {

        @Override
        public void transform(Bitmap inBmp, Bitmap outBmp) {
            if (inBmp == null)
                return;

            final int targetWidth = outBmp.getWidth();
            final int targetHeight = outBmp.getHeight();

            final Matrix m = new Matrix();
            final float scale;
            float dx = 0;
            float dy = 0;

            // The aspect ratios are compared by cross-multiplying, without division. Example: a
            // 400x200 input into a 100x100 output gives 40000 > 20000, so scale = 100/200 = 0.5
            // and dx = (100 - 200) * 0.5 = -50.
            if (inBmp.getWidth() * targetHeight > inBmp.getHeight() * targetWidth) {
                scale = (float) targetHeight / (float) inBmp.getHeight();
                dx = (targetWidth - inBmp.getWidth() * scale) * 0.5f;
            } else {
                scale = (float) targetWidth / (float) inBmp.getWidth();
                dy = (targetHeight - inBmp.getHeight() * scale) * 0.5f;
            }

            m.setScale(scale, scale);
            // The offsets are cast to whole pixels after adding 0.5.
            m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

            // Copies the input's alpha setting to the output before drawing.
            TransformationUtils.setAlpha(inBmp, outBmp);
            final Canvas canvas = new Canvas(outBmp);
            canvas.drawBitmap(inBmp, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }


}
