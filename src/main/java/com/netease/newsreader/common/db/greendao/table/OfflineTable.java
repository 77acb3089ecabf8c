/*
 * Holds one offline row in five fields. Each non-id field has two accessor names over one storage
 * slot. For example, getUrl and getTitle both read title, and getTimestamp and getUpdateTime both
 * read updateTime. UriConstants exposes the Uri derived from OfflineNewsDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "offline_table", read and written by OfflineNewsDao.
 */
public class OfflineTable {

    /**
     * id is a Long and stays null until set; updateTime is a primitive long and starts at 0.
     */
    private Long id;
    private String title;
    private String docId;
    private String columnId;
    private long updateTime;

    public OfflineTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return title;
    }

    public void setUrl(String title) {
        this.title = title;
    }

    /**
     * Returns docId, so setDocId and setLocalPath overwrite each other's value.
     */
    public String getLocalPath() {
        return docId;
    }

    public void setLocalPath(String docId) {
        this.docId = docId;
    }

    /**
     * getFileName reads columnId, the same field as getColumnId.
     */
    public String getFileName() {
        return columnId;
    }

    public void setFileName(String columnId) {
        this.columnId = columnId;
    }

    public long getTimestamp() {
        return updateTime;
    }

    public void setTimestamp(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * CONTENT_URI is static and final, built once from OfflineNewsDao.TABLENAME and shared by
     * every reader.
     */
    public interface UriConstants {
        Uri CONTENT_URI = UriFactory.create(OfflineNewsDao.TABLENAME);
    }
}
