/*
 * Reported as _searchX_end and sent only while a search session is set.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

public class SearchEndEvent extends BaseSearchEvent{

    @Override
    protected String getEventId() {
        return "_searchX_end";
    }
}
