/*
 * Duration event with id "_zfvX" and an empty tp; its arguments map in order to type, id, source
 * and city, and it is high priority, so it goes through GalaxyDispatcher whenever Galaxy is
 * enabled.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/** 正方阅读时长统计 */
public class ZfVXEvent extends BaseContentDurationEvent
{
    static final long serialVersionUID = -3084063485583310599L;

    public ZfVXEvent(String docId, String impr_id, String cacheKey, String scm)
    {
        super(docId, impr_id, cacheKey, scm);
    }

    @Override
    protected String getEventId()
    {
        return "_zfvX";
    }

    @Override
    protected String getTp()
    {
        return "";
    }

    @Override
    protected boolean isHighPriority()
    {
        return true;
    }
}
