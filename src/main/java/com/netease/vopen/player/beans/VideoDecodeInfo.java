/*
 * A plain holder with one getter and one setter per field; an OnVideoDecodeInfoListener hands one
 * back when the player asks for decode info.
 */
package com.netease.vopen.player.beans;

/**
 * What the player needs to decrypt a protected video: the tokens and the app key.
 */
public class VideoDecodeInfo {
    /**
     * Every field stays null until its setter runs, and nothing here checks for empty values.
     */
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
}
