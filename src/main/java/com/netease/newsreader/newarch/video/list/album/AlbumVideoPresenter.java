/*
 * A list presenter for album video pages that reuses the general video list presenter and changes
 * four behaviours. It reports the list as not refreshable and handles two ad action codes by
 * opening the ad or running its landing action. Every bound holder is passed to the navigator and
 * reported. When the view is bound, an album item decoration is added to the list.
 */
package com.netease.newsreader.newarch.video.list.album;

import android.view.View;

import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.presenter.VideoListPresenter;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;

public class AlbumVideoPresenter extends VideoListPresenter {
    public AlbumVideoPresenter(VideoListBundleBuilder bundleBuilder, VideoListContract.VideoListView view, VideoListContract.VideoListInteractors interactors, VideoListContract.VideoListNavigator router, AdCardCallbacks.AdFeedbackListener
            adFeedbackListener) {
        super(bundleBuilder, view, interactors, router,adFeedbackListener);
    }

    @Override
    public boolean isRefreshable() {
        // Album lists always answer false, so the list is reported as not refreshable.
        return false;
    }

    @Override
    protected void handleAdAction(BaseViewHolder<IListBean> holder, int action) {
        // The cast means an ad action must come from a holder whose data is an AdItemBean; any
        // other data type throws ClassCastException here.
        AdItemBean adItemBean = (AdItemBean) holder.getData3();
        // Only these two action codes are handled. Any other code opens nothing and reports
        // nothing.
        switch (action) {
            case 2021:
                NewsJumper.openAdItem(holder.getContext2(), adItemBean);
                reportTagged(holder, adItemBean);
                break;
            case 2023:
                // The landing action is built with media type 1 and an extra tag on the
                // LandingOptions, unlike the plain open in the case above.
                AdHelper.doLandingAction2(holder.getContext2(), adItemBean, new
                        AdHelper.LandingOptions().setMediaType(1).setExtraTag("semih5"));
                reportTagged(holder, adItemBean);
                break;
        }
    }


    @Override
    public void onHolderBound(BaseViewHolder<IListBean> holder, IListBean data) {
        super.onHolderBound(holder, data);
        // The base binding runs first. Then the bound item is cast to BaseVideoBean, so every item
        // bound in this list must be a video bean. The rank column is passed as the navigator's
        // type argument.
        getRouter().onVideoBound((BaseVideoBean) data, getRankColumn());
        reportTagged(holder, data);
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        AlbumItemDecoration itemDecoration = new AlbumItemDecoration();
        // The decoration goes in through the view contract's addItemDecoration, after the base
        // class has handled the bound view.
        getView2().addItemDecoration(itemDecoration);
    }



}
