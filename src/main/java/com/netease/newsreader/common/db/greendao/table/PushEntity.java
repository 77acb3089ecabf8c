/*
 * Holds one push-message row as plain fields, each read and written directly by its accessors with
 * no checks or conversion. Every field except id has two getter and setter pairs under different
 * names; for example, getTitle and getMsgId both return msgId, so a write through either name is
 * seen by both. Nothing here touches the database: the DAO fills and reads these objects, and
 * Contract exposes a Uri built from that DAO's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "push_table", read and written by PushDao.
 */
public class PushEntity {

    /**
     * Boxed so it can hold null, which is its value after the no-argument constructor; the int
     * fields start at 0 and the String fields at null.
     */
    private Long id;
    private String msgId;
    private String paltform;
    private String time;
    private int state;
    private String type;
    private int showType;
    private String skipType;
    private String skipId;
    private String boardid;
    private String interest;
    private String packageName;
    private String schemeUrl;
    private String webUrl;

    public PushEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Reads msgId, the same field as getMsgId, not a separate title field.
     */
    public String getTitle() {
        return msgId;
    }

    public void setTitle(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Returns paltform, the same field that getPlatform and setPlatform use further down.
     */
    public String getContent() {
        return paltform;
    }

    public void setContent(String paltform) {
        this.paltform = paltform;
    }

    /**
     * Returns time, the value getTime also returns.
     */
    public String getUrl() {
        return time;
    }

    public void setUrl(String time) {
        this.time = time;
    }

    /**
     * Same int as getState, so an unset entity reports 0.
     */
    public int getPriority() {
        return state;
    }

    public void setPriority(int state) {
        this.state = state;
    }

    public String getImageUrl() {
        return type;
    }

    public void setImageUrl(String type) {
        this.type = type;
    }

    public int getLevel() {
        return showType;
    }

    public void setLevel(int showType) {
        this.showType = showType;
    }

    /**
     * getSender and getSkipType share one field, as do getStartTime and getSkipId; setting either
     * name overwrites the value seen through the other.
     */
    public String getSender() {
        return skipType;
    }

    public void setSender(String skipType) {
        this.skipType = skipType;
    }

    public String getStartTime() {
        return skipId;
    }

    public void setStartTime(String skipId) {
        this.skipId = skipId;
    }

    public String getEndTime() {
        return boardid;
    }

    public void setEndTime(String boardid) {
        this.boardid = boardid;
    }

    public String getChannel() {
        return interest;
    }

    public void setChannel(String interest) {
        this.interest = interest;
    }

    public String getTag() {
        return packageName;
    }

    public void setTag(String packageName) {
        this.packageName = packageName;
    }

    public String getSource() {
        return schemeUrl;
    }

    public void setSource(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public String getRemark() {
        return webUrl;
    }

    public void setRemark(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    // Names the list and cache code use for the same columns.

    public String getPlatform() {
        // Reads the same paltform field as getContent, so setContent and setPlatform replace each
        // other's value.
        return paltform;
    }

    public void setPlatform(String paltform) {
        this.paltform = paltform;
    }

    public interface Contract {
        /**
         * An interface field is implicitly public static final, so this Uri is created once, when
         * Contract is first initialized, from PushDao.TABLENAME through UriFactory.create.
         */
        Uri uri = UriFactory.create(PushDao.TABLENAME);
    }
}
