/*
 * Holds a code, a push service state and a success flag under "KEEP_APP_ALIVE", the same id that
 * KeepAppLiveEvent returns. It adds is_alive_suc to the two fields that KeepAppLiveEvent carries.
 * Getters and setters let each field be read or replaced after construction, and the accessor
 * names keep the underscores of the field names.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * 从外部来到应用的保活
 */
public class KeepAppAliveFromOuterEvent extends BaseEvent {

    static final long serialVersionUID = 753132316135270243L;

    private String code;
    private String push_service_state;
    private boolean is_alive_suc;


    public KeepAppAliveFromOuterEvent(String code, String push_service_state, boolean is_alive_suc) {
        this.code = code;
        this.push_service_state = push_service_state;
        this.is_alive_suc = is_alive_suc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPush_service_state() {
        return push_service_state;
    }

    public void setPush_service_state(String push_service_state) {
        this.push_service_state = push_service_state;
    }

    public boolean isIs_alive_suc() {
        return is_alive_suc;
    }

    public void setIs_alive_suc(boolean is_alive_suc) {
        this.is_alive_suc = is_alive_suc;
    }

    @Override
    protected String getEventId() {
        return "KEEP_APP_ALIVE";
    }
}
