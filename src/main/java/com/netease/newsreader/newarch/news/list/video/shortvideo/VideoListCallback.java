/*
 * Called by ShortVideoCache.notifyListeners with a video list and a position for the key it was
 * registered under.
 */
package com.netease.newsreader.newarch.news.list.video.shortvideo;

import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.List;

public interface VideoListCallback {

    void onVideosChanged(List<BaseVideoBean> videos, int position);
}
