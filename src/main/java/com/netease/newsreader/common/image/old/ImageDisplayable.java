package com.netease.newsreader.common.image.old;

import android.graphics.drawable.Drawable;

/**
 * A view NTESImageView shows images on: detachView runs the view's own detach cleanup,
 * applyDrawable its own setImageDrawable.
 */
public interface ImageDisplayable {

    void detachView();

    void applyDrawable(Drawable drawable);
}
