/*
 * Handles a user's dislike of a video. It deletes the video from the column's local cache, removes
 * it from the in-memory list while holding that list's lock, and then tells the callback whether
 * the position set through setBasePos is at or before the history-read position. setBasePos should
 * be called before execution, because the result compares against it and it defaults to 0.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.nr.base.db.cache.VideoCache;

import java.util.List;

public class VideoListUnlikeUseCase extends UseCase{

    private int basePos;

    @Override
    protected void executeUseCase(Object requestValues) {
        processRequest((RequestValues) requestValues);
    }

    protected void processRequest(RequestValues requestValues) {
        unlikeVideo();
        notifyUnlikeResult();
    }


    private void unlikeVideo() {
        if(((RequestValues) getRequestValues()).beanVideo == null)
            return;
        // The cache entry is keyed by the bean's column and vid, so the bean's column must already
        // be set, as assignRefreshId does when a page is processed.
        VideoCache.deleteVideo(((RequestValues) getRequestValues()).beanVideo.getColumn(),((RequestValues) getRequestValues()).beanVideo.getVid());
    }


    private void notifyUnlikeResult() {
        removeFromList();
        // Example: basePos 3 with historyReadBasicPos 5 reports true, while basePos 6 reports
        // false. The result is sent even when the bean was null or not found in the list.
        getCallback().onSuccess(basePos <= ((RequestValues) getRequestValues()).historyReadBasicPos);
    }

    private void removeFromList() {
        if(CollectionUtils.isEmpty(((RequestValues) getRequestValues()).videoList)){
            return;
        }

        synchronized (((RequestValues) getRequestValues()).videoList){
            // Removes only the first equal element; if the bean is absent, the list is unchanged.
            int idx = ((RequestValues) getRequestValues()).videoList.indexOf(((RequestValues) getRequestValues()).beanVideo);
            if(idx == -1){
                return;
            }
            ((RequestValues) getRequestValues()).videoList.remove(idx);
        }
    }

    public void setBasePos(int pos) {
        this.basePos = pos;
    }


    public static class RequestValues implements UseCase.RequestValues {
        private BaseVideoBean beanVideo;
        private int historyReadBasicPos;
        private final List<BaseVideoBean> videoList;

        public RequestValues(int historyReadBasicPos, BaseVideoBean video,List<BaseVideoBean> videoList) {
            this.historyReadBasicPos = historyReadBasicPos;
            this.beanVideo = video;
            this.videoList = videoList;
        }
    }
}
