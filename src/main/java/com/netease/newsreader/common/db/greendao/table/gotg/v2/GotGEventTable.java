/*
 * Holds one row of the gotg2 table as plain fields with getters and setters. GotGEventTableDao
 * copies each field to and from its column, and TableUris gives a content Uri built from the same
 * table name.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Entity for table "gotg2"
 */
public class GotGEventTable implements IPatchBean {

    static final long serialVersionUID = -2759643906330686463L;

    /**
     * Null until set; GotGEventTableDao fills it from the SQLite row id after an insert, or from
     * _id when reading a row.
     */
    private Long ID;
    private int eventId;
    private String serialId;
    private long timestamp;
    /**
     * GotGEventTableDao stores it as 1 or 0 in the NOT NULL commit column.
     */
    private boolean commit;
    private String eventName;
    private String type;
    private String tag;

    public interface TableUris {
        /**
         * Built from the same string as GotGEventTableDao.TABLENAME, so the two have to change
         * together.
         */
        Uri contentUri = UriFactory.createUri("gotg2");
    }

    public GotGEventTable() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getCommit() {
        return commit;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tags) {
        this.tag = tags;
    }

}
