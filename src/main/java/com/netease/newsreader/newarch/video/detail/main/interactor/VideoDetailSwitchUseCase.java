/*
 * Moves between videos while keeping a back stack of previously played beans. The request holds
 * that stack and the caller owns it, so pushes and pops here change the caller's stack. Going
 * forward, to the first recommendation or to a chosen target, empties the playing video's
 * recommend list, pushes the playing video and reports the new video as pending. Going back pops
 * the top bean. The work happens in the three public switch methods, which read request values
 * that must be set beforehand.
 */
package com.netease.newsreader.newarch.video.detail.main.interactor;

import android.support.annotation.NonNull;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.Stack;

public class VideoDetailSwitchUseCase extends UseCase<VideoDetailSwitchUseCase.RequestValues, VideoDetailSwitchUseCase.ResponseValues> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
    }

    public void switchToPrevious() {
        // An empty stack leaves nothing to return to, so no callback fires.
        if (getRequestValues().getPlayedStack().empty()) {
            return;
        }
        final BaseVideoBean videoEntity = getRequestValues().getPlayedStack().pop();
        // The flag is computed after the pop. With two beans stacked, going back reports true;
        // with one, it reports false because the stack is now empty.
        getCallback().onSuccess(new ResponseValues(!getRequestValues().getPlayedStack().empty(), videoEntity));
    }

    public void switchToNext() {
        final BaseVideoBean nextVideoBean = getRequestValues().getPlayingVideo() != null ? getRequestValues().getPlayingVideo().getFirstRecommendVideo() : null;
        if (nextVideoBean == null) {
            return;
        }
        // The clear happens after nextVideoBean was read. The chosen recommendation survives even
        // though its list is emptied before the playing bean goes onto the stack.
        if (getRequestValues().getPlayingVideo().getRecommend() != null) {
            getRequestValues().getPlayingVideo().getRecommend().clear();
        }
        getRequestValues().getPlayedStack().push(getRequestValues().getPlayingVideo());
        getCallback().onSuccess(new ResponseValues(true, nextVideoBean));
    }

    public void switchTo(BaseVideoBean target) {
        if (target == null) {
            return;
        }
        final BaseVideoBean playingBean = getRequestValues().getPlayingVideo();
        if (CollectionUtils.isNotNull(playingBean) && CollectionUtils.isNotEmpty(playingBean.getRecommend())) {
            playingBean.getRecommend().clear();
        }
        // A null playing video is not pushed, yet the switch still reports true for the target.
        if (CollectionUtils.isNotNull(playingBean)) {
            getRequestValues().getPlayedStack().push(playingBean);
        }
        getCallback().onSuccess(new ResponseValues(true, target));
    }

    public static class RequestValues implements UseCase.RequestValues {
        private BaseVideoBean playingVideo;
        @NonNull
        private Stack<BaseVideoBean> playedStack;

        public RequestValues(BaseVideoBean playingVideo, @NonNull Stack<BaseVideoBean> playedStack) {
            this.playingVideo = playingVideo;
            this.playedStack = playedStack;
        }

        BaseVideoBean getPlayingVideo() {
            return playingVideo;
        }

        @NonNull
        Stack<BaseVideoBean> getPlayedStack() {
            return playedStack;
        }
    }

    public static class ResponseValues implements UseCase.ResponseValues {
        private boolean isInRelativeVideo;
        private BaseVideoBean pendingVideo;

        ResponseValues(boolean isInRelativeVideo, BaseVideoBean pendingVideo) {
            this.isInRelativeVideo = isInRelativeVideo;
            this.pendingVideo = pendingVideo;
        }

        public boolean isInRelativeVideo() {
            return isInRelativeVideo;
        }

        public BaseVideoBean getVideoEntity() {
            return pendingVideo;
        }
    }
}
