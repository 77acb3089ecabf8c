/*
 * Plain data holder for one row of the gotg_other table, with one field per column;
 * OtherEventTableDao fills it through the setters and reads it through the getters.
 */
package com.netease.newsreader.common.db.greendao.table.gotg;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class OtherEventTable implements IPatchBean {
    /**
     * A null ID means no row id yet; the DAO then leaves the key unbound so SQLite assigns one,
     * and writes it back through setID.
     */
    private Long ID;
    private int eventId;
    private String uniqueId;
    private String signTag;
    private long signTimeMills;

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

    public interface Uris {
        Uri CONTENT_URI = UriFactory.create("gotg_other");
    }

    static final long serialVersionUID = 2814497529869664409L;
}
