/*
 * Column event that records a collect action on an item id and type under event id "COLLECT".
 */
package com.netease.newsreader.common.galaxy.bean.subscribe;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class CollectEvent extends BaseColumnEvent
{
    static final long serialVersionUID = 3135194348142324201L;
    private String id, type, action;

    public CollectEvent(String id, String type)
    {
        super();
        this.id = id;
        this.type = type;
    }

    /**
     * Sets action to "collect" when true and "uncollect" when false; the two-argument constructor
     * leaves action null.
     */
    public CollectEvent(String id, String type, boolean collect)
    {
        this(id, type);
        this.action = collect ? "collect" : "uncollect";
    }

    @Override
    protected String getEventId()
    {
        return "COLLECT";
    }

}
