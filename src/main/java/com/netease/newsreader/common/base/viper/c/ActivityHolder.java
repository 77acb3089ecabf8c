/*
 * Wraps an Activity as an ActivityHost, so it can be passed where a ViperHost router is expected;
 * getActivity returns it unchanged.
 */
package com.netease.newsreader.common.base.viper.c;

import android.app.Activity;

/**
 * 该辅助类用于持有Activity，方便获取Activity对象。
 */

public class ActivityHolder implements ActivityHost {
    private Activity activity;

    public ActivityHolder(Activity activity) {
        super();
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
