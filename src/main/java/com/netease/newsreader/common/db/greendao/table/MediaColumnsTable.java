/*
 * Holds one media column as plain fields, each with a getter and setter. A second set of accessors
 * under other names reads and writes those same fields, so two groups of callers share one stored
 * value. A nested interface builds the table Uri from NESubsMediaDao's table name when it is first
 * used.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "media_columns", read and written by NESubsMediaDao.
 */
public class MediaColumnsTable {

    private String tid;
    private String pid;
    private String cid;
    private String ckey;
    /**
     * cName, tName and eName each have two accessor spellings over one field, for example getCName
     * and getCname; a write through either spelling replaces the value both return.
     */
    private String cName;
    private String tName;
    private String eName;
    /**
     * Also read and written as getIcon and setIcon.
     */
    private String topicIcons;
    /**
     * Also exposed as getUserCount and setUserCount. It stays a String, so a count must be parsed
     * before any arithmetic.
     */
    private String num;
    /**
     * The getter for this flag is named isHasIcon. An unset flag reads as false, whatever
     * topicIcons holds, since nothing here links the two.
     */
    private boolean hasIcon;
    /**
     * Plain int, so an unset page index reads as 0.
     */
    private int pageIndex;
    private String certificationImg;

    public MediaColumnsTable() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getTName() {
        return tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

    public String getEName() {
        return eName;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }

    public String getTopicIcons() {
        return topicIcons;
    }

    public void setTopicIcons(String topicIcons) {
        this.topicIcons = topicIcons;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCertificationImg() {
        return certificationImg;
    }

    public void setCertificationImg(String certificationImg) {
        this.certificationImg = certificationImg;
    }

    // Names the list and cache code use for the same columns.

    public String getCname() {
        return cName;
    }

    public void setCname(String cName) {
        this.cName = cName;
    }

    public String getTname() {
        return tName;
    }

    public void setTname(String tName) {
        this.tName = tName;
    }

    public String getEname() {
        return eName;
    }

    public void setEname(String eName) {
        this.eName = eName;
    }

    /**
     * Returns topicIcons, the same value getTopicIcons returns. For example, setIcon("x") followed
     * by getTopicIcons() yields "x".
     */
    public String getIcon() {
        return topicIcons;
    }

    public void setIcon(String topicIcons) {
        this.topicIcons = topicIcons;
    }

    /**
     * Returns num, so setNum and setUserCount overwrite each other.
     */
    public String getUserCount() {
        return num;
    }

    public void setUserCount(String num) {
        this.num = num;
    }

    public interface MediaColumnsTableUri {
        Uri URI = UriFactory.create(NESubsMediaDao.TABLENAME);
    }
}
