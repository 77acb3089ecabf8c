/*
 * Holds one video's title, url, alternate url, host trigger and int video type, with a getter and
 * setter for each; it also implements Serializable, so instances can pass through Java object
 * serialization.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

public class LiveVideo implements IGsonBean, IPatchBean, Serializable {

    private String title;
    private String url;
    /**
     * Kept apart from url; nothing here picks between the two.
     */
    private String alternateUrl;
    private String hostTrigger;
    /**
     * Stays 0 when never set; the string fields stay null.
     */
    private int videoType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlternateUrl() {
        return alternateUrl;
    }

    public void setAlternateUrl(String alternateUrl) {
        this.alternateUrl = alternateUrl;
    }

    public String getHostTrigger() {
        return hostTrigger;
    }

    public void setHostTrigger(String hostTrigger) {
        this.hostTrigger = hostTrigger;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
