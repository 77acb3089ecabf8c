/*
 * Plain data holder for one load-data event, with one field per column of the gotg_load_data
 * table. LoadDataEventTableDao fills it through the setters when reading rows and reads it through
 * the getters when binding inserts.
 */
package com.netease.newsreader.common.db.greendao.table.gotg;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LoadDataEventTable implements IPatchBean {
    /**
     * Null until the row is inserted or read back; the DAO treats a null ID as no key and leaves
     * the column unbound so SQLite assigns one.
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

    /**
     * Two accessor pairs read and write this one field; the DAO uses getIsRefresh and
     * setIsRefresh, but either pair changes what gets stored.
     */
    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    private String traceId;

    public void setTraceId(String mTraceInfo) {
        this.traceId = mTraceInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public interface Uris {
        /**
         * Built from the same name as the table the DAO creates.
         */
        Uri CONTENT_URI = UriFactory.create("gotg_load_data");
    }

    static final long serialVersionUID = 2397501404588109008L;
}
