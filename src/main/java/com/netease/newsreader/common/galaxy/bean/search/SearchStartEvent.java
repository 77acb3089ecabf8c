/*
 * Search event that carries a caller-supplied from value, stored unchecked, under event id
 * "_searchX_st", and keeps the inherited session-based isSend rule.
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class SearchStartEvent extends BaseSearchEvent
{
    static final long serialVersionUID = -1050740913090053013L;
    private String from;

    public SearchStartEvent(String from)
    {
        this.from = from;
    }

    @Override
    protected String getEventId()
    {
        return "_searchX_st";
    }

}
