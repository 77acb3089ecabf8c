package com.netease.newsreader.newarch.video.base;

import android.app.Activity;

import com.netease.newsreader.common.base.viper.c.ActivityHolder;

/**
 * Base of the video routers: holds the Activity they start pages from.
 */
public class ActivityPresenter extends ActivityHolder {

    public ActivityPresenter(Activity activity) {
        super(activity);
    }
}
