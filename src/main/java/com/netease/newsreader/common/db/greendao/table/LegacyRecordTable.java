/*
 * Holds one subscription record as three plain fields with getters and setters. Unlike the other
 * tables here, it has no key field and no Uri interface.
 */
package com.netease.newsreader.common.db.greendao.table;

/**
 * One row of table "media_subscribed", read and written by NESubsMediaSubedDao.
 */
public class LegacyRecordTable {

    private String tid;
    private String enterPTime;
    /**
     * Plain int, so an unset switch reads as 0.
     */
    private int pushSwitch;

    public LegacyRecordTable() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEnterPTime() {
        return enterPTime;
    }

    public void setEnterPTime(String enterPTime) {
        this.enterPTime = enterPTime;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }
}
