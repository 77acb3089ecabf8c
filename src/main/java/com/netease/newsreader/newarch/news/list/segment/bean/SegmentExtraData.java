/*
 * Counts for a joke item: up and down votes as ints, plus pixel and three reaction counts as
 * strings. There is no logic beyond the getters and setters.
 */
package com.netease.newsreader.newarch.news.list.segment.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 段子的顶踩次数与表情计数，随列表项一起存入数据库
 */
public class SegmentExtraData implements IGsonBean, IPatchBean {

    /**
     * upTimes and downTimes are ints that default to 0. This class never increments or bounds
     * them, so callers change them only through the setters.
     */
    private int upTimes;
    private int downTimes;
    private String pixel;
    /**
     * Reaction counts are Strings rather than numbers, so any arithmetic on them needs parsing by
     * the caller, and they are null when unset.
     */
    private String laughNum;
    private String enjoyNum;
    private String boredNum;

    public int getUpTimes() {
        return upTimes;
    }

    public void setUpTimes(int upTimes) {
        this.upTimes = upTimes;
    }

    public int getDownTimes() {
        return downTimes;
    }

    public void setDownTimes(int downTimes) {
        this.downTimes = downTimes;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getLaughNum() {
        return laughNum;
    }

    public void setLaughNum(String laughNum) {
        this.laughNum = laughNum;
    }

    public String getEnjoyNum() {
        return enjoyNum;
    }

    public void setEnjoyNum(String enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    public String getBoredNum() {
        return boredNum;
    }

    public void setBoredNum(String boredNum) {
        this.boredNum = boredNum;
    }
}
