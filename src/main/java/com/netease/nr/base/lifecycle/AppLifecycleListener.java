/*
 * Application-level callbacks: a new intent triggers push wake-up handling, and activity create
 * and terminate are forwarded to debug tools when they are enabled. Terminate also hides the
 * floating notice. Orientation changes hide the mini player in landscape and restore it in
 * portrait.
 */
package com.netease.nr.base.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.base.callback2.AppCallback;
import com.netease.nr.base.floatnotice.FloatNoticeManager;
import com.netease.nr.biz.audio.miniplayer.MiniPlayerController;
import com.netease.nr.biz.push.wakeup.PushWakeupHelper;

public class AppLifecycleListener implements AppCallback {

    @Override
    public void onNewIntent(Context context, Intent intent) {
        PushWakeupHelper.wakeUp(context);
    }

    @Override
    public void onCreate(Context context) {
        if (DebugToolsHelper.enabled && DebugToolsHelper.getDebugTools() != null) {
            // Casts to Activity, so the caller must pass an activity context; any other Context
            // type throws ClassCastException.
            DebugToolsHelper.getDebugTools().onActivityCreated((Activity) context);
        }
    }

    @Override
    public void onTerminate(Context context) {
        // Runs on every terminate, whether or not debug tools are enabled.
        FloatNoticeManager.getInstance().hide(true);

        if (DebugToolsHelper.enabled) {
            DebugToolsHelper.getDebugTools().onActivityDestroyed((Activity) context);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            return;
        }
        // Any other orientation value leaves the mini player as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MiniPlayerController.getInstance().hidePlayer();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MiniPlayerController.getInstance().revertPlayer();
        }
    }
}
