/*
 * Search event holding a search id and tab, both stored as given, reported under "SCH_ACT_end" and
 * subject to the inherited session-id check in isSend.
 */
package com.netease.newsreader.common.galaxy.bean.search;

public class SearchResultEndEvent extends BaseSearchEvent
{
    static final long serialVersionUID = 5928990782819834418L;
    private String searchid, tab;

    public SearchResultEndEvent(String searchid, String tab)
    {
        this.searchid = searchid;
        this.tab = tab;
    }

    @Override
    protected String getEventId()
    {
        return "SCH_ACT_end";
    }
}
