package com.netease.newsreader.common.galaxy;

import com.netease.newsreader.common.galaxy.util.DurationTimer;

/**
 * Profile page statistics under the names the profile code uses.
 */
public class GalaxyStats {

    public static void recordEvent(String name) {
        GalaxyEventSender.sendEntranceEvent(name);
    }

    public static void recordProfileDuration(String userId, DurationTimer timer) {
        GalaxyEventSender.sendProfileDurationEvent(userId, timer);
    }
}
