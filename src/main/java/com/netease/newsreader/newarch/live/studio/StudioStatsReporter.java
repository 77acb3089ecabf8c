/*
 * Counts how often the current event name fires on a page, then sends those counts with a duration
 * timer in a single report.
 */
package com.netease.newsreader.newarch.live.studio;

import android.support.annotation.NonNull;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.utils.validation.DataUtils;

import java.util.HashMap;
import java.util.Map;

public class StudioStatsReporter {
    /**
     * 页面名称，用于打点
     */
    @NonNull
    private String pageName;

    private Map<String, Integer> eventCounts;

    private String eventName;

    /**
     * 是否已上报，上报后不再计数
     */
    private boolean reported;

    public StudioStatsReporter(@NonNull String pageName) {
        this.pageName = pageName;
        eventCounts = new HashMap<>();
    }

    public void setEventName(String eventName) {
        // String concatenation turns a null argument into the text null, so eventName is never
        // null after this call.
        this.eventName = "" + eventName;
    }

    public void countEvent() {
        if (reported) {
            return;
        }
        String event = eventName;
        if (!DataUtils.isNotEmpty(event)) {
            return;
        }
        // A first occurrence stores 1 and later ones add one; for example, three calls under the
        // same name leave 3.
        if (eventCounts.containsKey(event)) {
            eventCounts.put(event, eventCounts.get(event) + 1);
        } else {
            eventCounts.put(event, 1);
        }
    }

    public void reportStats(DurationTimer timer) {
        if (timer == null) {
            return;
        }
        // A null timer returns before this line, so nothing is sent and counting continues. After
        // a send, countEvent stops changing the map, which is not cleared.
        reported = true;
        GalaxyEventSender.sendLiveDuration(pageName, timer, eventCounts);
    }
}
