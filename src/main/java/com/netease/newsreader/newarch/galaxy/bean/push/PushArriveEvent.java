/*
 * Push-arrival event reported as PUSH_A that holds the push id, type, platform and an int state.
 * Only state is marked ReportField, and the constructor stores all four values unchanged.
 */
package com.netease.newsreader.newarch.galaxy.bean.push;

import com.netease.newsreader.newarch.galaxy.annotation.ReportField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

public class PushArriveEvent extends BaseEvent {
    private String id;
    private String type;
    private String plat;

    @ReportField
    private int state;

    public PushArriveEvent(String id, String type, String plat, int state) {
        super();
        this.id = id;
        this.type = type;
        this.plat = plat;
        this.state = state;
    }

    @Override
    protected String getEventId() {
        return "PUSH_A";
    }
}
