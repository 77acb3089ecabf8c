/*
 * Holds one picture row in twelve fields, and each non-id field can be reached under two or three
 * accessor names that share storage. The two naming sets map onto fields with unrelated names. For
 * example, getUrl reads setId, getLocalPath reads channel, getTitle reads jSON, and isDownloaded
 * reads hideAd. Writing through one name therefore changes what the other returns. No accessor
 * validates or converts anything, and UriConstants carries the Uri derived from PicShowDao's table
 * name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "pic", read and written by PicShowDao.
 */
public class PicTable {

    /**
     * id is a Long and stays null until set; hideAd starts as false, and the String fields start
     * as null.
     */
    private Long id;
    private String setId;
    private String channel;
    /**
     * jSON can be read through getTitle, getJSON and getJson, all of which return this one field.
     */
    private String jSON;
    private String date;
    private String boardId;
    private String docId;
    private String setName;
    private String cover;
    private String clientAdUrl;
    /**
     * isDownloaded, getHideAd and isHideAd all return hideAd, so setDownloaded(true) makes all
     * three return true.
     */
    private boolean hideAd;
    private String sourceInfo;

    public PicTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return setId;
    }

    public void setUrl(String setId) {
        this.setId = setId;
    }

    public String getLocalPath() {
        return channel;
    }

    public void setLocalPath(String channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return jSON;
    }

    public void setTitle(String jSON) {
        this.jSON = jSON;
    }

    /**
     * getDescription returns date, the same value that getDate returns.
     */
    public String getDescription() {
        return date;
    }

    public void setDescription(String date) {
        this.date = date;
    }

    public String getThumbnail() {
        return boardId;
    }

    public void setThumbnail(String boardId) {
        this.boardId = boardId;
    }

    public String getSource() {
        return docId;
    }

    public void setSource(String docId) {
        this.docId = docId;
    }

    /**
     * Returns setName; setSourceUrl and setSetName write the same field.
     */
    public String getSourceUrl() {
        return setName;
    }

    public void setSourceUrl(String setName) {
        this.setName = setName;
    }

    public String getMime() {
        return cover;
    }

    public void setMime(String cover) {
        this.cover = cover;
    }

    /**
     * Returns clientAdUrl, the same field that getMcClientAdUrl reads.
     */
    public String getHash() {
        return clientAdUrl;
    }

    public void setHash(String clientAdUrl) {
        this.clientAdUrl = clientAdUrl;
    }

    public boolean isDownloaded() {
        return hideAd;
    }

    public void setDownloaded(boolean hideAd) {
        this.hideAd = hideAd;
    }

    /**
     * getName reads sourceInfo, so setSourceInfo and setName overwrite each other.
     */
    public String getName() {
        return sourceInfo;
    }

    public void setName(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    /**
     * The field-named accessors from here on share storage with those above. For example,
     * setSetId("P1") followed by getUrl() returns "P1".
     */
    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getJSON() {
        return jSON;
    }

    public void setJSON(String jSON) {
        this.jSON = jSON;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * getHideAd and isHideAd return the same field, so either boolean getter spelling works.
     */
    public boolean getHideAd() {
        return hideAd;
    }

    public boolean isHideAd() {
        return hideAd;
    }

    public void setHideAd(boolean hideAd) {
        this.hideAd = hideAd;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    // Names the list and cache code use for the same columns.

    public String getJson() {
        // Differs from getJSON only in letter case; both return jSON.
        return jSON;
    }

    public void setJson(String jSON) {
        this.jSON = jSON;
    }

    public String getMcClientAdUrl() {
        return clientAdUrl;
    }

    public void setMcClientAdUrl(String clientAdUrl) {
        this.clientAdUrl = clientAdUrl;
    }

    public interface UriConstants {
        /**
         * uri is static final, computed once from PicShowDao.TABLENAME and shared by all readers.
         */
        Uri uri = UriFactory.create(PicShowDao.TABLENAME);
    }
}
