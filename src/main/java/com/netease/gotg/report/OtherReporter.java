/*
 * Reports tag-only marks as OtherEvent. Load results and pull refreshes use ids 65 to 68, picture
 * loading uses 34 and video loading 35. Start calls create a fresh unique id for their trace and
 * the later calls of that trace reuse it, so calling them out of order attaches marks to the
 * previous trace or to the default marker.
 */
package com.netease.gotg.report;

import com.netease.gotg.beans.OtherEvent;
import com.netease.gotg.cache.UniqueIdCache;

public class OtherReporter extends ReportBase {
    public static void reportLoadState(String signTag, boolean isSuccess) {
        long now = now();
        String uniqueId = UniqueIdCache.getUniqueId("APP_BOOT");
        OtherEvent event = new OtherEvent();
        event.setSignTag(signTag);
        event.setSignTimeMills(now);
        // 65 for success, 66 for failure; always sent under the APP_BOOT id.
        event.setEventId(isSuccess ? 65 : 66);
        event.setUniqueId(uniqueId);
        dispatch(event);

        String pullRefreshUniqueId = UniqueIdCache.getUniqueId("PULL_REFRESH");
        // Only successful loads are copied into the current pull refresh trace, and only once
        // reportPullRefresh has created an id.
        if (isSuccess && UniqueIdCache.isValid(pullRefreshUniqueId)) {
            OtherEvent pullEvent = new OtherEvent();
            pullEvent.setSignTag(signTag);
            pullEvent.setSignTimeMills(now);
            pullEvent.setEventId(isSuccess ? 65 : 66);
            pullEvent.setUniqueId(pullRefreshUniqueId);
            dispatch(pullEvent);
        }
    }

    public static void reportPullRefresh(String signTag, boolean isRefresh) {
        long now = now();
        OtherEvent event = new OtherEvent();
        event.setSignTag(signTag);
        event.setSignTimeMills(now);
        event.setEventId(isRefresh ? 67 : 68);
        // 67 when isRefresh, else 68; each call starts a new PULL_REFRESH trace that later
        // successful loads and network marks join.
        event.setUniqueId(UniqueIdCache.createUniqueId("PULL_REFRESH"));
        dispatch(event);
    }

    public static void reportPicsStart() {
        long now = now();
        OtherEvent event = new OtherEvent();
        event.setSignTag(OtherEvent.SIGN_TAG_LOAD_PICS_START);
        event.setSignTimeMills(now);
        event.setEventId(34);
        event.setUniqueId(UniqueIdCache.createUniqueId("LOAD_PICS"));
        dispatch(event);
    }

    public static void reportPicsEnd() {
        long now = now();
        OtherEvent event = new OtherEvent();
        event.setSignTag(OtherEvent.SIGN_TAG_LOAD_PICS_END);
        event.setSignTimeMills(now);
        event.setEventId(34);
        // Reuses the id from reportPicsStart; for example start, first picture and end all share
        // one LOAD_PICS id.
        event.setUniqueId(UniqueIdCache.getUniqueId("LOAD_PICS"));
        dispatch(event);
    }

    public static void reportFirstPic() {
        long now = now();
        OtherEvent event = new OtherEvent();
        event.setSignTag(OtherEvent.SIGN_TAG_LOAD_PICS_FIRST);
        event.setSignTimeMills(now);
        event.setEventId(34);
        event.setUniqueId(UniqueIdCache.getUniqueId("LOAD_PICS"));
        dispatch(event);
    }

    public static void reportVideoStart() {
        long now = now();
        OtherEvent event = new OtherEvent();
        event.setSignTag(OtherEvent.SIGN_TAG_LOAD_VIDEO_START);
        event.setSignTimeMills(now);
        event.setEventId(35);
        event.setUniqueId(UniqueIdCache.createUniqueId("LOAD_VIDEO"));
        dispatch(event);
    }

    public static void reportVideoContent() {
        long now = now();
        OtherEvent event = new OtherEvent();
        event.setSignTag(OtherEvent.SIGN_TAG_LOAD_VIDEO_CONTENT_START);
        event.setSignTimeMills(now);
        event.setEventId(35);
        // Reuses the LOAD_VIDEO id made by reportVideoStart.
        event.setUniqueId(UniqueIdCache.getUniqueId("LOAD_VIDEO"));
        dispatch(event);
    }
}
