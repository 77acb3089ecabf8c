/*
 * Records a dislike or its cancel on a recommended item as a BaseColumnEvent with id
 * REC_UNSUPPORT. The from, action and where strings are only stored by this class.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * A dislike ("cai") or its cancel ("cancel") on a recommended item.
 */
public class RecommendUnsupportEvent extends BaseColumnEvent {

    static final long serialVersionUID = 1569542555782L;
    private String from;
    private String action;
    private String where;

    public RecommendUnsupportEvent(String from, String action, String where) {
        this.from = from;
        this.action = action;
        this.where = where;
    }

    @Override
    protected String getEventId() {
        return "REC_UNSUPPORT";
    }
}
