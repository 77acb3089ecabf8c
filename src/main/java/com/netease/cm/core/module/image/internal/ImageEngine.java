/*
 * Back end that runs requests: it submits them for display or downloads them to a file, pauses or
 * resumes work per context, and manages the memory and disk caches.
 */
package com.netease.cm.core.module.image.internal;

import com.netease.cm.core.call.Call2;

import java.io.File;

public interface ImageEngine {
    <Source> Call2<File> downloadFile(ImageRequest<Source> request);
    <Source> void submit(ImageRequest<Source> request);
    void pause(ImageContext context);
    void resume(ImageContext context);
    void clearMemory();
    void trimMemory();
    void clearDiskCache();
    boolean isCached(String targetString);
    File getCacheFile(String targetString);
}
