package com.netease.nr.biz.reader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.cm.core.CoreContext;

/**
 * Picks the main colour of an image (for the gradients and bars drawn under covers). The image is
 * loaded through Glide; the colour is the average of a scaled-down copy. The callback gets two
 * entries, both that colour, which callers then turn into a gradient; it gets null when the image
 * cannot be loaded.
 */
public class PaletteUtils {

    /**
     * NORMAL keeps the colour as picked; NEW_REC darkens it so white text on it stays readable.
     */
    public enum AdjustColorType {
        NORMAL, NEW_REC
    }

    public interface ColorsCallback {
        void onColorsExtracted(int[] colors);
    }

    public interface ColorCallback extends ColorsCallback {
    }

    public interface PaletteCallback extends ColorsCallback {
    }

    private static final int SAMPLE_SIZE = 24;
    private static final float NEW_REC_MAX_BRIGHTNESS = 0.6F;

    private static volatile PaletteUtils instance;

    public static PaletteUtils getInstance() {
        if (instance == null) {
            synchronized (PaletteUtils.class) {
                if (instance == null) {
                    instance = new PaletteUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called on the main thread (Glide loads start there); the callback also runs there.
     */
    public void extractColors(String imageUrl, final AdjustColorType type, final ColorsCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            callback.onColorsExtracted(null);
            return;
        }
        Glide.with(CoreContext.getContext()).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(SAMPLE_SIZE, SAMPLE_SIZE) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                int color = adjust(averageColor(bitmap), type);
                callback.onColorsExtracted(new int[]{color, color});
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onColorsExtracted(null);
            }
        });
    }

    private static int averageColor(Bitmap bitmap) {
        long r = 0;
        long g = 0;
        long b = 0;
        int count = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) == 0) {
                    continue;
                }
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
                count++;
            }
        }
        if (count == 0) {
            return Color.BLACK;
        }
        return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
    }

    private static int adjust(int color, AdjustColorType type) {
        if (type != AdjustColorType.NEW_REC) {
            return color;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(hsv[2], NEW_REC_MAX_BRIGHTNESS);
        return Color.HSVToColor(hsv);
    }
}
