/*
 * Draws a bitmap with chosen corners rounded by masking it inside an offscreen layer. The
 * constructor, reached through create, builds a DST_IN paint that carries a BitmapShader of the
 * bitmap and fills the corner radii through updateCorners, and setCorners later rebuilds that
 * shape. At draw time BitmapDrawable paints the bitmap into a saved layer. The corner shape,
 * resized to the bounds, is then drawn over it with DST_IN so that only pixels inside the shape
 * remain, and the layer is merged back. setColorFilter and setAlpha keep the mask paint in step
 * with the drawable.
 */
package com.netease.newsreader.common.base.view.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.IntRange;

import java.util.Arrays;


public class RoundedBitmapDrawable extends BitmapDrawable {

    private int radius = 0;
    private RoundRectShape roundRectShape;
    private Paint paint;
    private float[] radii;
    private RectF bounds;

    private RoundedBitmapDrawable(Resources res, Bitmap bitmap, int corner, int radius) {
        super(res, bitmap);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            // With DST_IN only the source alpha counts, so drawing the shape with this paint keeps
            // the layer's pixels inside the rounded rectangle and clears those outside it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        paint.setShader(bitmapShader);
        if (radii == null) {
            // Eight values in RoundRectShape order: x/y radius pairs for top-left, top-right,
            // bottom-right and bottom-left.
            radii = new float[8];
        }
        updateCorners(corner, radius);
        this.radius = radius;
        if (bounds == null) {
            bounds = new RectF();
        }
    }

    public static final RoundedBitmapDrawable create(Resources res, Bitmap bitmap, int corner, @IntRange(from = 0) int radius) {
        return new RoundedBitmapDrawable(res, bitmap, corner, radius);
    }

    /**
     * cornerType is a plain int code: 2 top, 4 right, 8 bottom, 1 left, 16 all. Any other value,
     * including a sum such as 3, leaves every corner square. Example: case 4 with radius 12 gives
     * {0,0,12,12,12,12,0,0}.
     */
    private void updateCorners(int cornerType, int radius) {
        Arrays.fill(radii, 0);
        switch (cornerType) {
        case 2: // top corners
            Arrays.fill(radii,0,2,radius);
            Arrays.fill(radii,2,4, radius);
            break;
        case 4: // right corners
            Arrays.fill(radii,2,4,radius);
            Arrays.fill(radii,4,6, radius);
            break;
        case 8: // bottom corners
            Arrays.fill(radii,4,6,radius);
            Arrays.fill(radii,6,8, radius);
            break;
        case 1: // left corners
            Arrays.fill(radii,0,2,radius);
            Arrays.fill(radii,6,8, radius);
            break;
        case 16: // all corners
            Arrays.fill(radii,radius);
            break;
        default:
            break;
        }
        // A new shape is built so that it picks up the current radii; its size is set later in
        // draw.
        roundRectShape = new RoundRectShape(radii, null, null);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the cut-away corners end up transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (paint != null) {
            // The mask stays opaque; the bitmap paint already carries the alpha.
            paint.setAlpha(255);
        }
    }



    public void setCorners(int cornerType, @IntRange(from = 0) int radius) {
        updateCorners(cornerType, radius);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        this.bounds.set(bounds);
        // The layer confines DST_IN to the pixels this drawable just painted, so content already
        // on the canvas below is not cleared. From API 21 the overload without save flags is used.
        int layer = Build.VERSION.SDK_INT >= 21 ? canvas.saveLayer(this.bounds, null) : canvas.saveLayer(this.bounds, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (roundRectShape != null) {
            // Resized on every draw so the mask follows the current bounds.
            roundRectShape.resize(bounds.width(), bounds.height());
        }
        roundRectShape.draw(canvas, paint);
        canvas.restoreToCount(layer);
    }
}
