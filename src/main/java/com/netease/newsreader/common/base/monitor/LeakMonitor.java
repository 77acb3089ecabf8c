package com.netease.newsreader.common.base.monitor;

import android.app.Application;

import com.netease.newsreader.common.debug.DebugFlags;

public class LeakMonitor {

    private static LeakMonitor instance;

    /**
     * Stays null unless init ran with the reserved flag set.
     */
    private com.b.a.b_2 watcher;

    public static LeakMonitor getInstance() {
        if (instance == null) {
            synchronized (LeakMonitor.class) {
                if (instance == null) {
                    instance = new LeakMonitor();
                }
            }
        }
        return instance;
    }


    private LeakMonitor() {
    }


    /**
     * Each monitor starts only under its own debug flag. With both off, init does nothing.
     */
    public void init(Application application) {

        if (DebugFlags.isReservedFlagTwo()) {
            watcher = com.b.a.a_2.a(application);
        }

        if (DebugFlags.isBlockCanaryOpen()) {
            com.github.a.a.a_2.a(application, new MonitorConfig()).b();
        }

    }

    public void watch(Object object) {
        // Without init or the flag, watch is a no-op.
        if (watcher != null) {
            watcher.a(object);
        }
    }


}
