package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;

import com.netease.cm.core.module.image.internal.BitmapResult;
import com.netease.cm.core.module.image.internal.BitmapTransformation;

/**
 * A transformation that keeps the requested size and draws the input into the output bitmap.
 */
public abstract class BaseTransformation implements BitmapTransformation {

    public abstract void transform(Bitmap in, Bitmap out);

    @Override
    public String getKey() {
        return getClass().getName();
    }

    @Override
    public void reuseBitmap(Bitmap from, Bitmap next) {
        transform(from, next);
    }

    @Override
    public BitmapResult transform(Bitmap from, int width, int height) {
        return new BitmapResult(width, height);
    }
}
