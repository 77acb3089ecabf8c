/*
 * Data holder for a feed data load mark: local or network phase, start or end, a tag, a refresh
 * flag and an optional trace id. LoadDataReporter fills it with event id 33, sometimes twice for
 * one mark under different unique ids; class id is 4.
 */
package com.netease.gotg.beans;

import com.google.gson.annotations.SerializedName;

public class LoadDataEvent extends BaseEvent {

    /**
     * LOCAL marks are always sent with isRefresh true and no trace id; NET marks carry the
     * caller's refresh flag, and only NET_END carries a trace id.
     */
    public static final String SIGNTYPE_LOCAL_START = "LOCAL_START";
    public static final String SIGNTYPE_LOCAL_END = "LOCAL_END";
    public static final String SIGNTYPE_NET_START = "NET_START";
    public static final String SIGNTYPE_NET_END = "NET_END";


    @SerializedName("signType")
    private String signType; // 当前埋点类型
    @SerializedName("signTimeMills")
    private long signTimeMills; // 埋点时间
    @SerializedName("signTag")
    private String signTag; // 点位tag
    @SerializedName("isRefresh")
    private boolean isRefresh; // 是否为下拉刷新
    @SerializedName("traceId")
    private String traceId; // 链路id


    public String getSignTag() {
        return signTag;
    }

    public void setSignTag(String signTag) {
        this.signTag = signTag;
    }

    public long getSignTimeMills() {
        return signTimeMills;
    }

    public void setSignTimeMills(long signTimeMills) {
        this.signTimeMills = signTimeMills;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public int getEventClassId() {
        return 4;
    }
}
