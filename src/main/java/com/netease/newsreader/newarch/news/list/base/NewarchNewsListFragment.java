/*
 * Shows a news feed in a RecyclerView, mixing fetched news items with feed ads and header fillers
 * into one adapter list. A request from buildRequest is answered on a worker thread in
 * processResponse, which filters the items with NewsListProcessor, saves them to the database and
 * merges them into dataList2. onDataLoaded and updateData then rebuild the adapter list from
 * dataList2, adList and the header data. initRecommendMode picks one of two modes: recommend mode
 * pages by item count with 10 items per request and merges through PersonalizedListController,
 * while the other mode pages by page index with 20 items per request. The scroll video controller,
 * the ad stock manager and the parallax controller follow the fragment lifecycle, and dataList2
 * doubles as the lock wherever worker and UI code touch it.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.api.url.RequestUrls;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.NoCacheStrategy;
import com.netease.newsreader.common.base.stragety.list.ListStrategyImpl;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyReporter;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.ad.AdUninterestPresenter;
import com.netease.newsreader.newarch.ad.feedback.FeedbackListener;
import com.netease.newsreader.newarch.base.holder.StatusHolder;
import com.netease.newsreader.newarch.base.holder.VideoHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.SingleImageHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdGifImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdParallaxController;
import com.netease.newsreader.newarch.base.milkholder.adholder.AnimationDrawableCache;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalItemsListener;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalLoader;
import com.netease.newsreader.newarch.news.list.base.wapportal.WapPortalLoader;
import com.netease.newsreader.newarch.news.list.base.usecase.NewsListLoadLocalUseCase;
import com.netease.newsreader.newarch.request.NewsListRequest;
import com.netease.newsreader.newarch.scroll.ExtendedScrollPlayerFactory;
import com.netease.newsreader.newarch.scroll.ScrollHelperFactory;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.scroll.VideoPresenterFactory;
import com.netease.newsreader.newarch.scroll.ScrollItem;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.base.read.bean.ReadStatusBean;
import com.netease.nr.biz.ad.view.AdParallelImageView;
import com.netease.nr.biz.pc.account.ReaderTopInfoContainer;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.follow.manager.FollowCacheManager;
import com.netease.nr.biz.reader.follow.manager.FollowCacheManager2;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.sync.SyncRequestHelper;
import com.netease.nr.biz.taste.uninterest.UninterestController;
import com.netease.nr.biz.taste.uninterest.UninterestDataItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Base feed fragment whose header data type HD is wrapped in CommonHeaderData; subclasses supply
 * the concrete NewsListAdapter through createListAdapter, which provideAdapter forwards to the
 * base class.
 */
public abstract class NewarchNewsListFragment<HD> extends BaseNewsListFragment<IListBean, List<NewsItemBean>, HD> implements
        NewsListPlugin.PluginStateListener,
        ListViewCallback<NewsItemBean>, NewsListAdapter.UnlikeClickListener, ListRefreshCallback,
        ScrollVideoController.ScrollListener {

    /**
     * Request id copied from the first item of the last refreshed page; buildAdParams sends it as
     * "reqId" so ad requests can be tied to that page.
     */
    private String requestId;
    /**
     * Value returned by paginationHelper.updateRefreshTime for the latest recommend-mode request;
     * it is the page id in the URL and the "fn" ad parameter.
     */
    private int fetchIndex;
    /**
     * All news items loaded so far, in list order. It is final because it also serves as the
     * monitor for processResponse, buildListBeans and removeNewsItem, which run on different
     * threads.
     */
    private final List<NewsItemBean> dataList2 = new ArrayList<>();
    /**
     * Header fillers taken from the first item of the last refreshed page, and cleared on every
     * refresh; buildListWithAds composes them into the header.
     */
    private List<NewsHeaderFillerItemBean> headerFillerList = new ArrayList<>();
    /**
     * Feed ads from the last onFlowAdsChanged call; buildListBeans interleaves them with
     * dataList2, and removeAdItem drops disliked ones so rebuilds do not bring them back.
     */
    private List<AdItemBean> adList = new ArrayList<>();
    /**
     * The last clicked news item and its adapter position, kept so onReadStatusChanged can redraw
     * that single row; clickedPosition -1 means no row is recorded.
     */
    private NewsItemBean clickedItem;
    private int clickedPosition = -1;
    /**
     * Set once in initRecommendMode from the column template; it picks the request URL, page size,
     * offset, merge and DB save rules.
     */
    private boolean recommendMode = false;
    private ScrollVideoController scrollController;
    private EventListener videoRemoveListener;
    /**
     * Column plugin, registered in onCreate and unregistered in onDestroy; its state callback
     * onStateChanged refreshes the header.
     */
    private NewsListPlugin columnHelper;
    /**
     * Created only in recommend mode, so it stays null otherwise; the recommend-mode-only paths
     * call it directly, and onFailure3 checks it for null.
     */
    protected PersonalizedListController paginationHelper;
    private UninterestController uninterestHelper = new UninterestController();
    private FeedbackListener adActionHelper;
    private PortalLoader<NewsItemBean.WapPortalEntity[]> wapPortalLoader;
    /**
     * Ad stock manager that holds replacement ads. It is attached to the RecyclerView in
     * onViewReady, detached in onDestroy and flushed or cancelled on pause and resume.
     */
    private AdStockManager adPreloader;
    /**
     * Created in onViewReady; refreshListData, the layout listener and the scroll listener use it
     * directly, while refreshParallax and onDestroy check it for null.
     */
    private AdParallaxController parallaxController;
    /**
     * Built in onViewReady; item clicks and child clicks go to it first, and only unhandled clicks
     * reach the base class.
     */
    private ListItemClickHandler eventDispatcher;
    private Runnable delayedRunnable;
    private Handler handler;

    /**
     * Registers the column plugin and a listener on the shared cache under "key_list_video_remove"
     * that hides the playing list video. onDestroy unregisters that same listener instance under
     * that key, so the key must match in both places.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        columnHelper = new NewsListPlugin(getColumnId(), this);
        columnHelper.register();
        videoRemoveListener = new EventListener() {
            @Override
            public void onEvent(String id, int eventId, int msgId, Object obj) {
                // The scroll controller is created lazily, so the event is ignored until a
                // controller exists.
                if ("key_list_video_remove".equals(id) && scrollController != null) {
                    scrollController.hideVideo();
                }
            }
        };
        NRSupport.getInstance().getCache().register("key_list_video_remove", videoRemoveListener);
        // Both objects come from overridable factories, so a subclass can swap the portal source
        // or the ad stock handling before any data arrives.
        wapPortalLoader = createPortalLoader();
        adPreloader = createAdPreloader();
    }

    /**
     * The loader gets the items of the first page through prefetchPortal and serves its portals
     * through getWapPortalEntities.
     */
    protected PortalLoader<NewsItemBean.WapPortalEntity[]> createPortalLoader() {
        return new WapPortalLoader(getColumnId());
    }

    /**
     * Portals are returned only while the column plugin is active; with an inactive plugin or no
     * loader the result is null.
     */
    protected NewsItemBean.WapPortalEntity[] getWapPortalEntities() {
        return (getColumnHelper() != null && getColumnHelper().isActive() && wapPortalLoader != null) ? wapPortalLoader.getPortals() : null;
    }

    protected NewsListPlugin getColumnHelper() {
        return columnHelper;
    }

    protected AdStockManager getAdPreloader() {
        return adPreloader;
    }

    /**
     * Create ad preloader.
     */
    protected AdStockManager createAdPreloader() {
        // Only the list-change listener is supplied. When the stock manager reports a changed ad
        // list, the ads go to requestBackReplaceAd in the base class.
        return new AdStockManager(null, new AdStockManager.ListUpdateListener() {
            @Override
            public void onAdListChanged(List<AdItemBean> data) {
                requestBackReplaceAd(data);
            }
        }, null);
    }

    /**
     * Resumes video playback for the page, drops delayedRunnable from the handler when both are
     * set, and cancels any pending stock-manager work.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (scrollController != null) {
            scrollController.onPageResumed();
        }
        if (delayedRunnable != null && handler != null) {
            handler.removeCallbacks(delayedRunnable);
            delayedRunnable = null;
        }
        if (adPreloader != null) {
            adPreloader.cancelPending();
        }
    }

    /**
     * Pauses the video and flushes the ad stock cache before the base class pauses.
     */
    @Override
    public void onPause() {
        if (scrollController != null) {
            scrollController.onPagePaused();
        }
        if (adPreloader != null) {
            adPreloader.flushCache();
        }
        super.onPause();
    }

    /**
     * Clears adapter header info and dismisses an open dislike popup. It also unbinds the ad
     * feedback presenter, which onViewCreated bound for this view.
     */
    @Override
    public void onDestroyView() {
        if (getListAdapter() != null) {
            getListAdapter().clearHeaderInfo();
        }
        uninterestHelper.dismiss();
        if (adActionHelper != null) {
            adActionHelper.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Cancels every prefetch submitted with this fragment as tag (from item binding, idle scroll
     * and refresh), then releases the video controller, the ad stock manager, the plugin and the
     * parallax state.
     */
    @Override
    public void onDestroy() {
        Prefetcher.cancelByTag(this);
        if (videoRemoveListener != null) {
            NRSupport.getInstance().getCache().unregister("key_list_video_remove", videoRemoveListener);
        }
        if (scrollController != null) {
            scrollController.release();
        }
        if (adPreloader != null) {
            adPreloader.detachRecyclerView();
        }
        if (columnHelper != null) {
            columnHelper.unregister();
        }
        if (parallaxController != null) {
            parallaxController.reset();
        }
        super.onDestroy();
    }

    /**
     * The mode can only be decided after the base class has resolved the column, because it reads
     * the template of getColumnId().
     */
    @Override
    protected void initColumnInfo() {
        super.initColumnInfo();
        initRecommendMode();
    }

    /**
     * Check weather is in recommend mode or not.
     */
    protected void initRecommendMode() {
        // A column whose template is "recommend" switches to recommend mode; any other template or
        // a missing one leaves it off.
        recommendMode = "recommend".equals(NewsColumnModel.getColumnTemplate(getColumnId()));
        if (isRecommendMode()) {
            paginationHelper = new PersonalizedListController<>(this);
        }
    }

    protected boolean isRecommendMode() {
        return recommendMode;
    }

    /**
     * Create ad model specially for newarch list.
     */
    @Override
    @NonNull
    protected NewsListAdModel createAdModel() {
        return new NewsListAdModel(this, getColumnType());
    }

    /**
     * Being subscribed here means the column's list-mode flag is set in NewsColumnModel.
     */
    protected boolean isColumnSubscribed() {
        return NewsColumnModel.isListMode(getColumnId());
    }

    /**
     * Sets list mode only if it is not already set, then resets the adapter's current position to
     * -1 in either case.
     */
    protected void subscribeColumn() {
        if (!isColumnSubscribed()) {
            NewsColumnModel.setListMode2(getColumnId(), true);
        }
        if (getListAdapter() != null) {
            getListAdapter().setCurrentPosition(-1);
        }
    }

    protected void unsubscribeColumn() {
        if (isColumnSubscribed()) {
            NewsColumnModel.setListMode2(getColumnId(), false);
        }
    }

    /**
     * Called from onDataLoaded with (isRefreshingState(), hasMore). Subscribing wins when both
     * flags are true, and nothing changes when both are false.
     */
    private void handleSubscribeToggle(boolean subscribed, boolean unsubscribed) {
        if (subscribed) {
            subscribeColumn();
        } else if (unsubscribed) {
            unsubscribeColumn();
        }
    }

    /**
     * Casts the base adapter without a check, so the adapter from provideAdapter must be a
     * NewsListAdapter; getAdapter returns this same instance.
     */
    public NewsListAdapter<CommonHeaderData<HD>> getListAdapter() {
        return (NewsListAdapter) super.getAdapter();
    }

    @Override
    public ListAdapter2 getAdapter() {
        return getListAdapter();
    }

    /**
     * A null type or a missing adapter is ignored. Type 2 with a StatusHolder footer only stops
     * the refresh indicator; every other case goes to the base class.
     */
    @Override
    public void handleRetryIndex(Integer type) {
        if (type == null || getListAdapter() == null) {
            return;
        }
        if (type.intValue() == 2 && getListAdapter().getFooterHolder() instanceof StatusHolder) {
            setRefreshing2(false);
        } else {
            super.handleRetryIndex(type);
        }
    }

    /**
     * In recommend mode a refresh result that has data but arrives while not in refreshing state
     * is dropped. Example: isRefresh=true, hasMore=true, isRefreshingState()=false returns false;
     * all other combinations use the base rule.
     */
    @Override
    protected boolean shouldApplyResult(boolean isRefresh, boolean hasMore, List<NewsItemBean> result) {
        if (isRecommendMode()) {
            if (isRefresh && hasMore && !isRefreshingState()) { // handle refreshing only
                return false;
            } else {
                return super.shouldApplyResult(isRefresh, hasMore, result);
            }
        }
        return super.shouldApplyResult(isRefresh, hasMore, result);
    }

    /**
     * Recommend mode turns on the adapter header and routes dislike clicks and header refresh
     * callbacks to this fragment; other modes turn the header off. Both modes then get the ad
     * dislike presenter and item-bound prefetching.
     */
    @Override
    protected void onAdapterReady(@NonNull ListAdapter2 adapter) {
        super.onAdapterReady(adapter);
        if (isRecommendMode()) {
            NewsListAdapter listAdapter = (NewsListAdapter) adapter;
            listAdapter.setHeaderEnabled(true);
            listAdapter.setUnlikeClickListener((NewsListAdapter.UnlikeClickListener) this);
            listAdapter.setHeaderInfo((ListRefreshCallback) this);
        } else {
            // disable header
            ((NewsListAdapter) adapter).setHeaderEnabled(false);
        }
        // A disliked ad is removed by its index through removeItemAt; the presenter is bound in
        // onViewCreated and unbound in onDestroyView.
        adActionHelper = new AdUninterestPresenter(getActivity(), new AdUninterestPresenter.AdDislikeCallback() {
            @Override
            public void onDislike(AdItemBean bean, int index, Object payload) {
                removeItemAt(index);
            }
        });
        ((NewsListAdapter) adapter).setAdFeedbackListener(adActionHelper);
        // Each item, as it is bound, is submitted to the prefetcher with action 101 and this
        // fragment as tag, so onDestroy can cancel it.
        getListAdapter().setItemBoundListener(new NewsListAdapter.ItemBoundListener() {
            @Override
            public void onItemBound(IListBean data) {
                Prefetcher.forScope1().withAction101().withTag(NewarchNewsListFragment.this).submit(data);
            }
        });
    }

    /**
     * adActionHelper is dereferenced without a check, so onAdapterReady must have created it
     * before the view is created.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adActionHelper.bind();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Only recommend mode animates item changes, such as removals after a dislike.
        if (isRecommendMode()) {
            getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        }
        // The controller needs the RecyclerView, so it cannot be built before the view is ready.
        parallaxController = new AdParallaxController(getRecyclerView());
        // parallax effect
        getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Parallax images are recomputed only in a column with ads and only when the list's
                // top moved. The height change is always forwarded.
                if (hasAd() && v instanceof RecyclerView && top != oldTop) {
                    AdParallelImageView.compute((RecyclerView) v);
                }
                // Height is forwarded as bottom minus top; example: bottom 1800 and top 200 give
                // 1600.
                parallaxController.onHeightChanged(bottom - top);
            }
        });
        // On idle, the visible adapter range is turned into data positions and each item in range
        // is submitted to the prefetcher with action 102. Then auto-play and GIF loading are
        // retried for visible rows.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getListAdapter() != null) {
                        // toDataPosition shifts adapter positions to indices in getItems(); the
                        // bounds check below skips positions that land outside the data, such as
                        // header or footer rows.
                        int first = getListAdapter().toDataPosition(getFirstVisiblePosition());
                        int last = getListAdapter().toDataPosition(getLastVisiblePosition());
                        List<IListBean> list = getListAdapter().getItems();
                        for (int i = first; i <= last; i++) {
                            if (list != null && i >= 0 && i < list.size()) {
                                Prefetcher.forScope1().withAction102().withTag(NewarchNewsListFragment.this).submit(list.get(i));
                            }
                        }
                    }
                    // Ads and auto-play are refreshed only while the list is visible, so a hidden
                    // tab does not start playback.
                    if (isListVisible()) {
                        refreshVisibleAds(getFirstVisiblePosition(), getLastVisiblePosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Parallax images are recomputed on every scroll step, but only in columns that
                // have ads.
                if (hasAd()) {
                    AdParallelImageView.compute(recyclerView);
                    parallaxController.onScrolled(dy, false);
                }
            }
        });
        // Reader mode is on when the layout resource id falls in the NewsItemTypeCodes range.
        // Handled item actions come back through onListItemClicked, and the scroll helper is
        // fetched lazily so it may be created on first use.
        eventDispatcher = new ListItemClickHandler(
                new ListItemClickHandler.Builder()
                        .setActivity(getActivity())
                        .setContext(getContext())
                        .setFragment(this)
                        .setChannel(getTabName())
                        .setReaderMode(NewsItemTypeCodes.isInTypeRange(getLayoutResId()))
                        .setListener(new ListItemClickHandler.ItemActionListener() {
                            @Override
                            public void onItemAction(BaseViewHolder<IListBean> holder, NewsItemBean itemBean) {
                                onListItemClicked(holder, (IListBean) itemBean);
                            }

                            @Override
                            public ScrollVideoController getScrollHelper() {
                                return getScrollController();
                            }
                        }));
        // Attaching lets the stock manager watch the list; onDestroy detaches it.
        if (adPreloader != null) {
            adPreloader.attachRecyclerView(getRecyclerView());
        }
    }

    /**
     * The click record is reset first and set only when a holder exists. News items try the
     * special openers and fall back to onItemClicked(NewsItemBean); ad items open the ad. A tagged
     * ListItemEventCell on the item view is reported with the current session id.
     */
    @Override
    public void onListItemClicked(BaseRecyclerViewHolder<IListBean> holder, IListBean itemData) {
        super.onListItemClicked(holder, itemData);
        clickedItem = null;
        clickedPosition = -1;
        if (itemData instanceof NewsItemBean) {
            if (holder != null) {
                clickedItem = (NewsItemBean) itemData;
                clickedPosition = holder.getAdapterPosition();
            }
            // openVideoIfNeeded casts the data to NewsItemBean, which the surrounding instanceof
            // check guarantees.
            if (!handleSpecialClick(holder, itemData)) { // list item clicked not handled specially
                onItemClicked((NewsItemBean) itemData);
            }
        } else if (itemData instanceof AdItemBean) { // AD with type item-bean
            openAd((AdItemBean) itemData);
        }
        if (holder != null) {
            View itemView = holder.getItemView();
            if (itemView != null) {
                Object tag = itemView.getTag(R.id.u5);
                if (tag != null && tag instanceof ListItemEventCell) {
                    ListItemEventCell listItemEventCell = (ListItemEventCell) tag;
                    String from = lifecycleHelper.getSessionId();
                    GalaxyReporter.reportListClick(listItemEventCell, from);
                }
            }
        }
    }

    /**
     * Question detail is tried first and inline video second; the first opener that succeeds ends
     * the click, and false means the normal detail page is opened.
     */
    private boolean handleSpecialClick(BaseRecyclerViewHolder<IListBean> holder, IListBean listBean) {
        if (ReaderItemBinder.openQuestionDetail(getContext(), (BaseViewHolder) holder, scrollController)) {
            return true; // click handled
        } else if (openVideoIfNeeded(holder, (NewsItemBean) listBean)) {
            return true; // click handled
        }
        return false;
    }

    /**
     * Shows the dislike menu for the item, then reports the popup with a label that depends on
     * whether the item carries a motif.
     */
    protected void onItemClicked(BaseRecyclerViewHolder<IListBean> holder, NewsItemBean itemBean) {
        showUninterestMenu(holder, getActivity(), itemBean);
        if (itemBean != null && itemBean.getMotif() != null) {
            GalaxyReporter.reportPopup("不再关注主题", ColumnState.getColumnName());
        } else {
            GalaxyReporter.reportPopup("不再关注用户", ColumnState.getColumnName());
        }
    }

    /**
     * Show the pop menu with uninterest options.
     */
    private void showUninterestMenu(BaseRecyclerViewHolder<IListBean> holder, final Activity activity, final NewsItemBean bean) {
        // A bean with no more-actions shows nothing.
        if (!CollectionUtils.isValid(bean) || !CollectionUtils.isValid(bean.getMoreActions())) {
            return;
        }
        final List<NewsItemBean.ActionEvent> actions = bean.getMoreActions();
        List<UninterestDataItemBean> uninterests = new ArrayList<>();
        for (NewsItemBean.ActionEvent event : actions) {
            UninterestDataItemBean item = new UninterestDataItemBean();
            item.setTitle(event.getEventDesc());
            item.setIcon(event.getIcon());
            uninterests.add(item);
        }
        String setting = GsonUtils.toJson(uninterests);
        View moreAction = null;
        // The menu is anchored on the option view of the reader top container when the row has
        // one, and falls back to another view of the holder otherwise.
        ReaderTopInfoContainer topContainer = (ReaderTopInfoContainer) holder.getView(R.id.axu);
        if (topContainer != null) {
            moreAction = topContainer.getOptionMenu();
        }
        if (moreAction == null) {
            moreAction = holder.getView(R.id.axy);
        }
        uninterestHelper.showWithoutDefault(activity, moreAction, setting, new UninterestController.Callback() {
            @Override
            public void onItemSelected(UninterestDataItemBean data) {
                NewsItemBean.ActionEvent action = null;
                // Matching uses the description text, so if two actions share a description the
                // first one wins.
                for (NewsItemBean.ActionEvent event : actions) {
                    if (data.getTitle().equals(event.getEventDesc())) {
                        action = event;
                        break;
                    }
                }
                if (!CollectionUtils.isValid(action)) {
                    return;
                }
                String eventId = action.getEventId();
                switch (eventId) {
                    case "cancelFollow":
                        showCancelFollowDialog((FragmentActivity) activity, bean, new SimpleDialogListener() {
                            @Override
                            public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                                cancelFollowAndLog((FragmentActivity) activity, "", bean);
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                                logUnfollowCancel((FragmentActivity) activity, bean);
                                return false;
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Sends the unfollow request, removes every list item with the same follow key (and their DB
     * rows), then reports. An empty data string makes followFromList take the follow id from the
     * bean.
     */
    private void cancelFollowAndLog(FragmentActivity activity, String data, NewsItemBean bean) {
        followFromList(bean, activity, data);
        removeRelatedAndCheck(bean);
        if (bean != null && bean.getMotif() != null) {
            GalaxyReporter.reportMotifFollow(bean.getMotif().getId(), "栏目列表", false);
            GalaxyReporter.reportPopupAction("不再关注主题-不再关注", ColumnState.getColumnName());
        } else {
            GalaxyReporter.reportPopupAction("不再关注用户-不再关注", ColumnState.getColumnName());
        }
    }

    private void logUnfollowCancel(FragmentActivity activity, NewsItemBean bean) {
        if (bean != null && bean.getMotif() != null) {
            GalaxyReporter.reportPopupAction("不再关注主题-取消", ColumnState.getColumnName());
        } else {
            GalaxyReporter.reportPopupAction("不再关注用户-取消", ColumnState.getColumnName());
        }
    }

    private void showCancelFollowDialog(FragmentActivity activity, NewsItemBean bean, SimpleDialogListener listener) {
        DialogFactory.createSimpleDialog().setTitle(CoreContext.getContext().getResources().getString(R.string.fj))
                .setMessage(CoreContext.getContext().getResources().getString(R.string.fk))
                .setPositiveText(CoreContext.getContext().getResources().getString(R.string.aj))
                .setListener(listener).show(activity);
    }

    /**
     * With a non-empty tid, the follow id is looked up by tid; otherwise the bean's follow key is
     * used and the bean must be followable. Any missing id returns before a request is made.
     */
    private void followFromList(NewsItemBean recommendData, Context context, String tid) {
        String followId;
        if (CollectionUtils.isValid(tid)) { // find follow id
            followId = FollowHelper.getInstance().getFollowId(tid);
            if (!CollectionUtils.isValid(followId)) {
                return;
            }
        } else {
            followId = FollowHelper.getInstance().getFollowKey(recommendData);
            if (!CollectionUtils.isValid(followId) || !FollowHelper.getInstance().isFollowable(recommendData)) {
                return;
            }
        }
        FollowParams params;
        ConfigRequest request;
        // Without a tid, motif-style items use the subject follow call and update
        // FollowCacheManager2; all other cases use the plain follow call and update
        // FollowCacheManager. In both, the cache changes only when the callback reports success.
        if (!CollectionUtils.isValid(tid) && ShowStyleUtils.isMotifStyle(recommendData.getShowStyle())) {
            params = FollowModel.buildTypedFollowParams(followId);
            request = FollowModel.doFollowSubject(context, FollowHelper.getInstance().getMotifId(recommendData), params, new FollowModel.FollowCallback<SubjectFollowResultBean>() {
                @Override
                public void onResult(boolean result, SubjectFollowResultBean data) {
                    if (result) {
                        FollowCacheManager2.getInstance().updateCache(params, data.isToFollow());
                    }
                }
            });
        } else {
            params = FollowModel.buildFollowParams(followId, "栏目列表");
            request = FollowModel.doFollow(context, params, new FollowModel.FollowCallback<FollowResultBean>() {
                @Override
                public void onResult(boolean result, FollowResultBean data) {
                    if (result) {
                        FollowCacheManager.getInstance().updateFollowCacheData(params, data.isToFollow());
                    }
                }
            });
        }
        // The built request is queued on the shared Volley queue; the callbacks above run when it
        // completes.
        VolleyManager.add((Request) request);
    }

    /**
     * Expands an item's special extras once: they are processed against dataList2 and inserted
     * right after the item, then the item's extras are cleared and its show style reset to the
     * default extra type. If the item is not in dataList2, indexOf gives -1 and the items go to
     * the front.
     */
    public void updateLocalList(BaseRecyclerViewHolder<IListBean> holder, NewsItemBean bean) {
        if (!CollectionUtils.isValid(bean)) {
            return;
        }
        List<NewsItemBean> specialExtra = bean.getSpecialextra();
        if (CollectionUtils.isValid(specialExtra) && CollectionUtils.isValid(dataList2)) {
            int index = dataList2.indexOf(bean);
            List<NewsItemBean> newsBeanList = NewsListProcessor.processNewsList(getColumnId(), specialExtra, dataList2, false, false, isRefreshingState(), isRecommendMode());
            dataList2.addAll(index + 1, newsBeanList); // insert right after the expanded item
            bean.setShowStyle(ShowStyleUtils.withExtraType(bean.getShowStyle(), ShowStyleUtils.ExtraType.DEFAULT));
            bean.setSpecialextra(null);
            // When the expanded item sits before the adapter's insert position, that position
            // moves by the number of inserted items. Example: insert position 8 and 4 extras give
            // 12.
            if (getListAdapter() != null && CollectionUtils.isValid(getListAdapter().getItems()) && getListAdapter().getItems().indexOf(bean) < getListAdapter().getInsertPosition()) {
                int newInsertPosition = getListAdapter().getInsertPosition() + newsBeanList.size();
                getListAdapter().setCurrentPosition(newInsertPosition);
            }
            refreshAdapterData(getListAdapter(), true); // 列表数据由dataList2确定，而dataList2已经通过updateLocalList更新过了
        }
    }

    /**
     * After related items are removed, each is deleted from the DB on a background task. If
     * nothing is left, the footer is hidden and a fresh load is started.
     */
    private void removeRelatedAndCheck(NewsItemBean bean) {
        List<NewsItemBean> removed = removeRelatedNews(bean);
        if (CollectionUtils.isValid(removed)) {
            for (NewsItemBean item : removed) {
                removeFromDb(item);
            }
        }
        if (getListAdapter().getItems().isEmpty()) {
            getListAdapter().hideFooter();
            getListAdapter().notifyDataSetChanged();
            loadListData(true, "");
        }
    }

    /**
     * Works on a LinkedList copy of the adapter items. Each news item whose follow key equals the
     * bean's is dropped from dataList2 and the copy, and the adapter gets the shortened copy after
     * each removal. Returns null when the bean has no key, otherwise the removed items, which may
     * be an empty list.
     */
    private List<NewsItemBean> removeRelatedNews(NewsItemBean bean) {
        String key = FollowHelper.getInstance().getFollowKey(bean);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<IListBean> dataList = getListAdapter().getItems();
        List<IListBean> tmp = new LinkedList<>(dataList);
        ListIterator<IListBean> iterator = tmp.listIterator();
        List<NewsItemBean> removed = new LinkedList<>();
        while (iterator.hasNext()) {
            IListBean listBean = iterator.next();
            if (!(listBean instanceof NewsItemBean)) {
                continue;
            }
            NewsItemBean newsItemBean = (NewsItemBean) listBean;
            if (key.equals(FollowHelper.getInstance().getFollowKey(newsItemBean))) {
                // The index is taken before removal so it can be compared with the insert
                // position. Example: removing the item at 2 with insert position 5 lowers the
                // insert position by one.
                int index = tmp.indexOf(newsItemBean);
                removeNewsItem(newsItemBean);
                if (index <= getListAdapter().getInsertPosition()) {
                    getListAdapter().decrementPosition();
                }
                iterator.remove();
                getListAdapter().setData(tmp, true);
                removed.add(newsItemBean);
            }
        }
        return removed;
    }

    /**
     * Marks the item read and opens it. When the list is visible, the ad stock manager is told the
     * data position of the click; with no recorded position, -1 is passed through toRealPosition.
     */
    protected void onItemClicked(NewsItemBean itemBean) {
        if (itemBean != null) {
            itemBean.setClicked(true);
        }
        NewsJumper.openNews(getContext(), itemBean);
        if (adPreloader != null && isListVisible()) {
            adPreloader.collectStockUpdates(toRealPosition(clickedPosition));
        }
    }

    protected void openAd(AdItemBean adItemBean) {
        NewsJumper.openAdItem(getContext(), adItemBean);
    }

    /**
     * Without an adapter the position is returned unchanged.
     */
    protected int toRealPosition(int position) {
        return getListAdapter() == null ? position : getListAdapter().toDataPosition(position);
    }

    /**
     * Redraws only the recorded row, and only when the read docid matches it. Special items
     * compare their skip id instead of their docid: skip type "special" with skip id "S1" matches
     * a status docid "S1".
     */
    @Override
    protected void onReadStatusChanged(ReadStatusBean statusData) {
        if (statusData == null || clickedItem == null || clickedPosition == -1) {
            return;
        }
        String clickedSkipType = clickedItem.getSkipType();
        String clickedSkipId = clickedItem.getSkipID();
        String clickedDocid = "special".equals(clickedSkipType) && !TextUtils.isEmpty(clickedSkipId) ? clickedSkipId : clickedItem.getDocid();
        // The size check keeps notifyItemChanged from getting a position past the current item
        // count after removals.
        if (!TextUtils.isEmpty(statusData.getDocid()) && statusData.getDocid().equals(clickedDocid) && getListAdapter() != null && clickedPosition < getListAdapter().getItems().size()) {
            getListAdapter().notifyItemChanged(clickedPosition);
        }
    }

    protected boolean isEmptyList(List<NewsItemBean> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Reads the column's cached news through the local use case, tagging its logs with this
     * fragment's logger name.
     */
    protected List<NewsItemBean> loadLocalNews() {
        NewsListLoadLocalUseCase useCase = new NewsListLoadLocalUseCase();
        useCase.setRequestValues(new NewsListLoadLocalUseCase.RequestValues().setColumnId(getColumnId()).setLogTag(getLogger().toString()));
        return useCase.loadLocalData();
    }

    /**
     * Loads cached news and merges it into dataList2 as a fresh page; getData2 goes through here,
     * so reading cached data also fills the in-memory list.
     */
    public final List<NewsItemBean> loadLocalData() {
        List<NewsItemBean> list = loadLocalNews();
        updateLocalList(list, true, true);
        return list;
    }

    /**
     * In recommend mode fetchIndex is refreshed first, and the URL carries offset, size 10, fetch
     * index and last received time, plus the pending tag. The tag is cleared right after it is
     * appended, so it rides on one request only. An empty URL returns null.
     */
    @Override
    public VolleyRequest<List<NewsItemBean>> buildRequest(boolean refresh) {
        if (isRecommendMode()) {
            fetchIndex = paginationHelper.updateRefreshTime(isRefreshingState(), refresh, getRequestKey());
            String url = RequestUrls.appendTag(getTopicUrl(getColumnId(), getRequestOffset(refresh), getPageSize(), fetchIndex, getLastRecTime(refresh)), pendingTag);
            pendingTag = "";
            if (!TextUtils.isEmpty(url)) {
                return createNewsListRequest(url);
            }
        } else {
            String url = getTopicUrl(getColumnId(), getRequestOffset(refresh), getPageSize());
            if (!TextUtils.isEmpty(url)) {
                return createNewsListRequest(url);
            }
        }
        return null;
    }

    protected String getStatTag() {
        return null;
    }

    @NonNull
    public NewsListRequest createNewsListRequest(String url) {
        // The request key defaults to the column id, and getStatTag is null unless a subclass
        // overrides it.
        return new NewsListRequest(url, buildRequestKey(), getStatTag(), this);
    }

    protected String getTopicUrl(String columnId, int offset, int pageSize, int pageId, long lastRecvTime) {
        return RequestUrls.NewsList.build(columnId, offset, pageSize, pageId, lastRecvTime);
    }

    protected String getTopicUrl(String columnId, int offset, int pageSize) {
        return RequestUrls.NewsList.build(columnId, offset, pageSize);
    }

    protected String buildRequestKey() {
        return getColumnId();
    }

    /**
     * Recommend mode asks from 0 on refresh and otherwise from the count of items held; with 25
     * items held, loading more uses offset 25. Other columns use page index times page size: page
     * 2 with size 20 gives 40.
     */
    protected int getRequestOffset(boolean refresh) {
        if (isRecommendMode()) {
            return dataList2 == null || refresh ? 0 : dataList2.size();
        }
        return getLoadPageIndex() * getPageSize();
    }

    protected int getPageSize() {
        return isRecommendMode() ? 10 : 20;
    }

    /**
     * Get Last received time.
     * It is used for recommendation list request.
     */
    protected long getLastRecTime(boolean refresh) {
        if (refresh) {
            return 0;
        }
        if (getListAdapter() != null && !getListAdapter().getItems().isEmpty()) {
            int count = getListAdapter().getItemCount();
            do {
                Object object = getListAdapter().getItem(--count);
                if (object instanceof NewsItemBean) {
                    return ((NewsItemBean) object).getRecTime();
                }
            } while (count > 0);
        }
        return 0;
    }

    /**
     * containsItems backs hasNoData and hasItems backs hasMoreData; the checks are the same, but
     * each can be overridden on its own.
     */
    protected boolean containsItems(List<NewsItemBean> result) {
        return result != null && !result.isEmpty();
    }

    protected boolean hasItems(List<NewsItemBean> result) {
        return result != null && !result.isEmpty();
    }

    /**
     * Ignored once the fragment is detached. The ad list is replaced with a copy of the new ads
     * and the adapter rebuilt; on refresh the stock state is reset, and the shoot-effect drawable
     * cache is cleared unless an ad with normal style 21 is among the new ads.
     */
    @Override
    public void onFlowAdsChanged(List<AdItemBean> adItemBeans, boolean refresh) {
        super.onFlowAdsChanged(adItemBeans, refresh);
        if (getActivity() == null || !isAdded()) {
            return;
        }
        adList.clear();
        if (adItemBeans != null && !adItemBeans.isEmpty()) {
            adList.addAll(adItemBeans);
        }
        refreshAdapterData(getListAdapter(), true);
        if (refresh) {
            getAdPreloader().resetAdState();
            // Clear shoot-effect cache
            if (!AdItemUtils.containsNormalStyle(adItemBeans, 21)) {
                AnimationDrawableCache.clear();
            }
        }
    }

    /**
     * Each new ad replaces the listed ad with the same loc. The inner scan stops at the first ad
     * whose loc is larger, so it relies on ads appearing in ascending loc order; the refresh id
     * prefix is copied before the swap.
     */
    @Override
    public void onFlowAdsReplaced(List<AdItemBean> adItemBeans) {
        super.onFlowAdsReplaced(adItemBeans);
        if (!CollectionUtils.isValid(adItemBeans) || getListAdapter() == null || getListAdapter().getItems().isEmpty()) {
            return;
        }
        List<IListBean> dataList = getListAdapter().getItems();
        for (AdItemBean adItem : adItemBeans) {
            if (adItem == null) {
                continue;
            }
            for (int i = 0, size = dataList.size(); i < size; i++) {
                IListBean data = dataList.get(i);
                if (data instanceof AdItemBean) {
                    AdItemBean old = (AdItemBean) data;
                    if (old.getLoc() > adItem.getLoc()) {
                        break;
                    } else if (old.getLoc() == adItem.getLoc()) {
                        Logger.info(AdLogTags.newsListTag, "onListItemsAdUpdate adInfo: " + adItem.toString() + ", listPos=" + i);
                        NewsListAdModel.copyRefreshIdPrefix(old, adItem);
                        getListAdapter().setItem(i, adItem);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every listed ad with the same location as the new header ad is handled. Rows off screen, or
     * any row when there is no ad model, are swapped at once; visible rows stay and the new ad
     * goes into the stock manager instead.
     */
    @Override
    public void onHeaderAdReplaced(AdItemBean headerAd) {
        super.onHeaderAdReplaced(headerAd);
        for (int i = 0; i < getListAdapter().getDataCount(); i++) {
            IListBean data = getListAdapter().getItems().get(i);
            if (!(data instanceof AdItemBean)) {
                continue;
            }
            AdItemBean old = (AdItemBean) data;
            if (!TextUtils.equals(old.getLocation(), headerAd.getLocation())) {
                continue;
            }
            if (i < getFirstVisiblePosition() || i > getLastVisiblePosition() || getAdModel() == null) {
                Logger.info(AdLogTags.newsListTag, "swipeReplace loaded: id: " + headerAd.getAdId() + ". location: " + headerAd.getLocation() + ". title: " + headerAd.getTitle());
                NewsListAdModel.copyRefreshIdPrefix(old, headerAd);
                getListAdapter().setItem(i, headerAd);
            } else {
                adPreloader.cacheAd(headerAd);
                Logger.info(AdLogTags.newsListTag, "swipeReplace save: id: " + headerAd.getAdId() + ". location: " + headerAd.getLocation() + ". title: " + headerAd.getTitle());
            }
        }
    }

    /**
     * The believable flag is passed on as the refresh flag, and hasMore is worked out from the
     * data.
     */
    @Override
    protected void updateData(ListAdapter2<IListBean, CommonHeaderData<HD>> adapter, List<NewsItemBean> data, boolean believable, boolean isRefresh) {
        refreshListData(adapter, data, believable, hasMoreData(data));
    }

    /**
     * A refresh resets parallax offset and state first. The adapter is rebuilt only when the list
     * has items, so an empty refresh keeps the current rows, while fillers are recomputed on every
     * refresh and the header redrawn when rows exist.
     */
    protected void refreshListData(ListAdapter2<IListBean, CommonHeaderData<HD>> adapter, List<NewsItemBean> list, boolean refresh, boolean hasMore) {
        if (refresh) {
            parallaxController.setOffset(0);
            parallaxController.reset();
            refreshParallax(false);
        }
        if (hasItems(list)) {
            refreshAdapterData(adapter, refresh); // update adapters
        }
        if (refresh) {
            updateHeaderFillers(list);
            if (adapter != null && !adapter.getItems().isEmpty()) {
                refreshHeader();
            }
        }
    }

    /**
     * Recommend mode hands the merge to paginationHelper. Otherwise a fresh page replaces
     * dataList2 and a later page is appended, and a null or empty list leaves dataList2 untouched
     * even on refresh.
     */
    protected void updateLocalList(List<NewsItemBean> list, boolean isFresh, boolean hasMore) {
        if (isRecommendMode()) {
            paginationHelper.mergeList(dataList2, list, isFresh, hasMore);
        } else if (list != null && !list.isEmpty()) {
            if (isFresh) {
                dataList2.clear();
            }
            dataList2.addAll(list);
        }
    }

    /**
     * Fillers are cleared first, so an empty or null page leaves none; otherwise they come from
     * the first item's ads.
     */
    protected void updateHeaderFillers(List<NewsItemBean> newDataList) {
        headerFillerList.clear();
        if (newDataList == null || newDataList.isEmpty()) {
            return;
        }
        NewsItemBean firstItem = newDataList.get(0);
        if (firstItem.getAds() != null) {
            headerFillerList.addAll(firstItem.getAds());
        }
    }

    /**
     * Returns null for lists without a head. The filler count is the ad model's ad count, or,
     * without a model, 3 for one particular column id and 2 otherwise.
     */
    protected List<IListBean> buildListWithAds() {
        if (!hasHead()) {
            return null;
        }
        int fillerMin = "T1348647909107".equals(getColumnId()) ? 3 : 2;
        int fillerSize = getAdModel() == null ? fillerMin : getAdModel().getAdCount();
        NewsItemBean firstData = dataList2 == null || dataList2.isEmpty() ? null : dataList2.get(0);
        return NewsListAdModel.composeHeadedList(firstData, headerFillerList, headerAdItems, fillerSize);
    }

    /**
     * The adapter always gets a list freshly composed from dataList2 and adList; the hasAd flag
     * only adds a posted parallax update.
     */
    protected void refreshAdapterData(ListAdapter2<IListBean, CommonHeaderData<HD>> adapter, boolean hasAd) {
        if (adapter != null) {
            adapter.setData(buildListBeans(), true);
            if (hasAd) {
                refreshParallax(false);
            }
        }
    }

    /**
     * Snapshots dataList2 and adList under the dataList2 lock, so processResponse cannot change
     * the news list halfway through composition.
     */
    protected List<IListBean> buildListBeans() {
        synchronized (dataList2) {
            return NewsListAdModel.composeList(new ArrayList<IListBean>(dataList2), new ArrayList<AdItemBean>(adList), hasHead());
        }
    }

    /**
     * Entry point run off the main thread; it simply delegates to processResponse.
     */
    @WorkerThread
    @Override
    public List<NewsItemBean> process(List<NewsItemBean> list) {
        return processResponse(list);
    }

    /**
     * Everything runs under the dataList2 lock. Portals are prefetched only for a non-empty page
     * index 0; the items are processed against dataList2, saved, merged and logged. The first-page
     * flag is the refreshing state in recommend mode and page index 0 otherwise.
     */
    @WorkerThread
    public List<NewsItemBean> processResponse(List<NewsItemBean> list) {
        synchronized (dataList2) {
            Logger.info(getLogger(), "Process data, data size: " + (list == null ? 0 : list.size()));
            if (list != null && !list.isEmpty() && getLoadPageIndex() == 0) {
                prefetchPortal(list);
            }
            List<NewsItemBean> processed = NewsListProcessor
                    .processNewsList(getColumnId(), list, dataList2, isFirstPage2(), getLoadPageIndex() == 0, isRefreshingState(), isRecommendMode());
            saveToDb(getColumnId(), processed, isFirstPage2(), getLoadPageIndex() == 0);
            updateLocalList(processed, getLoadPageIndex() == 0, isFirstPage2());
            logProcessed(processed);
            return processed;
        }
    }

    private void logProcessed(List<NewsItemBean> processed) {
        if (processed == null || processed.isEmpty()) {
            return;
        }
        for (int i = 0; i < processed.size(); i++) {
            NewsItemBean item = processed.get(i);
            String id = item == null ? "" : item.getDocid();
            Logger.info(getLogger(), "Processed response data " + i + " id: " + id);
        }
    }

    /**
     * Keeps the adapter's current position in step with the reported page.
     */
    @Override
    public void onPageChanged(int currentPosition) {
        if (getListAdapter() != null) {
            getListAdapter().setCurrentPosition(currentPosition);
        }
    }

    /**
     * Recommend mode picks one of three DB calls from the page-zero and first-page flags: both
     * set, page zero only, or neither. Other columns pass the page-zero flag as the third argument
     * of saveNews.
     */
    protected void saveToDb(String columnId, List<NewsItemBean> list, boolean hasTop, boolean hasAd) {
        if (isRecommendMode()) {
            if (hasAd) {
                if (hasTop) {
                    NewsDbHelper.saveNews(columnId, list, true);
                } else {
                    NewsDbHelper.saveNewsWithOptions(columnId, list, false, true);
                }
            } else {
                NewsDbHelper.saveNews(columnId, list, false);
            }
        } else {
            NewsDbHelper.saveNews(columnId, list, hasAd);
        }
    }

    /**
     * In recommend mode a pull-to-refresh counts as the first page; other columns count page index
     * 0.
     */
    protected boolean isFirstPage2() {
        return isRecommendMode() ? isRefreshingState() : getLoadPageIndex() == 0;
    }

    /**
     * Prefetch portal data.
     */
    @WorkerThread
    protected void prefetchPortal(List<NewsItemBean> data) {
        if (wapPortalLoader instanceof PortalItemsListener) {
            ((PortalItemsListener) wapPortalLoader).onItemsLoaded(data);
        }
    }

    protected final PortalLoader<NewsItemBean.WapPortalEntity[]> getPortalLoader() {
        return wapPortalLoader;
    }

    /**
     * For recommend-mode pages with items, a refresh may toggle the subscription and, when there
     * is more data, records the load state with the last index (size minus one). A refresh with
     * data resets the video controller and stops playback before the base class applies the list.
     */
    @Override
    protected void onDataLoaded(boolean isRefresh, boolean hasMore, List<NewsItemBean> data) {
        if (isRecommendMode() && hasItems(data)) {
            if (isRefresh) {
                handleSubscribeToggle(isRefreshingState(), hasMore);
            }

            if (hasMore && isRefresh) {
                paginationHelper.updateLoadState(isRefreshingState(), data.size() - 1);
            }
        }

        if (isRefresh && hasMore) {
            if (scrollController != null) {
                scrollController.onListRefreshed();
            }
            stopScrollPlayback();
        }
        // The request id is taken only from a refreshed first item, so pages loaded later keep the
        // id of the last refresh.
        if (isRefresh && data != null && data.size() > 0 && data.get(0) != null) {
            requestId = data.get(0).getReqId();
        }
        super.onDataLoaded(isRefresh, hasMore, data);
        // After the base class has applied the data, the recommend prompt shows the first item's
        // prompt text, or an empty string when there is no first item.
        if (isRecommendMode() && getListAdapter() != null && !getListAdapter().getItems().isEmpty() && hasMore && isRefresh && shouldShowPrompt()) {
            if (data != null && !data.isEmpty() && data.get(0) != null) {
                paginationHelper.showEmptyMessage(data.get(0).getPrompt());
            } else {
                paginationHelper.showEmptyMessage("");
            }
        }
        // Every refreshed page is prefetched as a whole with action 100 and this fragment as tag.
        if (isRefresh) {
            Prefetcher.forScope1().withAction100().withTag(this).submitList(data);
        }
    }

    /**
     * Starts from the base parameters, or an empty map when the base returns null, then adds reqId
     * when known and the fetch index in recommend mode.
     */
    @Override
    public Map<String, Object> buildAdParams(NewsListAdModel.AdActionType actionType, List<NewsItemBean> data, boolean hasTop, boolean isFirstPage) {
        Map<String, Object> params = super.buildAdParams(actionType, data, hasTop, isFirstPage);
        if (params == null) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(requestId)) {
            params.put("reqId", requestId);
        }
        if (isRecommendMode()) {
            params.put("fn", fetchIndex);
        }
        return params;
    }

    /**
     * Counts through NewsListProcessor.countInterestNews rather than taking the raw list size.
     */
    protected int getDataCount(List<NewsItemBean> data) {
        return NewsListProcessor.countInterestNews(data);
    }

    /**
     * The pagination helper exists only in recommend mode, so its loading state is finished only
     * there.
     */
    @Override
    public void onFailure3(boolean isRefresh, VolleyError error) {
        super.onFailure3(isRefresh, error);
        if (paginationHelper != null) {
            paginationHelper.finishLoading();
        }
    }

    /**
     * Clears the in-memory news, ads and fillers, resets the list through the base class and
     * deletes the column's cached news from the DB.
     */
    protected void clearAllData() {
        dataList2.clear();
        adList.clear();
        headerFillerList.clear();
        resetList();
        NewsDbHelper.deleteNewsByColumn(getColumnId());
    }

    /**
     * The click handler gets the first chance; a true result stops base handling.
     */
    @Override
    public void onItemClick3(BaseViewHolder viewHolder, int position) {
        if (eventDispatcher.handleItemAction(viewHolder, position)) {
            return;
        }
        super.onItemClick3(viewHolder, position);
    }

    /**
     * Child clicks such as video controls go to the click handler first, in the same way.
     */
    @Override
    public void onItemChildClick(BaseViewHolder vh, Object data, int position) {
        if (eventDispatcher.handleVideoAction(vh, data, position)) {
            return;
        }
        super.onItemChildClick(vh, data, position);
    }

    /**
     * Only video and single-image holders qualify. The context must be an Activity, the item needs
     * video info and skip type "video", and the controller needs an anchor view and must accept
     * the transfer. Any failed check returns false, so the caller opens the item normally.
     */
    private boolean openVideoIfNeeded(BaseRecyclerViewHolder<IListBean> itemHolder, final NewsItemBean data) {
        if (VideoHolder.class.isInstance(itemHolder) || SingleImageHolder.class.isInstance(itemHolder)) { // feed video
            if (!Activity.class.isInstance(getContext())) {
                return false;
            }
            if (data == null || data.getVideoinfo() == null) {
                return false;
            }
            if (!"video".equals(data.getSkipType())) {
                return false;
            }
            if (scrollController == null || scrollController.getAnchorView() == null) {
                return false;
            }
            // Extras carry the anchor's Y for the entry animation, the video info and the soft
            // text ad as JSON.
            Bundle extras = new Bundle();
            extras.putInt("video_list_param_anim_start_y", (int) scrollController.getAnchorView().getY());
            extras.putSerializable("video_list_param_video_data", data.getVideoinfo().copy());
            extras.putString("video_list_soft_ad_info", GsonUtils.toJson(data.getSoftTextAdItemBean()));
            Intent intent = NewsJumper.buildVideoDetailIntentWithExtras(getContext(), data.getVideoinfo().getVid(), extras);
            if (intent == null) {
                return false;
            }
            if (!scrollController.prepareTransfer(data.getVideoinfo().getVid())) {
                return false;
            }
            final Context context = getContext();
            // The transition animation is set right after starting the activity, and the soft text
            // ad click is reported only once the detail screen has been launched.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.am, R.anim.ao);
            NewsJumper.reportSoftTextAdClick(data);
            return true;
        }
        return false;
    }

    /**
     * Created on first use; while the view or activity is missing the result is null, and the next
     * call tries again.
     */
    protected ScrollVideoController getScrollController() {
        if (scrollController == null) {
            scrollController = createScrollController();
        }
        return scrollController;
    }

    /**
     * The player factory follows the layout resource id: the reader type range gets
     * ExtendedScrollPlayerFactory, VIDEO_LIST and VIDEO_COLUMN get VideoPresenterFactory, and
     * everything else gets ScrollHelperFactory.
     */
    protected ScrollVideoController createScrollController() {
        if (getView() == null || getActivity() == null) {
            return null;
        }
        ScrollVideoController controller = new ScrollVideoController(findScrollContainer(), this);
        controller.setListener(this);
        if (NewsItemTypeCodes.isInTypeRange(getLayoutResId())) {
            controller.setControllerFactory(new ExtendedScrollPlayerFactory());
        } else if (NewsItemTypeCodes.VIDEO_LIST == getLayoutResId() ||
                NewsItemTypeCodes.VIDEO_COLUMN == getLayoutResId()) {
            controller.setControllerFactory(new VideoPresenterFactory());
        } else {
            controller.setControllerFactory(new ScrollHelperFactory());
        }
        return controller;
    }

    /**
     * Returns null before the view exists; createScrollController also checks this first.
     */
    protected View findScrollContainer() {
        if (getView() == null || getActivity() == null) {
            return null;
        }
        return getView().findViewById(R.id.ab5);
    }

    /**
     * Walks visible layout positions and stops at the first scroll item that starts playing, so at
     * most one item auto-plays per pass. GIF ads are loaded when the share of their area given by
     * the ad's rate height is visible.
     */
    private void refreshVisibleAds(int firstVisiblePosition, int lastVisiblePosition) {
        if (firstVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) getRecyclerView().findViewHolderForLayoutPosition(i);
            if (holder == null) {
                continue;
            }
            if (holder instanceof ScrollItem && tryAutoPlay((ScrollItem) holder)) {
                break;
            }
            if (holder instanceof AdGifImageHolder) {
                AdGifImageHolder gifHolder = (AdGifImageHolder) holder;
                View targetView = gifHolder.getItemView();
                if (ViewUtils.isAreaVisible(targetView, AdItemUtils.getRateHeight(gifHolder.getData()))) {
                    gifHolder.loadGif();
                }
            }
        }
    }

    /**
     * Only while the list is idle: if the detached holder wants auto-play, a retry is posted and
     * runs only if the item view is attached again by then.
     */
    @Override
    public void onViewDetached(final View view) {
        super.onViewDetached(view);
        if (getRecyclerView() != null && getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.ViewHolder viewHolder = getRecyclerView().getChildViewHolder(view);
            if (viewHolder instanceof ScrollItem && ((ScrollItem) viewHolder).shouldAutoPlay()) {
                final RecyclerView.ViewHolder holder = viewHolder;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewCompat.isAttachedToWindow(holder.itemView)) {
                            tryAutoPlay((ScrollItem) holder);
                        }
                    }
                });
            }
        }
    }

    /**
     * A scroll item coming back on screen gets its play record cleared so it can auto-play again.
     * Video items use their vid; ads use their ad id, and only when server config allows ad videos
     * to repeat.
     */
    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
        if (getRecyclerView() != null) {
            RecyclerView.ViewHolder viewHolder = getRecyclerView().getChildViewHolder(view);
            if (viewHolder instanceof ScrollItem) {
                IListBean item = ((ScrollItem) viewHolder).getItemBean();
                if (AdItemBean.class.isInstance(item)) {
                    if (!ServerConfigManager2.getInstance().isAdVideoNotRepeatPlay()) {
                        getScrollController().resetPlayRecord(((AdItemBean) item).getAdId());
                    }
                } else if (BaseVideoBean.class.isInstance(item)) {
                    getScrollController().resetPlayRecord(((BaseVideoBean) item).getVid());
                }
            }
        }
    }

    /**
     * Refuses when the list is hidden, no controller can be made or the item is not a recycler
     * holder. The auto-play flag is false only for ads whose auto-play value equals 1, and the
     * holder's adapter position is passed to tryPlay.
     */
    protected boolean tryAutoPlay(ScrollItem scrollItem) {
        if (!isListVisible()) {
            return false;
        }
        if (getScrollController() == null) {
            return false;
        }
        if (!BaseRecyclerViewHolder.class.isInstance(scrollItem)) {
            return false;
        }
        BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) scrollItem;
        int count = holder.getAdapterPosition();
        boolean autoPlay = !(scrollItem.getItemBean() instanceof AdItemBean)
                || 1 != ((AdItemBean) scrollItem.getItemBean()).getAutoPlay();
        return getScrollController().tryPlay(scrollItem, count, autoPlay);
    }

    private void stopScrollPlayback() {
        if (scrollController != null) {
            scrollController.stopPlayback();
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // The video controller gets the back press first; since && binds tighter than ||, the base
        // handler runs only when the controller is missing or does not consume it.
        return scrollController != null && scrollController.consumeEvent() || super.handleBackPressed();
    }

    /**
     * Video playback is active only while the main tab is selected, and the ad stock freeze flag
     * follows the same value.
     */
    @Override
    public void onMainTabPageChanged(String tabId) {
        super.onMainTabPageChanged(tabId);
        if (scrollController != null) {
            scrollController.setActive(isMainTabSelected());
        }
        if (adPreloader != null) {
            adPreloader.setStockFrozen(isMainTabSelected());
        }
    }

    /**
     * Visibility to the user drives the video active flag and the stock manager's suspended flag
     * in the same way as tab changes.
     */
    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        if (scrollController != null) {
            scrollController.setActive(isVisibleToUser);
        }
        if (adPreloader != null) {
            adPreloader.setStockSuspended(isVisibleToUser);
        }
    }

    /**
     * Nothing is done before playback starts.
     */
    @Override
    public void onBeforePlay() {
    }

    /**
     * The history divider was clicked: refresh with the divider as reason.
     */
    @Override
    public void onRefreshStarted() {
        loadListData(false, "历史分割线");
    }

    /**
     * The history divider is shown on every bind; nothing to do here.
     */
    @Override
    public void onRefreshFinished() {
    }

    /**
     * The remaining playback callbacks take no action here.
     */
    @Override
    public void onBeforePlayFinished() {

    }

    @Override
    public void onPlayFinished() {

    }

    @Override
    public void onTargetHidden() {

    }

    /**
     * Reports the X click and shows the item's dislike reasons. A choice is ignored when the item
     * lacks a docid or column id or nothing is selected. Unfollow reasons ask first and then
     * remove the item and unfollow by the reason's tid; others remove the item at once, each path
     * with its own toast.
     */
    @Override
    public void onUnlikeClick(final NewsItemBean bean, View v, View view, final int position) {
        GalaxyReporter.reportUninterest("X", "", bean.getDocid(), bean.getSkipType());
        uninterestHelper.showWithoutDefault(getActivity(), view, bean.getUnlikeReason(), new UninterestController.Callback() {
            @Override
            public void onItemSelected(final UninterestDataItemBean data) {
                if (TextUtils.isEmpty(bean.getDocid()) || TextUtils.isEmpty(bean.getColumnId())) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (data.isUnfollow()) { // display dialog
                    showCancelFollowDialog(getActivity(), bean, new SimpleDialogListener() {
                        @Override
                        public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                            removeAndLogUnlike(bean, data, position, R.string.rh);
                            cancelFollowAndLog(getActivity(), data.getTid(), bean);
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                            logUnfollowCancel(getActivity(), bean);
                            return false;
                        }
                    });
                } else {
                    removeAndLogUnlike(bean, data, position, R.string.rg);
                }
            }
        });
    }

    /**
     * Deletes the item's DB row in the background, removes it from the list at the given data
     * position, uploads the chosen reason title (flagged when it is not a default reason) and
     * shows the toast.
     */
    private void removeAndLogUnlike(NewsItemBean bean, UninterestDataItemBean data, int position, @StringRes int resId) {
        removeFromDb(bean);
        removeItemAt(position);
        List<String> uninterests = new ArrayList<>();
        uninterests.add(data.getTitle());
        SyncRequestHelper.uploadList(uninterests, bean.getDocid(), !data.isDefault());
        GalaxyReporter.reportUninterest(data.getNRGalaxyAction(), data.getNRGalaxyTag(), bean.getDocid(), bean.getSkipType());
        ToastHelper.showTextRes(CoreContext.getContext(), resId);
    }

    /**
     * The delete runs on a task-manager thread and is keyed by column id and docid; a null bean
     * does nothing there.
     */
    private void removeFromDb(final NewsItemBean bean) {
        Runnable runnable = new Runnable() { // background task
            @Override
            public void run() {
                if (bean == null) {
                    return;
                }
                NewsDbHelper.deleteByKeys(bean.getColumnId(), bean.getDocid());
            }
        };
        CoreContext.getTaskManager().create(runnable).start();
    }

    /**
     * The position indexes the adapter's item list. News items leave dataList2 and ads leave
     * adList, so later rebuilds do not restore them; the adapter gets a copy without the row, and
     * out-of-range positions do nothing.
     */
    private void removeItemAt(int position) {
        if (getListAdapter() == null) {
            return;
        }
        List<IListBean> list = getListAdapter().getItems();
        List<IListBean> data = new LinkedList<>(list);
        if (position >= 0 && position < data.size()) {
            IListBean item = data.get(position);
            boolean isNews = item instanceof NewsItemBean;
            if (isNews) {
                NewsItemBean news = (NewsItemBean) item;
                removeNewsItem(news);
            } else if (item instanceof AdItemBean) {
                AdItemBean ad = (AdItemBean) item;
                removeAdItem(ad);
                Logger.info(AdLogTags.newsListTag, "NotLike removeAd adId=" + ad.getAdId());
            }
            // The current position change after removal
            if (position <= getListAdapter().getInsertPosition() && isNews) {
                getListAdapter().decrementPosition();
            }
            data.remove(position);
            getListAdapter().setData(data, true);
            refreshParallax(true);
        }
    }

    /**
     * Items are found with equals through indexOf, and only the first match is removed.
     */
    private void removeNewsItem(NewsItemBean newsItem) {
        if (dataList2 == null || dataList2.isEmpty()) {
            return;
        }
        synchronized (dataList2) {
            int index = dataList2.indexOf(newsItem);
            if (index != -1) {
                dataList2.remove(index);
            }
        }
    }

    /**
     * Removes by equals from adList; an empty list returns early.
     */
    private void removeAdItem(AdItemBean bean) {
        if (!CollectionUtils.isValid(adList)) {
            return;
        }
        adList.remove(bean);
    }

    /**
     * Get header fillers.
     */
    protected List<NewsHeaderFillerItemBean> getHeaderFillers() {
        return headerFillerList;
    }

    /**
     * Get raw dataList source, use carefully.
     */
    protected List<NewsItemBean> getDataList2() {
        return dataList2;
    }

    /**
     * The column plugin's state change only redraws the header.
     */
    @Override
    public void onStateChanged(boolean isEnabled) {
        refreshHeader();
    }

    /**
     * Parallax list.
     */
    protected void refreshParallax(final boolean reset) {
        if (getRecyclerView() == null) {
            return;
        }
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (parallaxController != null) {
                    parallaxController.onScrolled(0, reset);
                }
            }
        });
    }

    /**
     * A one-shot tag appended to the next recommend request URL and cleared in buildRequest; while
     * it is non-empty, the list strategy's predicate reports true.
     */
    private String pendingTag;

    public void setPendingTag(String pendingTag) {
        this.pendingTag = pendingTag;
    }

    /**
     * Create list start strategy.
     */
    @Override
    protected ListStrategy createListStrategy(String columnId) {
        if (!isCacheEnabled()) {
            return NoCacheStrategy.getInstance();
        }
        return new ListStrategyImpl(columnId, v -> hasPendingTag(v));
    }

    /**
     * False turns the list cache off.
     */
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * The Void argument only fits the predicate's shape; the result depends only on pendingTag.
     */
    private Boolean hasPendingTag(Void aVoid) {
        return !TextUtils.isEmpty(pendingTag);
    }

    /**
     * Channel label passed to the click handler builder.
     */
    private String getTabName() {
        return "列表";
    }

    protected abstract NewsListAdapter<CommonHeaderData<HD>> createListAdapter();

    /**
     * Subclasses return false to suppress the recommend-mode prompt after a refresh.
     */
    protected boolean shouldShowPrompt() {
        return true;
    }

    @Override
    protected boolean hasNoData(List<NewsItemBean> list) {
        return !containsItems(list);
    }

    @Override
    public List<NewsItemBean> getData2() {
        return loadLocalData();
    }

    @Override
    protected boolean isEmptyData(List<NewsItemBean> object) {
        return isEmptyList(object);
    }

    @Override
    protected boolean hasMoreData(List<NewsItemBean> object) {
        return hasItems(object);
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    /**
     * Casts the loaded object to a news list without a check and counts it with getDataCount.
     */
    protected int getLoadedDataCount(Object object) {
        return getDataCount((List<NewsItemBean>) object);
    }
}
