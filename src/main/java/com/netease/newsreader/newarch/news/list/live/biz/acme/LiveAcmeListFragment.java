/*
 * Live list screen whose header is the autoplaying pager built by LiveAcmeHeaderHolder. Responses
 * become header data holding only items with a video config, and the holder gets an image provider
 * that prefers each item's live image. PlayerScrollListener is both the RecyclerView scroll
 * listener and the holder's PlayerProvider, and it creates the LiveAcmeVideoController on demand.
 * Autoplay is tried on resume, when scrolling stops, and when the page or main tab becomes
 * visible. Delayed plays are cancelled on pause or hide, and playback stops whenever a new list
 * loads.
 */
package com.netease.newsreader.newarch.news.list.live.biz.acme;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyHeaderData;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyListFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveAcmeListFragment extends LiveClassifyListFragment {
    private LiveAcmeHeaderHolder headerHolder;
    private PlayerScrollListener scrollListener;
    /**
     * Stays null until the header first asks for the presenter, so each lifecycle hook checks it
     * before use.
     */
    private LiveAcmeVideoController playerHelper;

    @Override
    protected Object extractHeader(@NonNull LiveListBean response) {
        return buildHeaderData(response);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollListener = new PlayerScrollListener();
    }

    /**
     * Keeps super's data but replaces its header with the playable items. If super returned null
     * while the response has header items, a fresh LiveClassifyHeaderData is made. A null or empty
     * response header leaves super's result untouched.
     */
    @Override
    protected LiveClassifyHeaderData buildHeaderData(@NonNull LiveListBean response) {
        LiveClassifyHeaderData ret = super.buildHeaderData(response);
        List<LiveItemBean> header = response.getHeader();
        if (CollectionUtils.isNotEmpty(header)) {
            if (ret == null) {
                ret = new LiveClassifyHeaderData();
            }
            ret.setHeader(filterPlayableItems(header));
        }
        return ret;
    }

    /**
     * Drops null items and items without a video config. For example, three items where one lacks
     * a config give a two-item header.
     */
    private List<IListBean> filterPlayableItems(List<LiveItemBean> data) {
        List<IListBean> header = new ArrayList<>();
        for (LiveItemBean item : data) {
            if (item == null || item.getVideoConfig() == null) continue;

            header.add(item);
        }

        return header;
    }

    @Override
    protected boolean hasHead() {
        return getHeaderData() != null
            && getHeaderData().getCustomHeaderData() != null
            && !((LiveClassifyHeaderData) getHeaderData().getCustomHeaderData()).isEmpty();
    }

    @Override
    protected boolean shouldApplyHeaderStyle() {
        return false;
    }

    /**
     * The holder is kept in headerHolder so plays can be cancelled later, and scrollListener is
     * passed as its PlayerProvider.
     */
    @Override
    protected ListItemHolder<CommonHeaderData<LiveClassifyHeaderData>> createItemHolder(ImageManager imageManager, ViewGroup parent) {
        headerHolder = new LiveAcmeHeaderHolder(imageManager, parent,
                new NewsListItemInfoProvider() {
                    @Override
                    public String getImage(Object data) {
                        return getImage3((IListBean) data);
                    }

                    // Uses the video config's live image when present and non-empty; otherwise
                    // falls back to the provider's default image.
                    @Override
                    public String getImage3(IListBean data) {
                        if (data instanceof LiveItemBean) {
                            BaseVideoBean config = ((LiveItemBean) data).getVideoConfig();
                            if (config != null) {
                                String image = config.getLiveImage();
                                if (CollectionUtils.isNotEmpty(image)) return image;
                            }
                        }
                        return super.getImage3(data);
                    }
                },
                new ListItemDispatcher(),
                scrollListener,
                columnType);
        return headerHolder;
    }

    @Override
    protected boolean isHeaderScaleEnabled() {
        return false;
    }

    /**
     * Re-attaches the scroll listener and resumes the player. It then tries autoplay if the header
     * is the first visible row.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRecyclerView().addOnScrollListener(scrollListener);
        if (playerHelper != null) {
            playerHelper.resumeIfEnabled(true);
            autoPlayFirstHeader();
        }
    }

    /**
     * Detaches the listener and pauses the player before super.onPause. It also cancels the
     * delayed play so it cannot start while paused.
     */
    @Override
    public void onPause() {
        getRecyclerView().removeOnScrollListener(scrollListener);
        if (playerHelper != null) {
            playerHelper.pauseIfEnabled(true);
        }

        if (headerHolder != null) headerHolder.cancelPendingPlay();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (getHeaderHolder() instanceof LiveAcmeHeaderHolder) {
            ((LiveAcmeHeaderHolder) getHeaderHolder()).clearPendingPlay();
        }
        super.onDestroyView();
    }

    /**
     * Enables the player only while visible. Hiding cancels the delayed play, and showing retries
     * autoplay.
     */
    @Override
    protected void onUserVisibleHintChanged(final boolean b) {
        super.onUserVisibleHintChanged(b);
        if (playerHelper != null) playerHelper.setEnabled(b);
        if (headerHolder != null && !b) {
            headerHolder.cancelPendingPlay();
        }

        if (b) autoPlayFirstHeader();
    }

    /**
     * Handled the same way as a visibility change, keyed on whether the main tab is selected.
     */
    @Override
    public void onMainTabPageChanged(String currentTabName) {
        super.onMainTabPageChanged(currentTabName);
        boolean b = isMainTabSelected();
        if (playerHelper != null) playerHelper.setEnabled(b);
        if (headerHolder != null && !b) {
            headerHolder.cancelPendingPlay();
        }

        if (b) autoPlayFirstHeader();
    }

    /**
     * Back first leaves full screen if the player is in it; only otherwise does the base class
     * handle it.
     */
    @Override
    protected boolean handleBackPressed() {
        return (playerHelper != null && playerHelper.tryExitFullScreen()) || super.handleBackPressed();
    }

    /**
     * Every list load stops the current video, so playback from the previous list does not
     * continue.
     */
    @Override
    protected void onLiveListLoaded(boolean refresh, boolean fromCache, LiveListBean bean) {
        super.onLiveListLoaded(refresh, fromCache, bean);
        if (playerHelper != null) playerHelper.stopPlayback();
    }

    private class PlayerScrollListener extends RecyclerView.OnScrollListener implements LiveAcmeHeaderHolder.PlayerProvider {
        private boolean hasLaidOut;

        /**
         * Tries autoplay each time the list stops scrolling, once a controller exists.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (playerHelper == null) return;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayFirstHeader();
            }
        }

        /**
         * Builds a new controller on each call until the fragment view has non-zero width and
         * height, then keeps the controller made on that call. For example, a call at 0×0 creates
         * one and leaves hasLaidOut false, so a later call at 1080×600 replaces it and sets
         * hasLaidOut. With no view, the current value, possibly null, is returned.
         */
        @Override
        public LiveAcmeVideoController getPresenter() {
            if ((playerHelper == null || !hasLaidOut) && getView() != null) {
                int w = getView().getWidth();
                int h = getView().getHeight();
                if (w != 0 && h != 0) hasLaidOut = true;
                playerHelper = new LiveAcmeVideoController(getView(), LiveAcmeListFragment.this);
            }
            return playerHelper;
        }
    }

    /**
     * Asks the holder to play only when the list is visible and the header holder sits at position
     * 0 as the first visible row. Returns whether it did.
     */
    private boolean autoPlayFirstHeader() {
        if (!isListVisible()) return false;
        int pos = getFirstVisiblePosition();
        if(pos == 0) {
            RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForLayoutPosition(pos);
            if (holder instanceof LiveAcmeHeaderHolder) {
                ((LiveAcmeHeaderHolder) holder).playCurrent();
                return true;
            }
        }
        return false;
    }

    public void cancelPendingHeaderPlay() {
        if (headerHolder != null) {
            headerHolder.cancelPendingPlay();
        }
    }

    /**
     * On a pull refresh, only the first item with live status 2 is marked as first review before
     * the base class handles the data.
     */
    @Override
    protected void onLiveDataResult(ListAdapter2 adapter, LiveListBean response, boolean byPull, boolean isOffline) {
        if (byPull) {
            if (response != null && CollectionUtils.isNotEmpty((Collection) response.getList())) {
                for (LiveItemBean item : response.getList()) {
                    if (2 == item.getLiveStatus()) {
                        item.setFirstReview(true);
                        break;
                    }
                }
            }
        }
        super.onLiveDataResult(adapter, response, byPull, isOffline);
    }

    @Override
    public void onItemClick3(BaseViewHolder baseViewHolder, int ID) {
        super.onItemClick3(baseViewHolder, ID);
        if (ID == 2020 && baseViewHolder instanceof ExposureHelper2.ExposureHolder) {
            getRecyclerHelper().attachHolder((ExposureHelper2.ExposureHolder)baseViewHolder);
        }
    }

    @Override
    protected String getDefaultColumnType() {
        return "acme";
    }
}
