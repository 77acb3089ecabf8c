package com.netease.videocache;

import android.content.Context;

import java.io.File;

/**
 * Folder of the player's block cache (ExoPlayer SimpleCache), apart from the proxy's whole files.
 */
public class CacheDirUtils {
    private static final String DIR_NAME = "exo-cache";

    public static File getCacheDir(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, DIR_NAME);
    }
}
