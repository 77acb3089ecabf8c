/*
 * Records an entry click under "ENTRY_CLK" with a tag, an id and an origin, and optionally a name
 * and a landing page.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Description : 入口点击
 */
public class EntryClickEvent extends BaseColumnEvent {

    static final long serialVersionUID = 1413221533893554152L;

    private String tag;
    private String id;
    private String from;
    private String name;
    private String landingpage;

    /**
     * The three-argument form leaves name and landingpage null; use the five-argument form when
     * both are known.
     */
    public EntryClickEvent(String tag, String id, String from) {
        this.tag = tag;
        this.id = id;
        this.from = from;
    }

    public EntryClickEvent(String tag, String id, String from, String name, String landingpage) {
        this.tag = tag;
        this.id = id;
        this.from = from;
        this.name = name;
        this.landingpage = landingpage;
    }

    @Override
    protected String getEventId() {
        return "ENTRY_CLK";
    }
}
