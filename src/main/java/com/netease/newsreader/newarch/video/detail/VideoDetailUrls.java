package com.netease.newsreader.newarch.video.detail;

/**
 * Page name the detail player hands to the external-video guide, as the list players pass "列表".
 */
public class VideoDetailUrls {

    public static String buildUrl(boolean isSegment) {
        return isSegment ? "段子" : "视频详情页";
    }
}
