/*
 * Holds one read-history row as plain values with no checks; Strings start null and numbers start
 * at 0.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A read-history record (ReadCalendar table): what was read (objId, title, type) and when. ID 0 means not stored yet.
 */
public class BeanNewsReaderCalendar implements IGsonBean, IPatchBean {

    private long id;
    private String objId;
    private String title;
    /**
     * A String here, unlike the int type of BeanCollect, so it takes a text value rather than a
     * number.
     */
    private String type;
    private String createAt;
    /**
     * Set separately from createAt; nothing here keeps the two in step, so whoever fills one must
     * also fill the other.
     */
    private long createAtMonthMillis;

    /**
     * getID and getOBJID are capitalised accessors for the lowercase id and objId fields.
     */
    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public String getOBJID() {
        return objId;
    }

    public void setOBJID(String objId) {
        this.objId = objId;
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
}
