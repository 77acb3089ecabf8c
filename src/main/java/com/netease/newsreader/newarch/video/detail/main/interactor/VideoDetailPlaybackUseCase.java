/*
 * Turns a video bean into a playable VideoSource through VideoSourceFactory, using the bean's own
 * from-page value, and reports that source to the callback.
 */
package com.netease.newsreader.newarch.video.detail.main.interactor;

import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceFactory;

public class VideoDetailPlaybackUseCase extends UseCase<BaseVideoBean, VideoSource> {

    @Override
    protected void executeUseCase(BaseVideoBean videoBean) {
        playVideo(videoBean);
    }

    protected void playVideo(BaseVideoBean videoBean) {
        // A null bean ends the call with no callback at all. A failed source build is different,
        // since it still signals onComplete.
        if (videoBean == null) {
            return;
        }
        VideoSource videoSource = VideoSourceFactory.createSource(videoBean, videoBean.getFromPage());
        if (videoSource == null) {
            getCallback().onComplete();
            return;
        }
        getCallback().onSuccess(videoSource);
    }
}
