/*
 * Dwell event for traversing video news on a special-topic page, carrying the content id and a pv
 * count, with the column taken from the reporter's current column at construction.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 专题页遍历视频新闻停留
 */

public class VideoSpecialNewsDurationEvent extends BaseContentDurationEvent {
    @ReportField
    private int pv;

    public VideoSpecialNewsDurationEvent(String id, int pv) {
        super("", GalaxyReporter.getCurrentColumn(), id, "", "");
        this.pv = pv;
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
