/*
 * Defines the string prefixes that mark kinds of list extra content and strips a matching prefix
 * to get the content itself.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

public class NewsListExtraContent {

    public enum ExtraType {
        NORMAL(""),
        COMMENT("comment_info:"),
        SOURCE("source_info:"),
        ACTIVITY("activity_info:"),
        MAIN_TOP("main_top:"),
        SOFT_TEXT_AD("softTextAd_info:"),
        SUBSCRIBE("subcribe_info:"),
        VIDEO_ALBUMS("video_albums_info:"),
        RECOMMEND_INFO("recommend_info:"),
        SHORT_VIDEOS("short_videos_info:"),

        RECOMMEND_SUBS("recommend_subs:"),
        RECOMMEND_READER("recommend_reader:"),

        COLUMN_LINK_SPECIAL_EXTRA_INFO("special_extra_info:"),
        SEARCH_INFO("search_info:"),
        RANK_INFO("ranking_info:"),
        WEATHER_INFO("weather_info:")    //天气
        ;

        private final String mPrefix;

        private ExtraType(String prefix) {
            mPrefix = prefix;
        }

        public String getPrefix() {
            return mPrefix;
        }

        /**
         * Returns the text after this type's prefix, or an empty string when src is empty or lacks
         * the prefix; for example, COMMENT turns "comment_info:abc" into "abc". NORMAL's prefix is
         * empty, so it returns any non-empty src unchanged.
         */
        public String getRealExtraContent(String src) {
            if (TextUtils.isEmpty(src)) return "";
            return src.startsWith(mPrefix) ? src.substring(mPrefix.length()) : "";
        }
    }
}
