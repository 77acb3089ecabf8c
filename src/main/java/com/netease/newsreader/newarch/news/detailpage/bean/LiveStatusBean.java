/*
 * Built only through its constructor from a title and a video flag; no getters exist, so the
 * values are read only through the fields themselves.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 回复网页的直播状态：标题与是否有视频
 */
public class LiveStatusBean implements IGsonBean, IPatchBean {

    private String title;
    private boolean hasVideo;

    public LiveStatusBean(String title, boolean hasVideo) {
        this.title = title;
        this.hasVideo = hasVideo;
    }
}
