/*
 * Column event that marks the start of video playback for a video id, unique id and type.
 * timestamp is read from System.currentTimeMillis once, when the event is constructed.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class VideoDurationStartEvent extends BaseColumnEvent
{
    static final long serialVersionUID = -1490606201746729265L;
    private long timestamp;
    private String videoid, uniqueid, vtype;

    public VideoDurationStartEvent(String videoid, String uniqueid, String vtype)
    {
        this.videoid = videoid;
        this.uniqueid = uniqueid;
        timestamp = System.currentTimeMillis();
        this.vtype = vtype;
    }

    @Override
    protected String getEventId()
    {
        return "VIDEO_st";
    }

}
