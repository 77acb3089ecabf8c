/*
 * Search event with no fields of its own, identified only by event id "SCH_CLOSE".
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class SearchResultClearEvent extends BaseSearchEvent
{
    static final long serialVersionUID = 1173818953165136861L;

    @Override
    protected String getEventId()
    {
        return "SCH_CLOSE";
    }
}
