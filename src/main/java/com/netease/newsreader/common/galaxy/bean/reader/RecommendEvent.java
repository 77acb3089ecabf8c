package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * A recommendation shown or acted on: the inbox and outbox names, from and where.
 */
public class RecommendEvent extends BaseColumnEvent {

    static final long serialVersionUID = 24243902374186L;
    private String inboxName;
    private String outboxName;
    private String from;
    private String where;

    public RecommendEvent(String inboxName, String outboxName, String from, String where) {
        this.inboxName = inboxName;
        this.outboxName = outboxName;
        this.from = from;
        this.where = where;
    }

    @Override
    protected String getEventId() {
        return "RECOMMEND";
    }
}
