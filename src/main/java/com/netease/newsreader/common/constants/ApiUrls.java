package com.netease.newsreader.common.constants;

import com.netease.newsreader.common.debug.DebugFlags;

/**
 * Base of UrlConfig: the scheme its hosts start with, and the API urls grouped by business.
 * The groups name urls that UrlConfig builds.
 */
public class ApiUrls {

    /**
     * "http://" when a debug build asks for plain http, else "https://".
     */
    protected static final String scheme = DebugFlags.isUseHttp() ? "http://" : "https://";

    public static class Article {
        /**
         * Takes the doc id and the page type ("full").
         */
        public static final String PAGE_URL = UrlConfig.ARTICLE_URL;
    }

    public static class ArticleApi {
        public static final String articleUrl = UrlConfig.ARTICLE_URL;
        public static final String articlePreloadUrl = UrlConfig.ARTICLE_PRELOAD_URL;
    }

    public static class VideoApi {
        public static final String videoDetailUrl = UrlConfig.VIDEO_DETAIL_URL;
    }

    public static class MotifApi {
        public static final String categoryListUrl = UrlConfig.CATEGORY_LIST_URL;
        public static final String myFollowMotifListUrl = UrlConfig.MOTIF_MY_FOLLOW_LIST_URL;
    }
}
