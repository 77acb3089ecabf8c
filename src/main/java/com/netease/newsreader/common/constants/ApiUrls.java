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
        public static final String motifContentListUrl = UrlConfig.MOTIF_CONTENT_LIST_URL;
        public static final String motifListByIdUrl = UrlConfig.MOTIF_LIST_BY_ID_URL;
        /**
         * The motifs of one category (%s).
         */
        public static final String motifListUrl = UrlConfig.CATEGORY_MOTIF_LIST_URL;
        /**
         * The motif square: every category with its motifs.
         */
        public static final String squareCategoryListUrl = UrlConfig.MOTIF_HOME_URL;
    }

    public static class RecommendApi {
        public static final String recommendDynamicAddUrl = UrlConfig.NEWS_API_HOST + "reader/api/recommend/dynamic/add";
        public static final String recommendPraiseAddUrl = UrlConfig.NEWS_API_HOST + "reader/api/recommend/praise/add";
        public static final String recommendPraiseRemoveUrl = UrlConfig.NEWS_API_HOST + "reader/api/recommend/praise/remove";
    }

    public static class RssApi {
        public static final String rssRecUrl = UrlConfig.RSS_REC_URL;
    }

    public static class ShareApi {
        public static final String shareCardUrl = UrlConfig.SHARE_CARD_URL;
    }

    public static class UserApi {
        public static final String taskAccomplishUrl = UrlConfig.USER_CENTER_URL + "api/task/accomplish";
        /**
         * Notify counts of a guest (no account).
         */
        public static final String notifyJsonUrl = UrlConfig.USER_CENTER_URL + "api/notify/guest/index";
        /**
         * A guest's notify list: category (%s) and offset (%d).
         */
        public static final String notifyListUrl = UrlConfig.USER_CENTER_URL + "api/notify/guest/list/%s/%d";
        public static final String indexUrl = UrlConfig.USER_CENTER_URL + "api/notify/index";
        public static final String listUrl = UrlConfig.USER_CENTER_URL + "api/notify/list";
    }

    public static class CommentApi {
        /**
         * The comment thread of a doc: products key (%s) and doc id (%s).
         */
        public static final String commentDetailUrl = UrlConfig.COMMENT_API_HOST
                + "api/v1/products/%s/threads/%s/app/comments/newList";
    }
}
