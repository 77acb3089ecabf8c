package com.netease.newsreader.common.image.old;

import android.graphics.drawable.Drawable;

/**
 * A view NTESImageView shows images on: recycle runs the view's own detach cleanup, showDrawable
 * its own setImageDrawable.
 */
public interface ImageDisplay {

    void recycle();

    void showDrawable(Drawable drawable);
}
