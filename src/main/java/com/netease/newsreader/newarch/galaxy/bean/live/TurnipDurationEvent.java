/*
 * Duration event reported as RADISH for the given tid. It takes the column GalaxyReporter reports
 * as current when the event is built, and gives no duration source.
 */
package com.netease.newsreader.newarch.galaxy.bean.live;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 直播时长事件
 */
public class TurnipDurationEvent extends BaseContentDurationEvent {

    public TurnipDurationEvent(String tid) {
        super("", GalaxyReporter.getCurrentColumn(), tid, "" , "");
    }

    @Override
    protected String getEventId() {
        return "RADISH";
    }

    @Override
    protected String getDurationSource() {
        return null;
    }
}
