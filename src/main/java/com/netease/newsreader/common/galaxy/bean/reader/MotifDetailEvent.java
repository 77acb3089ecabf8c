package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Duration event keyed by a motif tid, with tp "ui".
 */
public class MotifDetailEvent extends BaseContentDurationEvent {

    static final long serialVersionUID = -7955695486414728576L;

    /**
     * motiftid fills the id slot of the base constructor, and the other three slots are empty.
     */
    public MotifDetailEvent(String motiftid) {
        super("", motiftid, "", "");
    }

    @Override
    protected String getEventId() {
        return "_motifvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }

}
