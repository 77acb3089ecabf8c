/*
 * Plain event that records where the login page was opened from, stored as given, under event id
 * "LOGINP".
 */
package com.netease.newsreader.common.galaxy.bean.user;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class LoginPageEvent extends BaseEvent
{
    static final long serialVersionUID = 7297128412366982465L;
    private String from;

    public LoginPageEvent(String from)
    {
        super();
        this.from = from;
    }

    @Override
    protected String getEventId()
    {
        return "LOGINP";
    }

}
