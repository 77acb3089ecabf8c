/*
 * Holds a code and a push service state for an event identified as "KEEP_APP_ALIVE", the same id
 * that KeepAppAliveFromOuterEvent returns; both values are set once in the constructor.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * Description : 保活事件
 */
public class KeepAppLiveEvent extends BaseEvent {

    static final long serialVersionUID = 507312344203998944L;

    private String code;
    private String push_service_state;

    public KeepAppLiveEvent(String code, String push_service_state) {
        this.code = code;
        this.push_service_state = push_service_state;
    }

    @Override
    protected String getEventId() {
        return "KEEP_APP_ALIVE";
    }
}
