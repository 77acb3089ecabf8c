/*
 * Holds one row of table gotg_ad, a timing mark of an ad within a performance event, labelled by
 * signTag. AdEventTableDao maps each field to a column, and Uris builds a content Uri from that
 * DAO's table name.
 */
package com.netease.newsreader.common.db.greendao.table.gotg;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One ad timing mark of a performance event.
 */
public class AdEventTable {

    /**
     * Stays null until AdEventTableDao inserts the row and writes the SQLite row id back. While it
     * is null, the insert leaves the key to AUTOINCREMENT.
     */
    private Long ID;
    private int eventId;
    private String uniqueId;
    private String signTag;
    private long signTimeMills;
    private String signType;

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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getSignTag() {
        return signTag;
    }

    public void setSignTag(String signTag) {
        this.signTag = signTag;
    }

    public long getSignTimeMills() {
        return signTimeMills;
    }

    public void setSignTimeMills(long signTimeMills) {
        this.signTimeMills = signTimeMills;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public interface Uris {
        Uri CONTENT_URI = UriFactory.create(AdEventTableDao.TABLENAME);
    }
}
