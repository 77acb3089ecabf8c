package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Entering a motif (topic) page: from is the motif, where the page it was entered from.
 */
public class MotifEnterEvent extends BaseColumnEvent {

    static final long serialVersionUID = 2388880105596L;
    private String from;
    private String where;

    public MotifEnterEvent(String from, String where) {
        this.from = from;
        this.where = where;
    }

    @Override
    protected String getEventId() {
        return "MOTIF_ENTER";
    }
}
