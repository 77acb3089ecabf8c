/*
 * Builds a topic icon URL from a topic id, unless a custom URL is given.
 */
package com.netease.newsreader.common.biz.topic;

import android.text.TextUtils;

/**
 * <p>
 * 话题图标工具类
 */
public class TopicIconUtils {

    public static String buildTopicIconUrl(String tid) {
        if (TextUtils.isEmpty(tid)) {
            // An empty id gives an empty string rather than a URL.
            return "";
        }
        return String.format("http://img.cdn.example/m/newsapp/topic_icons/%s.png", tid);
    }

    public static String resolveTopicIconUrl(String tid, String custom) {
        // A non-empty custom URL wins; otherwise the URL is built from the id.
        if (TextUtils.isEmpty(custom)) {
            return buildTopicIconUrl(tid);
        } else {
            return custom;
        }
    }
}
