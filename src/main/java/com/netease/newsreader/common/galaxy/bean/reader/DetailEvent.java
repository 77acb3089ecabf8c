package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Duration of a reader detail page: from is the content id, where the page it was opened on.
 */
public class DetailEvent extends BaseContentDurationEvent {

    static final long serialVersionUID = 2873163592215361740L;

    public DetailEvent(String from, String where) {
        // where fills the source slot.
        super("", from, where, "");
    }

    @Override
    protected String getEventId() {
        return "_rdvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
