package com.netease.newsreader.newarch.view.blur;

import android.graphics.Bitmap;

/**
 * Blur done in Java on the bitmap's pixels: a horizontal then a vertical box blur of the given
 * radius, for devices or cases where RenderScript is not available.
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap true to blur the given bitmap itself, false to blur a copy
     * @return the blurred bitmap, or null for a radius below 1
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null || radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Rows into temp, then columns back into pixels.
        for (int y = 0; y < h; y++) {
            blurLine(pixels, temp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(temp, pixels, x, w, h, radius);
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel of one line with its neighbours within radius, per channel; the line
     * starts at offset and its pixels are stride apart.
     */
    private static void blurLine(int[] in, int[] out, int offset, int stride, int length, int radius) {
        for (int i = 0; i < length; i++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            int from = Math.max(0, i - radius);
            int to = Math.min(length - 1, i + radius);
            for (int j = from; j <= to; j++) {
                int p = in[offset + j * stride];
                a += (p >>> 24) & 0xff;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                count++;
            }
            out[offset + i * stride] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
        }
    }
}
