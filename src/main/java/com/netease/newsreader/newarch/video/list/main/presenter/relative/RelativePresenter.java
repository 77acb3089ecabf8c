/*
 * Presenter for the related-video area of the video list. It owns one related-video controller,
 * plus favorite, subscribe-favorite and share presenters, and creates each one lazily the first
 * time it is requested, then reuses it. The init methods build their presenter against a view
 * taken from the list view and start it once; the getters return null until the matching init has
 * run. destroy stops every helper that exists, then the ad feedback listener, then the base
 * presenter.
 */
package com.netease.newsreader.newarch.video.list.main.presenter.relative;

import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.base.viper.b.BasePresenter;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.live.share.SharePresenter;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.news.list.video.uninterest.UninterestContract;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.favorite.FavoritePresenterImpl;

import java.util.List;

public class RelativePresenter extends BasePresenter<VideoListContract.VideoListView, Interactor, ViperHost> {
    private RelativeContract.RelativeView relativeView;
    private FavoriteContract.FavoritePresenter favoritePresenter;
    private FavoriteContract.FavoritePresenter otherFavoritePresenter;
    private SnsSelectContract.SnsSelectPresenter snsPresenter;
    private UninterestContract.Presenter uninterestPresenter;
    private AdCardCallbacks.AdFeedbackListener adFeedbackListener;

    public RelativePresenter(VideoListContract.VideoListView listView, AdCardCallbacks.AdFeedbackListener feedbackListener) {
        super(listView);
        adFeedbackListener = feedbackListener;
    }

    /**
     * The controller is built only on the first call, so it keeps the video list and adapter
     * callback passed in then. Later calls only update the enabled flag and return the same
     * instance.
     */
    public RelativeContract.RelativeView getOrCreateRelativeView(List<BaseVideoBean> videoList, boolean isRelativeEnable) {
        if (relativeView == null) {
            relativeView = new RelativeVideoController(getView2().getAdapterCallback(), videoList);
        }
        relativeView.setEnabled(isRelativeEnable);
        return relativeView;
    }

    /**
     * Repeat calls return early, so onShow runs at most once per presenter instance.
     */
    public void initFavoritePresenter() {
        if (favoritePresenter != null) {
            return;
        }
        favoritePresenter = new FavoritePresenterImpl(getView2().getFavoriteView());
        favoritePresenter.onShow();
    }

    public void initOtherFavoritePresenter() {
        if (otherFavoritePresenter != null) {
            return;
        }
        otherFavoritePresenter = new FavoritePresenterImpl(getView2().getSubscribeView());
        otherFavoritePresenter.onShow();
    }

    /**
     * Follows the same once-only pattern, but the share presenter is started with onAttach and
     * later stopped with onDetach.
     */
    public void initSnsPresenter() {
        if (snsPresenter != null) {
            return;
        }
        snsPresenter = new SharePresenter(getView2().getSnsSelectView());
        snsPresenter.onAttach();
    }

    public void attachAdFeedback() {
        adFeedbackListener.onShow();
    }

    public FavoriteContract.FavoritePresenter getFavoritePresenter() {
        return favoritePresenter;
    }

    public FavoriteContract.FavoritePresenter getOtherFavoritePresenter() {
        return otherFavoritePresenter;
    }

    public SnsSelectContract.SnsSelectPresenter getSnsPresenter() {
        return snsPresenter;
    }

    @Override
    public void destroy() {
        if (favoritePresenter != null) {
            favoritePresenter.onHide();
        }
        if (otherFavoritePresenter != null) {
            otherFavoritePresenter.onHide();
        }
        if (snsPresenter != null) {
            snsPresenter.onDetach();
        }
        if (relativeView != null) {
            relativeView.onHide();
        }
        if (uninterestPresenter != null) {
            uninterestPresenter.onHide();
            uninterestPresenter = null;
        }
        adFeedbackListener.onHide();
        super.destroy();
    }
}
