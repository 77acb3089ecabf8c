/*
 * Comment-like event under SN_DING; the comment id comes from the constructor and the page through
 * the chained setFrom, so from stays null unless setFrom is called.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

/**
 * 评论点赞行为统计
 */
public class SupportActionEvent extends BaseColumnEvent {

    private String id;// 评论ID

    private String from;// 点赞页面

    public SupportActionEvent(String id) {
        this.id = id;
    }

    public SupportActionEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    @Override
    protected String getEventId() {
        return "SN_DING";
    }
}
