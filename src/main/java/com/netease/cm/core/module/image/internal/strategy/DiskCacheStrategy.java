package com.netease.cm.core.module.image.internal.strategy;

/**
 * What goes to the disk cache: the source data, the transformed result, both, or nothing.
 */
public enum DiskCacheStrategy {
    ALL, SOURCE, RESULT, NONE
}
