/*
 * Click event for a related-video recommendation on the video detail page, carrying the clicked
 * id, the referer and an action code.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

/**
 * 视频详情页-相关推荐
 */
public class RelativeVideoClickEvent extends BaseColumnEvent {
    private String id;
    @ReportField
    private int action;
    private String referer;

    public RelativeVideoClickEvent(String id, String referer, int action) {
        this.id = id;
        this.referer = referer;
        this.action = action;
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        // The column is not passed in; it is read from the reporter's current column each time
        // fields are prepared, after the base preparation runs.
        column = GalaxyReporter.getCurrentColumn();
    }

    @Override
    protected String getEventId() {
        return "";
    }
}
