/*
 * Entry event under ENTRYX: the tag is set in the constructor, while id, city and source id are
 * optional and set through chained setters that return this. The column is not fixed at
 * construction but read later in prepareFields.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

public class EntranceEvent extends BaseColumnEvent {
    private String id;
    private String tag;
    private String city;
    private String fromID;

    public EntranceEvent(String tag) {
        this.tag = tag;
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        // Assigned after the base preparation, so the reporter's column at that moment replaces
        // any column the base step set.
        column = GalaxyReporter.getColumn();
    }

    public EntranceEvent setCity(String city) {
        this.city = city;
        return this;
    }

    public EntranceEvent setId(String id) {
        this.id = id;
        return this;
    }

    public EntranceEvent setFromId(String fromId) {
        this.fromID = fromId;
        return this;
    }

    @Override
    protected String getEventId() {
        return "ENTRYX";
    }
}
