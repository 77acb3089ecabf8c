/*
 * Search event for loading results. The constructor keeps the suggestion and hot-word positions
 * only when source equals the matching literal, and otherwise leaves them null or 0.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import android.text.TextUtils;

public class SearchResultStartEvent extends BaseSearchEvent
{
    static final long serialVersionUID = 808615765940438900L;
    private String searchid, source, key, suggid, tab;
    private int sugg_loc, hw_loc;

    public SearchResultStartEvent(String searchid, String source, String key, int sugg_loc, String suggid, int hw_loc, String tab)
    {
        this.searchid = searchid;
        this.source = source;
        this.key = key;
        // suggid is kept only for a "搜索建议" source with a non-empty id, and sugg_loc only if
        // positive; for example, sugg_loc 0 or -1 leaves it at 0.
        if ("搜索建议".equals(source) && !TextUtils.isEmpty(suggid))
        {
            this.suggid = suggid;
            if (sugg_loc > 0)
            {
                this.sugg_loc = sugg_loc;
            }
        }
        // hw_loc is kept, with no range check, only for a "近期热点" source.
        if ("近期热点".equals(source))
        {
            this.hw_loc = hw_loc;
        }
        this.tab = tab;
    }

    @Override
    protected String getEventId()
    {
        return "SCH_ACT_st";
    }

}
