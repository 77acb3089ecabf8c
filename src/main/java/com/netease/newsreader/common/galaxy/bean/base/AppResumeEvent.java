/*
 * Event with id "CTN" that refreshes schsession from SearchSession.getSessionId() after the base
 * field handling, every time dealField runs before mapping.
 */
package com.netease.newsreader.common.galaxy.bean.base;

import com.netease.newsreader.common.galaxy.SearchSession;

public class AppResumeEvent extends BaseEvent
{
    static final long serialVersionUID = 127655960972362490L;

    /**
     * 搜索 session
     */
    private String schsession;

    @Override
    protected String getEventId()
    {
        return "CTN";
    }

    @Override
    protected void dealField()
    {
        super.dealField();
        schsession = SearchSession.getSessionId();
    }
}
