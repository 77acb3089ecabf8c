/*
 * Loads cached list data for a column whose id is the request value, held as a plain String.
 * loadLocalData puts the cached news-ads item first and the column's cached videos after it, and
 * returns both that combined list and the video-only list. setRequestValues or setInput must set
 * the column id before loadLocalData runs. Executing the use case does nothing, because
 * processRequest is empty.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import android.support.annotation.NonNull;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.video.list.VideoListUtils;
import com.netease.nr.base.db.cache.VideoCache;

import java.util.ArrayList;
import java.util.List;

public class VideoListLocalDataUseCase extends UseCase {

    /**
     * Routes the generic setter through setInput, so the request value must be a String; any other
     * type fails the cast.
     */
    @Override
    public UseCase setRequestValues(Object requestValues) {
        return setInput((String) requestValues);
    }

    @Override
    protected void executeUseCase(Object requestValues) {
        VideoListLocalDataUseCase.this.processRequest((String) requestValues);
    }

    public VideoListLocalDataUseCase setInput(String input) {
        return (VideoListLocalDataUseCase) super.setRequestValues(input);
    }

    protected void processRequest(String input) {
    }

    @NonNull
    public ResponseValue loadLocalData(boolean hasVideoLoader) {
        // Without a video loader nothing is read, and both lists are null rather than empty, so
        // callers must check for null.
        if (!hasVideoLoader)
            return new ResponseValue(null, null);

        List<BaseVideoBean> list = VideoCache.loadVideosByColumn((String) getRequestValues());
        NewsItemBean newsItemBean = VideoListUtils.loadNewsAds((String) getRequestValues());
        // The ads item, if there is one, goes first and the videos follow. For example, one ad and
        // three videos give a total list of four with the ad at index 0, while videoList holds
        // just the three.
        List<IListBean> totalList = new ArrayList<>();
        if (newsItemBean != null)
            totalList.add(newsItemBean);
        if (!CollectionUtils.isEmpty(list))
            totalList.addAll(list);

        return new ResponseValue(totalList, list);
    }

    public static class ResponseValue implements UseCase.ResponseValues {
        List<IListBean> totalList;
        List<BaseVideoBean> videoList;

        ResponseValue(List<IListBean> totalList, List<BaseVideoBean> videoList) {
            this.totalList = totalList;
            this.videoList = videoList;
        }

        public List<IListBean> getTotalList() {
            return totalList;
        }

        public List<BaseVideoBean> getVideoList() {
            return videoList;
        }
    }
}
