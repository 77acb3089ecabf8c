/*
 * Holds a code and an app name under "KEEP_OUTAPP_ALIVE", with a getter and a setter for each, so
 * either value can be changed after the event is built.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class KeepOutAppAliveEvent extends BaseEvent {

    static final long serialVersionUID = 9080604473832431546L;

    private String code;
    private String app_name;

    /**
     * Either argument may be null; nothing here checks it.
     */
    public KeepOutAppAliveEvent(String code, String app_name) {
        this.code = code;
        this.app_name = app_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    @Override
    protected String getEventId() {
        return "KEEP_OUTAPP_ALIVE";
    }
}
