/*
 * Tracks app start as a small state machine around one shared AppBootEvent. A cold boot takes two
 * calls: the first stamps the start and leaves end at 0 without sending, the second stamps the end
 * and sends. Warm calls and first hot calls send a single instant mark. reportBootError swaps in a
 * fresh event in error mode, which turns the next non-first cold call into a zero-length cold
 * boot. Each send creates a new APP_BOOT id that later reporters reuse.
 */
package com.netease.gotg.report;

import android.util.Log;

import com.netease.gotg.GotGManager;
import com.netease.gotg.beans.AppBootEvent;
import com.netease.gotg.cache.UniqueIdCache;

public class BootReporter extends ReportBase {

    private static AppBootEvent bootEvent = new AppBootEvent();

    public static void reportBootCold(boolean firstActivitySync) {
        Log.i(GotGManager.TAG, "handleBootCold.isFirst:" + firstActivitySync);
        long now = now();
        // Example: a first call at 1000 gives start 1000, end 0, and isColdBootPending true; a
        // later call with false at 1800 sends start 1000, end 1800.
        if (firstActivitySync) {
            bootEvent.setStartTimeMills(now);
            bootEvent.setEndTimeMills(0);
            bootEvent.setSystemBootMode(AppBootEvent.SYSTEM_BOOT_MODE_COLD);
            bootEvent.setEventId(1);
        } else {
            // After reportBootError there is no start time, so start and end both become now.
            if (bootEvent.getSystemBootMode() == AppBootEvent.SYSTEM_BOOT_MODE_ERROR) {
                bootEvent.setStartTimeMills(now);
                bootEvent.setEndTimeMills(now);
                bootEvent.setSystemBootMode(AppBootEvent.SYSTEM_BOOT_MODE_COLD);
                bootEvent.setEventId(1);
                bootEvent.setUniqueId(UniqueIdCache.createUniqueId("APP_BOOT"));
                dispatch(bootEvent);
            } else {
                // Keeps whatever mode and start time the event already holds.
                bootEvent.setEndTimeMills(now);
                bootEvent.setUniqueId(UniqueIdCache.createUniqueId("APP_BOOT"));
                dispatch(bootEvent);
            }
        }
    }

    public static void reportBootWarm() {
        Log.i(GotGManager.TAG, "handleBootWarm");
        long now = now();
        bootEvent.setStartTimeMills(now);
        bootEvent.setEndTimeMills(now);
        bootEvent.setSystemBootMode(AppBootEvent.SYSTEM_BOOT_MODE_WARM);
        bootEvent.setEventId(2);
        bootEvent.setUniqueId(UniqueIdCache.createUniqueId("APP_BOOT"));
        dispatch(bootEvent);
    }

    public static void reportBootHot(boolean firstActivitySync) {
        Log.i(GotGManager.TAG, "handleBootHot.isFirst:" + firstActivitySync);
        long now = now();
        if (firstActivitySync) {
            bootEvent.setStartTimeMills(now);
            bootEvent.setEndTimeMills(now);
            bootEvent.setSystemBootMode(AppBootEvent.SYSTEM_BOOT_MODE_HOT);
            bootEvent.setEventId(3);
            bootEvent.setUniqueId(UniqueIdCache.createUniqueId("APP_BOOT"));
        } else {
            // Later hot calls update only the end time and the id, keeping the first call's start.
            bootEvent.setEndTimeMills(now);
            bootEvent.setUniqueId(UniqueIdCache.createUniqueId("APP_BOOT"));
        }
        dispatch(bootEvent);
    }

    public static void reportBootError() {
        Log.i(GotGManager.TAG, "handleBootError");
        bootEvent = new AppBootEvent();
        bootEvent.setSystemBootMode(AppBootEvent.SYSTEM_BOOT_MODE_ERROR);
    }

    public static boolean isColdBootPending() {
        return bootEvent.getSystemBootMode() == AppBootEvent.SYSTEM_BOOT_MODE_COLD
                && bootEvent.getEndTimeMills() == 0;
    }

    public static boolean isHotBoot() {
        return bootEvent.getSystemBootMode() == AppBootEvent.SYSTEM_BOOT_MODE_HOT;
    }
}
