/*
 * Counterpart of PluginClickEvent under "pluginshow": a tag plus contentids, rid and types strings
 * and an int positions, each set by a chained setter. Strings that are never set stay null, and
 * positions stays 0 unless set.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PluginShowEvent extends BaseColumnEvent {

    static final long serialVersionUID = -4441433785101140708L;

    private String tag;

    private String contentids;
    private int positions;
    private String rid;
    private String types;

    public PluginShowEvent(String tag) {
        this.tag = tag;
    }

    public PluginShowEvent setContentIds(String contentids) {
        this.contentids = contentids;
        return this;
    }

    public PluginShowEvent setPositions(int positions) {
        this.positions = positions;
        return this;
    }

    public PluginShowEvent setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public PluginShowEvent setTypes(String types) {
        this.types = types;
        return this;
    }


    @Override
    protected String getEventId() {
        return "pluginshow";
    }
}
