/*
 * Fills in client-side fields on a received video bean, changing the request's bean in place. It
 * copies the segment flag from the request and sets the write-danmu flag from whether the player
 * is playing at that moment. It also stamps every recommended video that has no refresh id with
 * one shared timestamp. None of these steps calls the callback.
 */
package com.netease.newsreader.newarch.video.detail.main.interactor;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.nr.biz.tie.comment.common.CommentUtils2;

public class VideoDetailResponseUseCase extends UseCase<VideoDetailResponseUseCase.RequestValues, BaseVideoBean> {

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        applyResponse();
    }

    /**
     * All three steps dereference the request's video bean, so that bean must be non-null before
     * execution.
     */
    private void applyResponse() {
        applySegment();
        applyDanmuFlag();
        fillRefreshIds();
    }

    private void applySegment() {
        getRequestValues().getVideoEntity().setSegment(getRequestValues().isSegment());
    }

    private void fillRefreshIds() {
        if (!CollectionUtils.isNotEmpty(getRequestValues().getVideoEntity().getRecommend())) {
            return;
        }
        // One timestamp is taken for the whole pass, so items filled in during the same call share
        // one id. Items that already carry a non-empty id keep it.
        final String refreshId = String.valueOf(System.currentTimeMillis());
        for (BaseVideoBean bean : getRequestValues().getVideoEntity().getRecommend()) {
            if (bean != null && TextUtils.isEmpty(bean.getRefreshId())) {
                bean.setRefreshId(refreshId);
            }
        }
    }

    private void applyDanmuFlag() {
        final boolean isPlayerPlaying = CommentUtils2.isPlayerPlaying();
        getRequestValues().getVideoEntity().setShowWriteDanmu(isPlayerPlaying);
    }

    public static class RequestValues implements UseCase.RequestValues {
        private BaseVideoBean videoEntity;
        private boolean isSegment;

        public RequestValues(BaseVideoBean videoEntity, boolean isSegment) {
            this.videoEntity = videoEntity;
            this.isSegment = isSegment;
        }

        public BaseVideoBean getVideoEntity() {
            return videoEntity;
        }

        public boolean isSegment() {
            return isSegment;
        }
    }
}
