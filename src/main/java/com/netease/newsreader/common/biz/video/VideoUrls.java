/*
 * Carries one video's stream addresses as a Gson bean: three MP4 and three M3U8 URLs, each at a
 * base, HD and SHD tier, bound to the snake-case JSON keys named in @SerializedName. The getters
 * and setters do no checks, so any URL may be null when its key is absent from the JSON.
 */
package com.netease.newsreader.common.biz.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VideoUrls implements IGsonBean, IPatchBean {


    static final long serialVersionUID = 8407893174990200639L;

    @SerializedName("mp4_url")
    private String mp4;
    @SerializedName("mp4Hd_url")
    private String mp4HD;
    @SerializedName("mp4Shd_url")
    private String mp4SHD;

    @SerializedName("m3u8_url")
    private String m3u8;
    @SerializedName("m3u8Hd_url")
    private String m3u8HD;
    @SerializedName("m3u8Shd_url")
    private String m3u8SHD;


    @Expose(serialize = false, deserialize = false)
    private boolean security;


    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getMp4HD() {
        return mp4HD;
    }

    public void setMp4HD(String mp4HD) {
        this.mp4HD = mp4HD;
    }

    public String getMp4SHD() {
        return mp4SHD;
    }

    public void setMp4SHD(String mp4SHD) {
        this.mp4SHD = mp4SHD;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getM3u8HD() {
        return m3u8HD;
    }

    public void setM3u8HD(String m3u8HD) {
        this.m3u8HD = m3u8HD;
    }

    public String getM3u8SHD() {
        return m3u8SHD;
    }

    public void setM3u8SHD(String m3u8SHD) {
        this.m3u8SHD = m3u8SHD;
    }
    public boolean isSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }


}
