/*
 * Mutable holder built on VariableProviderImpl. All four values start null, and no code here
 * checks that videoId matches the id inside videoEntity.
 */
package com.netease.newsreader.newarch.video.detail;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.base.cache.provider.VariableProviderImpl;

/**
 * 视频详情页 Activity 范围内共享的数据: 当前视频, 视频 id, 来源 id, 推荐 id
 */
public class VideoDetailVarScope extends VariableProviderImpl {

    /**
     * The setter stores the reference as given, so later changes to the bean show through the
     * getter.
     */
    private BaseVideoBean videoEntity;
    private String videoId;
    private String sourceId;
    private String recommendId;

    public BaseVideoBean getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(BaseVideoBean videoEntity) {
        this.videoEntity = videoEntity;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }
}
