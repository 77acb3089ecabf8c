// Stand-in for the MAM (network monitoring) SDK class com.netease.mam.agent.util.TimeUtils: a monotonic
// clock and the wall time, both in milliseconds.
package com.netease.mam.agent.util;

import android.os.SystemClock;

public class TimeUtils {
    /** Milliseconds since boot; keeps counting in deep sleep and is not changed by setting the clock. */
    public static long getClockTime() {
        return SystemClock.elapsedRealtime();
    }

    /** Wall time in milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
