/*
 * Contract for a keyed bitmap transformation that yields a BitmapResult for a target width and
 * height.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    String getKey();
    void reuseBitmap(Bitmap from, Bitmap next);
    BitmapResult transform(Bitmap from, int width, int height);
}
