/*
 * Carries the protocol, status and popup flag for one event whose getEventId returns "APP_DAP".
 * Unlike most of the beans here, it has a getter and a setter for each field, so values can be
 * read or changed after construction.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Description : AppDAP
 */
public class AppDapEvent extends BaseColumnEvent {

    /**
     * A fixed version id, used if instances go through Java serialization.
     */
    static final long serialVersionUID = -7504361515356707363L;

    private String app_proto;
    private String status;
    private boolean popup;

    public AppDapEvent(String app_proto, String status, boolean popup) {
        this.app_proto = app_proto;
        this.status = status;
        this.popup = popup;
    }

    public String getApp_proto() {
        return app_proto;
    }

    public void setApp_proto(String app_proto) {
        this.app_proto = app_proto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPopup() {
        return popup;
    }

    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    @Override
    protected String getEventId() {
        return "APP_DAP";
    }
}
