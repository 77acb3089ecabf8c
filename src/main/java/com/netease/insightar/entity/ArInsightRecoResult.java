package com.netease.insightar.entity;

/**
 * Cloud recognition package on the server: its size in bytes and update time.
 */
public class ArInsightRecoResult {

    private long size;
    private long updateTime;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
