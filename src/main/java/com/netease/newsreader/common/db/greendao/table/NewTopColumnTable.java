/*
 * Holds a column's tid and ename as two Strings, each reachable under two accessor names. A nested
 * interface builds the table Uri from NewsTopColumnDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "new_top_columns", read and written by NewsTopColumnDao.
 */
public class NewTopColumnTable {

    private String tid;
    private String ename;

    public NewTopColumnTable() {
    }

    /**
     * Reads tid, the same field getTid returns, so setColumnId and setTid overwrite each other.
     */
    public String getColumnId() {
        return tid;
    }

    public void setColumnId(String tid) {
        this.tid = tid;
    }

    /**
     * Reads ename, the same field getEname returns.
     */
    public String getColumnName() {
        return ename;
    }

    public void setColumnName(String ename) {
        this.ename = ename;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public interface UriConstants {
        Uri CONTENT_URI = UriFactory.create(NewsTopColumnDao.TABLENAME);
    }
}
