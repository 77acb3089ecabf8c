package com.netease.newsreader.common.galaxy;

/**
 * Tracks a named user action as an entrance event.
 */
public class GalaxyHelper {

    public static void trackEvent(String name) {
        GalaxyEventSender.sendEntranceEvent(name);
    }
}
