/*
 * Holds one popup configuration as plain mutable fields: version values, a start and an end, style
 * and state numbers, and text, images and jump targets, where the image and the jump target each
 * have an UnLogin variant. The constructor sets every field once. Paired getters and setters then
 * read or replace single fields, with no checks and no defaults.
 */
package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 *
 * 数据库存储的弹窗配置信息
 */

public class BeanUcPopupConfig implements IGsonBean, IPatchBean {
    /**
     * Stored as a String while mVersion is an int, and nothing in this class compares the two.
     */
    private String mMinVersion;
    private int mVersion;
    private String mStart;
    private String mEnd;
    private int mRealTime;
    private int mStyle;
    private String mImage;
    private String mImageUnLogin;
    private String mContent;
    private String mEntryText;
    private String mSkipTo;
    private String mSkipToUnLogin;
    private int mState;
    private int mEachpopup;
    private String mName;

    /**
     * The arguments do not follow the field order: image comes before content, entryText, skipTo,
     * state and eachpopup, and only then come the UnLogin image, the UnLogin jump target and the
     * name. Callers must pass them in exactly this order. Nothing is checked, so any string may be
     * null.
     */
    public BeanUcPopupConfig(String minVersion, int version, String start, String end, int realTime, int style, String image, String content
            , String entryText, String skipTo, int state, int eachpopup, String mImageUnLogin, String skipToUnLogin, String name) {
        mMinVersion = minVersion;
        mVersion = version;
        mStart = start;
        mEnd = end;
        mRealTime = realTime;
        mStyle = style;
        mImage = image;
        mContent = content;
        mEntryText = entryText;
        mSkipTo = skipTo;
        mState = state;
        mEachpopup = eachpopup;
        // The parameter has the same name as the field, so this. is required here. Without it the
        // parameter would be assigned to itself and the field would stay null.
        this.mImageUnLogin = mImageUnLogin;
        this.mSkipToUnLogin = skipToUnLogin;
        this.mName = name;
    }

    public String getMinVersion() {
        return mMinVersion;
    }

    public void setMinVersion(String minVersion) {
        mMinVersion = minVersion;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getStart() {
        return mStart;
    }

    public void setStart(String start) {
        mStart = start;
    }

    public String getEnd() {
        return mEnd;
    }

    public void setEnd(String end) {
        mEnd = end;
    }

    public int getRealTime() {
        return mRealTime;
    }

    public void setRealTime(int realTime) {
        mRealTime = realTime;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getImageUnLogin() {
        return mImageUnLogin;
    }

    public void setImageUnLogin(String imageUnLogin) {
        mImageUnLogin = imageUnLogin;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getEntryText() {
        return mEntryText;
    }

    public void setEntryText(String entryText) {
        mEntryText = entryText;
    }

    public String getSkipTo() {
        return mSkipTo;
    }

    public void setSkipTo(String skipTo) {
        mSkipTo = skipTo;
    }

    public String getSkipToUnLogin() {
        return mSkipToUnLogin;
    }

    public void setSkipToUnLogin(String skipToUnLogin) {
        mSkipToUnLogin = skipToUnLogin;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getEachpopup() {
        return mEachpopup;
    }

    public void setEachpopup(int eachpopup) {
        mEachpopup = eachpopup;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
