/*
 * Column event for a short-video pager action. It stores the action text, a duration in du and an
 * item id under event id "MINIVA".
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ShortVideoPagerEvent extends BaseColumnEvent
{

    static final long serialVersionUID = -7626490210194640552L;

    /**
     * Public action literals that callers can pass as action; the constructor does not check that
     * action is one of them.
     */
    public static final String MINIVA_EVENT_MANU_PAUSE = "手动暂停";
    public static final String MINIVA_EVENT_MANU_CONTINUE = "手动继续";
    public static final String MINIVA_EVENT_PREVIOUS = "上一个";
    public static final String MINIVA_EVENT_NEXT = "下一个";
    private String action, id;
    private long du;

    public ShortVideoPagerEvent(String action, long duration, String id)
    {
        this.action = action;
        this.du = duration;
        this.id = id;
    }

    @Override
    protected String getEventId()
    {
        return "MINIVA";
    }
}
