/*
 * Gives each strategy the singleton's config as read at construction time.
 */
package com.netease.newsreader.support.anr;

abstract class BaseWatchStrategy implements WatchStrategy {
    protected AnrConfig config = AnrWatchDogImpl.getInstance().getConfig();
}
