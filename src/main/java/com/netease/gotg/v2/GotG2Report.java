/*
 * Gson payload that ReportManager fills and uploads: device data, app data and the completed
 * events, each with optional sub-events.
 */
package com.netease.gotg.v2;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class GotG2Report implements IGsonBean, IPatchBean {
    Common common;
    App app;
    List<Event> event;

    public static class Common implements IPatchBean {
        String system;
        String network;
        String deviceId;
    }

    public static class App implements IPatchBean {
        String productId;
        String version;
        String build;
        String channel;
    }

    public static class SubEvent implements IPatchBean {
        String name;
        String type;
        String tag;
        /**
         * Boxed so ReportManager can null it once the duration is computed; the durations
         * themselves are plain longs.
         */
        Long startTime;
        long subTime;
    }

    public static class Event implements IPatchBean {
        int eventId;
        Long startTime;
        long totalTime;
        List<SubEvent> subEvents;
    }
}
