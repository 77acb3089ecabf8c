/*
 * Data holder for marks that carry only a tag and a time, such as load results, pull refreshes,
 * and picture or video loading; OtherReporter fills it and its class id is 5.
 */
package com.netease.gotg.beans;

import com.google.gson.annotations.SerializedName;

public class OtherEvent extends BaseEvent {

    public static final String SIGN_TAG_LOAD_VIDEO_START = "firstscreen_start";
    public static final String SIGN_TAG_LOAD_VIDEO_CONTENT_START = "content_start";

    /**
     * Shares its value with SIGN_TAG_LOAD_VIDEO_START, so the tag alone does not separate picture
     * starts from video starts; the event id (34 pictures, 35 video) does.
     */
    public static final String SIGN_TAG_LOAD_PICS_START = "firstscreen_start";
    public static final String SIGN_TAG_LOAD_PICS_END = "firstscreen_end";
    public static final String SIGN_TAG_LOAD_PICS_FIRST = "firstpic_end";

    @SerializedName("signTimeMills")
    private long signTimeMills; // 埋点时间
    @SerializedName("signTag")
    private String signTag; // 点位tag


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

    @Override
    public int getEventClassId() {
        return 5;
    }
}
