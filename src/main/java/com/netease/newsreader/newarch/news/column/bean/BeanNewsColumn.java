/*
 * Holds one column's data as plain fields, each read and written through a getter and setter pair
 * with no checks, so any value, null included, passes straight through. Identity rests on tid
 * alone: equals compares tids and hashCode hashes the same tid, so two columns with different
 * names or types but one tid count as the same entry in a HashSet or for List.indexOf. listMode is
 * the only field given a starting value; the rest keep Java defaults (null, false or 0) until set.
 */
package com.netease.newsreader.newarch.news.column.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One news column (channel). Two columns are the same column when their tids match.
 */
public class BeanNewsColumn implements IGsonBean, IPatchBean {

    /**
     * Read only by Java serialization; keeping this value fixed lets earlier serialized data load
     * again, while changing it makes such data fail with InvalidClassException.
     */
    static final long serialVersionUID = 2203452113462393573L;

    private String tid;
    private String cid;
    private String type;
    private String tname;
    private String ename;
    private String subnum;
    private boolean hasIcon;
    private boolean hasCover;
    private int hashead;
    private int hasAD;
    private String template;
    private int ad_type;
    private String showType;
    private String img;
    private String weburl;
    private String alias;
    private int isNew;
    private int isHot;
    private int repeatSeconds;
    private int special;
    private String tagDate;
    private String animationText;
    /**
     * Starts as true, unlike every other field, so a column created through the implicit
     * no-argument constructor, as Gson does when a key is absent, reads as list mode until
     * setListMode or incoming data sets false.
     */
    private boolean listMode = true;

    public String getTid() {
        return tid;
    }

    /**
     * Changing tid changes equals and hashCode, so a column must not be re-keyed while it sits in
     * a HashSet or as a HashMap key, or lookups can no longer find it there.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getSubnum() {
        return subnum;
    }

    public void setSubnum(String subnum) {
        this.subnum = subnum;
    }

    public boolean isHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public boolean isHasCover() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public int getHashead() {
        return hashead;
    }

    public void setHashead(int hashead) {
        this.hashead = hashead;
    }

    public int getHasAD() {
        return hasAD;
    }

    public void setHasAD(int hasAD) {
        this.hasAD = hasAD;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getRepeatSeconds() {
        return repeatSeconds;
    }

    public void setRepeatSeconds(int repeatSeconds) {
        this.repeatSeconds = repeatSeconds;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public String getTagDate() {
        return tagDate;
    }

    public void setTagDate(String tagDate) {
        this.tagDate = tagDate;
    }

    public String getAnimationText() {
        return animationText;
    }

    public void setAnimationText(String animationText) {
        this.animationText = animationText;
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    @Override
    public boolean equals(Object o) {
        // Same instance returns at once without comparing fields.
        if (this == o) {
            return true;
        }
        // instanceof rejects null and admits subclasses, so a subclass instance with the same tid
        // compares equal.
        if (!(o instanceof BeanNewsColumn)) {
            return false;
        }
        // TextUtils.equals treats two null tids as equal and otherwise uses String.equals; every
        // other field is ignored, e.g. tid "T1" with tname "A" equals tid "T1" with tname "B".
        return TextUtils.equals(tid, ((BeanNewsColumn) o).tid);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, so equal columns share a hash; a null tid
        // maps to 0, matching equals treating two null tids as equal.
        return tid == null ? 0 : tid.hashCode();
    }
}
