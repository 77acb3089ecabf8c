/*
 * Gson-annotated beans for an event report: a top-level object holds a shared device block, an app
 * block and a list of events. Each event subclass adds its own timing fields on top of the base
 * event ID. Callers fill the public fields directly, since nothing here computes or checks them.
 */
package com.netease.nr.biz.gotg;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * [
 * 	"common" :{
 * 		"system" : "android",
 * 		"network" : "wifi",
 * 		"deviceId" : "11111-22222-33333"
 * 	},
 * 	"app"	: {
 * 		"productId" : "10007",
 * 		"version" : "2.6.7",
 * 		"build" : "1001",
 * 		"channel" : "oppo",
 * 	},
 * 	"event" : [
 * 		{
 * 			"eventID" : "L010000001010001",
 * 			"traceID" : "124432ddfds43",
 * 		},
 * 		{
 * 			"eventID" : "L020000002020001",
 * 			"traceID" : "124432ddfds43",
 * 		}
 * 	]
 * ]
 */
public class GotGSendEvent implements IPatchBean{

    /**
     * Shared default for every String field below; because it is null, an unassigned string stays
     * null rather than empty.
     */
    private static final String EMPTY_STR = null;

    @SerializedName("common")
    public Common common;

    @SerializedName("app")
    public App app;

    /**
     * Declared with the base Event type so one list can hold a mix of the subclasses below.
     */
    @SerializedName("event")
    public List<Event> events;

    public static class Common implements IPatchBean{

        @SerializedName("system")
        public String system = EMPTY_STR;

        @SerializedName("network")
        public String network = EMPTY_STR;

        @SerializedName("deviceId")
        public String deviceId = EMPTY_STR;

    }

    public static class App implements IPatchBean{

        @SerializedName("productId")
        public String productId = EMPTY_STR;

        @SerializedName("version")
        public String version = EMPTY_STR;

        @SerializedName("build")
        public String build = EMPTY_STR;

        @SerializedName("channel")
        public String channel = EMPTY_STR;

    }

    /**
     * Base of every event type; only the event ID lives here, so a trace ID exists only on
     * pull-refresh and app-boot events.
     */
    public static class Event implements IPatchBean{

        @SerializedName("eventID")
        public String eventId = EMPTY_STR;

    }

    /**
     * 下拉刷新事件
     */
    public static class PullRefreshEvent extends Event{

        /**
         * Timing fields are plain longs defaulting to 0, so an unset stage looks the same as a
         * recorded 0.
         */
        @SerializedName("gesture_start")
        public long gesture_start;

        @SerializedName("request_start")
        public long request_start;

        @SerializedName("request_end")
        public long request_end;

        @SerializedName("content_start")
        public long content_start;

        @SerializedName("local_start")
        public long local_start;

        @SerializedName("local_end")
        public long local_end;

        @SerializedName("traceID")
        public String trace_id = EMPTY_STR;
    }

    /**
     * App 启动事件
     */
    public static class AppBootEvent extends PullRefreshEvent {

        /**
         * Inherits all pull-refresh timings and the trace ID. A new field here must not reuse an
         * inherited JSON name such as content_start, because Gson rejects two fields with the same
         * serialized name in one class hierarchy.
         */
        @SerializedName("sysinit_start")
        public long sysinit_start;

        @SerializedName("sysinit_end")
        public long sysinit_end;

        @SerializedName("framework_start")
        public long framework_start;

        @SerializedName("ads_show")
        public int ads_show;

        @SerializedName("ads_start")
        public long ads_start;

        @SerializedName("ads_end")
        public long ads_end;

        @SerializedName("ttads_start")
        public long ttads_start;

        @SerializedName("ttads_end")
        public long ttads_end;

        @SerializedName("label")
        public String label = EMPTY_STR;

    }

    /**
     * 加载图片事件
     */
    public static class LoadPicsEvent extends Event{

        @SerializedName("firstscreen_start")
        public long firstscreen_start;

        @SerializedName("firstscreen_end")
        public long firstscreen_end;

        @SerializedName("firstpic_end")
        public long firstpic_end;

    }

    /**
     * 加载视频事件
     */
    public static class LoadVideoEvent extends Event{

        @SerializedName("firstscreen_start")
        public long firstscreen_start;

        /**
         * Same JSON key as the pull-refresh field; this is allowed because the two classes are
         * separate siblings under Event.
         */
        @SerializedName("content_start")
        public long content_start;

    }

}
