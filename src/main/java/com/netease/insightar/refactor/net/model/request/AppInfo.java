/*
 * Gson model carrying appKey, appSecret and bundleId under those JSON names. toString returns that
 * JSON, built with a fresh Gson on each call. bundleId has no accessors and can only be set
 * through the constructor.
 */
package com.netease.insightar.refactor.net.model.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("appKey")
    String appKey;

    @SerializedName("appSecret")
    String appSecret;

    @SerializedName("bundleId")
    String bundleId;

    public AppInfo(String appKey, String appSecret, String bundleId) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.bundleId = bundleId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this, AppInfo.class);
    }
}
