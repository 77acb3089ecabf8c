/*
 * Holds an id, a type and a tab string for an event identified as "PAGETABX"; this class does not
 * set the column field of BaseColumnEvent.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PageTabXEvent extends BaseColumnEvent {

    static final long serialVersionUID = 2994271214657937489L;

    private String id;
    private String type;
    private String tab;

    public PageTabXEvent(String id, String type, String tab) {
        this.id = id;
        this.type = type;
        this.tab = tab;
    }

    @Override
    protected String getEventId() {
        return "PAGETABX";
    }
}
