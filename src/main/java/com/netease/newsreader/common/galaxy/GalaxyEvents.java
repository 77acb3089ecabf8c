package com.netease.newsreader.common.galaxy;

/**
 * Short names for GalaxyEventSender's popup, bubble, entrance and page senders.
 */
public class GalaxyEvents {

    public static void sendPopupWithId(String adId, String businessId) {
        GalaxyEventSender.sendPopupEventWithId(adId, businessId);
    }

    public static void sendBubbleAction(String action, String type, String id) {
        GalaxyEventSender.sendBubbleActionEvent(action, type, id);
    }

    public static void sendEntranceCityFromId(String adId, String city, String fromId, String businessId) {
        GalaxyEventSender.sendEntranceWithCityFromAndId(adId, city, fromId, businessId);
    }

    /**
     * Leaving the given page (e.g. the start page): reported as a start-page event.
     */
    public static void recordPageLeave(String page) {
        GalaxyEventSender.sendStartPageEvent(page);
    }
}
