/*
 * Click on a notice in My Messages, logged under NOTICE_CLK with the notice id given to the
 * constructor.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 *我的消息（通知）行为统计
 */
public class MyMessageActionEvent extends BaseEvent {

    private String id;// 通知ID

    public MyMessageActionEvent(String id) {
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "NOTICE_CLK";
    }
}
