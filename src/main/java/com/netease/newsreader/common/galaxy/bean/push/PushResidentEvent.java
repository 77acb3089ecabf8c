/*
 * Reports a single action string under FIXED_NOTICE. getEventId is the only override, so the send
 * rules and priority are BaseEvent's own.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class PushResidentEvent extends BaseEvent {
    static final long serialVersionUID = 792075008548274508L;
    private String action;

    public PushResidentEvent(String action) {
        this.action = action;
    }

    @Override
    protected String getEventId() {
        return "FIXED_NOTICE";
    }
}
