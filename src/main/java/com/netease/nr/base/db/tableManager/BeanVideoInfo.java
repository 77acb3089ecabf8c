package com.netease.nr.base.db.tableManager;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.io.Serializable;
import java.util.List;

/**
 * The video list stored with a news item: its type ("albums" or "short_video") and the videos.
 */
public class BeanVideoInfo implements IGsonBean, IPatchBean, Serializable {

    private String type;
    private List<BaseVideoBean> videoList;

    public BeanVideoInfo(String type, List<BaseVideoBean> videoList) {
        this.type = type;
        this.videoList = videoList;
    }

    public String getType() {
        return type;
    }

    public List<BaseVideoBean> getVideoList() {
        return videoList;
    }
}
