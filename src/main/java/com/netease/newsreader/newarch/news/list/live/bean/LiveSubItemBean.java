/*
 * Gson-mapped entry for one subscribed live host: avatar, name, subscriber count, current title,
 * room id, whether it is video or live now, and where a tap should go (skipType and skipId).
 * Fields the JSON leaves out keep Java defaults (null, 0, false), because the class has only the
 * implicit no-arg constructor.
 */
package com.netease.newsreader.newarch.news.list.live.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class LiveSubItemBean implements IGsonBean, IPatchBean {
    static final long serialVersionUID = -4047234259424844335L;

    /**
     * Read from the JSON key "avatar".
     */
    @SerializedName("avatar")
    private String hostAvatar;

    /**
     * Kept as an int, not a boolean, so any value the server sends is stored unchanged.
     */
    private int pushSwitch;

    private String certificationImg;

    private String hostName;

    /**
     * Read from the JSON key "subscribeCount".
     */
    @SerializedName("subscribeCount")
    private int subsCount;

    private String liveTitle;

    private boolean video;

    private String tid;

    /**
     * An int room id, unlike the String tid beside it.
     */
    private int roomId;

    private boolean living;

    private String skipType;

    /**
     * The JSON key is "skipID", with a capital ID; the field name differs only in case.
     */
    @SerializedName("skipID")
    private String skipId;

    public String getCertificationImg() {
        return certificationImg;
    }

    public void setCertificationImg(String certificationImg) {
        this.certificationImg = certificationImg;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public int getSubsCount() {
        return subsCount;
    }

    public void setSubsCount(int subsCount) {
        this.subsCount = subsCount;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }
}
