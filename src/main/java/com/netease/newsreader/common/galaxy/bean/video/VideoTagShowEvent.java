package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Column event that records video tags being shown under "TAGEV". It stores the refresh id, the
 * ids string, from and referer_id as passed.
 */
public class VideoTagShowEvent extends BaseColumnEvent
{
    static final long serialVersionUID = -4957699830614897426L;
    private String refreshid, ids, from, referer_id;

    public VideoTagShowEvent(String refreshid, String ids, String from, String referer_id)
    {
        this.refreshid = refreshid;
        this.ids = ids;
        this.from = from;
        this.referer_id = referer_id;
    }

    @Override
    protected String getEventId()
    {
        return "TAGEV";
    }
}
