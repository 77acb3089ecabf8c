package com.netease.nr.base.activity;

import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.nr.base.config.serverconfig.ServerConfigManager;
import com.netease.nr.biz.navi.NavigationModel;

import de.greenrobot.event.EventBus;

/**
 * Reads, off the main thread, the data the main screen needs first: the bottom tabs and the home
 * columns, so they are cached when MainActivity asks for them; and asks the server for its config
 * and the home columns, which the next reads take.
 */
class StartupPreloader {

    static void preloadData() {
        ServerConfigManager.requestServerConfig();
        NavigationModel.reload();
        NewsColumnModel.getTopColumns();
        NewsColumnModel.requestColumns();
        EventBus.getDefault().postSticky(new StartupEvent());
    }
}
