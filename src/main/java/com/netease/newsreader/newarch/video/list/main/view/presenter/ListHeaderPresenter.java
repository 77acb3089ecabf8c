/*
 * Answers favorite callbacks for the list header through the host's view and presenter: toasts use
 * the view's context and login requests go to the presenter's requestLogin.
 */
package com.netease.newsreader.newarch.video.list.main.view.presenter;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.view.presenter.host.ViewPresenterHost;
import com.netease.nr.biz.favorite.FavoriteContract;

public class ListHeaderPresenter extends ViewPresenterHost<VideoListContract.VideoListView, VideoListContract.VideoListPresenterView> implements FavoriteContract.FavoriteView {

    public ListHeaderPresenter(VideoListContract.VideoListView list, VideoListContract.VideoListPresenterView presenterView) {
        super(list, presenterView);
    }


    @Override
    public void showToast(String toast) {
        // Text that CollectionUtils.isValid rejects produces no toast.
        if (!CollectionUtils.isValid(toast)) {
            return;
        }
        ToastHelper.showText(getView().getContext(), toast);
    }

    @Override
    public void showLoginRequired() {
        // Same route as the collapsing header's login request, but through getPresenter rather
        // than a stored list view.
        getPresenter().requestLogin();
    }

    @Override
    public void setFavoritedState(boolean addToFav, boolean showAnim) {

    }
}
