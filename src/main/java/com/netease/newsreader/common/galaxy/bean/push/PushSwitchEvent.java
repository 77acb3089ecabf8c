/*
 * Reports an action and a type under PUSH_SWITCH. Both are stored as given with no checks, and all
 * sending behaviour comes from BaseEvent.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class PushSwitchEvent extends BaseEvent {
    static final long serialVersionUID = 6950303719334403496L;
    private String action;
    private String type;

    public PushSwitchEvent(String action, String type) {
        this.action = action;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "PUSH_SWITCH";
    }
}
