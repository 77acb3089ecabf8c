package com.netease.newsreader.common.galaxy;

/**
 * Push events under the names the push code uses.
 */
public class NRGalaxyEvents {

    public static void sendPushOpenEvent(String from, String contentId, String contentType, int ret, String pushType) {
        GalaxyEventSender.sendPushOpenEvent(from, contentId, contentType, ret, pushType);
    }

    /**
     * The in-app push card closed: the push id and its type.
     */
    public static void sendInPushClose(String pushId, String pushType) {
        GalaxyEventSender.sendInPushCloseEvent(pushId, pushType);
    }
}
