package com.netease.newsreader.newarch.video.list.main.view.presenter;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.adapter.relative.RelativeVideoAdapter;
import com.netease.newsreader.newarch.video.list.main.view.presenter.host.ViewPresenterHost;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;

/**
 * Adapter callbacks. Apart from the scroll methods, each one forwards unchanged to the list
 * presenter.
 */
public class VideoAdapterPresenter extends ViewPresenterHost<VideoListContract.VideoListView, VideoListContract.VideoListPresenterView> implements RelativeVideoAdapter.VideoAdapterCallback {

    public VideoAdapterPresenter(VideoListContract.VideoListView list, VideoListContract.VideoListPresenterView presenterView) {
        super(list, presenterView);
    }

    @Override
    public void onVideoSelected(BaseVideoBean data) {
        getPresenter().fetchVideoInfo(data);
    }

    @Override
    public int getItemPosition(int position) {
        return getPresenter().getAdapterPosition(position);
    }

    @Override
    public int getDataPosition(int position) {
        return getPresenter().getDataPosition(position);
    }

    @Override
    public void loadMore() {
        getPresenter().onLoadMore();
    }

    @Override
    public boolean playVideo(MilkVideoItemHolder2 holder, int position, boolean fullscreen) {
        return getPresenter().playHolder(holder, position, fullscreen);
    }

    @Override
    public void onItemClick(MilkVideoItemHolder2 holder, int position) {
        getPresenter().onItemExpand(holder, position);
    }

    @Override
    public void scrollToRelative(MilkVideoItemHolder2 titleHolder, int grandfatherPostion, long fatherId) {
        // Scrolling is skipped until the view reports it is ready, and also when no title holder
        // is given.
        if (!canScroll()) {
            return;
        }
        if (titleHolder != null) {
            // grandfatherPostion is passed to the holder as received, without conversion.
            titleHolder.scrollRelativeTo(grandfatherPostion);
        }
    }

    @Override
    public boolean canScroll() {
        return getView().isListReady();
    }
}
