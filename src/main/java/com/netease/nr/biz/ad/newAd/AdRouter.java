/*
 * Leaves the launch screen by resolving the launch state and finishing the held activity. Any
 * Throwable along the way is printed and ignored.
 */
package com.netease.nr.biz.ad.newAd;

import android.app.Activity;

import com.netease.newsreader.common.base.viper.c.ActivityHolder;
import com.netease.nr.base.activity.MainLauncher;

public class AdRouter extends ActivityHolder implements AdContract.Router {

    public AdRouter(final Activity activity) {
        super(activity);
    }

    @Override
    public void requestAd() {
        try {
            Activity activity = getActivity();
            MainLauncher.resolveLaunchState(activity);
            activity.finish();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
