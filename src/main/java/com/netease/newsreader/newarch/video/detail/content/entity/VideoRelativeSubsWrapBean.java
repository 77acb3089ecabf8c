/*
 * Groups a recommendation list, its backup list and a video entity into one object so that they
 * travel as a single list item.
 */
package com.netease.newsreader.newarch.video.detail.content.entity;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * VideoDetailContentHolderDataUseCase.addRelativeSubs fills only recomList and recomBackupList and
 * wraps the result as item type 320. The backup list is copied there without a check, so it may be
 * null, and videoEntity stays null on that path.
 */
public class VideoRelativeSubsWrapBean implements IPatchBean {
    static final long serialVersionUID = -4399017152348934890L;

    private List<NewsItemBean.ReadAgent> recomList;
    private List<NewsItemBean.ReadAgent> recomBackupList;
    private BaseVideoBean videoEntity;

    public List<NewsItemBean.ReadAgent> getRecomList() {
        return recomList;
    }

    public void setRecomList(List<NewsItemBean.ReadAgent> recomList) {
        this.recomList = recomList;
    }

    public List<NewsItemBean.ReadAgent> getRecomBackupList() {
        return recomBackupList;
    }

    public void setRecomBackupList(List<NewsItemBean.ReadAgent> recomBackupList) {
        this.recomBackupList = recomBackupList;
    }

    public BaseVideoBean getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(BaseVideoBean videoEntity) {
        this.videoEntity = videoEntity;
    }
}
