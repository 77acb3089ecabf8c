/*
 * Result-page end event reported as SCH_ACT_end that records the search id. It needs a search
 * session to be sent.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

public class SearchResultEndEvent extends BaseSearchEvent {

    private String searchid;

    public SearchResultEndEvent(String searchid) {
        this.searchid = searchid;
    }

    @Override
    protected String getEventId() {
        return "SCH_ACT_end";
    }
}
