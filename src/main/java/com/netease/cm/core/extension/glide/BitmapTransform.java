/*
 * Adapts the image module's BitmapTransformation into a Glide bitmap transformation. The
 * constructor picks the bitmap pool once: a non-cacheable ConditionalTransformation gets a
 * BitmapPoolAdapter, and every other transformation shares Glide's pool. transform asks the
 * wrapped transformation for the result size, then takes an ARGB_8888 bitmap of that size from the
 * pool or allocates one. It lets reuseBitmap fill that bitmap from the source and wraps it as a
 * pooled Glide resource.
 */
package com.netease.cm.core.extension.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.netease.cm.core.module.image.internal.BitmapResult;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.ConditionalTransformation;

public class BitmapTransform implements Transformation<Bitmap> {
    private BitmapPool pool;
    private BitmapTransformation transformation;

    public BitmapTransform(Context context, BitmapTransformation transformation) {
        this.transformation = transformation;
        // Glide's BitmapPoolAdapter keeps no bitmaps, so for a non-cacheable transformation
        // pool.get returns null and transform always allocates a fresh bitmap.
        if (transformation instanceof ConditionalTransformation) {
            if (!((ConditionalTransformation)transformation).isCacheable()) {
                pool = new BitmapPoolAdapter();
            } else {
                pool = Glide.get(context).getBitmapPool();
            }
            return;
        }

        pool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();

        BitmapResult result = transformation.transform(bitmap, outWidth, outHeight);
        int newWidth = result.getWidth();
        int newHeight = result.getHeight();

        Bitmap outBitmap = pool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Null means the pool holds no bitmap of this exact size and config.
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }

        transformation.reuseBitmap(bitmap, outBitmap);

        // The resource is tied to the same pool that supplied the bitmap, so the bitmap goes back
        // there when Glide releases it.
        return BitmapResource.obtain(outBitmap, pool);
    }

    // Cache key of this transformation.
    @Override
    public String getId() {
        return transformation.getKey();
    }
}
