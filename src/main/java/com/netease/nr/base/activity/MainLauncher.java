package com.netease.nr.base.activity;

import android.app.Activity;
import android.content.Context;

import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.nr.phone.main.MainActivity;

/**
 * Leaves the launch (splash ad) screen for the main screen.
 */
public class MainLauncher {

    /**
     * Called when the launch screen ends on its own (ad shown or timed out). When the main screen
     * is already open below it, closing the launch screen is enough; otherwise the main screen is
     * started with the fade-in transition.
     */
    public static void resolveLaunchState(Activity activity) {
        if (activity == null) {
            return;
        }
        if (ActivityInfoController.hasActivityOf(MainActivity.class)) {
            return;
        }
        PushDispatchController.startMainFadeIn(activity);
    }

    /**
     * Starts the main screen without transition, e.g. under an ad's landing page.
     */
    public static void startMainDefault(Context context) {
        PushDispatchController.startMainDefault(context);
    }
}
