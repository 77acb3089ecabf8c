package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Following (status true) or unfollowing a subject: where it happened and who (subject id).
 */
public class SubjectFollowEvent extends BaseColumnEvent {

    static final long serialVersionUID = 7451728457873L;
    private String where;
    private String who;
    private boolean status;

    public SubjectFollowEvent(String where, String who, boolean status) {
        this.where = where;
        this.who = who;
        this.status = status;
    }

    @Override
    protected String getEventId() {
        return "SUBJECT_FOLLOW";
    }
}
