/*
 * Dwell event for the short-video channel, holding an action, a duration and the video id,
 * reported under event id MINIVA.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

/**
 * 短视频频道停留统计
 */

public class ShortVideoPagerEvent extends BaseColumnEvent {
    /**
     * Action names for next, previous, manual pause and manual continue, for use as the
     * constructor's action argument.
     */
    public static final String MINIVA_EVENT_NEXT = "";
    public static final String MINIVA_EVENT_PREVIOUS = "";
    public static final String MINIVA_EVENT_MANU_PAUSE = "";
    public static final String MINIVA_EVENT_MANU_CONTINUE = "";

    private String id;
    private String action;
    /**
     * Stored exactly as given; no unit conversion happens in this class.
     */
    private long du;

    public ShortVideoPagerEvent(String action, long du, String id) {
        this.action = action;
        this.du = du;
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "MINIVA";
    }
}
