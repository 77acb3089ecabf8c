/*
 * Plain holder of one font-list entry: a no-argument bean whose setters store values unchecked, so
 * every String starts null and id starts at 0.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A downloadable font of the font list (FontListTable). ID 0 means not stored yet.
 */
public class BeanFont implements IGsonBean, IPatchBean {

    /**
     * Reached through getID and setID, in capitals, while the field itself is lowercase.
     */
    private int id;
    private String img;
    private String title;
    /**
     * A String, so any unit or format comes from whatever filled it; nothing here parses it.
     */
    private String size;
    /**
     * Reached through getURL and setURL.
     */
    private String url;
    private String author;
    private String prizeid;
    /**
     * regularName and boldName are separate Strings, and either may be null independently of the
     * other.
     */
    private String regularName;
    private String boldName;

    public int getID() {
        return id;
    }

    public void setID(int id) {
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

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(String prizeid) {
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
}
