package com.netease.videocache;

/**
 * Entry of the "clear cache" setting for cached videos.
 */
public class VideoCacheManager {
    public static void clearCache() {
        VideoCacheUtils.clearCache();
    }
}
