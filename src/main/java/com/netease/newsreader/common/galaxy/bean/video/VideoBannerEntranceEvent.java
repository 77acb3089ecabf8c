/*
 * Column event for a banner entry that holds a title. tag is set only in dealField, after the
 * superclass step runs, to a fixed literal; the event id is "ENTRYX".
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class VideoBannerEntranceEvent extends BaseColumnEvent
{
    static final long serialVersionUID = -3808979361505926114L;
    private String title, tag;

    public VideoBannerEntranceEvent(String title)
    {
        super();
        this.title = title;
    }

    @Override
    protected void dealField()
    {
        super.dealField();
        tag = "说说而已";
    }

    @Override
    protected String getEventId()
    {
        return "ENTRYX";
    }
}
