/*
 * Plain holder of four decode tokens with getters and setters; toString prints only the account id
 * and the app key, leaving both tokens out.
 */
package com.netease.awakening.music.bean;

/**
 * Tokens needed to play an encrypted audio.
 */
public class AudioDecodeInfo {
    private String accid;
    private String token;
    private String transferToken;
    private String appKey;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransferToken() {
        return transferToken;
    }

    public void setTransferToken(String transferToken) {
        this.transferToken = transferToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "AudioDecodeInfo{accid=" + accid + ", appKey=" + appKey + "}";
    }
}
