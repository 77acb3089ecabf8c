/*
 * Routes navigation for the AR screen. It holds the host activity, and openUrl opens the URL
 * through NewsJumper with that activity, then sends an entrance event.
 */
package com.netease.newsreader.newarch.capture.ar.presenter;

import android.app.Activity;

import com.netease.newsreader.common.base.viper.c.ActivityHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;

/**
 * 路由
 */
public class ArIntroPresenter extends ActivityHolder {

    /**
     * 构造方法初始化依赖的activity.
     *
     * @param activity activity
     */
    public ArIntroPresenter(Activity activity) {
        super(activity);
    }

    public void openUrl(String url) {
        NewsJumper.openUrl(getActivity(), url);
        GalaxyEventSender.sendEntrance("AR活动介绍");
    }
}
