/*
 * Duration event that reports with event id "_phX" and tp "ui"; the constructor fills only the
 * source field, and id, type and city stay empty.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/***
 * 新闻详情页 阅读历史 或者推送 专用上报bean
 *
 */

public class ReadHistoryOrPushEvent extends BaseContentDurationEvent
{
    static final long serialVersionUID = -952089355701465963L;

    @Override
    protected String getEventId()
    {
        return "_phX";
    }

    @Override
    protected String getTp()
    {
        return "ui";
    }

    /**
     * @param studySource 来源
     */
    public ReadHistoryOrPushEvent(String studySource)
    {
        super("", "", studySource, "");
    }

    /**
     * Overrides the base check for a non-empty id, which would always return false here because
     * the constructor leaves id empty.
     */
    @Override
    public boolean isSend()
    {
        return true;
    }
}
