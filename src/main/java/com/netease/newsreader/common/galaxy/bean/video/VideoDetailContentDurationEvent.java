/*
 * Content-duration event built from an id alone. It passes empty strings for the other three
 * superclass arguments, returns an empty tp and uses event id "_bvX".
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

public class VideoDetailContentDurationEvent extends BaseContentDurationEvent
{
    static final long serialVersionUID = -3865030120609279250L;

    public VideoDetailContentDurationEvent(String id)
    {
        super("", id, "", "");
    }

    @Override
    protected String getEventId()
    {
        return "_bvX";
    }

    @Override
    protected String getTp()
    {
        return "";
    }
}
