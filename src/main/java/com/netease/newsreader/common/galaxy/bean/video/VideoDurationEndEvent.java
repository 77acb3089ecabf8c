/*
 * Column event that marks the end of video playback for a video id, unique id and type. timestamp
 * is read from System.currentTimeMillis once, when the event is constructed.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class VideoDurationEndEvent extends BaseColumnEvent
{
    static final long serialVersionUID = 109848819733323946L;
    private long timestamp;
    private String videoid, uniqueid, vtype;

    public VideoDurationEndEvent(String videoid, String uniqueid, String vtype)
    {
        this.videoid = videoid;
        this.uniqueid = uniqueid;
        timestamp = System.currentTimeMillis();
        this.vtype = vtype;
    }

    @Override
    protected String getEventId()
    {
        return "VIDEO_end";
    }
}
