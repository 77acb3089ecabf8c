/*
 * Result-page start event reported as SCH_ACT_st. The constructor always keeps the search id,
 * source and key, and fills the suggestion or hot-word fields only for the matching source.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

import android.text.TextUtils;

public class SearchResultStartEvent extends BaseSearchEvent {

    private String searchid;
    private String source;
    private String key;
    private String suggid;
    private int sugg_loc;
    private int hw_loc;

    public SearchResultStartEvent(String searchid, String source, String key,int suggLocation, String suggid,int hwLoc) {
        this.searchid = searchid;
        this.source = source;
        this.key = key;
        // suggid is kept only for the 搜索建议 source with a non-empty id, and sugg_loc only when
        // suggLocation is positive. Otherwise they stay null and 0.
        if("搜索建议".equals(source)&&!TextUtils.isEmpty(suggid)) {
            this.suggid = suggid;
            if(suggLocation>0) {
                this.sugg_loc = suggLocation;
            }
        }
        // hw_loc is kept only for the 近期热点 source, and any other source leaves it at 0.
        if("近期热点".equals(source)){
            this.hw_loc = hwLoc;
        }
    }

    @Override
    protected String getEventId() {
        return "SCH_ACT_st";
    }
}
