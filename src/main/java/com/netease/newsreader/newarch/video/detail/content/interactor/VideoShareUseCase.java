/*
 * Builds share parameters for a video and reports them through the use case callback, stopping
 * early when offline. executeShare calls onError when there is no network. Otherwise it calls
 * onSuccess with the result of buildShareData.
 */
package com.netease.newsreader.newarch.video.detail.content.interactor;

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;

public class VideoShareUseCase extends UseCase {

    @Override
    protected void executeUseCase(Object requestValues) {
        executeShare((RequestValues) requestValues);
    }

    protected void executeShare(RequestValues values) {
        if(!NetworkUtils2.isNetworkAvailable()){
            getCallback().onError();
            return;
        }
        getCallback().onSuccess(buildShareData());
    }

    /**
     * Reads the video entity and source string from the stored request values rather than from an
     * argument. The request values must therefore be set and hold a non-null entity before this is
     * called; a null entity throws a NullPointerException.
     */
    public SnsSelectContract.SnsSelectParams buildShareData() {
        SnsSelectContract.SnsSelectParams snsSelectParams = new SnsSelectContract.SnsSelectParams(2);
        BaseVideoBean bean = ((RequestValues) getRequestValues()).getVideoEntity();
        snsSelectParams.setExtraInfo(bean.getVurl());
        snsSelectParams.setLinkUrl(bean.getCover());
        snsSelectParams.setSubtitle(bean.getTitle());
        snsSelectParams.setTitle(bean.getVid());
        snsSelectParams.setFooter(((RequestValues) getRequestValues()).getFrom());
        return snsSelectParams;
    }

    public static class RequestValues implements UseCase.RequestValues {
        private BaseVideoBean videoEntity;
        private String from;

        public RequestValues(BaseVideoBean videoEntity, String from) {
            this.videoEntity = videoEntity;
            this.from = from;
        }
        public BaseVideoBean getVideoEntity(){
            return videoEntity;
        }

        public String getFrom() {
            return from;
        }
    }
}
