/*
 * Data holder for an ad loading mark: a caller-supplied tag, a wall-clock time and a start or end
 * phase. AdReporter fills it with event id 50 and the APP_BOOT unique id, and SplashAdEvent
 * extends it for the splash ad; its class id is 2.
 */
package com.netease.gotg.beans;

import com.google.gson.annotations.SerializedName;

public class AdEvent extends BaseEvent {

    /**
     * signType values come in start/end pairs; AdReporter picks REFRESH or LOADMORE from its
     * isRefresh flag and uses CACHE for cache reads.
     */
    public static final String SIGNTYPE_CACHE_START = "CACHE_START";
    public static final String SIGNTYPE_CACHE_END = "CACHE_END";
    public static final String SIGNTYPE_REFRESH_START = "REFRESH_START";
    public static final String SIGNTYPE_REFRESH_END = "REFRESH_END";
    public static final String SIGNTYPE_LOADMORE_START = "LOADMORE_START";
    public static final String SIGNTYPE_LOADMORE_END = "LOADMORE_END";

    @SerializedName("signTag")
    private String signTag; // 点位tag
    @SerializedName("signTimeMills")
    private long signTimeMills; // 埋点时间
    @SerializedName("signType")
    private String signType; // 当前埋点类型

    public void setSignTag(String signTag) {
        this.signTag = signTag;
    }

    public String getSignTag() {
        return signTag;
    }

    public void setSignTimeMills(long signTimeMills) {
        this.signTimeMills = signTimeMills;
    }

    public long getSignTimeMills() {
        return signTimeMills;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public int getEventClassId() {
        return 2;
    }
}
