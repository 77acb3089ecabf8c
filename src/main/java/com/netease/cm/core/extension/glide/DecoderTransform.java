/*
 * A Glide Transformation that scales down a decoded bitmap when it is larger than the limit held
 * in BitmapResult. It returns the resource unchanged when the bitmap fits or when the limit is
 * zero or negative. The scaled copy goes back into a resource tied to Glide's bitmap pool.
 */
package com.netease.cm.core.extension.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.netease.cm.core.module.image.internal.BitmapResult;

/**
 * Keeps decoded bitmaps within the request's decoder size (for example the largest bitmap a
 * canvas can draw): a larger bitmap is scaled down, keeping its aspect ratio.
 */
class DecoderTransform implements Transformation<Bitmap> {
    private final BitmapPool pool;
    private final BitmapResult maxSize;

    DecoderTransform(Context context, BitmapResult maxSize) {
        this.pool = Glide.get(context).getBitmapPool();
        this.maxSize = maxSize;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        int maxW = maxSize.getWidth();
        int maxH = maxSize.getHeight();
        // A zero or negative limit turns the transform off.
        if (maxW <= 0 || maxH <= 0 || (bitmap.getWidth() <= maxW && bitmap.getHeight() <= maxH)) {
            return resource;
        }
        // The smaller ratio makes both sides fit. For example, 3000x1000 with a 1500x1500 limit
        // gives min(0.5, 1.5) = 0.5, so the result is 1500x500.
        float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
        // Truncation can reach 0 for a very thin bitmap, such as 10000x1 scaled by 0.01, so each
        // side is kept at least 1.
        int w = Math.max(1, (int) (bitmap.getWidth() * scale));
        int h = Math.max(1, (int) (bitmap.getHeight() * scale));
        return BitmapResource.obtain(Bitmap.createScaledBitmap(bitmap, w, h, true), pool);
    }

    @Override
    public String getId() {
        // The limit is part of the id that Glide uses for caching, so results made with different
        // limits are cached apart.
        return "DecoderTransform" + maxSize.getWidth() + "x" + maxSize.getHeight();
    }
}
