/*
 * Holds one video sub-column row (an id and three String columns) with direct accessors;
 * VideoSubColumnDao binds and reads exactly these four values, and Contract derives a Uri from its
 * table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One video category column.
 */
public class VideoSubColumn {

    /**
     * Boxed so it stays null until set, for example by the DAO after an insert.
     */
    private Long id;
    private String ename;
    private String cname;
    private String categorys;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCategorys() {
        return categorys;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
    }

    public interface Contract {
        Uri uri = UriFactory.create(VideoSubColumnDao.TABLENAME);
    }
}
