/*
 * Builds a "pluginclick" event from a required tag, with a content id, position, rid and type
 * added through setters that return this for chaining. String fields that are never set stay null,
 * and an unset position stays 0, the int default.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PluginClickEvent extends BaseColumnEvent {

    static final long serialVersionUID = -1563364370475899684L;

    private String tag;
    private String contentid;
    private int position;
    private String rid;
    private String type;

    public PluginClickEvent(String tag) {
        this.tag = tag;
    }

    public PluginClickEvent setContentId(String contentid) {
        this.contentid = contentid;
        return this;
    }

    public PluginClickEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public PluginClickEvent setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public PluginClickEvent setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    protected String getEventId() {
        return "pluginclick";
    }
}
