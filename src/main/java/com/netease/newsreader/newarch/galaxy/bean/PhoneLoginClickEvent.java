/*
 * Phone-login click logged as Land_click; the constructor takes type before from, the reverse of
 * the field declaration order.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 * 手机登陆点击
 */
public class PhoneLoginClickEvent extends BaseEvent {
    private String from;
    private String type;

    public PhoneLoginClickEvent(String type,String from) {
        this.type = type;
        this.from=from;
    }
    @Override
    protected String getEventId() {
        return "Land_click";
    }
}
