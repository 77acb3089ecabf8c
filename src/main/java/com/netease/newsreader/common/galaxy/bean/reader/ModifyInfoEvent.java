package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * A change of the user's own profile info: who changed it (field) and where.
 */
public class ModifyInfoEvent extends BaseColumnEvent {

    static final long serialVersionUID = 19345542071530L;
    private String who;
    private String where;

    public ModifyInfoEvent(String who, String where) {
        this.who = who;
        this.where = where;
    }

    @Override
    protected String getEventId() {
        return "MODIFY_INFO";
    }
}
