package com.netease.videocache;

import android.content.Context;

import java.io.File;

/**
 * Where the proxy keeps its files (the video cache folder).
 */
public class CacheStorage {
    public static File getCacheDir(Context context) {
        return VideoCacheStorage.getCacheDirectory(context);
    }
}
