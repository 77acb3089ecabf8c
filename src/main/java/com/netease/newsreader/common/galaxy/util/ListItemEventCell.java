/*
 * Per-item record for a feed list. It holds the identifiers reported with an item (refresh id,
 * item id, type, position, source and extra labels) and a running view-duration measure. Timing
 * treats startTime as a running flag: the constructor starts it, accumulateDuration folds the open
 * span into duration and stops, restartTiming opens a new span, and resetTiming clears both. Two
 * cells are equal when refresh id and offset match, so sets and maps treat one position in one
 * refresh as one item, whatever its id.
 */
package com.netease.newsreader.common.galaxy.util;

import android.text.TextUtils;

/**
 * feed流某Item的曝光和耗时信息
 */
public class ListItemEventCell {
    private String refreshId;
    private String from;
    private String fromId;
    private String extraFrom;
    private String extraInfo;
    private String id;
    private String type;
    private String extraLabel;
    private String extraTag;
    /**
     * Position of the item in the list; together with refreshId it forms the cell's identity.
     */
    private int offset = 0;
    /**
     * Epoch milliseconds at which the current span began; 0 means no span is open.
     */
    private long startTime = 0;
    /**
     * Milliseconds summed over closed spans; an open span is only added when accumulateDuration
     * runs.
     */
    private long duration = 0;

    /**
     * Item打点信息载体初始化
     *
     * @param refreshId 列表刷新ID
     * @param id        Item的ID
     * @param type      Item类别
     * @param offset    Item位置offset
     */
    public ListItemEventCell(String refreshId, String id, String type, int offset, String extraFrom, String extraInfo) {
        setRefreshId(refreshId);
        setId(id);
        setType(type);
        setOffset(offset);
        // A new cell is already timing from the moment it is created.
        setStartTime(System.currentTimeMillis());
        setExtraFrom(extraFrom);
        setExtraInfo(extraInfo);
    }

    public ListItemEventCell(String refreshId, String id, String type, int offset) {
        // The extra fields default to empty strings, while from, fromId, extraLabel and extraTag
        // stay null.
        this(refreshId, id, type, offset, "", "");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getRefreshId() {
        return refreshId;
    }

    /**
     * Returns the same value as getRefreshId.
     */
    public String getRid() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExtraFrom() {
        return extraFrom;
    }

    public void setExtraFrom(String extraFrom) {
        this.extraFrom = extraFrom;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraLabel(String extraLabel) {
        // Null or empty labels are ignored, so an earlier label is kept rather than cleared.
        if (!TextUtils.isEmpty(extraLabel)) {
            this.extraLabel = extraLabel;
        }
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    /**
     * 累加上一次的耗时
     */
    public void accumulateDuration() {
        // E.g. duration 300, started at 1000, now 1800: duration becomes 1100 and timing stops.
        // With no open span it adds 0, so a second call does not count time twice.
        long dur = getDuration() + (getStartTime() > 0 ? System.currentTimeMillis() - getStartTime() : 0);
        setDuration(dur);
        setStartTime(0);
    }

    /**
     * 重新开始计时
     *
     * @param accumulate true则累加上次的时间，false则把上次的累积时间清0
     */
    public void restartTiming(boolean accumulate) {
        // Overwrites any open span without folding it in, so time since the previous start is lost
        // unless accumulateDuration ran first.
        setStartTime(System.currentTimeMillis());
        if (!accumulate) {
            setDuration(0);
        }
    }

    /**
     * 停止计时，并将累积的耗时清零
     */
    public void resetTiming() {
        setStartTime(0);
        setDuration(0);
    }

    /**
     * 复制对象
     */
    public ListItemEventCell copy(boolean restartTiming) {
        // The constructor starts a fresh clock; the next two lines replace it with this cell's
        // timing values.
        ListItemEventCell cell = new ListItemEventCell(refreshId, id, type, offset);
        cell.setStartTime(getStartTime());
        cell.setDuration(getDuration());
        cell.setFrom(getFrom());
        cell.setFromId(getFromId());
        cell.setExtraFrom(getExtraFrom());
        cell.setExtraInfo(getExtraInfo());
        // setExtraLabel ignores empty values, so an empty label is not carried over and the copy's
        // label stays null.
        cell.setExtraLabel(getExtraLabel());
        cell.setExtraTag(getExtraTag());
        // With restartTiming the copy has no open span and zero duration; it counts nothing until
        // restartTiming is called on it.
        if (restartTiming) {
            cell.resetTiming();
        }
        return cell;
    }

    /**
     * 对象等同性判断，判断refreshId和offset是否相等，相等返回true
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListItemEventCell)) {
            return false;
        }
        // id, type and the label fields are not compared.
        ListItemEventCell cell = (ListItemEventCell) obj;
        // 刷新ID和offset都一样认为是同一个对象
        return offset == cell.offset && TextUtils.equals(this.refreshId, cell.refreshId);
    }

    @Override
    public int hashCode() {
        // Uses only offset and refreshId, matching equals, so equal cells hash alike.
        return 31 * offset + (refreshId == null ? 0 : refreshId.hashCode());
    }

    @Override
    public String toString() {
        // extraFrom, extraInfo, extraLabel and extraTag are not included in the text.
        return "ListItemEventCell{" +
                "mRefreshId='" + refreshId + '\'' +
                ", mFrom='" + from + '\'' +
                ", mFromId='" + fromId + '\'' +
                ", mId='" + id + '\'' +
                ", mType='" + type + '\'' +
                ", mOffset=" + offset +
                ", mStartTime=" + startTime +
                ", mDuration=" + duration +
                '}';
    }


}
