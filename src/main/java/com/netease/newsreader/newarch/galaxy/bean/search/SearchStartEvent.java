/*
 * Search start event reported as _searchX_st that records the from value it is given.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

public class SearchStartEvent extends BaseSearchEvent{

    private String from;

    public SearchStartEvent(String from) {
        this.from = from;
    }

    @Override
    protected String getEventId() {
        return "_searchX_st";
    }
}
