// Stand-in for Fabric SDK class io.fabric.sdk.android.Fabric: crash reporting not rebuilt, it only remembers it was set up.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile boolean initialized;

    public static void with(Context context, Kit... kits) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
