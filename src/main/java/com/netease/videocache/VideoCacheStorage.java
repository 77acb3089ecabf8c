package com.netease.videocache;

import android.content.Context;

import java.io.File;

/**
 * Folder of whole cached videos: files fetched through the local proxy and preloaded ads.
 */
public class VideoCacheStorage {
    private static final String DIR_NAME = "video-cache";

    public static File getCacheDirectory(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, DIR_NAME);
    }
}
