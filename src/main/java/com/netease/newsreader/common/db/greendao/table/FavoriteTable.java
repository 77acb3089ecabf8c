/*
 * Plain holder for one favorite_table row, read and filled by FavoriteDao through its getters and
 * setters, with a content Uri for the table and no other logic.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One saved favorite; the comment it points at is kept as json in commentJson.
 */
public class FavoriteTable {

    /**
     * Null until FavoriteDao inserts the entity and writes back the generated row id; the DAO
     * treats null as having no key.
     */
    private Long id;
    private String docId;
    private String title;
    private String passport;
    private String skipId;
    private String skipType;
    /**
     * A primitive field, so it defaults to false and never holds null, which matches the NOT NULL
     * column.
     */
    private boolean specialPush;
    private String favTime;
    private String webUrl;
    private String commentJson;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public boolean isSpecialPush() {
        return specialPush;
    }

    public void setSpecialPush(boolean specialPush) {
        this.specialPush = specialPush;
    }

    public String getFavTime() {
        return favTime;
    }

    public void setFavTime(String favTime) {
        this.favTime = favTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCommentJson() {
        return commentJson;
    }

    public void setCommentJson(String commentJson) {
        this.commentJson = commentJson;
    }

    public interface FavoriteTableUri {
        /**
         * Built from FavoriteDao.TABLENAME when the interface is initialized, so it names the same
         * table that the DAO writes.
         */
        Uri uri = UriFactory.create(FavoriteDao.TABLENAME);
    }
}
