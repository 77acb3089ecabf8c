/*
 * Column event that records a video tag click under "TAGRCC". It stores rid, id, from and
 * referer_id exactly as passed.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class VideoTagClickEvent extends BaseColumnEvent
{
    static final long serialVersionUID = -1229559423016272247L;
    private String rid, id, from, referer_id;

    public VideoTagClickEvent(String rid, String id, String from, String referer_id)
    {
        this.rid = rid;
        this.id = id;
        this.from = from;
        this.referer_id = referer_id;
    }

    @Override
    protected String getEventId()
    {
        return "TAGRCC";
    }
}
