/*
 * Carries one subscription's identity and on-screen position as event data. The identity is its
 * tid, icon, title and certification image; the position is its scroll offset, height and top as
 * float values.
 */
package com.netease.nr.biz.news.bean;

import com.netease.newsreader.common.base.event.IEventData;

public class SubscriptionEventData implements IEventData {
    private String tid;
    private String iconUrl;
    private String title;
    private int scrollY;
    private float height;
    private float top;
    private String certificationImg;

    /**
     * All seven values are fixed here, and only certificationImg can be replaced afterwards
     * through its setter.
     */
    public SubscriptionEventData(String tid, String iconUrl, String title,int scrollY, float height, float top, String certificationImg) {
        this.tid = tid;
        this.iconUrl = iconUrl;
        this.title = title;
        this.scrollY = scrollY;
        this.height = height;
        this.top = top;
        this.certificationImg = certificationImg;
    }

    public String getCertificationImg() {
        return certificationImg;
    }

    public void setCertificationImg(String certificationImg) {
        this.certificationImg = certificationImg;
    }

    public int getScrollY() {
        return scrollY;
    }

    public float getHeight() {
        return height;
    }

    public float getTop() {
        return top;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTid() {
        return tid;
    }
}
