/*
 * Callback that is given a time value and the night-theme flag and returns a boolean.
 */
package com.netease.newsreader.common.base.view;

public interface TimedTicker {
    boolean tick(long cancelableTime, boolean nightTheme);
}
