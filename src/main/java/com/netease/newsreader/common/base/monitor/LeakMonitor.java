/*
 * Holds a lazily created singleton that installs LeakCanary and BlockCanary when their debug flags
 * are on, and lets other code hand objects to the leak watcher.
 */
package com.netease.newsreader.common.base.monitor;

import android.app.Application;

import com.netease.newsreader.common.debug.DebugFlags;

public class LeakMonitor {

    private static LeakMonitor instance;

    /**
     * Null unless init ran with the leak flag set, which makes watch a no-op.
     */
    private com.squareup.leakcanary.RefWatcher watcher;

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


    public void init(Application application) {

        if (DebugFlags.isReservedFlagTwo()) {
            watcher = com.squareup.leakcanary.LeakCanary.install(application);
        }

        if (DebugFlags.isBlockCanaryOpen()) {
            // Started with the BlockCanary settings that MonitorConfig supplies.
            com.github.moduth.blockcanary.BlockCanary.install(application, new MonitorConfig()).start();
        }

    }

    public void watch(Object object) {
        if (watcher != null) {
            watcher.watch(object);
        }
    }


}
