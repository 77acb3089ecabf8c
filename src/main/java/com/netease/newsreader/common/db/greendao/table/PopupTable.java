/*
 * Holds one popup row in fourteen fields. Every non-id field also has a second accessor named with
 * a different word, such as getTitle for minVersion, getPriority for version or getShowCount for
 * realTime, and both names read and write the same field. The two boolean fields also carry both
 * get- and is- getters. No accessor contains logic, so a value written under one name comes back
 * unchanged under the other. UriConstants exposes the Uri derived from PopupDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "popup_table", read and written by PopupDao.
 */
public class PopupTable {

    /**
     * id is a Long and stays null until set; the int fields start at 0 and the boolean fields at
     * false.
     */
    private Long id;
    /**
     * minVersion is a String that is never parsed; getTitle returns this same field.
     */
    private String minVersion;
    private int version;
    /**
     * start and end are Strings that pass through unchanged; getUrl reads start and getIcon reads
     * end.
     */
    private String start;
    private String end;
    private int realTime;
    private int style;
    private String image;
    private String content;
    private String entryText;
    private String skipTo;
    private int state;
    private boolean isForceInMain;
    private boolean urlMacroReplace;

    public PopupTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return minVersion;
    }

    public void setTitle(String minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * Returns version, so setVersion(3) makes getPriority() return 3.
     */
    public int getPriority() {
        return version;
    }

    public void setPriority(int version) {
        this.version = version;
    }

    public String getUrl() {
        return start;
    }

    public void setUrl(String start) {
        this.start = start;
    }

    public String getIcon() {
        return end;
    }

    public void setIcon(String end) {
        this.end = end;
    }

    /**
     * getShowCount reads realTime, the same int as getRealTime; nothing here increments it.
     */
    public int getShowCount() {
        return realTime;
    }

    public void setShowCount(int realTime) {
        this.realTime = realTime;
    }

    /**
     * Returns style, the same int that getStyle returns.
     */
    public int getInterval() {
        return style;
    }

    public void setInterval(int style) {
        this.style = style;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImageUrl(String image) {
        this.image = image;
    }

    /**
     * getLinkUrl reads content, and getImageUrl above reads image, so each shares storage with
     * getContent and getImage respectively.
     */
    public String getLinkUrl() {
        return content;
    }

    public void setLinkUrl(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return entryText;
    }

    public void setButtonText(String entryText) {
        this.entryText = entryText;
    }

    /**
     * getRemark returns skipTo, and getStatus below returns state.
     */
    public String getRemark() {
        return skipTo;
    }

    public void setRemark(String skipTo) {
        this.skipTo = skipTo;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    /**
     * Returns isForceInMain, so setShown and setForceInMain overwrite each other.
     */
    public boolean isShown() {
        return isForceInMain;
    }

    public void setShown(boolean isForceInMain) {
        this.isForceInMain = isForceInMain;
    }

    /**
     * isDismissedValue and setDismissed form a pair with different names over urlMacroReplace, the
     * same field that getUrlMacroReplace and isUrlMacroReplace read.
     */
    public boolean isDismissedValue() {
        return urlMacroReplace;
    }

    public void setDismissed(boolean urlMacroReplace) {
        this.urlMacroReplace = urlMacroReplace;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getRealTime() {
        return realTime;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEntryText() {
        return entryText;
    }

    public void setEntryText(String entryText) {
        this.entryText = entryText;
    }

    public String getSkipTo() {
        return skipTo;
    }

    public void setSkipTo(String skipTo) {
        this.skipTo = skipTo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * getForceInMain and isForceInMain both return the isForceInMain field; its field-named setter
     * is setForceInMain.
     */
    public boolean getForceInMain() {
        return isForceInMain;
    }

    public boolean isForceInMain() {
        return isForceInMain;
    }

    public void setForceInMain(boolean isForceInMain) {
        this.isForceInMain = isForceInMain;
    }

    /**
     * getUrlMacroReplace and isUrlMacroReplace return the same field, so setDismissed(true) makes
     * both return true.
     */
    public boolean getUrlMacroReplace() {
        return urlMacroReplace;
    }

    public boolean isUrlMacroReplace() {
        return urlMacroReplace;
    }

    public void setUrlMacroReplace(boolean urlMacroReplace) {
        this.urlMacroReplace = urlMacroReplace;
    }

    public interface UriConstants {
        /**
         * uri is implicitly static final, computed once from PopupDao.TABLENAME when the interface
         * is first initialized.
         */
        Uri uri = UriFactory.create(PopupDao.TABLENAME);
    }
}
