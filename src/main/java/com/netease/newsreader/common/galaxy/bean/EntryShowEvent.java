/*
 * Records an entry display under "ENTRY_SHOW"; its three constructors fill more and more of tag,
 * id, origin, name and landing page.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Description : 入口展示
 */
public class EntryShowEvent extends BaseColumnEvent {

    static final long serialVersionUID = -2415436946340655479L;

    private String tag;
    private String id;
    private String from;
    private String name;
    private String landingpage;

    /**
     * Leaves from, name and landingpage null.
     */
    public EntryShowEvent(String tag, String id) {
        this.tag = tag;
        this.id = id;
    }

    /**
     * Leaves name and landingpage null; fields are set only through these constructors, so a
     * missing value cannot be added later.
     */
    public EntryShowEvent(String tag, String id, String from) {
        this.tag = tag;
        this.id = id;
        this.from = from;
    }
    public EntryShowEvent(String tag, String id, String from, String name, String landingpage) {
        this.tag = tag;
        this.id = id;
        this.from = from;
        this.name = name;
        this.landingpage = landingpage;
    }

    @Override
    protected String getEventId() {
        return "ENTRY_SHOW";
    }
}
