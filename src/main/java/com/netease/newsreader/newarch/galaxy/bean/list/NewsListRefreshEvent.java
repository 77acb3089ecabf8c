/*
 * Refresh event that takes the reporter's current column at construction and stores the caller's
 * refresh type under id "REFRESH_CLICK".
 */
package com.netease.newsreader.newarch.galaxy.bean.list;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

/**
 * 列表刷新事件
 */
public class NewsListRefreshEvent extends BaseColumnEvent {

    private String type;

    public NewsListRefreshEvent(String type){
        column = GalaxyReporter.getColumn();
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "REFRESH_CLICK";
    }
}
