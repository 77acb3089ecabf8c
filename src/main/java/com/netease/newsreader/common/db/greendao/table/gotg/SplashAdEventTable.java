/*
 * Plain data holder for a splash ad event: an optional long ID, an event id, a unique id, a sign
 * tag with its time in milliseconds and its type, and the isHasAd flag.
 */
package com.netease.newsreader.common.db.greendao.table.gotg;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SplashAdEventTable implements IPatchBean {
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
     * isHasAd and getIsHasAd return the same field, and setHasAd and setIsHasAd both write it, so
     * the two pairs are interchangeable.
     */
    private boolean isHasAd;

    public boolean isHasAd() {
        return isHasAd;
    }

    public void setHasAd(boolean hasAd) {
        isHasAd = hasAd;
    }

    public boolean getIsHasAd() {
        return this.isHasAd;
    }

    public void setIsHasAd(boolean isHasAd) {
        this.isHasAd = isHasAd;
    }

    public interface Uris {
        /**
         * The URI is built from the name gotg_splash_ad, the same way the other event tables in
         * this package build theirs from their table names.
         */
        Uri CONTENT_URI = UriFactory.create("gotg_splash_ad");
    }
    static final long serialVersionUID = -7064729921853396680L;
}
