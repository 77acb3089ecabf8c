/*
 * Duration event for a special-topic page under _svX, passing the doc id and the reporter's column
 * to the base and keeping the caller's pv as given, with no adjustment.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 专题页面停留时长统计事件
 * */
public class SpecialNewsDurationEvent extends BaseContentDurationEvent {
    @ReportField
    private int pv;

    public SpecialNewsDurationEvent(String docID, int pv) {
        super("", GalaxyReporter.getColumn(), docID, "", "");
        this.pv = pv;
    }

    @Override
    protected String getEventId() {
        return "_svX";
    }

    @Override
    protected String getDurationSource() {
        return "ui";
    }
}
