/*
 * Plain event that records a login type and its origin, both stored as given, under event id
 * "LOGINX".
 */
package com.netease.newsreader.common.galaxy.bean.user;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class LoginEvent extends BaseEvent
{
    static final long serialVersionUID = 6896796557446539979L;
    private String type, from;

    public LoginEvent(String type, String from)
    {
        super();
        this.type = type;
        this.from = from;
    }

    @Override
    protected String getEventId()
    {
        return "LOGINX";
    }

}
