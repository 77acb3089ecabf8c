/*
 * Remembers, per view id, when a click on that id was last accepted and reports whether a new
 * click falls inside the interval since then. Views that share an id share one record.
 */
package com.netease.nr.biz.tie.comment.common;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Detects repeated clicks on a view (keyed by view id) within a time interval.
 */
public class ViewClickThrottle {

    private Map<Integer, Long> lastClickTimes;

    private long intervalMillis;

    public ViewClickThrottle(long intervalMillis) {
        lastClickTimes = new HashMap<>();
        this.intervalMillis = intervalMillis;
    }

    public boolean isRepeatClick(@NonNull View view) {
        return isRepeatClick(view, intervalMillis);
    }

    /**
     * The first click on an id is recorded and accepted. The stored time advances only on accepted
     * clicks, so rapid taps cannot extend the window. With an interval of 500 and an accepted
     * click at 1000, a click at 1300 is a repeat and one at 1600 is accepted.
     */
    public boolean isRepeatClick(@NonNull View view, @IntRange(from = 0) long intervalMillis) {
        long current = System.currentTimeMillis();
        if (!lastClickTimes.containsKey(view.getId())) {
            lastClickTimes.put(view.getId(), current);
            return false;
        }

        boolean repeat = current - lastClickTimes.get(view.getId()) < intervalMillis;
        if (!repeat) {
            lastClickTimes.put(view.getId(), current);
        }
        return repeat;
    }
}
