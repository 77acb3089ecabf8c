/*
 * Adds up elapsed wall-clock milliseconds across start/stop pairs, and separately tracks time
 * spent inside possibly nested enter/exit sections. Nested time runs only from the outermost enter
 * to the matching outermost exit, so inner pairs add nothing extra. The two tallies are
 * independent: stopping the main timer does not close a nested section.
 */
package com.netease.newsreader.common.galaxy.util;

/**
 * 累计耗时计时器，支持嵌套计时
 */
public class DurationTimer {

    /**
     * 对象初始化时间
     */
    private long initTime = 0;

    /**
     * 总共的耗时
     */
    private long duration = 0;

    /**
     * 开始计时的时间
     */
    private long startTime = 0;

    /**
     * 嵌套的耗时时长
     */
    private long nestedDuration = 0;

    /**
     * 嵌套开始时间
     */
    private long nestedStartTime = 0;

    /**
     * 嵌套深度
     */
    private int nestingDepth = 0;


    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    /**
     * 开始计时
     */
    public void start() {
        // A startTime of 0 means not running, so a second start keeps the first start time instead
        // of moving it.
        if (startTime > 0) {
            // 已经开始了，不用重复开始
            return;
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * 计时结束
     */
    public void stop() {
        long current = System.currentTimeMillis();
        // Skips a stop with no start and a clock that moved backward; e.g. start at 1000 and stop
        // at 1500 adds 500.
        if (startTime > 0 && current > startTime) {
            duration += (current - startTime);
        }
        startTime = 0;
    }

    /**
     * 进入某个嵌套状态
     */
    public void enter() {
        // Extra exit calls can push the depth below zero; clamping it means the next enter starts
        // at depth 1.
        if (nestingDepth < 0) {
            nestingDepth = 0;
        }
        nestingDepth++;
        if (nestedStartTime <= 0) {
            // 之前没有处于嵌套层级
            nestedStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 退出某个嵌套状态
     */
    public void exit() {
        // E.g. enter, enter, exit leaves depth 1 and returns here; the second exit reaches 0 and
        // adds the whole span since the first enter.
        nestingDepth--;
        if (nestingDepth > 0) {
            return;
        }
        long current = System.currentTimeMillis();
        if (nestedStartTime > 0 && current > nestedStartTime) {
            nestedDuration += (current - nestedStartTime);
        }
        nestedStartTime = 0;
    }

    /**
     * 重置
     */
    public void reset() {
        // startTime is not cleared, so a span that is running survives the reset and is counted by
        // the next stop.
        duration = 0;
        nestedDuration = 0;
        nestedStartTime = 0;
        nestingDepth = 0;
        setInitTime(System.currentTimeMillis());
    }

    public long getNestedDuration() {
        return nestedDuration;
    }

    /**
     * 耗时
     */
    public long getDuration() {
        return duration;
    }

    public long getInitTime() {
        return initTime;
    }
}
