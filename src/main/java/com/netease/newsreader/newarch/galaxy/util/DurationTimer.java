/*
 * Measures time spent on a page minus paused time. start fixes the start, each pause and resume
 * pair adds one paused stretch to a running total, and getPlayTime subtracts that total from the
 * time elapsed since the start.
 */
package com.netease.newsreader.newarch.galaxy.util;

/**
 * 页面停留时长计时：start记下开始时间，pause/resume之间的时间计入暂停时长。
 */
public class DurationTimer {

    private long startTime;
    private long pauseStart;
    private long pausedDuration;
    private boolean paused;

    public void start(long startTime) {
        // start takes a time from the caller, but pause and resume read System.currentTimeMillis,
        // so the start value must come from that same clock.
        this.startTime = startTime;
        pausedDuration = 0;
        paused = false;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pauseStart = System.currentTimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            pausedDuration += System.currentTimeMillis() - pauseStart;
        }
    }

    public void reset() {
        start(System.currentTimeMillis());
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 累计暂停时长，正处于暂停中时包括当前这段
     */
    public long getPausedDuration() {
        return paused ? pausedDuration + System.currentTimeMillis() - pauseStart : pausedDuration;
    }

    public long getPauseTime() {
        return getPausedDuration();
    }

    /**
     * 开始以来未暂停的时长
     */
    public long getPlayTime() {
        // A start time of 0 or less means the timer was never started, so 0 is returned.
        if (startTime <= 0) {
            return 0;
        }
        // Example: started at 1000, paused from 3000 to 5000, read at 8000 gives 8000 - 1000 -
        // 2000 = 5000; the max keeps a start time in the future at 0.
        return Math.max(0, System.currentTimeMillis() - startTime - getPausedDuration());
    }
}
