/*
 * Builds an "ENTRYX" event from a required tag plus optional fields set through chained setters,
 * each of which returns this so calls can be strung together. Fields that are never set stay null,
 * and setColumn writes the column field inherited from BaseColumnEvent rather than one declared
 * here.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class EntranceEvent extends BaseColumnEvent {

    static final long serialVersionUID = 2875106086092127368L;

    private String city;

    private String tag;
    private String type;
    private String from;
    private String id;
    private String fromID;

    public EntranceEvent(String tag) {
        this.tag = tag;
    }

    /**
     * Setters may be called in any order and more than once; the last value written wins.
     */
    public EntranceEvent setCity(String city) {
        this.city = city;
        return this;
    }

    public EntranceEvent setType(String type) {
        this.type = type;
        return this;
    }

    public EntranceEvent setId(String id) {
        this.id = id;
        return this;
    }

    public EntranceEvent setFromId(String fromID) {
        this.fromID = fromID;
        return this;
    }

    public EntranceEvent setColumn(String column) {
        this.column = column;
        return this;
    }

    public EntranceEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    @Override
    protected String getEventId() {
        return "ENTRYX";
    }
}
