package com.netease.newsreader.api.url;

import android.text.TextUtils;

import com.netease.newsreader.common.constants.UrlConfig;

/**
 * Request urls of the news lists, built from the UrlConfig templates.
 */
public class RequestUrls {

    /**
     * Adds "&tag=" to a url that already has a query; an empty tag or url returns the url unchanged.
     */
    public static String appendTag(String url, String tag) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(url)) {
            url = url + "&tag=" + tag;
        }
        return url;
    }

    public static class NewsList {

        public static String build(String columnId, int offset, int pageSize, int pageId, long lastRecvTime) {
            return String.format(UrlConfig.DYNAMIC_ARTICLE_URL, columnId, offset, pageSize, pageId, lastRecvTime);
        }

        public static String build(String columnId, int offset, int pageSize) {
            return String.format(UrlConfig.ARTICLE_LIST_URL, columnId, offset, pageSize);
        }
    }
}
