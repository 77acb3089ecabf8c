/*
 * Reporting event that records where a login-module click came from, reported under the fixed
 * event id LOGINP.
 */
package com.netease.newsreader.newarch.galaxy.bean.user;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 * 登录模块点击来源次数统计
 */

public class LoginSourceEvent extends BaseEvent {
    private String from;

    public LoginSourceEvent(String from){
        this.from = from;

    }
    @Override
    protected String getEventId() {
        return "LOGINP";
    }
}
