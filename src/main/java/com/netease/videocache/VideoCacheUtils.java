/*
 * Deletes only the plain files at the top of the video cache directory. It returns quietly when no
 * core context is set.
 */
package com.netease.videocache;

import com.netease.cm.core.CoreContext;

import java.io.File;

/**
 * Clears the files of the video cache folder.
 */
public class VideoCacheUtils {
    public static void clearCache() {
        if (CoreContext.getContext() == null) {
            return;
        }
        File[] files = VideoCacheStorage.getCacheDirectory(CoreContext.getContext()).listFiles();
        // listFiles gives null when the directory is missing or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
