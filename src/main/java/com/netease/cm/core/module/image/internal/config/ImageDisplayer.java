package com.netease.cm.core.module.image.internal.config;

/**
 * Memory side of the image module: memory cache and bitmap pool sizes in bytes.
 */
public class ImageDisplayer {
    private final int memoryCacheSize;
    private final int bitmapPoolSize;

    public ImageDisplayer(int memoryCacheSize, int bitmapPoolSize) {
        this.memoryCacheSize = memoryCacheSize;
        this.bitmapPoolSize = bitmapPoolSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }
}
