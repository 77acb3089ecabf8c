/*
 * Drives a paged video feed tab: it builds feed requests, passes each loaded page through
 * interactor use cases that merge it into the ad-free videoList, and interleaves the ads held in
 * adList when it pushes data to the view. Item actions from holders are routed to in-list
 * playback, detail pages, menus, sharing and dislike handling. Inline playback goes through a
 * lazily created ScrollVideoController, with this presenter set as its listener. An
 * AutoPlayScrollListener, attached the first time playback or auto-play starts, decides which
 * holder may play once scrolling settles. Related videos are fetched and expanded through one
 * RelativePresenter, and adapter/data index conversion depends on adList being ordered by
 * ascending ad location.
 */
package com.netease.newsreader.newarch.video.list.main.presenter;

import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreApp;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.base.PersonalizedListController;
import com.netease.newsreader.newarch.news.list.video.list.VideoListRequest;
import com.netease.newsreader.newarch.news.list.video.list.VideoListUtils;
import com.netease.newsreader.newarch.scroll.AutoPlayScrollListener;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.newarch.video.list.callback.DefaultVideoListCallback;
import com.netease.newsreader.newarch.video.list.callback.TopicVideoListCallback;
import com.netease.newsreader.newarch.video.list.callback.VideoListCallback;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.VideoListInfo;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.newsreader.newarch.video.list.main.interactor.PromptInteractor;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListCustomHeaderUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListExpandRelativeVideoUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListInteractor2;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListLocalDataUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListProcessDataUseCase;
import com.netease.newsreader.newarch.video.list.main.interactor.VideoListUnlikeUseCase;
import com.netease.newsreader.newarch.video.list.main.presenter.relative.RelativeContract;
import com.netease.newsreader.newarch.video.list.main.presenter.relative.RelativePresenter;
import com.netease.newsreader.newarch.video.list.main.player.relative.RelativeVideoState;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;
import com.netease.newsreader.newarch.video.list.main.view.holder.PlayableAdHolder;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoAdHolder;
import com.netease.newsreader.support.request.CommonRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.news.lite.R;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.sync.SyncRequestHelper;
import com.netease.nr.biz.taste.uninterest.UninterestController;
import com.netease.nr.biz.taste.uninterest.UninterestDataItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频TAB列表逻辑Presenter
 */
public class VideoListPresenter extends EmptyFragmentPresenter<VideoListContract.VideoListView, VideoListContract.VideoListInteractors, VideoListContract.VideoListNavigator>
        implements ScrollVideoController.ScrollListener, VideoListContract.VideoListPresenterView {
    /**
     * Tag used for the Logger output written while building ad extras.
     */
    private static String logTag = "VideoListPresenter";
    
    /**
     * Source of the column's ename, cname and fromId, read in onCreate, getColumnName, getFromId2
     * and reportClick.
     */
    private VideoListBundleBuilder bundleBuilder;
    /**
     * Created in onCreate, so anything that reads model.getType() must run after onCreate; the
     * type is the column key for URLs, local data, rank data and headers.
     */
    private VideoListInfo model; //栏目信息
    
    /**
     * Built in the constructor from the view's list callback; it supplies the refresh time
     * embedded in URLs, tracks load state, merges processed pages and shows prompt messages.
     */
    private PersonalizedListController<BaseVideoBean> pager; //具备个性化能力的列表控制

    /**
     * This same instance is handed to the local-data, process, expand, unlike and relative use
     * cases, which read or modify it, so it is only cleared in place and never reassigned.
     */
    private final List<BaseVideoBean> videoList = new ArrayList<>(); //视频列表，不包含广告

    /**
     * Replaced as a whole in setAdList and pruned in onAdRemoved; getDataPosition and
     * getAdapterPosition walk it in order and stop at the first ad past the index, so it must stay
     * sorted by location.
     */
    private List<AdItemBean> adList = new ArrayList<>();
    
    /**
     * First item of the most recently loaded list when that item is a video, otherwise null;
     * getHeaderType checks it for a banner.
     */
    private BaseVideoBean currentVideo;
    
    private VideoListCallback listMode; //根据不同模式决定具体的策略
    
    private RelativePresenter videoHelper; //相关视频管理
    
    /**
     * Null until getScrollHelper runs while a view exists, which is why the lifecycle and
     * playback-control methods check it for null first.
     */
    private ScrollVideoController scrollHelper; //声明列表页自己的滚动逻辑实现类
    
    /**
     * Position handed to startPlayback for the last video opened; a key_support_change event
     * refreshes the item at this position.
     */
    private int position;
    
    /**
     * Attached to the RecyclerView only by registerExposure, called lazily once playback or
     * auto-play starts, and detached in onDestroy.
     */
    private AutoPlayScrollListener autoPlayListener = new AutoPlayScrollListener(); //声明滚动暴光源的接收器

    /**
     * Data index into videoList, with -1 meaning none; set by startPlayback after removing ad
     * slots, and cleared on a network reload when no scroll controller exists.
     */
    private int playingPosition  = -1; //当前视频项，在列表中的位置
    
    /**
     * Read by expandRelativeVideo to bind related videos under the item that is playing.
     */
    private MilkVideoItemHolder2 playingHolder; //当前在列表中播放的holder

    /**
     * Read through shouldJumpDirectly and set to false by resetJumpDirectly; nothing in this class
     * sets it back to true.
     */
    private boolean jumpDirectly = true; //首次播放直接跳到目标位置，之后平滑滚动

    public VideoListPresenter(VideoListBundleBuilder builder, VideoListContract.VideoListView view, VideoListContract.VideoListInteractors interactors, VideoListContract.VideoListNavigator navigator, AdCardCallbacks.AdFeedbackListener adFeedbackListener) {
        // The base constructor runs first so that getView() already returns the view when pager
        // and videoHelper are built from it.
        super(view, interactors, navigator);
        
        this.bundleBuilder = builder;
        this.pager = new PersonalizedListController<>(getView().createListViewCallback());
        this.videoHelper = new RelativePresenter(getView(), adFeedbackListener);
        addChildren(new RelativePresenter[]{});
        
        // Fixed scroll factor of 25 handed to the view once, at construction.
        getView().setScrollFactor(25.0F);
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        // The column model is built here: its type comes from getColumnName, which prefers the
        // bundle's ename and falls back to the list mode's label, and its title is the bundle's
        // cname.
        model = new VideoListInfo();
        model.setType(getColumnName());
        model.setTitle(bundleBuilder.getCname());
    }
    
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        
        // Creates the favorite and share presenters; addFavorite and shareVideo null-check them,
        // while shareVideoTo and buildMenuArgs call them directly and so depend on this having
        // run.
        videoHelper.initFavoritePresenter();
        videoHelper.initSnsPresenter();
        videoHelper.attachAdFeedback(); //初始化相关视频的监听
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Resume reaches the controller after the base resume, and onPause notifies it before the
        // base pause.
        if (scrollHelper != null) {
            scrollHelper.onPageResumed();
        }
    }
    
    @Override
    public void onPause() {
        if (scrollHelper != null) {
            scrollHelper.onPagePaused();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // Releases the player, removes the auto-play listener from the RecyclerView and closes any
        // open dislike dialog before the base teardown.
        if (scrollHelper != null) {
            scrollHelper.release();
        }
        autoPlayListener.detach();
        getView().dismissUninterest();
        super.onDestroy();
    }
    
    @Override
    public void onPresenterReady() {
    }
    
    @Override
    public void onViewBound(View rootView) {
    }
    
    @Override
    public VideoListCallback getListMode() {
        // Created once and cached; with isTopicPage false here the default callback is chosen
        // unless a subclass overrides isTopicPage, and shouldUseCache, canLoadMore and
        // getColumnName all go through it.
        if (listMode != null) {
            return listMode;
        }

        if (isTopicPage()) {
            listMode = new TopicVideoListCallback();
        } else {
            listMode = new DefaultVideoListCallback();
        }

        return listMode;
    }

    /**
     * Hook for subclasses; it picks the list mode and the slide-close and close-button behaviour.
     */
    protected boolean isTopicPage() {
        return false;
    }

    /**
     * Always true here; it makes playCurrentVideo play related videos instead of scrolling, keeps
     * the hasNext flag false in processListData, and is passed to every relative view created.
     */
    public boolean isRefreshable() {
        return true;
    }

    /**
     * Fixed page size; toPageOffset multiplies it by the page index, so page 3 requests offset 30.
     */
    private int getPageSize() {
        return 10;
    }

    @Override
    public boolean shouldUseCache() {
        // Caching follows the list mode's share flag; it gates the pager load-state updates and
        // resetListState.
        return getListMode().isShareEnabled();
    }

    @Override
    public void onHolderBound(BaseViewHolder<IListBean> holder, IListBean item) {

    }

    /**
     * 是否需要刷新。
     */
    public boolean needsRefresh() {
        // True when no rank data is stored for this column or the column is a local type;
        // getHeaderType gives this case priority over everything else.
        return DataUtils.isEmpty(VideoListUtils.loadRankByColumn(model.getType())) || model.isLocalType();
    }

    @Override
    public List<IListBean> loadLocalData() {
        // Appends the cached videos to videoList without clearing it first, and returns the full
        // cached list, which can include non-video entries, for the view to show.
        VideoListLocalDataUseCase.ResponseValue responseValue = getInteractor().getLocalDataUseCase().
                setInput(model.getType()).
                loadLocalData(getListMode().isFavEnabled());

        videoList.addAll(responseValue.getVideoList());
        return responseValue.getTotalList();
    }

    @Override
    public VolleyRequest<List<IListBean>> createRequest(String url, boolean isRefresh, int page, boolean needCallBack, String timeFlag) {
        // The pager records the refresh time and returns the last-visit value embedded in the URL;
        // page 2 becomes offset 20 with the page size of 10, and an empty URL yields a null
        // request, which callers must handle.
        String realUrl = buildUrl(url, toPageOffset(page), getPageSize(), pager.updateRefreshTime(needCallBack, isRefresh, timeFlag));
        if (TextUtils.isEmpty(realUrl)) {
            return null;
        }

        return new VideoListRequest(realUrl, getView(), model.getType());
    }
    
    public String buildUrl(String url, int offset, int pageSize, int lastVisitTime) {
        return UrlBuilder.PageUrls.getNamedPagedUrl(url, model.getType(), offset, pageSize, lastVisitTime);
    }

    @Override
    public void onListLoaded(List<IListBean> list, boolean isRefresh, boolean isFromNet, boolean needCallback) {
        // Pager state is updated first; the header load then ends by refreshing the list view with
        // forced binding.
        updatePagerState(list, isRefresh, isFromNet, needCallback);
        loadCustomHeader(list, isRefresh, isFromNet);
    }

    private void updatePagerState(List<IListBean> list, boolean isRefresh, boolean isFromNet, boolean needCallback) {
        // Only a cached mode receiving a network refresh updates the load state; local loads and
        // load-more pages leave it alone.
        if (!shouldUseCache() || !isRefresh || !isFromNet) {
            return;
        }

        // One less than the loaded size, so an 11-item page reports 10; an empty list also reports
        // -1, the same as a null one.
        int popCount = list == null ? -1 : list.size() - 1;
        pager.updateLoadState(needCallback, popCount);
    }

    /**
     * 按照当前种类提供必要的刷新处理办法。
     */
    @Override
    public void handleRefreshResult(boolean isRefresh, boolean isFromNet, List<IListBean> list) {
        // While refreshing is locked, the prompt message and playback recalibration are skipped,
        // but cached media info is still cleared and the list update is still applied.
        if (!getView().isRefreshLocked()) {
            persistList(isRefresh, isFromNet, list);
            handleListUpdate(isFromNet, list);
        }

        stopAudioPlayer(isRefresh, isFromNet);
        applyListUpdate(isRefresh, list);
    }

    private void persistList(boolean isRefresh, boolean isFromNet, List<IListBean> list) {
        // The prompt use case gets the refresh flags, the list and the cache setting, and any
        // message it yields is shown through the pager.
        getInteractor().getPromptInteractor().setRequestValues(new PromptInteractor.PromptRequest(isRefresh, isFromNet, list, shouldUseCache())).setCallback(new UseCase.Callback<String>() {
            @Override
            public void onSuccess(String promptMsg) {
                pager.showEmptyMessage(promptMsg);
            }

            @Override
            public void onComplete() {

            }
        }).execute();
    }

    private void stopAudioPlayer(boolean isRefresh, boolean isFromNet) {
        // Only a network refresh clears the global media info cache; local loads and appended
        // pages keep it.
        if (!isRefresh || !isFromNet) {
            return;
        }

        MediaInfoCache.getInstance().clearAll();
    }

    private void applyListUpdate(boolean isRefresh, List<IListBean> list) {
        getInteractor().getListInteractor().setRequestValues(new VideoListInteractor2.ListRequest(isRefresh, list)).execute();
    }

    @Override
    public List<IListBean> processListData(List<IListBean> result, int offset, boolean bCallback, boolean isRefresh) {
        // The use case merges result into the shared videoList, uses offset as the page index, and
        // reports rank-column and auto-refresh state.
        VideoListProcessDataUseCase dataUseCase = getInteractor().getProcessDataUseCase();
        dataUseCase.setRequestValues(new VideoListProcessDataUseCase.RequestValues(videoList, result).
                setColumnId(model.getType()).
                setNeedUpdateLocal(getListMode().isFavEnabled()).
                setPageIndex(offset).
                setRefreshTriggeredAuto(bCallback).
                setRefresh(isRefresh).
                setRankColumn(model.isFocusType()).
                setHasNext(!isRefreshable() && ServerConfigManager2.getInstance().isVideoListAutoPlay()));

        // Receives the raw and added videos so the pager can merge them, with useAdd telling
        // whether the added list applies.
        dataUseCase.setCallback(new VideoListProcessDataUseCase.ProcessCallback<BaseVideoBean>() {
            @Override
            public void onProcessed(List<BaseVideoBean> rawList, List<BaseVideoBean> addList, boolean isRefresh, boolean useAdd) {
                pager.mergeList(rawList, addList, isRefresh, useAdd);
            }
        });

        return dataUseCase.processVideoList();
    }

    /**
     * With ads present a fresh merged list is built; without ads the view receives videoList
     * itself. force is passed through to the view unchanged.
     */
    private void refreshListView(boolean force) {
        if (hasAds()) {
            getView().setListData(getMergedList(), force);
        } else {
            getView().setListData(videoList, force);
        }
    }

    @Override
    public void resetListState() {
        // Only cached modes tell the pager that loading has finished.
        if (!shouldUseCache()) {
            return;
        }

        pager.finishLoading();
    }

    /**
     * 列表发生变化之后，对自动播放的情况进行校准
     */
    private void handleListUpdate(boolean isFromNet, List<IListBean> result) {
        // Null or empty results leave playback untouched.
        if (result == null || result.isEmpty()) {
            return;
        }

        // With a controller present, a local load leaves playback running, while a network load
        // stops it because the list content has been replaced.
        if (scrollHelper != null) {
            if (!isFromNet) {
                return;
            }

            scrollHelper.stopPlayback();
            return;
        }

        // Without a controller, a network load drops the remembered index and holder so the old
        // list's values are not reused.
        if (isFromNet) {
            playingPosition = -1;
            playingHolder = null;
        }
    }

    private void loadCustomHeader(final List<IListBean> list, final boolean isRefresh, final boolean isFromNet) {
        // currentVideo is set before the request is built because getHeaderType, evaluated while
        // the request values are set, reads it.
        IListBean nextItem = DataUtils.getItem(list, 0);
        currentVideo = nextItem instanceof BaseVideoBean ? (BaseVideoBean) nextItem : null;

        getInteractor().getCustomHeaderUseCase().setRequestValues(new VideoListCustomHeaderUseCase.RequestValues().
                setBeanVideo(currentVideo).
                setNetResponse(isFromNet).
                setRefresh(isRefresh).
                setHeaderType(getHeaderType()).
                        setColumnId(model.getType())).
                setCallback(new UseCase.Callback<DataListBean<VideoHeaderData>>() {
                    @Override
                    public void onSuccess(DataListBean<VideoHeaderData> headerData) {
                        // the header may come back after the list's view has gone
                        if (DataUtils.isEmpty(list) || getView() == null) {
                            return;
                        }

                        // A null header skips the header update, but the list is still refreshed
                        // with forced binding.
                        if (headerData != null) {
                            CommonHeaderData<com.netease.newsreader.newarch.bean.DataListBean<VideoHeaderData>> commonHeaderData = new CommonHeaderData<>();
                            commonHeaderData.setCustomHeaderData(headerData);
                            getView().setHeaderData(commonHeaderData);
                        }
                        refreshListView(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                }).execute();
    }

    protected int getHeaderType() {
        // needsRefresh wins first, then a banner on the first video, then the default; a column
        // with no stored rank data gets 6 even if its first video has a banner.
        if (needsRefresh()) {
            return 6;
        }

        if (DataUtils.isValid(currentVideo) && currentVideo.getVideoBanner() != null) {
            return 1;
        }

        return 0;
    }

    @Override
    public DataListBean<VideoHeaderData> getHeaderData() {
        // Builds header data synchronously for the current header type and column, without the
        // network flags used by loadCustomHeader.
        return getInteractor().getCustomHeaderUseCase().buildHeaderData(getHeaderType(), model.getType());
    }

    @Override
    public void setAdList(List<AdItemBean> list) {
        // Copies the entries instead of keeping the caller's list, so a null or empty argument
        // removes all ads; the view is then rebound with forced binding.
        adList.clear();
        if (list != null && !list.isEmpty()) {
            adList.addAll(list);
        }
        refreshListView(true);
    }

    private List<IListBean> getMergedList() {
        // Both lists are copied so composeList cannot change the fields, and the header visibility
        // flag is passed along with them.
        return NewsListAdModel.composeList(new ArrayList(videoList), new ArrayList(adList), isHeaderVisibleCheck());
    }

    private boolean hasAds() {
        return adList != null && adList.size() > 0;
    }


    @Override
    public void onEvent(String type, int width, int height, Object o) {
        // key_support_change refreshes the item at the last opened position, key_list_video_remove
        // hides the controller's video, and any other type is ignored; the size and payload
        // arguments are not used.
        if ("key_support_change".equals(type) && getView() != null) {
            getView().refreshItem(position);
        }
        if ("key_list_video_remove".equals(type)) {
            if (scrollHelper == null) {
                return;
            }
            scrollHelper.hideVideo();
        }
    }

    @Override
    public void onMenuItemClick(MenuItemBean item, BaseVideoBean video) {
        // The menu is dismissed first for every item; ids 1, 0, 5 and 8 lead to favorite, share,
        // router action and dislike, and any other id only closes the menu.
        getView().dismissMenu();
        int id = item.getId();
        if (id == 1) {
            addFavorite(video);
        } else if (id == 0) {
            shareVideo(video);
        } else if (id == 5) {
            getRouter().openVideoAction(video);
        } else if (id == 8) {
            showUnlikeDialog(video);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hiding the page disables the auto-play listener, but showing it does not enable it
        // again; onBeforePlay and startAutoPlay do that.
        if (scrollHelper == null) {
            return;
        }

        scrollHelper.setPageVisible(visible);
        if (!visible) {
            autoPlayListener.disable();
        }
    }

    @Override
    public void syncVisibility() {
        if (scrollHelper == null) {
            return;
        }

        // Same steps as onVisibilityChanged, with visibility read from the fragment instead of
        // passed in.
        scrollHelper.setPageVisible(getView().isFragmentVisible());
        if (!getView().isFragmentVisible()) {
            autoPlayListener.disable();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Without a controller, back presses are not consumed.
        return scrollHelper != null && scrollHelper.handleBackPressed();
    }

    @Override
    public String getFromId2() {
        return getBundleBuilder().getFromId();
    }
    
    @Override
    public String getPageCname() {
        return "";
    }

    @Override
    public String getEmptyTitle() {
        return needsRefresh() ? "" : "";
    }
    
    /**
     * 上报列表点击事件
     */
    public void reportClick(ListItemEventCell eventCell) {
        // Click report with empty extras and the bundle's fromId.
        GalaxyEventSender.sendListItemClickWithExtras(eventCell
                , ""
                , "", getBundleBuilder().getFromId());
    }
    
    /**
     * Reports a click only when the holder's item view carries a ListItemEventCell tag under
     * R.id.u5; any missing piece skips the report silently.
     */
    protected void reportTagged(BaseViewHolder<IListBean> holder, IListBean data) {
        if (holder == null) {
            return;
        }
        
        View view = holder.getItemView();
        if (view == null) {
            return;
        }
        
        Object tag = view.getTag(R.id.u5);
        if (tag == null || !(tag instanceof ListItemEventCell)) {
            return;
        }
        
        reportClick((ListItemEventCell) tag);
    }
    
    @Override
    public void fetchVideoInfo(BaseVideoBean bean) {
        // A null bean or an empty vid sends no request.
        String vid = null;
        if (bean != null) {
            vid = bean.getVid();
        }
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        
        Request2 request = RequestFactory.head(UrlBuilder.PageUrls.getUrl(vid), null);
        CommonRequest configRequest = new CommonRequest<>(request, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String result) {
                return parseVideo(result);
            }
            
            // Returns the data only when the response code is "0"; any parse failure is printed
            // and gives null.
            public BaseVideoBean parseVideo(String result) {
                try {
                    NGBaseDataBean bean = GsonUtils.fromJsonType(result, new TypeToken<NGBaseDataBean<BaseVideoBean>>() {
                    });
                    if (bean != null && "0".equals(bean.getCode())) {
                        return (BaseVideoBean) bean.getData();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                
                return null;
            }
        });
        
        getView().sendRequest(configRequest);
    }
    
    /**
     * 获取当前TAB页的滚动帮助类
     */
    @Override
    public ScrollVideoController getScrollHelper() {
        // Built the first time a view exists and cached afterwards; with no view it returns null,
        // and the tab name and this listener are set only at creation.
        if (scrollHelper == null && getView() != null) {
            scrollHelper = createScrollHelper().setTabName(getPageCname()).setListener(this);
        }
        return scrollHelper;
    }

    @Override
    public ScrollVideoController createScrollHelper() {
        // The player container is looked up as R.id.ab5 inside the container view and may be null;
        // the view is cast to Fragment, so it must be one.
        View containerView = getView().getContainerView() == null ? null : getView().getContainerView().findViewById(R.id.ab5);
        return new ScrollVideoController(containerView, (Fragment) getView());
    }
    
    protected boolean canPlayHolder(MilkVideoItemHolder2 holder, int position) {
        // Without an activity or a container view nothing is played and false is returned, without
        // asking the controller.
        if (getView().getActivity() == null || getView().getContainerView() == null) {
            return false;
        }
        
        return getScrollHelper().play(holder, position, false);
    }

    @Override
    public int findNextVisibleIndex(int start) {
        // Returns the first index after start where the view reports a video item, or -1; for
        // example start 2 with item 3 not a video and item 4 a video gives 4. A start outside the
        // item range returns -1 at once.
        if (start < 0 || start >= getView().getItemCount()) {
            return -1;
        }

        int i = start + 1;
        int j = i;
        while (i < getView().getItemCount()) {
            if (getView().isVideoItem(i)) {
                return j;
            }

            i++;
            j++;
        }

        return -1;
    }

    @Override
    public boolean playHolder(MilkVideoItemHolder2 holder, int position, boolean requestFullScreen) {
        // Plays with the caller's full-screen choice; onItemExpand always passes true.
        return getScrollHelper().play(holder, position, requestFullScreen);
    }
    
    /**
     * 播放请求
     */
    private void onPlayRequested(int position, BaseVideoBean videoBean, MilkVideoItemHolder2 holder) {
        // With inline play off, the tap opens the detail page; with it on, the video plays in the
        // list. Both paths then save the video to read history.
        if (!isAutoPlayEnabled()) {
            startPlayback(videoBean, position, holder, false);
        } else {
            tryPlayInList(position, videoBean, holder);
        }
        
        reportVideoView(videoBean);
    }
    
    private void tryPlayInList(int position, BaseVideoBean videoBean, MilkVideoItemHolder2 holder) {
        // Stops if the controller refuses to play this holder; otherwise the click is reported
        // before related data is looked at.
        if (!canPlayHolder(holder, position)) {
            return;
        }

        reportTagged((BaseViewHolder) holder, videoBean);

        // A video that already has related videos needs no further fetch.
        if (videoBean.getRelativeVideo() != null) {
            return;
        }

        // fetchVideoInfo runs only when fetchRelativeVideos returns false.
        if (videoHelper.getOrCreateRelativeView(videoList, isRefreshable()).setRelatedId(videoBean.getVid()).fetchRelativeVideos()) {
            return;
        }
        
        fetchVideoInfo(videoBean);
    }
    
    private void startPlayback(BaseVideoBean bean, int position, MilkVideoItemHolder2 holder, boolean turnRelated) {
        // The detail page is opened first, then playingPosition is stored with ad slots removed
        // and the controller is told to skip its next resume.
        if (bean == null) {
            return;
        }

        openVideoDetail(bean, holder, turnRelated);
        
        playingPosition = getDataPosition(position);
        this.position = position;
        playingHolder = holder;

        getScrollHelper().setSkipNextResume();
    }

    private void openVideoDetail(BaseVideoBean bean, MilkVideoItemHolder2 holder, boolean turnRelated) {
        // isCurrent is true only when a controller exists and reports this vid as current.
        boolean isCurrent = scrollHelper == null || !scrollHelper.isCurrent(bean.getVid()) ? false : true;

        VideoDetailBundleBuilder bundle = new VideoDetailBundleBuilder()
                .vid(bean.getVid())
                .scrollToComment(turnRelated)
                .data(bean);

        Intent intent;
        if (isCurrent) { //当前已经播了，需要计算过渡动画
            // Starting the transition needs the holder's follow icon position, so this branch
            // requires a non-null holder.
            intent = NewsJumper.buildVideoDetailIntent(getView().getActivity(), bundle.animStartY(ViewUtils.getScreenY(holder.getFollowIcon())));
        } else {
            if (scrollHelper != null && scrollHelper.isPlaying()) { //不同视频，停止当前播放的
                scrollHelper.stopPlayback();
            }
            intent = NewsJumper.buildVideoDetailIntent(getView().getActivity(), bundle);
        }

        // Related videos are requested before navigation, unless the bean already has them.
        loadRelativeVideos(bean);

        // The router also receives isCurrent along with the intent.
        getRouter().openIntent(intent, isCurrent);
    }

    private void loadRelativeVideos(BaseVideoBean video) {
        if (video.getRelativeVideo() != null) {
            return;
        }

        videoHelper.getOrCreateRelativeView(videoList, isRefreshable()).setRelatedId(video.getVid()).fetchRelativeVideos();
    }

    @Override
    public void onRefreshed() {
        // The player is stopped before the list is rebound, and this rebinding is not forced.
        if (scrollHelper != null) {
            scrollHelper.stopPlayer(true);
        }
        refreshListView(false);
    }

    /**
     * 列表添加相关视频
     */
    @Override
    public void onExpandRelative(Intent extra) {
        // Does nothing without a container view or controller, since the expansion is posted on
        // the container.
        if (getView().getContainerView() == null || scrollHelper == null) {
            return;
        }

        getInteractor().getExpandRelativeVideoUseCase().setRequestValues(new VideoListExpandRelativeVideoUseCase.RequestValues(videoList.size(), extra, playingPosition)
        ).setCallback(new UseCase.Callback<RelativeVideoState.Progress>() {
            @Override
            public void onSuccess(RelativeVideoState.Progress expandResult) {
                // Expansion goes ahead only if the relative view accepts the playing video at
                // playingPosition together with the progress, duration and end state.
                if (!videoHelper.getOrCreateRelativeView(videoList, isRefreshable()).shouldShow(videoList.get(playingPosition), new RelativeContract.PlayProgress(expandResult.getProgress(), expandResult.getDuration(), expandResult.isEnd()))) {
                    return;
                }

                // Expansion runs 180 ms later on the container view's message queue.
                getView().getContainerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expandRelativeVideo();
                    }
                }, 180L);
            }

            @Override
            public void onComplete() {

            }
        }).execute();
    }
    
    private void expandRelativeVideo() {
        // Needs a playing holder with bound data, and acts only when that video has related
        // videos.
        if (playingHolder == null || playingHolder.getData3() == null) {
            return;
        }

        BaseVideoBean parent = playingHolder.getData3();
        if (parent.hasRelativeVideo()) {
            // The show flag is set even when the related block is already visible; binding and
            // expanding happen only when it is not, so repeated calls do not rebind.
            parent.setShowRelativeVideo(true);

            if (!playingHolder.isRelativeVisible()) {
                playingHolder.bindRelativeVideos(parent);
                playingHolder.setExpanded(true);
            }
        }
    }
    
    @Override
    public void onItemExpand(MilkVideoItemHolder2 holder, int absPosition) {
        // Returns early when no controller can be built; otherwise plays the holder with full
        // screen requested.
        if (getScrollHelper() == null) {
            return;
        }
        
        playHolder(holder, absPosition, true);
    }

    private void registerExposure() {
        // Holders are considered only after scrolling has been idle for 300 ms; the playItem
        // callback is empty, so tryPlay does all the work.
        autoPlayListener.setIdleDelay(300L);
        autoPlayListener.attach(getView().getRecyclerView(), new AutoPlayScrollListener.ItemCallback() {
            @Override
            public boolean tryPlay(RecyclerView.ViewHolder viewHolder) {
                return canExposeHolder(viewHolder);
            }
            
            @Override
            public void playItem(RecyclerView.ViewHolder viewHolder) {
            
            }
        });
    }

    /**
     * Only ScrollItem holders can play; the data position comes from the view, and the third
     * argument to tryPlay is true here, unlike the explicit play calls.
     */
    private boolean canExposeHolder(RecyclerView.ViewHolder holder) {
        if (getScrollHelper() == null) {
            return false;
        }
        
        if (holder instanceof ScrollPlayerContract.ScrollItem) {
            return getScrollHelper().tryPlay((ScrollPlayerContract.ScrollItem) holder, getView().getDataPosition((BaseViewHolder) holder), true);
        }
        
        return false;
    }

    /**
     * 定制播放器的组件能力
     */
    @Override
    public void initPlayerComponents() {
        // Hides the player's control component; the controller and its video view must already
        // exist.
        getScrollHelper().getVideoView().getComponent(ControlComponent.class).hide();
    }
    
    private void bindAdHolder(VideoAdHolder holder) {
        // Only playable ads are played; the holder's adapter position is converted by the view to
        // a data position first.
        if (!(holder instanceof PlayableAdHolder)) {
            return;
        }
        
        PlayableAdHolder playableAdHolder = (PlayableAdHolder) holder;
        
        getScrollHelper().play(playableAdHolder, getView().getDataPosition(holder.getAdapterPosition()), false);
    }

    /**
     * 根据原尺列表的position，找到平铺列表的position
     */
    @Override
    public int getDataPosition(int listIndex) {
        // Subtracts the ads placed before listIndex, where an ad's location is 1-based; with ads
        // at locations 3 and 6 (indexes 2 and 5), listIndex 4 counts the first ad and stops at the
        // second, giving 3. Zero and negative values come back unchanged.
        if (listIndex <= 0) {
            return listIndex;
        }

        int offset = 0;
        for (AdItemBean ad : adList) {
            if (ad.getLoc() - 1 >= listIndex) {
                break;
            }

            offset += 1;
        }

        return listIndex - offset;
    }

    /**
     * 根据平铺列表的position，找到原尺列表的position
     */
    @Override
    public int getAdapterPosition(int dataIndex) {
        // Adds back the ads placed at or before dataIndex; with ads at indexes 2 and 5, dataIndex
        // 3 counts the first ad and stops at the second, giving 4. Negative values come back
        // unchanged, and an ad at location 1 shifts data index 0 to 1.
        if (dataIndex < 0) {
            return dataIndex;
        }

        int viewOffset = 0;
        for (AdItemBean ad : adList) {
            if (ad.getLoc() - 1 > dataIndex) {
                break;
            }

            viewOffset += 1;
        }

        return dataIndex + viewOffset;
    }

    /**
     * Page index times page size, so page 0 starts at offset 0.
     */
    private int toPageOffset(int section) {
        return section * getPageSize();
    }

    @Override
    public boolean isHeaderVisibleCheck() {
        // Reads the column's stored ad item; the has-head value is turned into a string and
        // compared with "1", and a missing item gives false.
        NewsItemBean headerData = VideoListUtils.loadNewsAds(model.getType());
        return headerData != null && "1".equals("" + headerData.getHasHead());
    }

    @Override
    public boolean isPlayerActive() {
        // Calls the controller directly, so it must already exist.
        return getScrollHelper().isFullScreen();
    }

    @Override
    public void onBeforePlay() {
        ScrollPlayerContract.ScrollItem currentItem = getScrollHelper().getCurrentItem();
        // Marks the controller's current item with play state 1 when it is a video holder, then
        // makes sure the auto-play listener is attached and enabled.
        if (currentItem instanceof MilkVideoItemHolder2) {
            ((MilkVideoItemHolder2) currentItem).updatePlayState(1);
        }
        
        if (!autoPlayListener.isReady()) {
            registerExposure();
        }
        autoPlayListener.enable();
    }
    
    @Override
    public void requestLogin() {
        // Starts login with the page name as the galaxy source and default options.
        AccountRouter.startLogin(getView().getContext(), new AccountLoginArgs().galaxyLoginPageFrom(getPageCname()), LoginOptions.DEFAULT);
    }

    @Override
    public void openCommentPage() {
        // Opens the comment page with an empty bundle.
        Bundle bundle = new Bundle();
        getRouter().openComment(bundle);
    }

    @Override
    public void openCommentPageAction() {
        // getScrollHelper builds the controller if needed, and the field read on the next line is
        // that same instance.
        if (getScrollHelper() != null) {
            scrollHelper.getVideoView().getComponent(DoubleTapController.class).hideDoubleTapGuide();
        }
    }

    @Override
    public boolean isLoadingNext() {
        return false;
    }

    @Override
    public boolean isDataLoading() {
        // Loading is either a load-more or a refresh in progress on the view.
        return getView().isLoading() || getView().isRefreshingState();
    }

    @Override
    public void onPlayFinished() {
        // Continues only when the finished item is a video holder and the player's double-tap
        // support is on.
        if (!(getScrollHelper().getCurrentItem() instanceof MilkVideoItemHolder2)) {
            return;
        }

        if (!hasDecoration()) {
            return;
        }

        playCurrentVideo();
    }

    @Override
    public void playCurrentVideo() {
        // Casts the current item, so callers must make sure it is a video holder, as
        // onPlayFinished does; refreshable lists play the next related video, others scroll to the
        // playing index.
        MilkVideoItemHolder2 playingVideo = (MilkVideoItemHolder2) getScrollHelper().getCurrentItem();
        int index = getScrollHelper().getPlayingIndex();
        if (isRefreshable()) {
            reportPlayRelative(getFocusedVideo(), index, playingVideo);
        } else {
            getView().scrollToVideo(index);
        }
    }

    private BaseVideoBean getFocusedVideo() {
        // Null when there is no controller or its current bean is not a video.
        if (getScrollHelper() == null) {
            return null;
        }

        IListBean bean = getScrollHelper().getCurrentBean();
        if (!(bean instanceof BaseVideoBean)) {
            return null;
        }

        return (BaseVideoBean) bean;
    }

    private boolean hasDecoration() {
        // False when the controller or its video view is missing; otherwise the double-tap
        // component's support flag decides.
        if (getScrollHelper() == null) {
            return false;
        }

        if (getScrollHelper().getVideoView() == null) {
            return false;
        }

        return getScrollHelper().getVideoView().getComponent(DoubleTapController.class).isDoubleTapSupportEnable();
    }

    private void reportPlayRelative(BaseVideoBean parent, int index, MilkVideoItemHolder2 holder) {
        // Needs both a focused video and a holder; the list index and the parent's position among
        // its related videos tell the relative view where to continue.
        if (parent == null || holder == null) {
            return;
        }

        RelativeContract.PositionInfo params = new RelativeContract.PositionInfo();
        params.setListPosition(index);
        params.setRelativePosition(parent.getPosInRelativeVideo());

        videoHelper.getOrCreateRelativeView(videoList, isRefreshable()).playNext(parent, holder, params);
    }

    public boolean isAutoPlayEnabled() {
        // In-list playback is switched by a server config flag.
        return ServerConfigManager2.getInstance().isVideoListPlayInline();
    }

    private void addFavorite(BaseVideoBean video) {
        // Toggles a favorite of type "video" keyed by vid; nothing happens when the favorite
        // presenter is missing.
        if (video == null) {
            return;
        }

        FavoriteContract.FavoriteParams params = new FavoriteContract.FavoriteParams();
        params.setType("video");
        params.setContentId(video.getVid());
        if (videoHelper.getFavoritePresenter() != null) {
            videoHelper.getFavoritePresenter().toggleFavoriteWith(params);
        }
    }

    private void shareVideo(BaseVideoBean video) {
        // The share event is sent even when no share presenter or video was available to bind.
        if (videoHelper.getSnsPresenter() != null && video != null) {
            videoHelper.getSnsPresenter().bindParams(buildShareBean(video, ""));
        }
        GalaxyEventSender.sendEvent("videofeeds_share");
    }

    private void shareVideoTo(BaseVideoBean video, String channel) {
        // Builds the share selection from the share presenter, which must exist, and shares to the
        // given channel.
        SnsShareHelper.share(getView().getActivity(), channel, null, videoHelper.getSnsPresenter().createSelectFragment(buildShareBean(video, "")), null);
    }

    @NonNull
    private SnsSelectContract.SnsSelectParams buildShareBean(BaseVideoBean video, String content) {
        // Callers pass an empty string as content, which becomes the icon URL.
        SnsSelectContract.SnsSelectParams shareBean = new SnsSelectContract.SnsSelectParams(2);
        shareBean.setTitle(video.getVid());
        shareBean.setSubtitle(video.getTitle());
        shareBean.setLinkUrl(video.getCover());
        shareBean.setExtraInfo(video.getVurl());
        shareBean.setIconUrl(content);
        return shareBean;
    }

    @NonNull
    private MenuFragment.ShareParams buildMenuArgs(BaseVideoBean video) {
        // Expert accounts get the reader share channels; everyone else gets the default list.
        MenuFragment.ShareParams args = new MenuFragment.ShareParams();
        if (ExpertUtils.isExpert()) {
            args.setShareTypes(ShareChannelManager.getReaderShareList());
        } else {
            args.setShareTypes(ShareChannelManager.getDefaultShareList());
        }
        args.setCallback(videoHelper.getSnsPresenter().createSelectFragment(buildShareBean(video, "")));
        return args;
    }

    private void showUnlikeDialog(final BaseVideoBean video) {
        // A missing skip type defaults to "video"; the same value is copied into a final local so
        // the dialog callback can use it.
        String skipType = video.getSkipType();
        if (TextUtils.isEmpty(skipType)) {
            skipType = "video";
        }
        // This first event, with empty action and tag, is sent when the dialog opens; a second one
        // follows when a reason is chosen.
        GalaxyEventSender.sendUninterestEvent("", "", video.getVid(), skipType);
        final String galaxySkipType = skipType;
        getView().showUninterest(video.getUnlikeReason(), new UninterestController.Callback() {
            @Override
            public void onItemSelected(UninterestDataItemBean bean) {
                if (video == null) {
                    return;
                }

                // The video is removed for any selection, including a null one, while the server
                // sync, event and toast need a non-null reason.
                removeVideo(video);
                if (bean == null) {
                    return;
                }

                List<String> list = new ArrayList<>();
                list.add(bean.getTitle());
                // The reason title is synced, with the flag set only for a reason that is not the
                // default one.
                SyncRequestHelper.syncUninterest(list, video.getVid(), !bean.isDefault());
                GalaxyEventSender.sendUninterestEvent(bean.getNRGalaxyAction(), bean.getNRGalaxyTag(), video.getVid(), galaxySkipType);
                ToastHelper.show(CoreApp.getContext(), R.string.rg);
            }
        });
    }

    private void removeVideo(BaseVideoBean video) {
        // Runs at once; a successful removal resets the footer, and the list is rebound with
        // forced binding in both cases.
        getInteractor().getUnlikeUseCase().setRequestValues(new VideoListUnlikeUseCase.RequestValues(getView().getRefreshState(), video, videoList)).setCallback(new UseCase.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean removed) {
                if (removed) {
                    getView().resetFooter();
                }
                refreshListView(true);
            }

            @Override
            public void onComplete() {

            }
        }).executeDirectly();
    }

    private void showMoreMenu(MilkVideoItemHolder2 holder, BaseVideoBean video) {
        // The play view serves as the menu anchor, and the holder's data position is stored in the
        // unlike use case so a later dislike knows where the item sits.
        showMenu(holder.getPlayView(), video);
        getInteractor().getUnlikeUseCase().setBasePos(getView().getDataPosition((BaseViewHolder) holder));
    }

    private void showMenu(final View anchor, final BaseVideoBean video) {
        // A null video or anchor shows nothing; otherwise the menu items are built at once and
        // shown with share arguments for this video.
        if (video != null && anchor != null) {
            getInteractor().getMenuInteractor().setRequestValues(video).setCallback(new UseCase.Callback<List<MenuItemBean>>() {
                @Override
                public void onSuccess(List<MenuItemBean> list) {
                    getView().setAnchorView(anchor);
                    getView().showMenu(list, buildMenuArgs(video), video);
                }

                @Override
                public void onComplete() {

                }
            }).executeDirectly();
        }
    }

    protected void reportVideoView(BaseVideoBean bean) {
        // Read history needs both a vid and a title.
        if (bean != null && !TextUtils.isEmpty(bean.getVid()) && !TextUtils.isEmpty(bean.getTitle())) {
            ReadHistoryManager.saveVideo(bean.getVid(), bean.getTitle());
        }
    }

    @Override
    public void onHolderAction(BaseViewHolder<IListBean> holder, int action) {
        // Ad holders are checked first; a holder that is neither an ad nor a video is ignored.
        if (isAdHolder(holder)) {
            handleAdAction(holder, action);
            return;
        }

        if (isVideoHolder(holder)) {
            handleVideoAction(holder, action);
        }
    }

    private boolean isAdHolder(BaseViewHolder<IListBean> holder) {
        // The cast to Object lets the generic holder be tested against the concrete holder class;
        // both the bound data and the holder class must match.
        return holder.getData3() instanceof AdItemBean && (Object) holder instanceof VideoAdHolder;
    }

    protected void handleAdAction(BaseViewHolder<IListBean> holder, int action) {
        AdItemBean adData = (AdItemBean) holder.getData3();
        VideoAdHolder adHolder = (VideoAdHolder) (Object) holder;

        // 2021 opens the ad and reports the click, 2023 tries to play it, and any other code is
        // ignored.
        switch (action) {
            case 2021:
                NewsJumper.openAdItem(adHolder.getContext(), adData);
                reportTagged(holder, adData);
                break;


            case 2023:
                bindAdHolder(adHolder);
                break;
        }
    }

    private boolean isVideoHolder(BaseViewHolder<IListBean> holder) {
        return holder.getData3() instanceof BaseVideoBean && (Object) holder instanceof MilkVideoItemHolder2;
    }

    private void handleVideoAction(BaseViewHolder<IListBean> holder, int action) {
        BaseVideoBean data = (BaseVideoBean) holder.getData3();
        MilkVideoItemHolder2 videoHolder = (MilkVideoItemHolder2) (Object) holder;

        // 1023 and 1024 both open the detail page and report the click; they differ only in
        // turnRelated, which becomes scrollToComment in the detail bundle.
        switch (action) {
            case 1023:
                startPlayback(data, getView().getDataPosition((BaseViewHolder) videoHolder), videoHolder, false);
                reportTagged(holder, data);
                break;

            case 1024:
                startPlayback(data, getView().getDataPosition((BaseViewHolder) videoHolder), videoHolder, true);
                reportTagged(holder, data);
                break;


            case 1025: //更多按钮点击
                showMoreMenu(videoHolder, data);
                break;

            case 1026: //话题标签点击
                // A video without a topic passes a null id to the router.
                BaseVideoBean.VideoTopicBean videoTopic = data.getVideoTopic();
                String contentId = videoTopic != null ? videoTopic.getTid() : null;

                getRouter().openTopic(contentId);
                break;


            case 1027:
                // Goes through onPlayRequested, which picks in-list play or the detail page from
                // the inline-play setting.
                onPlayRequested(getView().getDataPosition((BaseViewHolder) videoHolder), data, videoHolder);
                break;

            case 1028:
                // The tag click is reported before the detail page opens.
                GalaxyEventSender.sendVideoTagClick(data.getRefreshId(), videoHolder.getTagText(), getPageCname(), data.getVid());
                getRouter().openVideoDetail(data, videoHolder, getPageCname());
                break;

            case 1029: //底部菜单具体分享入口
                shareVideoTo(data, videoHolder.getShareChannel());
                break;


            case 2011:
                // The relative view receives the tapped holder, the shared list and its data
                // position.
                videoHelper.getOrCreateRelativeView(videoList, isRefreshable()).onItemSelected(videoHolder, videoList, getView().getDataPosition((BaseViewHolder) videoHolder));
                break;

            case 2020:
                getView().addExposureHolder((ExposureHelper2.ExposureHolder) videoHolder);
                break;

            case 2025: //tag上报暴光
                // Tag exposure is reported only while the view is active.
                if (!getView().isActive()) {
                    return;
                }

                GalaxyEventSender.sendVideoTagShow(data.getRefreshId(), videoHolder.getTagText(), getPageCname(), data.getVid());
                break;
        }
    }

    @Override
    public boolean canLoadMore() {
        // Load-more ability comes from the list mode.
        return getListMode().canLoadMore();
    }

    @Override
    public String getColumnId() {
        return model.getType();
    }

    @Override
    public String getRankColumn() {
        // Returns the column title, not its type.
        return model.getTitle();
    }

    @Override
    public void onAdRemoved(AdItemBean adItem, int index) {
        // The ad is removed by equality; the index argument is not used, and the view is rebound
        // with forced binding.
        adList.remove(adItem);
        refreshListView(true);
    }

    /**
     * 构造广告参数
     */
    @Override
    public Map<String, Object> buildAdExtras(NewsListAdModel.AdActionType adActionType, List<IListBean> convertedList, boolean isRefresh, boolean isFromNet, Map<String, Object> extraMap) {
        // Reuses the caller's map when one is given, so the same map is mutated and returned.
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }

        String reqId = "";
        // Only a video as the first converted item supplies a request id; an empty id is left out
        // of the map.
        IListBean bean = DataUtils.getItem(convertedList, 0);
        if (bean instanceof BaseVideoBean) {
            reqId = ((BaseVideoBean) bean).getReqId();
            Logger.log(logTag, "update reqId: " + reqId);
        }

        if (!TextUtils.isEmpty(reqId)) {
            extraMap.put("reqId", reqId);
            Logger.log(logTag, "createAdExtraParam(),  reqId: " + reqId);
        }

        return extraMap;
    }

    @Override
    public VideoListInfo getColumnModel() {
        return model;
    }

    protected VideoListBundleBuilder getBundleBuilder() {
        return bundleBuilder;
    }

    protected RelativePresenter getVideoHelper() {
        return videoHelper;
    }

    private String getColumnName() {
        // A non-empty ename is used as the column name; otherwise the list mode derives a label
        // from that same empty value.
        if (!TextUtils.isEmpty(bundleBuilder.getEname())) {
            return bundleBuilder.getEname();
        }

        return getListMode().getLabel(bundleBuilder.getEname());
    }

    @Override
    public boolean onEventReceived(int type, IEventData data) {
        // Events are not handled here, so false is returned for every type.
        return false;
    }

    @Override
    public boolean isPlaying() {
        // False when no controller exists.
        return scrollHelper != null && scrollHelper.isPlaying();
    }

    @Override
    public void pausePlay() {
        if (scrollHelper != null) {
            // Pauses through the controller with false as its argument, only when a controller
            // exists.
            scrollHelper.pauseIfEnabled(false);
        }
    }

    @Override
    public void stopPlay() {
        if (scrollHelper != null) {
            scrollHelper.stopPlayback();
        }
    }

    @Override
    public boolean isScrollThresholdReached() {
        // Any scroll offset above zero counts as reached.
        return getView().getScrollOffset() > 0;
    }

    @Override
    public void clearData() {
        // Both lists are cleared in place so the use cases holding videoList keep a valid
        // reference; the view list is then reset.
        videoList.clear();
        adList.clear();
        getView().resetList();
    }

    @Override
    public void startAutoPlay() {
        // Same attach-and-enable steps as onBeforePlay, without updating a holder's play state.
        if (!autoPlayListener.isReady()) {
            registerExposure();
        }
        autoPlayListener.enable();
    }

    @Override
    public void onLoadMore() {
        getView().loadMore();
    }

    @Override
    public void autoRefresh() {
        getView().setRefreshing(true);
    }

    @Override
    public void onHolderAction(MilkVideoItemHolder2 holder, int type) {
        // Skips the isVideoHolder check, so the holder's bound data must be a video.
        handleVideoAction((BaseViewHolder<IListBean>) (Object) holder, type);
    }

    @Override
    public boolean handleHolderBind(MilkVideoItemHolder2 holder, int bindPos, boolean isSticky) {
        // Binding decides playback through canPlayHolder; the sticky flag is not used.
        return canPlayHolder(holder, bindPos);
    }

    @Override
    public boolean isSlideCloseEnabled() {
        // Slide-to-close follows isTopicPage, and the close button is hidden for the opposite
        // case.
        return isTopicPage();
    }

    @Override
    public boolean isCloseButtonHidden() {
        return !isTopicPage();
    }

    @Override
    public boolean shouldJumpDirectly() {
        return jumpDirectly;
    }

    @Override
    public void resetJumpDirectly() {
        jumpDirectly = false;
    }
}
