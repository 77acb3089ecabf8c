/*
 * Holds one font entry as String fields behind getters and setters, with a boxed Long key. A
 * nested interface builds the table Uri from FontDao's table name. The prize id can be read
 * through two getter spellings, and both return the same field.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "font_list", read and written by FontDao.
 */
public class FontListTable {

    /**
     * Boxed Long, so an entry not yet stored can carry a null key.
     */
    private Long id;
    private String img;
    private String title;
    private String size;
    private String url;
    private String author;
    /**
     * Read by both getPrizeId and getPrizeid, while setPrizeId is the only setter that writes it.
     */
    private String prizeid;
    private String regularName;
    private String boldName;

    public FontListTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPrizeId() {
        return prizeid;
    }

    public void setPrizeId(String prizeid) {
        this.prizeid = prizeid;
    }

    public String getRegularName() {
        return regularName;
    }

    public void setRegularName(String regularName) {
        this.regularName = regularName;
    }

    public String getBoldName() {
        return boldName;
    }

    public void setBoldName(String boldName) {
        this.boldName = boldName;
    }

    /**
     * Returns the same field as getPrizeId, so the two always agree.
     */
    public String getPrizeid() {
        return prizeid;
    }

    public interface FontListTableUri {
        /**
         * A Uri from a method call is not a compile-time constant, so this value is built when the
         * interface is first used.
         */
        Uri URI = UriFactory.create(FontDao.TABLENAME);
    }
}
