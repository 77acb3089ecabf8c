/*
 * Data holder for one shield rule that ShiledManager fills from server config JSON: a tag, a
 * version, an all-enabled flag, channel entries, device model strings, and extype and exvalue
 * values. Each field is set only through its setter and stays null, false or 0 when its JSON key
 * is absent.
 */
package com.netease.nr.biz.pc.shiled;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class BeanShiled implements IPatchBean {

    private String mTag;
    /**
     * When true and the tag and version match, ShiledManager treats the tag as shielded without
     * checking channel or model.
     */
    private boolean mAllenable;
    private List<BeanChannelShiled> mChannel;
    /**
     * Exact device model strings that ShiledManager compares against the current device; blank
     * entries are dropped while parsing.
     */
    private List<String> mModel;
    private String mVersion;
    private int mExtype;
    private String mExvalue;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public boolean isAllenable() {
        return mAllenable;
    }

    public void setAllenable(boolean allenable) {
        mAllenable = allenable;
    }

    public List<BeanChannelShiled> getChannel() {
        return mChannel;
    }

    public void setChannel(List<BeanChannelShiled> channel) {
        mChannel = channel;
    }

    public List<String> getModel() {
        return mModel;
    }

    public void setModel(List<String> model) {
        mModel = model;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public int getExtype() {
        return mExtype;
    }

    public void setExtype(int extype) {
        mExtype = extype;
    }

    public String getExvalue() {
        return mExvalue;
    }

    public void setExvalue(String exvalue) {
        mExvalue = exvalue;
    }

    /**
     * One channel entry of a rule: mC is compared with the app channel, and mEndtime is kept as a
     * string that ShiledManager compares as a date against the current time.
     */
    public static class BeanChannelShiled implements IPatchBean {

        private String mC;
        private String mEndtime;

        public String getC() {
            return mC;
        }

        public void setC(String c) {
            mC = c;
        }

        public String getEndtime() {
            return mEndtime;
        }

        public void setEndtime(String endtime) {
            mEndtime = endtime;
        }
    }
}
