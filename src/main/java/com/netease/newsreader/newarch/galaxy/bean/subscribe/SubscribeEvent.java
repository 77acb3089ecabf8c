/*
 * Subscribe or unsubscribe event reported as SUBX in the current column.
 */
package com.netease.newsreader.newarch.galaxy.bean.subscribe;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

public class SubscribeEvent extends BaseColumnEvent {

    private String action;

    private String position;

    private String source;

    private String type;

    private String id;

    public SubscribeEvent(boolean isStart, String position, String source, String type, String id) {
        // isStart picks 订阅 for a subscribe and 取消订阅 for an unsubscribe. An unsubscribe also sets
        // position to an empty string, so the position passed in is ignored.
        this.action = isStart ? "订阅" : "取消订阅";
        this.position = !isStart ? "" : position;
        this.source = source;
        // column is inherited and is set from the current column when the event is built.
        this.column = GalaxyReporter.getCurrentColumn();
        this.type = type;
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "SUBX";
    }

}
