/*
 * Holds a title, a redirect URL and a gmtModified timestamp read from the JSON keys of the same
 * names. LandResource carries one of these as its landInfo, next to its own separate gmtModified
 * value.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class LandInfo {
    @SerializedName("title")
    private String title;

    @SerializedName("redirectUrl")
    private String redirectUrl;

    @SerializedName("gmtModified")
    private long gmtModified;

    public String getTitle() {
        return title;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public long getGmtModified() {
        return gmtModified;
    }
}
