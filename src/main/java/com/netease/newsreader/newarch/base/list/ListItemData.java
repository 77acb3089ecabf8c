/*
 * Holds one list item's statistics fields and an exposure timer. The fields are fixed at
 * construction and only read afterwards. getDuration reports the time since the last markShown.
 */
package com.netease.newsreader.newarch.base.list;

/**
 * 列表条目的曝光/点击统计信息：条目id、类型、位置，以及从创建或上次上报起的曝光时长。
 */
public class ListItemData {

    private String refreshId;
    private String id;
    private String type;
    private int offset;
    private long startTime;

    public ListItemData(String refreshId, String id, String type, int offset) {
        this.refreshId = refreshId;
        this.id = id;
        this.type = type;
        this.offset = offset;
        // Timing starts at construction, so before any markShown, getDuration measures from
        // creation.
        this.startTime = System.currentTimeMillis();
    }

    public String getRefreshId() {
        return refreshId;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * 从创建或上次markShown起经过的毫秒数
     */
    public long getDuration() {
        // Uses wall-clock time: created at 10000 ms and read at 12500 ms gives 2500; a clock
        // change can skew the result or make it negative.
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 曝光已上报，重新开始计时
     */
    public void markShown() {
        startTime = System.currentTimeMillis();
    }
}
