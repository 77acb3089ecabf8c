// Stand-in for BlockCanary class com.github.moduth.blockcanary.BlockCanary: a debug monitor that watches nothing.
package com.github.moduth.blockcanary;

import android.content.Context;

public class BlockCanary {
    private static BlockCanary instance;
    private boolean started;

    public static synchronized BlockCanary install(Context context, BlockCanaryContext blockCanaryContext) {
        if (instance == null) {
            instance = new BlockCanary();
        }
        return instance;
    }

    /**
     * Only sets a flag; the library would begin monitoring.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
