/*
 * Extends ApiResponse with three int switches, logoShow, logTrans and linkShow, read from JSON
 * keys of those names. Each boolean helper returns true only when its switch equals 1; 0 and any
 * other value give false.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response carrying the logo and link display switches
 */
public class LinkDisplayConfig extends ApiResponse {
    private static final int LOGO_ON = 1;
    private static final int LOGO_OFF = 0;
    private static final int TRANS_ON = 1;
    private static final int TRANS_OFF = 0;
    private static final int LINK_ON = 1;
    private static final int LINK_OFF = 0;

    @SerializedName("logoShow")
    private int logoShow;

    @SerializedName("logTrans")
    private int logTrans;

    @SerializedName("linkShow")
    private int linkShow;

    public void setLogoShow(int logoShow) {
        this.logoShow = logoShow;
    }

    public void setLogTrans(int logTrans) {
        this.logTrans = logTrans;
    }

    public void setLinkShow(int linkShow) {
        this.linkShow = linkShow;
    }

    public int getLogoShow() {
        return logoShow;
    }

    public int getLogTrans() {
        return logTrans;
    }

    public int getLinkShow() {
        return linkShow;
    }

    public boolean isLogTrans() {
        // A logTrans of 2 returns false, the same as 0, because only the ON value is tested.
        return logTrans == TRANS_ON;
    }

    public boolean isLogoShow() {
        return logoShow == LOGO_ON;
    }

    public boolean isLinkShow() {
        return linkShow == LINK_ON;
    }
}
