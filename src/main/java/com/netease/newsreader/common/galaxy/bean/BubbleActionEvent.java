/*
 * Holds a type, an action and an id for one event identified as "BUBBLE"; all three are set once
 * in the constructor, and this class offers no way to read or change them.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * Description : Bubble
 */
public class BubbleActionEvent extends BaseEvent {

    static final long serialVersionUID = 3586427670860758847L;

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
