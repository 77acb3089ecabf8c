/*
 * Bridges callbacks from the relative-video adapter to the list presenter, so the adapter never
 * calls the presenter directly. Playback, expansion, load-more and position mapping all forward
 * one to one. Only highlighting checks state, first asking the host view whether the list is
 * ready.
 */
package com.netease.newsreader.newarch.video.list.main.view.presenter;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.presenter.relative.RelativeContract;
import com.netease.newsreader.newarch.video.list.main.view.presenter.host.ViewPresenterHost;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;

public class VideoAdapterPresenter extends ViewPresenterHost<VideoListContract.VideoListView, VideoListContract.VideoListPresenterView> implements RelativeContract.VideoAdapterCallback {

    public VideoAdapterPresenter(VideoListContract.VideoListView list, VideoListContract.VideoListPresenterView presenterView) {
        super(list, presenterView);
    }

    @Override
    public void onMainVideoPlay(BaseVideoBean data) {
        getPresenter().fetchVideoInfo(data);
    }

    @Override
    public int toAdapterPosition(int position) {
        // Adapter positions and data indexes are two numbering schemes; the presenter alone
        // converts between them, in both directions.
        return getPresenter().getAdapterPosition(position);
    }

    @Override
    public int toRelativeIndex(int position) {
        return getPresenter().getDataPosition(position);
    }

    @Override
    public void onRelativeChanged() {
        // A change in the relative list is treated as a request to load more.
        getPresenter().onLoadMore();
    }

    @Override
    public boolean onItemPlay(MilkVideoItemHolder2 holder, int position, boolean fullscreen) {
        return getPresenter().playHolder(holder, position, fullscreen);
    }

    @Override
    public void onItemChanged(MilkVideoItemHolder2 holder, int position) {
        getPresenter().onItemExpand(holder, position);
    }

    @Override
    public void highlightItem(MilkVideoItemHolder2 titleHolder, int grandfatherPostion, long fatherId) {
        // Nothing is highlighted before the list is ready; a null title holder also skips the
        // scroll to grandfatherPostion.
        if (!isRelativeVisible()) {
            return;
        }
        if (titleHolder != null) {
            titleHolder.scrollRelativeTo(grandfatherPostion);
        }
    }

    @Override
    public boolean isRelativeVisible() {
        return getView().isListReady();
    }
}
