/*
 * Duration event for the video detail page, built for one content id, with the column taken from
 * the reporter's current column.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 视频详情页统计
 */
public class VideoDetailDurationEvent extends BaseContentDurationEvent {

    public VideoDetailDurationEvent(String id) {
        // The column is captured once here, so later column changes do not reach this event.
        super("", GalaxyReporter.getCurrentColumn(), id, "", "");
    }

    @Override
    protected String getEventId() {
        return "";
    }

    @Override
    protected String getDurationSource() {
        return "";
    }
}
