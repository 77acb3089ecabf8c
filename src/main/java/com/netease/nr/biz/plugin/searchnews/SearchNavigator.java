package com.netease.nr.biz.plugin.searchnews;

import android.view.View;

import com.netease.newsreader.newarch.news.list.base.NewsJumper;

/**
 * Opens the stand-alone search page for a word of the search box.
 */
public class SearchNavigator {

    private static final String SOURCE = "搜索框预置词";

    public static void openSearchPage(String keyword, View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        NewsJumper.openSearchResults(view.getContext(), keyword, SOURCE, null, null);
    }
}
