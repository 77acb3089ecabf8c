/*
 * Immutable width and height pair, which BaseTransformation returns with the size it was asked
 * for.
 */
package com.netease.cm.core.module.image.internal;

/**
 * Size of the bitmap a transformation produces.
 */
public class BitmapResult {
    private final int width;
    private final int height;

    public BitmapResult(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
