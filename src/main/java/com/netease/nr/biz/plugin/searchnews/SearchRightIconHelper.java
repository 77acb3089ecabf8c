package com.netease.nr.biz.plugin.searchnews;

import android.text.TextUtils;

import com.netease.news.lite.R;

/**
 * The right icon of the main search box: the entrance it stands for is the server's right
 * entrance id (empty for the default one); each entrance draws the skin image named after it,
 * or the built-in icon while the skin has none.
 */
public class SearchRightIconHelper {

    private static final String DEFAULT_TYPE = "default";

    public static String getDefaultSearchType() {
        return DEFAULT_TYPE;
    }

    /**
     * Skin resource name of the icon of this entrance, e.g. "skin_search_right_icon_default".
     */
    public static String getRightIconUrl(String searchType) {
        return "skin_search_right_icon_" + (TextUtils.isEmpty(searchType) ? DEFAULT_TYPE : searchType);
    }

    public static int getRightIconDefault(String searchType) {
        return R.drawable.skin0_news_main_search_right_icon;
    }
}
