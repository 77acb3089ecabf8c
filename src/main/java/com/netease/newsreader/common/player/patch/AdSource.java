/*
 * Ad media source built from a URL and play mode, or from an ad bean whose video URL, id, image
 * URL and title are copied in at construction.
 */
package com.netease.newsreader.common.player.patch;

import android.support.annotation.NonNull;

import com.netease.newsreader.common.ad.bean.AdItemBean;

/**
 * 文件描述：广告源
 */
public class AdSource extends BaseSource {

    private AdItemBean adItem;

    private String adId;
    private String imgUrl;
    private String title;

    /** 播放模式 */
    private int mode;


    public AdSource(String url) {
        // A URL alone gets mode -1.
        this(url, -1);
    }

    public AdSource(String url, int mode) {
        super(url);
        this.mode = mode;
    }

    /**
     * This constructor never sets mode, so it stays 0 rather than -1. Later changes to the bean do
     * not update the copied fields.
     */
    public AdSource(@NonNull AdItemBean item) {
        super(item.getVideoUrl());
        this.adItem = item;
        this.adId = item.getAdId();
        this.imgUrl = item.getImgUrl();
        this.title = item.getTitle();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdItemBean getAdItem() {
        return adItem;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
