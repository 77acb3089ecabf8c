package com.netease.newsreader.common.galaxy.bean.video;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Column event for a video state change under event id "VA". The constructor validates its input
 * and scales both durations down by 1000.
 */
public class VideoStateChangeEvent extends BaseColumnEvent
{
    static final long serialVersionUID = -7092488650786349189L;
    private String id, action;
    private long du, du2;

    public VideoStateChangeEvent(String id, String action, long duration, long secondDuration)
    {
        // Fields are set only when id and action are non-empty and duration is non-negative.
        // Integer division truncates, so 2500 becomes 2; a negative secondDuration leaves du2 at
        // 0.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(action) && duration >= 0)
        {
            this.id = id;
            this.action = action;
            this.du = duration / 1000;
            if (secondDuration >= 0)
            {
                this.du2 = secondDuration / 1000;
            }
        }
    }

    @Override
    public boolean isSend()
    {
        // Mirrors the constructor guard: rejected input leaves id null, so this returns false.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(action) && du >= 0;
    }

    @Override
    protected String getEventId()
    {
        return "VA";
    }
}
