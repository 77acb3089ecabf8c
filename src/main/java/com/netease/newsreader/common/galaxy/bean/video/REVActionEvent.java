/*
 * Column event that records an exposure with referer, item id and type under event id "R_EV"; the
 * constructor sets rec_type to the fixed literal "详情页".
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class REVActionEvent extends BaseColumnEvent
{
    static final long serialVersionUID = 2154048291296066233L;
    private String id, type, referer, rec_type;

    public REVActionEvent(String referer, String id, String type)
    {
        this.referer = referer;
        this.id = id;
        this.type = type;
        this.rec_type = "详情页";
    }

    @Override
    protected String getEventId()
    {
        return "R_EV";
    }

}
