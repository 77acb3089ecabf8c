/*
 * Holds one row of table gotg_app_boot, an app boot record of a performance event with a boot mode
 * and start and end times. Uris builds a content Uri from AppBootEventTableDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table.gotg;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "gotg_app_boot", read and written by AppBootEventTableDao.
 */
public class AppBootEventTable {

    /**
     * Named id here but reached through getID and setID. It is the only reference field, so it is
     * null until set, while the int and long fields start at 0.
     */
    private Long id;
    private int eventId;
    private String uniqueId;
    private int systemBootMode;
    private long startTimeMills;
    private long endTimeMills;

    public AppBootEventTable() {
    }

    public Long getID() {
        return id;
    }

    public void setID(Long id) {
        this.id = id;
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

    public int getSystemBootMode() {
        return systemBootMode;
    }

    public void setSystemBootMode(int systemBootMode) {
        this.systemBootMode = systemBootMode;
    }

    public long getStartTimeMills() {
        return startTimeMills;
    }

    public void setStartTimeMills(long startTimeMills) {
        this.startTimeMills = startTimeMills;
    }

    public long getEndTimeMills() {
        return endTimeMills;
    }

    public void setEndTimeMills(long endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    public interface Uris {
        Uri CONTENT_URI = UriFactory.create(AppBootEventTableDao.TABLENAME);
    }
}
