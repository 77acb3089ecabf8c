/*
 * Search-result click event reported as searchclk. It carries the search id, click id, type, key,
 * position, name, action and location. The constructor stores each value unchanged, and sending
 * still needs a search session.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

public class SearchClickEvent extends BaseSearchEvent {

    private String searchid;
    private String clkid;
    private String type;
    private String key;
    private int pos;
    private String name;
    private String act;
    private int loc;

    public SearchClickEvent(String searchid, String clkid, String type, String key, int pos, String name, String act, int loc) {
        this.searchid = searchid;
        this.clkid = clkid;
        this.type = type;
        this.key = key;
        this.pos = pos;
        this.name = name;
        this.act = act;
        this.loc = loc;
    }

    @Override
    protected String getEventId() {
        return "searchclk";
    }
}
