/*
 * Plain holder of one cached photo set: a no-argument bean whose setters store values unchecked,
 * so Strings start null, id starts at 0 and hideAd starts false. The photos themselves stay a
 * single JSON String, which this class never parses.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * A cached photo set (PicTable row of PicShowStore): its photos as JSON and the set's header data. ID 0 means not stored yet.
 */
public class BeanPics implements IGsonBean, IPatchBean {

    private long id;
    /**
     * setSetId sets this set id, while setID sets the row id; the two names differ only in case,
     * and the values differ in type.
     */
    private String setId;
    private String channel;
    /**
     * Accessed through getJSON and setJSON.
     */
    private String json;
    /**
     * A String; nothing here parses it or checks its format.
     */
    private String date;
    private String boardId;
    private String docId;
    private String setName;
    private String cover;
    /**
     * May stay null; nothing here requires it.
     */
    private String mcClientAdUrl;
    /**
     * False until setHideAd(true) is called, so a row that never set it reads as not hiding the
     * ad.
     */
    private boolean hideAd;
    private String sourceInfo;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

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
        return json;
    }

    public void setJSON(String json) {
        this.json = json;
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

    public String getMcClientAdUrl() {
        return mcClientAdUrl;
    }

    public void setMcClientAdUrl(String mcClientAdUrl) {
        this.mcClientAdUrl = mcClientAdUrl;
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
}
