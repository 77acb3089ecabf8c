package com.netease.vopen.pay.beans;

/**
 * One media file of a paid content item; its URL comes encrypted (see PayMusicInfo.getSource).
 */
public class PayMediaInfo {
    private String encryptId;
    private String encryptUrl;
    private String imgUrl;
    private int duration;

    public String getEncryptId() {
        return encryptId;
    }

    public String getEncryptUrl() {
        return encryptUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getDuration() {
        return duration;
    }
}
