package com.netease.nr.biz.video;

/**
 * Play count of a video as shown under it.
 */
public class PlayCountUtils {

    public static String formatPlayCount(String playCount) {
        return VideoHelper.formatCount(playCount);
    }
}
