/*
 * Transformation that also reports whether its output may be cached.
 */
package com.netease.cm.core.module.image.internal;

public interface ConditionalTransformation extends BitmapTransformation {
    boolean isCacheable();
}
