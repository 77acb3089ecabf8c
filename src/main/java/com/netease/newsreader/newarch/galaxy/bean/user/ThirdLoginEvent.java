/*
 * Reporting event for a third-party login click, holding the login type and where it started,
 * reported under event id LOGINX.
 */
package com.netease.newsreader.newarch.galaxy.bean.user;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 * 第三方登录点击统计
 */

public class ThirdLoginEvent extends BaseEvent {
    private String type;
    private String from;

    public ThirdLoginEvent(String type,String from){
        this.type = type;
        this.from = from;

    }
    @Override
    protected String getEventId() {
        return "LOGINX";
    }
}
