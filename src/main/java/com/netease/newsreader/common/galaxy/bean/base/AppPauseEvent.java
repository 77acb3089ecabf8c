/*
 * Event with id "IR" that refreshes schsession from SearchSession.getSessionId() after the base
 * field handling, each time the bean is mapped.
 */
package com.netease.newsreader.common.galaxy.bean.base;

import com.netease.newsreader.common.galaxy.SearchSession;

public class AppPauseEvent extends BaseEvent
{
    static final long serialVersionUID = -4178169996654099374L;

    /**
     * 搜索session
     */
    private String schsession;

    @Override
    protected String getEventId()
    {
        return "IR";
    }

    @Override
    protected void dealField()
    {
        super.dealField();
        schsession = SearchSession.getSessionId();
    }
}
