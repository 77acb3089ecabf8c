/*
 * Data holder for one activity lifecycle mark: which activity, when, and which callback it was,
 * serialized by Gson under the annotated keys. ActivityReporter fills one per callback with event
 * id 17 and the current APP_BOOT unique id, and its class id is 1.
 */
package com.netease.gotg.beans;

import com.google.gson.annotations.SerializedName;

public class ActivityEvent extends BaseEvent {
    /**
     * Values for signType; ActivityReporter sends exactly one of these six per lifecycle callback.
     */
    public static final String SIGNTYPE_ONCREATED = "ONCREATED";
    public static final String SIGNTYPE_ONSTARTED = "ONSTARTED";
    public static final String SIGNTYPE_ONRESUMED = "ONRESUMED";
    public static final String SIGNTYPE_ONPAUSED = "ONPAUSED";
    public static final String SIGNTYPE_ONSTOPPED = "ONSTOPPED";
    public static final String SIGNTYPE_ONDESTROYED = "ONDESTROYED";

    @SerializedName("activtyName")
    private String activtyName; // activity名称
    @SerializedName("signTimeMills")
    private long signTimeMills; // 埋点时间
    @SerializedName("signType")
    private String signType; // 当前埋点类型

    public void setActivtyName(String activtyName) {
        this.activtyName = activtyName;
    }

    public String getActivtyName() {
        return activtyName;
    }

    public void setSignTimeMills(long signTimeMills) {
        this.signTimeMills = signTimeMills;
    }

    public long getSignTimeMills() {
        return signTimeMills;
    }


    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignType() {
        return signType;
    }

    @Override
    public int getEventClassId() {
        return 1;
    }
}
