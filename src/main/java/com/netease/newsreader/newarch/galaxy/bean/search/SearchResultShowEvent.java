/*
 * Result exposure event reported as SCH_EV for a search id and an ev count.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

public class SearchResultShowEvent extends BaseSearchEvent {

    private String searchid;
    private int ev;


    public SearchResultShowEvent(String searchid, int ev) {
        this.searchid = searchid;
        this.ev = ev;
    }

    @Override
    protected String getEventId() {
        return "SCH_EV";
    }

    @Override
    public boolean isSend() {
        // The event needs both a search session and a positive ev, so an ev of 0 or below is never
        // sent.
        return super.isSend() && ev > 0;
    }
}
