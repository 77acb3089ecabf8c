/*
 * Wraps an Activity so the presenter can receive it as its ActivityHost; the reference is only
 * stored.
 */
package com.netease.newsreader.newarch.news.special.topic;

import android.app.Activity;

import com.netease.newsreader.common.base.viper.c.ActivityHost;

public class ActivityHolder implements ActivityHost {

    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
