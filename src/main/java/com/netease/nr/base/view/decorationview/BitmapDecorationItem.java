/*
 * Holds one bitmap at a fixed position and, on each update, rebuilds its matrix and paint alpha
 * from the fraction elapsedTime / duration. Callers draw using getMatrix, getPaint and getBitmap,
 * and stop once isFinished turns true, which happens when the elapsed time falls outside 0 to
 * duration. With scaling enabled, the first seventh of the time shrinks the image from 3 to 0.8
 * while it fades in, and the second seventh grows it back to 1. The last sixth of the time fades
 * it out.
 */
package com.netease.nr.base.view.decorationview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Description: 单个图片粒子的动画
 */
public class BitmapDecorationItem implements DecorationParticle {
    private Bitmap bitmap;

    private Paint paint;

    private Matrix matrix;

    private boolean finished;

    /**
     * 控制动画的x轴坐标
     */
    private float x;

    /**
     * 控制动画的y轴坐标
     */
    private float y;

    /**
     * 是否启用放大动画
     */
    private boolean scaleEnabled;

    /**
     * 动画的透明度
     */
    private int alpha;

    private float pivotX;

    private float pivotY;

    public BitmapDecorationItem(Bitmap bitmap, float x, float y, boolean scaleEnabled) {
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.scaleEnabled = scaleEnabled;
        this.alpha = 255;

        if (bitmap != null) {
            // Integer division, so an odd width of 101 gives a pivot of 50. Both pivots stay 0
            // when the bitmap is null.
            pivotX = bitmap.getWidth() / 2;
            pivotY = bitmap.getHeight() / 2;
        }
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void update(float elapsedTime, long duration) {
        // Out-of-range time hides the item and marks it finished without touching the matrix.
        if (elapsedTime < 0 || elapsedTime > duration) {
            paint.setAlpha(0);
            finished = true;
            return;
        }
        float delta = elapsedTime / duration;

        matrix.reset();
        // Without scaleEnabled, both scale branches are skipped and only the steady and fade-out
        // branches apply.
        if (delta <= 1 / 7f && scaleEnabled) {
            //从3缩小到0.8
            float scale = 3 - 15.4f * delta;
            // Scaling about the bitmap centre first, then translating, keeps the zoom centred on
            // the image at (x, y).
            matrix.preScale(scale, scale, pivotX, pivotY);
            matrix.postTranslate(x, y);
            // At delta 1/7 the scale is 3 - 15.4/7 = 0.8 and the alpha reaches 255 * 7 / 7 = 255,
            // so the fade-in ends exactly where the second stage starts.
            paint.setAlpha((int) (alpha * 7 * delta));
        } else if (delta <= 2 / 7f && scaleEnabled) {
            //从0.8放大到1
            float scale = 0.6f + 1.4f * delta;
            // The scale is 0.8 at delta 1/7 and 0.6 + 1.4 * 2/7 = 1.0 at delta 2/7.
            matrix.preScale(scale, scale, pivotX, pivotY);
            matrix.postTranslate(x, y);
            paint.setAlpha(alpha);
        } else if (delta > 5 / 6f) {
            //透明度从1到0
            matrix.setTranslate(x, y);
            // The alpha is 255 at delta 5/6 and falls linearly to 0 at delta 1.
            paint.setAlpha((int) (alpha * 6 * (1 - delta)));
        } else {
            //normal
            matrix.setTranslate(x, y);
            paint.setAlpha(alpha);
        }
    }
}
