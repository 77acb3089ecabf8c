/*
 * Reports a single action string under UCX. Only getEventId is overridden, so the sending rules
 * come from BaseEvent unchanged.
 */
package com.netease.newsreader.common.galaxy.bean.pc;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class SettingSmallTailEvent extends BaseEvent {
    static final long serialVersionUID = 4210039615668857698L;
    private String action;

    public SettingSmallTailEvent(String action) {
        this.action = action;
    }

    @Override
    protected String getEventId() {
        return "UCX";
    }
}
