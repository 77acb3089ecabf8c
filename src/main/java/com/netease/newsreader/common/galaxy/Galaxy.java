package com.netease.newsreader.common.galaxy;

/**
 * Short names for GalaxyEventSender's entrance and share senders.
 */
public class Galaxy {

    public static void sendEntrance(String entry) {
        GalaxyEventSender.sendEntranceEvent(entry);
    }

    public static void sendEntranceCityFromId(String adId, String city, String fromId, String businessId) {
        GalaxyEventSender.sendEntranceWithCityFromAndId(adId, city, fromId, businessId);
    }

    /**
     * A share function used on content: its type, the content id, the function (where) and the
     * page it was used from.
     */
    public static void sendShareFunc(String type, String id, String where, String from) {
        GalaxyEventSender.sendShareFuncEvent(type, id, where, from);
    }
}
