/*
 * Connects the video detail page to the shared ad manager and turns an ad controller's items into
 * a use case result. setCallback registers a listener under the pair of ids from getAdSpaceId and
 * getAdPositionId. requestVideoAd asks the manager to load server ads for that same pair, passing
 * the video id as a parameter. executeUseCase works differently: it does not touch the manager and
 * reads the ads already held by the AdProvider passed in RequestValues.
 */
package com.netease.newsreader.newarch.video.detail.content.interactor;

import android.support.annotation.NonNull;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailAdUseCase extends UseCase {
    @Override
    protected void executeUseCase(Object requestValues) {
        loadAdsFromController((RequestValues) requestValues);
    }

    public void setCallback(AdProvider.Callback callback) {
        // These methods return silently when CommonManager has no ad manager, so in that case
        // nothing is registered or loaded.
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null) {
            return;
        }
        adManager.addAdListener(getAdSpaceId(), getAdPositionId(), callback);
    }

    public void requestBottomAd(AdProvider.Callback callback) {
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null) {
            return;
        }
        adManager.removeAdListener(getAdSpaceId(), getAdPositionId(), callback);
    }

    public void requestVideoAd(String videoId) {
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        // The video id travels under the key "vid". A null id is stored as null, since HashMap
        // accepts null values.
        param.put("vid", videoId);
        adManager.loadServerAd(getAdSpaceId(), getAdPositionId(), param);
    }

    @NonNull
    public String getAdSpaceId() {
        return ChannelIdUtils.getLiveChannelId();
    }

    @NonNull
    public String getAdPositionId() {
        // setCallback and requestVideoAd both get their position id from this method, so they
        // address the same position.
        return AdItemUtils.join("75", "76");
    }

    protected void loadAdsFromController(RequestValues values) {
        // A missing controller ends the call with no callback at all. An empty ad list ends with
        // onComplete, and only a non-empty list reaches onSuccess, wrapped in ResponseValues.
        if (values.getAdController() == null) {
            return;
        }
        List<AdItemBean> ads = values.getAdController().getAdItems();

        if (DataUtils.isNotEmpty(ads)) {
            ResponseValues responseValues = new ResponseValues(ads);
            getCallback().onSuccess(responseValues);
        } else {
            getCallback().onComplete();
        }
    }

    public static class RequestValues implements UseCase.RequestValues {
        private AdProvider adController;

        public RequestValues(AdProvider adController) {
            this.adController = adController;
        }

        AdProvider getAdController() {
            return adController;
        }
    }

    public static class ResponseValues implements UseCase.ResponseValues {
        private List<AdItemBean> ads;

        public ResponseValues(List<AdItemBean> ads) {
            this.ads = ads;
        }

        public List<AdItemBean> getAds() {
            return ads;
        }

        public void setAds(List<AdItemBean> ads) {
            this.ads = ads;
        }
    }
}
