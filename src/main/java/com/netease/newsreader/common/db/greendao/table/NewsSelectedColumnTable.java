/*
 * Stores one channel row in nineteen plain fields, with no logic beyond storing and returning
 * values. Every field can be reached through at least two accessor names. One set is named after
 * the field itself, such as getTid or setHasCover. The other uses different words, such as
 * getChannelId, isSelected or getSortOrder. Both names read and write the same field, so a value
 * set through one is returned by the other. Nothing is validated: nulls and any int values pass
 * straight through, and the nested UriConstants interface supplies the content Uri derived from
 * the DAO's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "news_selected_columns", read and written by NewsColumnDao.
 */
public class NewsSelectedColumnTable {

    /**
     * tid is the storage behind both getChannelId and getTid; like every String field here it is
     * null until a setter runs.
     */
    private String tid;
    private String template;
    /**
     * The boolean fields start as false and the int fields as 0 when a row is built with the
     * no-argument constructor and never set, so a caller cannot tell an unset value from a stored
     * false or 0.
     */
    private boolean hasCover;
    private String weburl;
    private String alias;
    private String subnum;
    private int isNew;
    private int hashead;
    private String img;
    private int isHot;
    private boolean hasIcon;
    private String cid;
    private int hasAD;
    private String tname;
    private String ename;
    private String showType;
    private int ad_type;
    private String type;
    private int repeatSeconds;

    /**
     * Leaves every field at its Java default; callers fill the row through setters one field at a
     * time.
     */
    public NewsSelectedColumnTable() {
    }

    public String getChannelId() {
        return tid;
    }

    public void setChannelId(String tid) {
        this.tid = tid;
    }

    public String getChannelName() {
        return template;
    }

    public void setChannelName(String template) {
        this.template = template;
    }

    /**
     * Returns hasCover, the same value that getHasCover and isHasCover return, so
     * setSelected(true) makes all three return true.
     */
    public boolean isSelected() {
        return hasCover;
    }

    public void setSelected(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public String getTag() {
        return weburl;
    }

    public void setTag(String weburl) {
        this.weburl = weburl;
    }

    /**
     * Reads the alias field, not the field named type; type is read through getScheme. For
     * example, setType("x") makes getAlias() return "x" and leaves getScheme() unchanged.
     */
    public String getType() {
        return alias;
    }

    public void setType(String alias) {
        this.alias = alias;
    }

    public String getUrl() {
        return subnum;
    }

    public void setUrl(String subnum) {
        this.subnum = subnum;
    }

    /**
     * getSortOrder and getIsNew return the same int, and writing through either setter overwrites
     * the value both of them see.
     */
    public int getSortOrder() {
        return isNew;
    }

    public void setSortOrder(int isNew) {
        this.isNew = isNew;
    }

    /**
     * getStatus reads hashead, the same int that getHashead returns.
     */
    public int getStatus() {
        return hashead;
    }

    public void setStatus(int hashead) {
        this.hashead = hashead;
    }

    public String getIcon() {
        return img;
    }

    public void setIcon(String img) {
        this.img = img;
    }

    public int getVersion() {
        return isHot;
    }

    public void setVersion(int isHot) {
        this.isHot = isHot;
    }

    public boolean isFixed() {
        return hasIcon;
    }

    public void setFixed(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public String getLabel() {
        return cid;
    }

    public void setLabel(String cid) {
        this.cid = cid;
    }

    public int getPosition() {
        return hasAD;
    }

    public void setPosition(int hasAD) {
        this.hasAD = hasAD;
    }

    public String getExtra() {
        return tname;
    }

    public void setExtra(String tname) {
        this.tname = tname;
    }

    public String getRemark() {
        return ename;
    }

    public void setRemark(String ename) {
        this.ename = ename;
    }

    public String getNote() {
        return showType;
    }

    public void setNote(String showType) {
        this.showType = showType;
    }

    /**
     * getFlag, getAd_type and getAdType all return ad_type: three names over one stored int.
     */
    public int getFlag() {
        return ad_type;
    }

    public void setFlag(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getScheme() {
        return type;
    }

    public void setScheme(String type) {
        this.type = type;
    }

    /**
     * Returns repeatSeconds; setCount and setRepeatSeconds overwrite each other.
     */
    public int getCount() {
        return repeatSeconds;
    }

    public void setCount(int repeatSeconds) {
        this.repeatSeconds = repeatSeconds;
    }

    /**
     * The field-named accessors from here on share storage with the accessors above. For example,
     * setTid("T1") followed by getChannelId() returns "T1".
     */
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * getHasCover and isHasCover both return hasCover, so callers can use either boolean getter
     * spelling for the same field.
     */
    public boolean getHasCover() {
        return hasCover;
    }

    public boolean isHasCover() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSubnum() {
        return subnum;
    }

    public void setSubnum(String subnum) {
        this.subnum = subnum;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getHashead() {
        return hashead;
    }

    public void setHashead(int hashead) {
        this.hashead = hashead;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public boolean getHasIcon() {
        return hasIcon;
    }

    public boolean isHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getHasAD() {
        return hasAD;
    }

    public void setHasAD(int hasAD) {
        this.hasAD = hasAD;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getRepeatSeconds() {
        return repeatSeconds;
    }

    public void setRepeatSeconds(int repeatSeconds) {
        this.repeatSeconds = repeatSeconds;
    }

    // Names the list and cache code use for the same columns.

    public int getAdType() {
        // Reads the same ad_type field as getFlag and getAd_type, so setAdType(2) makes all three
        // return 2.
        return ad_type;
    }

    public void setAdType(int ad_type) {
        this.ad_type = ad_type;
    }

    /**
     * Interface fields are implicitly public static final, so CONTENT_URI is computed once from
     * NewsColumnDao.TABLENAME when the interface is first initialized, and every reader gets that
     * same Uri instance.
     */
    public interface UriConstants {
        Uri CONTENT_URI = UriFactory.create(NewsColumnDao.TABLENAME);
    }
}
