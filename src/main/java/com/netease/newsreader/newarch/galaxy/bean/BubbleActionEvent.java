/*
 * Event with the fixed id BUBBLE that holds a type, an action and an id, all stored exactly as
 * passed to the constructor.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

public class BubbleActionEvent extends BaseEvent {

    private String type;
    private String action;
    private String id;

    public BubbleActionEvent(String type, String action, String id) {
        this.type = type;
        this.action = action;
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "BUBBLE";
    }
}
