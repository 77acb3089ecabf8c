package com.netease.newsreader.newarch.video.detail.content.info;

import com.netease.newsreader.common.biz.video.BaseVideoBean;

/**
 * Returned by VideoDetailContentUi.getVideoInfoSource. Binds a video and reports its play position.
 */
public interface VideoInfoSource {

   void setVideoId(String videoID);

    void bindVideo(BaseVideoBean newsBean);

    long getPlayPosition();
}
