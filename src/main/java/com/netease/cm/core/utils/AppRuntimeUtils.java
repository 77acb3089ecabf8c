package com.netease.cm.core.utils;

import android.os.Process;
import android.os.SystemClock;

/**
 * Facts about the running process: how long it has run and what launched it.
 */
public class AppRuntimeUtils {

    private static String launchSource;

    /**
     * Milliseconds since this process started.
     */
    public static long getProcessRunningTime() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }

    /**
     * What started the app this time, as recorded by the launching entry; null until recorded.
     */
    public static String getLaunchSource() {
        return launchSource;
    }

    public static void setLaunchSource(String source) {
        launchSource = source;
    }
}
