/*
 * Reports feed data loading phases as LoadDataEvent with event id 33. Each mark goes out under the
 * APP_BOOT id; network marks are sent a second time under the PULL_REFRESH id once a pull refresh
 * has created one, so both traces contain them.
 */
package com.netease.gotg.report;

import com.netease.gotg.beans.LoadDataEvent;
import com.netease.gotg.cache.UniqueIdCache;

public class LoadDataReporter extends ReportBase {

    public static void reportLocalStart(String signTag) {
        report(signTag, LoadDataEvent.SIGNTYPE_LOCAL_START, true, null);
    }

    public static void reportLocalEnd(String signTag) {
        report(signTag, LoadDataEvent.SIGNTYPE_LOCAL_END, true, null);
    }

    public static void reportNetStart(String signTag, boolean isRefresh) {
        report(signTag, LoadDataEvent.SIGNTYPE_NET_START, isRefresh, null);
    }

    public static void reportNetEnd(String signTag, boolean isRefresh, String traceId) {
        report(signTag, LoadDataEvent.SIGNTYPE_NET_END, isRefresh, traceId);
    }

    private static void report(String signTag, String signType, boolean isRefresh, String traceId) {
        long now = now();
        // Read, not created: before any boot completes this is the default marker, and the event
        // is still sent.
        String uniqueId = UniqueIdCache.getUniqueId("APP_BOOT");

        LoadDataEvent event = new LoadDataEvent();
        event.setSignTimeMills(now);
        event.setSignTag(signTag);
        event.setSignType(signType);
        event.setRefresh(isRefresh);
        event.setTraceId(traceId);
        event.setEventId(33);
        event.setUniqueId(uniqueId);
        dispatch(event);

        String pullRefUniqueId = UniqueIdCache.getUniqueId("PULL_REFRESH");
        // Local marks are never copied. The copy carries the same time, tag and fields as the
        // first event; only the unique id differs.
        if ((LoadDataEvent.SIGNTYPE_NET_START.equals(signType) ||
                LoadDataEvent.SIGNTYPE_NET_END.equals(signType)) &&
                UniqueIdCache.isValid(pullRefUniqueId)) {

            LoadDataEvent event1 = new LoadDataEvent();
            event1.setSignTimeMills(now);
            event1.setSignTag(signTag);
            event1.setSignType(signType);
            event1.setRefresh(isRefresh);
            event1.setTraceId(traceId);
            event1.setEventId(33);
            event1.setUniqueId(pullRefUniqueId);
            dispatch(event1);
        }
    }
}
