package com.netease.cm.core.module.image.internal.config;

/**
 * Disk side of the image module: loader thread count, cache directory and size in bytes.
 */
public class DiskCacheConfig {
    private final int threadCount;
    private final String directory;
    private final int size;

    public DiskCacheConfig(int threadCount, String directory, int size) {
        this.threadCount = threadCount;
        this.directory = directory;
        this.size = size;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getDirectory() {
        return directory;
    }

    public int getSize() {
        return size;
    }
}
