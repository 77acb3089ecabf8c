/*
 * Duration event under _tv whose content id is the subject string; the reporter's column goes to
 * the base's second argument and the remaining arguments are empty.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 停留时长统计事件
 */
public class SubjectDurationEvent extends BaseContentDurationEvent {
    public SubjectDurationEvent(String subject) {
        super("", GalaxyReporter.getColumn(), subject, "", "");
    }

    @Override
    protected String getEventId() {
        return "_tv";
    }

    @Override
    protected String getDurationSource() {
        return "ui";
    }
}
