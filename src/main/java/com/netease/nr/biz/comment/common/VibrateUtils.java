/*
 * Runs the system vibrator for the given duration, doing nothing for non-positive durations or
 * when the vibrator service is unavailable.
 */
package com.netease.nr.biz.comment.common;

import android.os.Vibrator;

import com.netease.nr.base.activity.BaseApplication;

/**
 * Utils class for vibrate
 */
public class VibrateUtils {

    public static void vibrate(long milliseconds) {
        final Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(BaseApplication.VIBRATOR_SERVICE);
        if (vibrator != null && milliseconds > 0) {
            vibrator.vibrate(milliseconds);
        }
    }
}
