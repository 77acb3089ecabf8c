/*
 * Shows the share dialog for the video list on the host view's behalf. The dialog takes the
 * default share types, a title from a string resource and the view as target fragment, and is
 * shown in the view's activity.
 */
package com.netease.newsreader.newarch.video.list.main.view.presenter;

import android.support.v4.app.Fragment;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.view.presenter.host.ViewPresenterHost;

public class VideoFragmentPresenter extends ViewPresenterHost<VideoListContract.VideoListView, VideoListContract.VideoListPresenterView>
        implements SnsSelectContract.SnsSelectView {

    public VideoFragmentPresenter(VideoListContract.VideoListView list, VideoListContract.VideoListPresenterView presenterView) {
        super(list, presenterView);
    }

    @Override
    public void showShareDialog(SnsSelectFragment.ShareDialogBuilder builder) {
        // Both casts assume the view is a Fragment and its activity a FragmentActivity; anything
        // else throws ClassCastException here.
        builder.useDefaultTypes().setTitle(getView().getActivity().getString(R.string.y5)).setTargetFragment((Fragment) getView()).show(((FragmentActivity) getView().getActivity()));
    }

    @Override
    public void onValue(String toast) {

    }
}
