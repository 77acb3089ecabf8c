/*
 * Declares the contracts of the video list screen as nested interfaces: a view, a presenter, a
 * navigator and an interactor bundle. The view also processes network responses into
 * List<IListBean>. The presenter's createRequest builds VolleyRequests of that same type, and the
 * view's sendRequest takes them. The presenter is a FragmentPresenter typed on this view. The
 * navigator also receives video player callbacks through VideoPlayerListener. The interactor
 * bundle only exposes getters for the list's use cases. The album and tag presenters shown extend
 * VideoListPresenter and receive the view, interactors and navigator through their constructors.
 */
package com.netease.newsreader.newarch.video.list.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListViewCallback;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.video.list.album.JumpToPosUseCase;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.video.list.callback.VideoListCallback;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.newsreader.newarch.video.list.main.interactor.PromptInteractor;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListCustomHeaderUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListExpandRelativeVideoUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListInteractor2;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListLocalDataUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListProcessDataUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListUnlikeUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoMenuInteractor;
import com.netease.newsreader.newarch.video.list.main.presenter.relative.RelativeContract;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;
import com.netease.newsreader.newarch.video.player.VideoPlayerListener;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.taste.uninterest.UninterestController;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.List;
import java.util.Map;

public interface VideoListContract {
    /**
     * Extending VolleyRequest.ResponseProcessor<List<IListBean>> makes the view itself a processor
     * of list responses, in addition to a fragment host.
     */
    interface VideoListView extends FragmentActivityHost, VolleyRequest.ResponseProcessor<List<IListBean>> {

        void setAnchorView(View view);

        void refreshItem(int pos);

        /**
         * The return type is the view itself, so this setter can be chained with setScrollFactor.
         */
        VideoListView setLayoutResId(int pos);

        void sendRequest(VolleyRequest vr);

        RecyclerView getRecyclerView();

        <D extends IListBean> void setListData(List<D> list, boolean isReset);

        /**
         * AlbumVideoPresenter calls this from onViewBound to install its album item decoration.
         */
        void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

        void addExposureHolder(ExposureHelper2.ExposureHolder exposureCallback);

        void resetList();

        /**
         * TabVideoPresenter passes the bundle's list name here, and only when that name is not
         * empty.
         */
        void updateTitle(String focusedVideo);

        void playVideoAt(int i);

        boolean isPositionVisible(int pos);

        void loadMore();

        /**
         * Overloaded with getDataPosition(int) further down: this one starts from a holder, the
         * other from a plain position.
         */
        int getDataPosition(BaseViewHolder holder);

        void dismissUninterest();

        FavoriteContract.FavoriteView getFavoriteView();

        View getContainerView();

        int getScrollOffset();

        void showEmptyView();

        boolean isLoading();

        void scrollToTop();

        boolean isAdapterEmpty();

        /**
         * Returns the view for chaining, like setLayoutResId. The factor is a float.
         */
        VideoListView setScrollFactor(float height);

        void onLoadFinish();

        void showMenu(List<MenuItemBean> units, MenuFragment.ShareParams shareParams, BaseVideoBean baseVideoBean);

        SnsSelectContract.SnsSelectView getSnsSelectView();

        FavoriteContract.FavoriteView getSubscribeView();

        MilkVideoItemHolder2 findVideoHolder(int position);

        @NonNull
        ListViewCallback<BaseVideoBean> createListViewCallback();

        RelativeContract.VideoAdapterCallback getAdapterCallback();

        int getDataPosition(int position);

        int getPlayingPosition();

        void showUninterest(Object data, UninterestController.Callback callback);

        /**
         * TabVideoPresenter reads this timer in onDestroyView to report how long the tag page was
         * shown.
         */
        DurationTimer getDurationTimer();

        void stopPlay(boolean userStop);

        void updateCommentSummary(CommentSummaryBean commentSummaryBean);

        void setItemsVisible(boolean isWait);

        /**
         * Scroll listeners are registered with a page type next to the listener.
         */
        void addScrollListener(int pageType, RecyclerView.OnScrollListener listener);

        ScrollVideoController getScrollController();

        boolean isRefreshingState();

        boolean isRefreshLocked();

        boolean isListReady();

        boolean isCommentInputShowing();

        void updateAlbumComment(BaseVideoBean.AlbumBannerBean albumBannerBean);

        void setHeaderData(CommonHeaderData<DataListBean<VideoHeaderData>> commonHeaderData);

        void scrollToVideo(int pos);

        void showAlbumBanner(BaseVideoBean.AlbumBannerBean album);

        void dismissMenu();

        boolean isFragmentVisible();

        int getItemCount();

        boolean isVideoItem(int position);

        int getRefreshState();

        void resetFooter();

        boolean isActive();

        /**
         * The listener passed in receives the scroll events of this smooth scroll.
         */
        void smoothScrollTo(int position, RecyclerView.OnScrollListener listener);

        void initCollapsingHeader();

        void initCommentBar();

        void refreshPushSwitch();

        void setRefreshing(boolean refreshing);

        boolean isMenuShowing();

        void togglePlaceHolder(boolean fetch);

        String getAdCategory();

    }

    /**
     * Typed on VideoListView, so getView2() in the presenters shown returns this view contract.
     */
    interface VideoListPresenterView extends FragmentPresenter<VideoListView> {

        boolean isPlaying();

        void pausePlay();

        boolean isScrollThresholdReached();

        /**
         * AlbumVideoPresenter passes this value as the type argument of the navigator's
         * onVideoBound.
         */
        String getRankColumn();

        /**
         * TabVideoPresenter returns a fixed page name here and also passes it to click reporting.
         */
        String getPageCname();

        List<IListBean> loadLocalData();

        void resetListState();

        void clearData();

        DataListBean<VideoHeaderData> getHeaderData();

        void fetchVideoInfo(BaseVideoBean baseVideoBean);

        void startAutoPlay();

        void onLoadMore();

        void stopPlay();

        /**
         * Overloaded with onHolderAction(MilkVideoItemHolder2, int): one takes a generic list
         * holder and item type, the other the video item holder.
         */
        void onHolderAction(BaseViewHolder<IListBean> holder, int itemType);

        /**
         * AlbumVideoPresenter overrides this, calling the base binding first and then notifying
         * the navigator and reporting.
         */
        void onHolderBound(BaseViewHolder<IListBean> holder, IListBean data);

        void onHolderAction(MilkVideoItemHolder2 holder, int type);

        void onViewBound(View v);

        boolean isSlideCloseEnabled();

        boolean isCloseButtonHidden();

        boolean isAutoPlayEnabled();

        int findNextVisibleIndex(int startPos);

        int getAdapterPosition(int position);

        int getDataPosition(int position);

        String getFromId2();

        boolean handleBackPressed();

        /**
         * Returns a processed list from the raw data, a start position and the sticky and fold
         * flags.
         */
        List<IListBean> processListData(List<IListBean> data, int startPos, boolean isSticky, boolean isFold);

        boolean handleHolderBind(MilkVideoItemHolder2 holder, int bindPos, boolean isSticky);

        void autoRefresh();

        void onVisibilityChanged(boolean isCanPlay);

        ScrollVideoController getScrollHelper();

        ScrollVideoController createScrollHelper();

        VideoListCallback getListMode();

        /**
         * The returned request produces List<IListBean>, the type the view processes as a
         * ResponseProcessor.
         */
        VolleyRequest<List<IListBean>> createRequest(String url, boolean isReset, int offset, boolean useCache, String refreshId);

        void onExpandRelative(Intent intent);

        String getColumnId();

        /**
         * The column model is a VideoListInfo, which classifies the list by its type string.
         */
        VideoListInfo getColumnModel();

        String getEmptyTitle();

        void playCurrentVideo();

        boolean onEventReceived(int tabType, IEventData data);

        /**
         * Builds the extras map for an ad request from the action type, the parsed items, whether
         * it was a refresh, whether it succeeded, and the response map.
         */
        Map<String, Object> buildAdExtras(NewsListAdModel.AdActionType requestType, List<IListBean> parseItemDatas, boolean isRefresh, boolean succeed, Map<String, Object>
                response);

        void onAdRemoved(AdItemBean adItemBean, int bindPos);

        void onMenuItemClick(MenuItemBean menuItemBean, BaseVideoBean baseVideoBean);

        void onEvent(String arg, int bindPos, int position, Object object);

        void setAdList(List<AdItemBean> photoAdImgs);

        void onListLoaded(List<IListBean> data, boolean isRefresh, boolean isSucceed, boolean isCache);

        void handleRefreshResult(boolean autoPlayList, boolean autoPlayWifi, List<IListBean> parseItemDatas);

        /**
         * Opens the login page, for actions (such as favorites) that need an account.
         */
        void requestLogin();

        /**
         * The boolean result reports the outcome of playing; requestFullScreen asks for full
         * screen playback.
         */
        boolean playHolder(MilkVideoItemHolder2 holder, int position, boolean requestFullScreen);

        /**
         * A tap on a video item: it is expanded (its related videos shown) and played.
         */
        void onItemExpand(MilkVideoItemHolder2 holder, int absPosition);

        void onPresenterReady();

        boolean needsRefresh();

        void syncVisibility();

        void onRefreshed();

        void initPlayerComponents();

        boolean isHeaderVisibleCheck();

        boolean isPlayerActive();

        void openCommentPage();

        void openCommentPageAction();

        boolean isLoadingNext();

        boolean isDataLoading();

        boolean canLoadMore();

        boolean shouldUseCache();

        /**
         * Both AlbumVideoPresenter and TabVideoPresenter override this to return false.
         */
        boolean isRefreshable();

        /**
         * Paired with resetJumpDirectly below, which clears the state this query reads.
         */
        boolean shouldJumpDirectly();

        void resetJumpDirectly();
    }

    /**
     * Extending VideoPlayerListener means a navigator must also handle the video player callbacks.
     */
    interface VideoListNavigator extends VideoPlayerListener {
        /**
         * The album presenter passes its rank column as the type string.
         */
        void onVideoBound(BaseVideoBean baseVideoBean, String type);

        void openIntent(Intent bundle, boolean isFromHomePage);

        void openVideoDetail(BaseVideoBean videoData, MilkVideoItemHolder2 holder, String updatePlayingReportType);

        void openVideoAction(BaseVideoBean video);

        void openTopic(String tid);

        void openComment(Bundle args);

    }

    /**
     * The getters hand out the individual use cases, so a presenter reaches each one through this
     * single object.
     */
    interface VideoListInteractors extends Interactor {

        VideoMenuInteractor getMenuInteractor();

        PromptInteractor getPromptInteractor();

        VideoListInteractor2 getListInteractor();

        VideoListProcessDataUseCase getProcessDataUseCase();

        VideoListCustomHeaderUseCase getCustomHeaderUseCase();

        VideoListExpandRelativeVideoUseCase getExpandRelativeVideoUseCase();

        VideoListLocalDataUseCase getLocalDataUseCase();

        VideoListUnlikeUseCase getUnlikeUseCase();

        JumpToPosUseCase getJumpToPosUseCase();

    }
}
