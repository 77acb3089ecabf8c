/*
 * Holds one read-calendar row as plain fields with direct accessors. Every field except id can be
 * reached under two names; for example, getName and getObjId both use readCalendarId, so either
 * setter changes what both getters return. Contract supplies a Uri derived from
 * ReadCalendarDao.TABLENAME.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "read_calendar_list", read and written by ReadCalendarDao.
 */
public class ReadCalendar {

    private Long id;
    private String readCalendarId;
    private String title;
    private String type;
    private String createAt;
    /**
     * A primitive long, so an entity that was never set reports 0 rather than null, unlike the
     * String fields.
     */
    private long createAtMonthMillis;

    public ReadCalendar() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return readCalendarId;
    }

    public void setName(String readCalendarId) {
        this.readCalendarId = readCalendarId;
    }

    /**
     * Returns title, the same value as getTitle; getDate and getColor likewise return type and
     * createAt.
     */
    public String getAccount() {
        return title;
    }

    public void setAccount(String title) {
        this.title = title;
    }

    public String getDate() {
        return type;
    }

    public void setDate(String type) {
        this.type = type;
    }

    public String getColor() {
        return createAt;
    }

    public void setColor(String createAt) {
        this.createAt = createAt;
    }

    /**
     * Returns createAtMonthMillis, the field getCreateAtMonthMillis also returns.
     */
    public long getLastUpdate() {
        return createAtMonthMillis;
    }

    public void setLastUpdate(long createAtMonthMillis) {
        this.createAtMonthMillis = createAtMonthMillis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public long getCreateAtMonthMillis() {
        return createAtMonthMillis;
    }

    public void setCreateAtMonthMillis(long createAtMonthMillis) {
        this.createAtMonthMillis = createAtMonthMillis;
    }

    // Names the list and cache code use for the same columns.

    public String getObjId() {
        // Returns readCalendarId, the field that getName and setName also use.
        return readCalendarId;
    }

    public void setObjId(String readCalendarId) {
        this.readCalendarId = readCalendarId;
    }

    public interface Contract {
        /**
         * Created once, when Contract is first initialized, because interface fields are
         * implicitly static.
         */
        Uri uri = UriFactory.create(ReadCalendarDao.TABLENAME);
    }
}
