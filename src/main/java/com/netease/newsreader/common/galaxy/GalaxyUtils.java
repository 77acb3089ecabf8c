package com.netease.newsreader.common.galaxy;

/**
 * Reports a click on a named entry as an entrance event.
 */
public class GalaxyUtils {

    public static void reportClick(String name) {
        GalaxyEventSender.sendEntranceEvent(name);
    }
}
