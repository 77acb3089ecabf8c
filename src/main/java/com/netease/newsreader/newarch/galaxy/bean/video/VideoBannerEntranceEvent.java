/*
 * Header-banner entrance event for customized channels, carrying the banner title and reported
 * under event id ENTRYX.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

/**
 * 定制频道（视频首页，媒体，栏目，直播），页面头部banner入口
 */
public class VideoBannerEntranceEvent extends BaseColumnEvent {
    private String tag;
    private String title;

    public VideoBannerEntranceEvent(String title) {
        this.title = title;
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();

        tag = "";
        // Tag and column are set at prepare time, not in the constructor, so the column is
        // whatever the reporter holds when fields are prepared.
        column = GalaxyReporter.getCurrentColumn();
    }

    @Override
    protected String getEventId() {
        return "ENTRYX";
    }
}
