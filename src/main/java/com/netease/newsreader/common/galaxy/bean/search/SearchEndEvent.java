/*
 * Search event that carries a caller-supplied from value, stored unchecked, under event id
 * "_searchX_end", and keeps the inherited session-based isSend rule.
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class SearchEndEvent extends BaseSearchEvent
{
    static final long serialVersionUID = -4291283059978037450L;
    private String from;

    public SearchEndEvent(String from)
    {
        this.from = from;
    }

    @Override
    protected String getEventId()
    {
        return "_searchX_end";
    }

}
