/*
 * Holds a tag, an optional id and an optional column for an event identified as "POPUP"; setId
 * returns this, so it can be chained after either constructor.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PopupEvent extends BaseColumnEvent {

    static final long serialVersionUID = -733538899096899908L;

    private String id;
    private String tag;
    private String column;

    public PopupEvent(String tag) {
        this.tag = tag;
    }

    public PopupEvent(String tag, String column) {
        this.tag = tag;
        this.column = column;
    }

    public PopupEvent setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    protected String getEventId() {
        return "POPUP";
    }
}
