package com.netease.nr.base.activity;

import android.app.Activity;

import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.nr.base.misc.AppStartupTasks;
import com.netease.thirdsdk.SdkManager;

/**
 * Init work tied to screens rather than to process start (see ActivityInfoController): the
 * deferred SDK init on the first shown screen, the one-time launch tasks on the first activity of
 * a launch, and the cleanup tasks once the main screen exists.
 */
public class AppInitController {

    private static boolean sResumeInitDone;

    /**
     * Cleared when the main screen is destroyed, so the next launch in the same process runs the
     * first-activity steps again.
     */
    private static boolean sFirstInitDone;

    public static void onActivityResume(Activity activity) {
        if (sResumeInitDone) {
            return;
        }
        sResumeInitDone = true;
        SdkManager.initBackground();
    }

    public static void onFirstActivity(Activity activity) {
        if (sFirstInitDone) {
            return;
        }
        sFirstInitDone = true;
        AppStartupTasks.runFirstLaunchTasks();
        SdkManager.initPushWakeup();
    }

    public static void onMainCreate(Activity activity) {
        AppStartupTasks.runInitTasksAsync();
    }

    /**
     * The user left through the main screen's back key: this version's first start is over.
     */
    public static void onMainExit(Activity activity) {
        AppVersionHelper.markVersionFirstStartDone();
    }

    public static void onMainDestroy() {
        sFirstInitDone = false;
    }
}
