/*
 * Shared helpers for the reporters: wall-clock time stamps, and dispatch, which drops the event
 * without notice when GotGManager has no sink set.
 */
package com.netease.gotg.report;

import com.netease.gotg.GotGManager;
import com.netease.gotg.beans.BaseEvent;
import com.netease.gotg.dispatch.EventSink;

public class ReportBase {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static void dispatch(BaseEvent baseEvent) {
        EventSink sink = GotGManager.getDataListener();
        if (sink != null) {
            sink.post(baseEvent);
        }
    }

}
