/*
 * Puts a themed drawable inline in text with horizontal padding on each side. The constructor
 * resolves the drawable, rasterizes it once into a bitmap sized to its intrinsic bounds, and keeps
 * both. getSize reports the icon width plus padding, and draw centers the icon vertically within
 * the text's font box. obtainDrawable falls back to wrapping the bitmap when no drawable is held.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.style.ReplacementSpan;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;

public class IconSpan extends ReplacementSpan {

    private Drawable drawable;
    private Bitmap bitmap;
    /**
     * Both paddings hold pixel values converted from dp in the constructor.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public IconSpan(@DrawableRes final int res,
                    float paddingLeftDp,
                    float paddingRightDp) {
        this.paddingLeft = DensityUtils.dpToPx(paddingLeftDp);
        this.paddingRight = DensityUtils.dpToPx(paddingRightDp);
        Drawable drawable = CommonManager.getInstance().getDeviceManager().getThemeDrawable(CoreContext.getContext(), res);
        cacheDrawable(drawable);
    }

    /**
     * The drawable needs a positive intrinsic width and height, since Bitmap.createBitmap rejects
     * zero or negative sizes; opaque drawables get the smaller RGB_565 config.
     */
    private void cacheDrawable(final Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(w, h, (drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }

        drawable.setBounds(0, 0, w, h);
        this.drawable = drawable;
        drawable.draw(new Canvas(bitmap));
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            drawable = obtainDrawable();
        }
        if (drawable != null) {
            Rect rect = drawable.getBounds();
            // Copying the paint's metrics keeps the line height set by the text, not by the icon.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                fm.ascent = fmPaint.ascent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
                fm.descent = fmPaint.descent;
            }
            // bounds.right equals the intrinsic width because the bounds start at 0.
            return rect.right + paddingLeft + paddingRight;
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (bitmap == null) {
            return;
        }
        Drawable b = obtainDrawable();
        if (b != null) {
            if (paint == null) {
                return;
            }

            // save and restore keep the translation from leaking into later drawing on the shared
            // canvas.
            canvas.save();

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the icon inside the font's top-to-bottom box: top -40, bottom 10 and a 20px
            // icon give 50/2 - 20/2 = 15 below the line top.
            int transY = ((fm.bottom - fm.top) / 2 - (drawable.getBounds().height()) / 2);

            canvas.translate(x + paddingLeft, top + transY);
            obtainDrawable().draw(canvas);
            canvas.restore();
        }
    }

    private Drawable obtainDrawable() {
        if (drawable == null) {
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return bitmapDrawable;
        }
        return drawable;
    }
}
