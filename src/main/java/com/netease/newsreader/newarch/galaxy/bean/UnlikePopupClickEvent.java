/*
 * Click on the dislike guide popup, logged as RFC with the chosen action; prepareFields sets the
 * column from the reporter after the base step, so the column current at that moment wins.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

/**
 * 不喜欢引导页点击
 *
 */
public class UnlikePopupClickEvent extends BaseColumnEvent {

    private String action;

    public UnlikePopupClickEvent(String action) {
        this.action = action;
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        column = GalaxyReporter.getColumn();
    }

    @Override
    protected String getEventId() {
        return "RFC";
    }

}
