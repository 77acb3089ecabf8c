package com.netease.nr.base.activity;

import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.nr.biz.navi.NavigationModel;

import de.greenrobot.event.EventBus;

/**
 * Reads, off the main thread, the data the main screen needs first: the bottom tabs and the home
 * columns, so they are cached when MainActivity asks for them.
 */
class StartupPreloader {

    static void preloadData() {
        NavigationModel.reload();
        NewsColumnModel.getTopColumns();
        EventBus.getDefault().postSticky(new StartupEvent());
    }
}
