/*
 * Adapts favorite callbacks to a collapsing header. Toasts are shown with the header's context, a
 * login request goes to the list view, and favorite state changes move the header's favorite mark,
 * with or without animation.
 */
package com.netease.newsreader.newarch.video.list.main.view.presenter;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.newarch.video.list.album.VideoCollapsingHeader;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.nr.biz.favorite.FavoriteContract;

public class CollapsingHeaderPresenter implements FavoriteContract.FavoriteView {

    private VideoCollapsingHeader header;
    private VideoListContract.VideoListPresenterView listView;

    public CollapsingHeaderPresenter(VideoCollapsingHeader header, VideoListContract.VideoListPresenterView listView) {
        this.header = header;
        this.listView = listView;
    }

    public VideoCollapsingHeader getHeader() {
        return header;
    }

    public VideoListContract.VideoListPresenterView getListView() {
        return listView;
    }

    @Override
    public void showToast(String toast) {
        // Text that CollectionUtils.isValid rejects produces no toast.
        if (!CollectionUtils.isValid(toast)) {
            return;
        }
        ToastHelper.showText(getHeader().getContext(), toast);
    }

    @Override
    public void showLoginRequired() {
        // Login is handled by the list view, not by the header.
        getListView().requestLogin();
    }

    @Override
    public void setFavoritedState(boolean addToFav, boolean showAnim) {
        getHeader().setFavorite(addToFav, showAnim);
    }
}
