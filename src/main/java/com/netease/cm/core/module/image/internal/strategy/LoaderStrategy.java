package com.netease.cm.core.module.image.internal.strategy;

/**
 * Where an image may be taken from: memory cache, disk cache, network.
 */
public enum LoaderStrategy {
    MEMORY_DISK_NET, DISK_NET, MEMORY_DISK
}
