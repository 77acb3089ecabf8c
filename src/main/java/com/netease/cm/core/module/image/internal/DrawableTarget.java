/*
 * Callback that receives the drawable once a request has produced it.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
    void onDrawableReady(Drawable drawable);
}
