/*
 * Turns activity lifecycle callbacks into ActivityEvents, one per call, each stamped with the
 * current time, event id 17 and the APP_BOOT unique id, and hands them to the shared sink.
 */
package com.netease.gotg.report;

import com.netease.gotg.beans.ActivityEvent;
import com.netease.gotg.cache.UniqueIdCache;

public class ActivityReporter extends ReportBase {

    public static void reportCreated(String activityName) {
        report(activityName, ActivityEvent.SIGNTYPE_ONCREATED);
    }

    public static void reportStarted(String activityName) {
        report(activityName, ActivityEvent.SIGNTYPE_ONSTARTED);
    }

    public static void reportResumed(String activityName) {
        report(activityName, ActivityEvent.SIGNTYPE_ONRESUMED);
    }

    public static void reportPaused(String activityName) {
        report(activityName, ActivityEvent.SIGNTYPE_ONPAUSED);
    }

    public static void reportStopped(String activityName) {
        report(activityName, ActivityEvent.SIGNTYPE_ONSTOPPED);
    }

    public static void reportDestroyed(String activityName) {
        report(activityName, ActivityEvent.SIGNTYPE_ONDESTROYED);
    }

    private static void report(String activityName, String signType) {
        long now = now();
        // ActivityEvent
        ActivityEvent activityEvent = new ActivityEvent();
        activityEvent.setActivtyName(activityName);
        activityEvent.setSignTimeMills(now);
        activityEvent.setSignType(signType);
        activityEvent.setEventId(17);
        // Reads but does not create the boot id: callbacks before BootReporter completes a boot
        // carry the previous boot's id, or the default marker if none exists yet.
        activityEvent.setUniqueId(UniqueIdCache.getUniqueId("APP_BOOT"));
        dispatch(activityEvent);
    }
}
