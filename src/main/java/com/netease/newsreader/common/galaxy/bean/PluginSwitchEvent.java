/*
 * Holds a tag, an id, an origin and a type for an event identified as "PLUGIN_SWITCH"; all four
 * come from the constructor, and this class does not change them afterwards.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PluginSwitchEvent extends BaseColumnEvent {

    static final long serialVersionUID = 6273669611520196476L;

    private String tag;

    private String id;
    private String from;
    private String type;
    public PluginSwitchEvent(String tag, String id, String from, String type) {
        this.tag = tag;
        this.id = id;
        this.from = from;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "PLUGIN_SWITCH";
    }
}
