package com.netease.newsreader.newarch.video.list.rank;

import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.presenter.VideoListPresenter;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;

/**
 * Presenter of a ranked video list (list type 2); the list, its rank header and playback are
 * handled by VideoListPresenter.
 */
public class RankVideoPresenter extends VideoListPresenter {

    public RankVideoPresenter(VideoListBundleBuilder bundleBuilder, VideoListContract.VideoListView view, VideoListContract.VideoListInteractors
            interactors, VideoListContract.VideoListNavigator router, AdCardCallbacks.AdFeedbackListener adFeedbackListener) {
        super(bundleBuilder, view, interactors, router, adFeedbackListener);
    }
}
