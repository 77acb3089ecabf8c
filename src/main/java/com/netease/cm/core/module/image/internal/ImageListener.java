package com.netease.cm.core.module.image.internal;

import com.netease.cm.core.failure.Failure;

/**
 * Hears how a request of an image source ends. Returning true from onLoadSuccess / onLoadFailed
 * means the listener has shown the result itself.
 */
public interface ImageListener<Source> {

    default void onLoadStarted() {
    }

    boolean onLoadSuccess(Source source, DrawableTarget target, boolean fromMemoryCache);

    boolean onLoadFailed(Source source, DrawableTarget target, Failure failure);
}
