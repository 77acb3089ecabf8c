/*
 * Drawable target that wraps an ImageView; Builder.into(ImageView) creates one and stores it as
 * the request's target.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTarget implements DrawableTarget {
    private ImageView imageView;
    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onDrawableReady(Drawable drawable) {
    }
}
