/*
 * Holds one analytics event from the moment Tracker builds it until the worker thread receives it
 * in a message. It carries the name, action type, coordinates, page, referrer, extra properties
 * and an immediate flag. Fields are set once in the constructor and only read afterwards. The
 * properties map is kept by reference, so later changes the caller makes to it show up in the
 * event.
 */
package com.netease.datacollector;

import java.util.Map;

class TrackEvent {

    private String eventName;
    private int eventType;
    private double longitude;
    private double latitude;
    private String pageName;
    private String referer;
    private Map<String, String> properties;

    private boolean immediate;

    TrackEvent(String name, int actionType, double longitude, double latitude, String pageName, String referer, Map<String, String> properties, boolean immediately) {
        this.eventName = name;
        this.eventType = actionType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pageName = pageName;
        this.referer = referer;
        this.properties = properties;
        this.immediate = immediately;
    }

    String getEventName() {
        return eventName;
    }

    int getEventType() {
        return eventType;
    }

    double getLongitude() {
        return longitude;
    }

    double getLatitude() {
        return latitude;
    }

    String getPageName() {
        return pageName;
    }

    String getReferer() {
        return referer;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    boolean isImmediate() {
        return immediate;
    }
}
