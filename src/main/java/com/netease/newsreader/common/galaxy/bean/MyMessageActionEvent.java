/*
 * Holds a single id for an event identified as "NOTICE_CLK"; it is set once through the
 * constructor.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * Description : 消息提醒
 */
public class MyMessageActionEvent extends BaseEvent {

    static final long serialVersionUID = -7788669416300099156L;

    private String id;

    public MyMessageActionEvent(String id) {
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "NOTICE_CLK";
    }
}
