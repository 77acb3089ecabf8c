/*
 * Content-duration event for a video tag page, built through the one-argument superclass
 * constructor with the id. It keeps from and referer_id, returns an empty tp and uses event id
 * "_vtagX".
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

public class VideoTagPageDurationEvent extends BaseContentDurationEvent
{
    static final long serialVersionUID = 718016471219793140L;
    private String from, referer_id;

    public VideoTagPageDurationEvent(String from, String id, String referer_id)
    {
        super(id);
        this.from = from;
        this.referer_id = referer_id;
    }

    @Override
    protected String getEventId()
    {
        return "_vtagX";
    }

    @Override
    protected String getTp()
    {
        return "";
    }
}
