package com.netease.newsreader.common.galaxy;

import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

/**
 * List statistics under the names the news list uses.
 */
public class GalaxyReporter {

    public static void reportListClick(ListItemEventCell cell, String from) {
        GalaxyEventSender.sendListItemClickFrom(cell, from);
    }

    /**
     * A popup shown on the given column.
     */
    public static void reportPopup(String popup, String column) {
        GalaxyEventSender.sendPopupEventWithType(popup, column);
    }

    /**
     * A button of a popup tapped on the given column ("popup-button").
     */
    public static void reportPopupAction(String action, String column) {
        GalaxyEventSender.sendPopupEventWithType(action, column);
    }

    public static void reportMotifFollow(String motifId, String where, boolean follow) {
        GalaxyEventSender.sendSubjectFollowEvent(motifId, where, follow);
    }

    public static void reportUninterest(String action, String tag, String docId, String type) {
        GalaxyEventSender.sendUnlikePopupClickEvent(action, tag, docId, type);
    }
}
