/*
 * Accumulates, per key object, how long that object has been counted as shown, and can pause or
 * resume every record at once. Each record keeps a closed total plus the start of an open span,
 * and a start of zero means the record is paused. stopAll adds the open span to the total and
 * zeroes the start; startAll sets the start only on paused records. The visibility, resume and
 * tracking toggles each call one of these two bulk methods, and this class holds no visible or
 * paused flag of its own. So startTimer starts a new record at once, whatever state the last
 * toggle set.
 */
package com.netease.newsreader.newarch.news.list.base;

import com.netease.cm.core.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按对象记录展示时长，可整体暂停和恢复计时
 */
public class ExposureTimer {
    /**
     * Per-object record: elapsedMillis is the closed total, startMillis the start of the open span
     * or 0 while paused.
     */
    private static class DurationRecord {
        long elapsedMillis;
        long startMillis;

        /**
         * Non-positive spans, such as after the wall clock moved back, are dropped, so the total
         * never shrinks.
         */
        void addElapsed(long timeElapsed) {
            if (timeElapsed > 0) {
                elapsedMillis += timeElapsed;
            }
        }
    }

    private Map<Object, DurationRecord> timers =
            new HashMap<>();

    void stopTracking() {
        stopAll();
    }

    void startTracking() {
        startAll();
    }

    void setVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            startAll();
        } else {
            stopAll();
        }
    }

    void setResumed(boolean isResumed) {
        if (isResumed) {
            startAll();
        } else {
            stopAll();
        }
    }

    void startTimer(Object object) {
        if (object == null) {
            return;
        }
        // A second start on a running record keeps its original start time, and a paused record
        // restarts from now.
        if (timers.get(object) == null) {
            timers.put(object, new DurationRecord());
        }
        if (timers.get(object).startMillis == 0l) {
            timers.get(object).startMillis = System.currentTimeMillis();
        }
    }

    /**
     * Returns the closed total plus the open span, if any. For example, 4000 ms closed and a start
     * 1500 ms ago gives 5500; an unknown object gives 0.
     */
    long getElapsed(Object object) {
        long elapsed = 0l;
        if (CollectionUtils.isNotNull(timers.get(object))) {
            elapsed += timers.get(object).elapsedMillis;
            long startTime = timers.get(object).startMillis;
            if (startTime > 0) {
                elapsed += (System.currentTimeMillis() - startTime);
            }
        }
        return elapsed;
    }

    void removeTimer(Object object) {
        timers.remove(object);
    }

    void clearAll() {
        timers.clear();
    }

    private void startAll() {
        for (Map.Entry<Object, DurationRecord> entry : timers.entrySet()) {
            // Running records are skipped, so their open span is not cut short by a repeated
            // start.
            if (entry.getValue() != null && entry.getValue().startMillis == 0l) {
                entry.getValue().startMillis = System.currentTimeMillis();
            }
        }
    }

    private void stopAll() {
        for (Map.Entry<Object, DurationRecord> entry : timers.entrySet()) {
            // Only running records are folded in, so a second stop in a row adds nothing because
            // startMillis is already 0.
            if (entry.getValue() != null && entry.getValue().startMillis > 0l) {
                long diff = System.currentTimeMillis() - entry.getValue().startMillis;
                entry.getValue().addElapsed(diff);
                //复位接着记录
                entry.getValue().startMillis = 0l;
            }
        }
    }
}
