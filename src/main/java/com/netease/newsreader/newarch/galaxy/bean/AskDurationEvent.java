/*
 * Duration event for the Q&A page under _wv: the question doc id goes to the base as content id,
 * the reporter's current column fills the second base argument, and the others stay empty.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 问答页面停留时长统计事件
 */
public class AskDurationEvent extends BaseContentDurationEvent {
    public AskDurationEvent(String docID) {
        super("", GalaxyReporter.getColumn(), docID, "", "");
    }

    @Override
    protected String getEventId() {
        return "_wv";
    }

    @Override
    protected String getDurationSource() {
        return "ui";
    }
}
