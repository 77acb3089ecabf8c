package com.netease.newsreader.common.image.utils;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;

import java.io.File;

/**
 * Looks up and clears the image caches of the image module's engine.
 */
public class ImageCacheUtils {

    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return CoreContext.getImageModule().isCached(url);
    }

    public static boolean hasCache(String url) {
        return getCachedFile(url) != null;
    }

    /**
     * The cache file of the url, or null when the image is not on disk.
     */
    public static File getCachedFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = CoreContext.getImageModule().getCacheFile(url);
        return file != null && file.exists() ? file : null;
    }

    public static File getCacheFile(String url) {
        return getCachedFile(url);
    }

    public static void clearMemoryCache() {
        CoreContext.getImageModule().clearMemory();
    }

    /**
     * Touches the disk: call off the main thread.
     */
    public static void clearDiskCache() {
        CoreContext.getImageModule().clearDiskCache();
    }
}
