package com.netease.mam.agent.android.background;

import com.netease.cm.core.log.Logger;

import java.util.List;

/**
 * Follows whether the app is in the foreground: it counts the instrumented components that are
 * started and not yet stopped.
 */
public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor instance = new ApplicationStateMonitor();
    private int started;

    public static ApplicationStateMonitor getInstance() {
        return instance;
    }

    public synchronized void activityStarted(String className, String method, List<String> params, Object component) {
        if (started++ == 0) {
            Logger.debug("ApplicationStateMonitor", "foreground: " + className);
        }
    }

    public synchronized void activityStopped(String className, String method, List<String> params, Object component) {
        if (started > 0 && --started == 0) {
            Logger.debug("ApplicationStateMonitor", "background: " + className);
        }
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }
}
