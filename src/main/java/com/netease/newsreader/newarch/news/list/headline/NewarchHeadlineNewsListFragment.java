/*
 * Drives the headline news list screen: it loads news (from prefetched local or network data when
 * ready, otherwise through the base list fragment), builds a header that can hold a guide tip,
 * headline items and portal entries, and reacts to tab, visibility and lifecycle changes. Ad
 * callbacks set the header ad and its exposure, tag stocked items, swap replaced ads and request a
 * one-off ad at a chosen list position. After a load it can open a pending article, jump to a
 * start index and request a refresh-activity popup shown as a dialog through a priority gate. A
 * city-switch dialog can be shown on resume, on becoming visible, on main-tab changes or on a
 * cache event; the chosen city is sent once on the next list URL.
 */
package com.netease.newsreader.newarch.news.list.headline;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.log.Logger;
import com.netease.gotg.GotGManager;
import com.netease.gotg.v2.GotG2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.adapter.HeaderFooterRecyclerAdapter;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.active.IrregularDialogListener;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.biz.priority.PriorityGate;
import com.netease.newsreader.common.biz.privacy.PrivacyCallback;
import com.netease.newsreader.common.biz.privacy.PrivacyManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.history.ReadHistoryCleaner;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.newarch.base.ListAdHelper;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.AdStockManager;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.newsreader.newarch.request.NewsListRequest;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.base.misc.location.LocationDialogListener;
import com.netease.nr.biz.active.ActiveCollectCardHelper;
import com.netease.nr.biz.active.egg.RefreshActiveRequester;
import com.netease.nr.biz.active.egg.bean.RequestRefreshActiveBean;
import com.netease.nr.biz.analytics.LogAnalysisModel;
import com.netease.nr.phone.main.MainActivity;
import com.netease.nr.phone.main.view.MainTabView;
import com.netease.thirdsdk.gexiang.GeXiangWrapper;
import com.netease.util.scheme.SchemeUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class NewarchHeadlineNewsListFragment extends NewarchNewsListFragment<HeadlineHeaderData> {

    /**
     * True while the list has left the top or the last load was not user-initiated;
     * onMainTabPageChanged uses it to decide whether the main tabs are shown again.
     */
    private boolean needRefreshHeader = false;
    /**
     * Data position at which the next ad wave is sent when that item binds; -3 means no wave is
     * pending, and onBindItem checks for it before comparing.
     */
    private int adLocIndex = -3;
    /**
     * Size of the previous flow ad list, compared in onFlowAdsChanged to choose which ad sets
     * adLocIndex.
     */
    private int lastListSize = 0;
    /**
     * Makes the list-exposure event in onListChildAttached fire once per load; it is reset
     * whenever local or network loading starts and on destroy.
     */
    private boolean galaxyReported = false;

    /**
     * Current header ad, kept so onTranslationChanged can report its exposure; null when the
     * header has no ad.
     */
    @Nullable
    private AdItemBean adItem;
    private ListAdHelper adViewHelper;
    /**
     * Ad display distance seen on the previous translation change, used to detect the upward
     * crossing of the 50 threshold.
     */
    private float lastAdDisplayDistance;
    /**
     * Created lazily by getRocketRefreshView and then reused; stays null when the rocket refresh
     * mode is off.
     */
    private MainTabView rocketRefreshView;

    /**
     * City code picked in the city dialog; getTopicUrl appends it to one request URL and then sets
     * it back to null.
     */
    private String selectPos;

    /**
     * Pending refresh-activity call; a new request cancels the previous one, and onDestroy cancels
     * it so the callback cannot run after the fragment is gone.
     */
    private Call2<RequestRefreshActiveBean> refreshActiveCall;
    private SimpleDialogListener cityDialog;
    /**
     * Holds prefetched headline data; onCreate receives it, loads take it through the take*Ready
     * checks, and onDestroy clears it.
     */
    private HeadlinePrefetchManager prefetchManager = new HeadlinePrefetchManager();

    /**
     * One listener serves the three cache keys registered in onCreate and removed in onDestroy;
     * each key has its own branch below.
     */
    private EventListener<Object> settingEventListener = new EventListener<Object>() {
        @Override
        public void onEvent(String key, int id, int what, Object obj) {
            if ("key_setting_refresh_active".equals(key)) {
                if (getHeadlineAdapter() != null) {
                    // Only the adapter's adjusted position is redrawn, not the whole list.
                    int adjustedPosition = getHeadlineAdapter().getAdjustedPosition();
                    getHeadlineAdapter().notifyItemChanged(adjustedPosition);
                }
            } else if ("key_taste_test_submit".equals(key)) {
                setRefreshing2(false);
            } else if ("key_switch_local_city".equals(key)) {
                // The city dialog is only offered while this list is on screen, so the event is
                // dropped when the view is gone, the fragment is paused or the list is hidden.
                if (getView() == null || !isResumed() || !isListVisible()) {
                    return;
                }
                if (isCityDialogEnabled()) {
                    Logger.i("LocationController", "headline receive show switch city dialog notify. ");
                    LocationController.getInstance().showSwitchCityDialog(getActivity(), getCityDialog());
                }
            }
        }
    };

    @Override
    public ListAdapter2 getAdapter() {
        return getHeadlineAdapter();
    }

    @Override
    protected ListStrategy createListStrategy(String column) {
        return createStrategy(column);
    }

    @Override
    public NewsListAdapter getListAdapter() {
        return getHeadlineAdapter();
    }

    @Override
    protected NewsListAdapter provideAdapter() {
        return createHeadlineAdapter();
    }

    @Override
    protected HeadlineHeaderData getCustomHeader() {
        return buildHeadlineHeaderData();
    }

    @Override
    public void onItemClick(BaseViewHolder holder, IListBean data) {
        onListItemClicked(holder, data);
    }

    @Override
    protected NewsListAdModel getAdModel() {
        return getHeadlineAdModel();
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<HeadlineHeaderData>> createListAdapter() {
        return createHeadlineAdapter();
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // The ad helper needs the pull-refresh view, so it can only be built once the view exists;
        // onHeaderAdChanged skips image loading while it is null.
        adViewHelper = new ListAdHelper(getPullRefreshView());
        initHeaderData();
    }

    @Override
    protected boolean handleBackPressed() {
        // Side effect: every back press also clears the read history.
        ReadHistoryCleaner.clearReadHistory();
        return super.handleBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any load, so loadLocalNews and createNewsListRequest can use prefetched data.
        prefetchManager.receivePrefetch();
        // These registrations are matched by removeListener calls with the same keys in onDestroy.
        NRSupport.getInstance().getCache().addListener("key_setting_refresh_active", settingEventListener);
        NRSupport.getInstance().getCache().addListener("key_taste_test_submit", settingEventListener);
        NRSupport.getInstance().getCache().addListener("key_switch_local_city", settingEventListener);

    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        //只有当前屏幕展示的头条可以唤起城市切换弹框
        if (isVisibleToUser) {
            if (isCityDialogEnabled()) {
                Logger.i("LocationController", "headline need to show switch city dialog on onUserVisibleHintChanged. ");
                LocationController.getInstance().showSwitchCityDialog(getActivity(), getCityDialog());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCityDialogEnabled()) {
            Logger.i("LocationController", "headline need to show switch city dialog on onResume. ");
            LocationController.getInstance().showSwitchCityDialog(getActivity(), getCityDialog());
        }
    }

    protected HeadlineSwitchStrategy createStrategy(String column) {
        return new HeadlineSwitchStrategy(column);
    }

    public HeadlineSwitchStrategy getSwitchStrategy() {
        // The cast holds because createListStrategy returns a HeadlineSwitchStrategy through
        // createStrategy.
        return (HeadlineSwitchStrategy) super.getCacheStrategy();
    }

    @Override
    protected AdStockManager createAdPreloader() {
        // Three callbacks: stock updates tag visible items and the adapter selection, list changes
        // request back replacement, and ad replacement updates or swaps single items.
        return new AdStockManager(
                new AdStockManager.StockCallback() {
                    @Override
                    public void onStockUpdate(List<Integer> stockIDs) {
                        if (DataUtils.isNotEmpty(stockIDs)) {
                            // One timestamp label is shared by the visible cells and the adapter
                            // selection, so the items of one stock update carry the same extra
                            // label.
                            String label = String.valueOf(System.currentTimeMillis());
                            RecyclerView recyclerView = getRecyclerView();
                            int count = recyclerView.getChildCount();
                            // Only attached children are walked here; items bound later get the
                            // label through setSelection on the adapter.
                            for (int i = 0; i < count; i++) {
                                View child = recyclerView.getChildAt(i);
                                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
                                if (childViewHolder instanceof BaseRecyclerViewHolder) {
                                    int position = ((BaseRecyclerViewHolder) childViewHolder).getDataPosition();
                                    // stockIDs are matched against data positions, not adapter
                                    // positions; an item at data position 4 is tagged only when 4
                                    // is in the list.
                                    if (stockIDs.contains(position)) {
                                        Object tag = ((BaseRecyclerViewHolder) childViewHolder).getItemView().getTag(R.id.u5);
                                        if (tag instanceof ListItemEventCell) {
                                            ((ListItemEventCell) tag).setExtraLabel(label);
                                        }
                                    }
                                }
                            }
                            getHeadlineAdapter().setSelection(stockIDs, label);
                        }
                    }

                    @Override
                    public void onReset() {
                        getHeadlineAdapter().clearSelection();
                    }

                    @Override
                    public boolean canUpdate(int updateType) {
                        // Only update types 3 and 4 are accepted.
                        return 3 == updateType || 4 == updateType;
                    }
                },
                new AdStockManager.ListUpdateListener() {
                    @Override
                    public void onAdListChanged(List<AdItemBean> adList) {
                        requestBackReplaceAd(adList);
                    }
                }, new AdStockManager.AdReplaceListener() {
            @Override
            public void onAdUpdated(AdItemBean item) {
                requestSwipeReplaceAd(item);
            }

            @Override
            public void onAdReplaced(View view, final AdItemBean item) {
                if (getView() != null) {
                    // The swap is posted to the view's queue, and the adapter position is read
                    // from the view when the runnable runs.
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            getHeadlineAdapter().setItem(getRecyclerView().getChildAdapterPosition(view), item);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected String getRequestKey() {
        return HeadlineGuideHelper.getFragmentTag();
    }

    @Override
    public void onDestroy() {
        // Cancelling before the rest of teardown stops a late refresh-activity result from trying
        // to show a dialog on a destroyed fragment.
        if (refreshActiveCall != null) {
            refreshActiveCall.cancel();
            refreshActiveCall = null;
        }
        prefetchManager.clearPrefetch();
        NRSupport.getInstance().getCache().removeListener("key_setting_refresh_active", settingEventListener);
        NRSupport.getInstance().getCache().removeListener("key_taste_test_submit", settingEventListener);
        NRSupport.getInstance().getCache().removeListener("key_switch_local_city", settingEventListener);
        if (adViewHelper != null) {
            adViewHelper.release();
        }
        // Reset so a new instance of the view starts counting exposure again.
        galaxyReported = false;
        cityDialog = null;
        super.onDestroy();
    }

    @Override
    @NonNull
    protected NewsListAdModel createAdModel() {
        // Ad category comes from getAdCategory, so a subclass can change it without replacing the
        // controller.
        return new HeadlineAdController(this, getAdCategory());
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        GotG2.createSessionEvent().reportSuccess();
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
        GotG2.createSessionEvent().reportFailure();
    }

    @Override
    public void onHeaderAdChanged(AdItemBean item) {
        super.onHeaderAdChanged(item);
        // A detached fragment neither keeps the ad nor loads its image.
        if (!isAdded()) {
            return;
        }
        this.adItem = item;
        if (adViewHelper != null) {
            // A null item passes a null URL to the helper instead of skipping the call.
            adViewHelper.loadImage(getImageLoader(), item == null ? null : item.getImgUrl());
        }
    }

    @Override
    public void onTranslationChanged(float transY) {
        int adDisplayDistance = getPullRefreshView().getAdDisplayDistance();
        // Exposure is reported on the upward crossing of 50: going from 30 to 60 reports once, and
        // moving on to 70 does not report again because the last value is already 60 or more;
        // dropping below 50 and rising again reports again.
        if (lastAdDisplayDistance < 50.0F && adDisplayDistance >= 50) {
            AdHelper.exposeShow(adItem);
        }
        lastAdDisplayDistance = adDisplayDistance;
    }

    protected HeadlineListAdapter createHeadlineAdapter() {
        HeadlineListAdapter adapter = new HeadlineListAdapter(getImageLoader());
        // The fragment is both the click target and the bind listener, so onBindItem here sees
        // every bound position.
        adapter.setBindListener((HeaderFooterRecyclerAdapter.OnBindListener) this);

        return adapter;
    }

    public HeadlineListAdapter getHeadlineAdapter() {
        // The cast holds because provideAdapter and createListAdapter both build a
        // HeadlineListAdapter.
        return (HeadlineListAdapter) super.getListAdapter();
    }

    protected HeadlineAdController getHeadlineAdModel() {
        return (HeadlineAdController) super.getAdModel();
    }

    @Override
    public void onListItemClicked(BaseRecyclerViewHolder holder, IListBean data) {
        //头条阅读记录判断
        String history = ConfigDefault.getReadHistory("");
        if (!TextUtils.isEmpty(history)) {
            // The header is kept only when the clicked item is the one recorded in the read
            // history; any other click, including a click on a non-news bean, clears it if history
            // exists.
            boolean flag = true;
            if (data instanceof NewsItemBean) {
                String[] list = history.split(";");
                if (list.length == 4) {
                    if (!TextUtils.isEmpty(list[1]) && list[1].equals(((NewsItemBean) data).getDocid())) {
                        flag = false;
                    }
                }
            }
            if (flag) {
                clearHeaderIfRead();
            }
        }
        super.onListItemClicked(holder, data);
    }

    @Override
    public void onFailure3(boolean fromUser, VolleyError error) {
        super.onFailure3(fromUser, error);
        // Passing null still consumes the pending-article flag but opens nothing, since there is
        // no open link to follow.
        openPendingArticle((NewsItemBean) null);
        //请求完成统一处理
        setStatus(108);
    }

    @Override
    protected List<NewsItemBean> loadLocalNews() {
        LogAnalysisModel.getInstance().reportEvent(8);
        galaxyReported = false;
        // Prefetched local data is used at most once, when the prefetch manager reports it ready;
        // otherwise the base local load runs.
        if (prefetchManager.takeLocalReady()) {
            return prefetchManager.getLocalData();
        }
        return super.loadLocalNews();
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        Logger.d("ApplicationHeadlinePrefetchManager", "loadNetData");
        LogAnalysisModel.getInstance().reportEvent(8);
        galaxyReported = false;
        return super.loadNetData(isRefresh);
    }

    @Override
    public NewsListRequest createNewsListRequest(String refreshType) {
        // A ready network prefetch is turned into a request for the prefetched URL instead of
        // building a new request.
        if (prefetchManager.takeNetReady()) {
            Logger.i("ApplicationHeadlinePrefetchManager", "UsePrefetchNetData");
            return new HeadlinePrefetchRequest(prefetchManager.getNetUrl(), getRequestColumn(), getStatTag(), this);
        } else {
            return super.createNewsListRequest(refreshType);
        }
    }

    @Override
    public void onListChildAttached(View view) {
        super.onListChildAttached(view);
        //在item曝光时统计列表曝光
        ListItemEventCell listItem = (ListItemEventCell) view.getTag(R.id.u5);
        if (listItem != null && !galaxyReported) {
            LogAnalysisModel.getInstance().reportEvent(32);
            galaxyReported = true;
        }
    }

    @Override
    protected void onDataLoaded(boolean success, boolean fromUser, List<NewsItemBean> list) {
        // User-initiated loads show the main tabs and stop the header refresh hint; other loads
        // hide them and mark the header for refresh.
        if (fromUser) {
            setMainTabsVisible(true);
            needRefreshHeader = false;
        } else {
            setMainTabsVisible(false);
            needRefreshHeader = true;

        }
        // Activity and index handling use the raw list before the base class processes it.
        handleActiveEgg(fromUser, list);
        adjustHeaderIndex(fromUser, list);
        super.onDataLoaded(success, fromUser, list);
        // The pending article is opened from the first item only when the load succeeded and the
        // list has items.
        if (success && hasItems(list)) {
            openPendingArticle(list.get(0));
        }
        LogAnalysisModel.getInstance().reportEvent(16);
        //请求完成统一处理
        setStatus(108);
        GotGManager.startHeadlineSign(getColumnId(), success);
    }

    private void handleActiveEgg(boolean fromUser, List<NewsItemBean> list) {
        // Nothing is requested when the refresh activity is switched off, or during a refresh, or
        // for loads not started by the user, or when the list is empty.
        if (ActiveCollectCardHelper.isRefreshActiveNone()) {
            return;
        }
        if (!isRefreshingState() && RefreshActiveRequester.isRefreshActiveEnabled() && fromUser && list != null && list.size() > 0) {
            String freshkey = null;
            // The fresh key is taken only from the first item; a null first item or an empty key
            // sends no request.
            if (list.get(0) != null) {
                freshkey = list.get(0).getFreshkey();
            }
            if (!TextUtils.isEmpty(freshkey)) {
                RefreshActiveRequester.requestRefreshActive(freshkey);
            }
        }
    }

    private void adjustHeaderIndex(boolean fromUser, List<NewsItemBean> list) {
        //判断是否刷新调整列表位置
        if (fromUser && list != null && list.size() != 0 && list.get(0) != null) {
            // A positive start index from the first item makes the list scroll there after a user
            // load.
            int startIndex = list.get(0).getShowStartIndex();
            if (startIndex > 0) {
                // initHeaderData sets guide type 1 when a guide is in the header, and in that case
                // the target is moved one row down; a start index of 3 becomes 4.
                if (getHeadlineAdapter() != null && getHeadlineAdapter().getHeaderData() != null
                        && getHeadlineAdapter().getHeaderData().getCustomHeaderData() != null
                        && getHeadlineAdapter().getHeaderData().getCustomHeaderData().getGuideType() == 1) {
                    startIndex += 1;
                }
                scrollToPosition3(startIndex);
            }
        }
    }

    private void openPendingArticle(NewsItemBean newsItemBean) {
        // The flag is cleared before anything else, so each pending article is handled at most
        // once even if the context is null.
        if (ConfigDefault.getNeedShowArticle()) {
            ConfigDefault.setNeedShowArticle(false);
            final Context context = getContext();
            if (context != null) {
                NewsItemBean.OpenLinkBean openLink = newsItemBean == null ? null : newsItemBean.getOpenLink();
                //原生跳转
                if (openLink != null) {
                    String scheme = openLink.getScheme();
                    if (scheme != null) {
                        scheme = "openlink://".substring(0, "openlink://".length() - 1) + scheme;
                    }
                    final String aliasScheme = scheme == null ? "" : scheme;
                    //有appclient请走客户端
                    if (!SchemeUtils.open(context, Uri.parse(aliasScheme))) {
                        NewsJumper.openUrl(context, openLink.getUrl());
                    }
                }
            }
        }
    }

    @Override
    protected void subscribeColumn() {
        // Subscription state is the processor's enabled flag, so subscribing turns it on and
        // unsubscribing turns it off.
        if (!isColumnSubscribed()) {
            NewsListProcessor.setEnabled(true);
        }
        if (getHeadlineAdapter() != null) {
            // Resets the adapter's current position to -1 on each subscribe.
            getHeadlineAdapter().setCurrentPosition(-1);
        }
    }

    @Override
    protected void unsubscribeColumn() {
        NewsListProcessor.setEnabled(false);
    }

    @Override
    protected boolean isColumnSubscribed() {
        return NewsListProcessor.isEnabled();
    }

    @Override
    protected String getTopicUrl(String fromUrl, int size, int startPage, int offset, long indexOfTotalData) {
        StringBuilder selectInfo = new StringBuilder();
        // The selected city is sent only once: after it is appended here it is cleared, so the
        // next URL has no selectpos unless a new city is picked.
        if (!TextUtils.isEmpty(selectPos)) {
            selectInfo.append(String.format("&selectpos=%s", selectPos));
            selectPos = null;
        }
        // Both parts are optional; with selectPos "A" and id "B" the suffix is
        // "&selectpos=A&giuid=B", and with neither it is empty.
        String id = GeXiangWrapper.getInstance().getId();
        if (!TextUtils.isEmpty(id)) {
            selectInfo.append(String.format("&giuid=%s", id));
        }
        return UrlBuilder.DetailUrls.getDetailUrlWithSuffix(fromUrl, "toutiao", size, startPage, offset, indexOfTotalData, selectInfo.toString());
    }

    @Override
    protected boolean isParamStart() {
        return true;
    }

    protected String getRequestColumn() {
        return getColumnId();
    }

    @Override
    protected boolean hasHead() {
        return true;
    }

    protected HeadlineHeaderData buildHeadlineHeaderData() {
        CommonHeaderData<HeadlineHeaderData> headerData = getHeaderData();
        // Existing custom header data is reused, so guide settings made by initHeaderData survive
        // a rebuild.
        HeadlineHeaderData customData = headerData != null ? getHeaderData().getCustomHeaderData() : null;
        boolean showHeaderNews = hasHead();
        HeadlineHeaderData data = null;
        // hasHead is true in this class, so the header list with ads is always set here; the other
        // branch only matters when a subclass returns false and there is a guide to keep.
        if (showHeaderNews) {
            data = customData == null ? new HeadlineHeaderData() : customData;
            data.setList(buildListWithAds());
        } else {
            if (customData != null) {
                if (customData.getGuideType() != 0) {
                    customData.setList((List<IListBean>) null);
                    data = customData;
                }
            }
        }
        NewsItemBean.WapPortalEntity[] wapPortalEntities = getWapPortalEntities();
        // Portal entries are attached whenever present, creating header data if neither branch
        // produced any.
        if (wapPortalEntities != null && wapPortalEntities.length > 0) {
            data = data == null ? new HeadlineHeaderData() : data;
            data.setData(wapPortalEntities);
        }
        return data;
    }

    @Override
    protected CommonHeaderData<HeadlineHeaderData> getHeaderData() {
        return super.getHeaderData();
    }

    @Override
    public void onListReachTop() {
        super.onListReachTop();
    }

    @Override
    public void onListLeaveTop() {
        super.onListLeaveTop();
        // Leaving the top hides the main tabs and marks the header so tabs stay hidden when the
        // main tab is selected again.
        setMainTabsVisible(false);
        needRefreshHeader = true;
    }

    @Override
    public void onMainTabPageChanged(String tabId) {
        super.onMainTabPageChanged(tabId);
        // When the main tab is selected, tabs follow needRefreshHeader; when another tab is
        // chosen, tabs are shown, a read header is cleared and the pending article is dropped.
        if (isMainTabSelected()) {
            setMainTabsVisible(!needRefreshHeader);
            //主页显示，且列表显示
            if (isListVisible()) {
                if (isCityDialogEnabled()) {
                    Logger.i("LocationController", "headline need to show switch city dialog on onMainTabPageChanged. ");
                    LocationController.getInstance().showSwitchCityDialog(getActivity(), getCityDialog());
                }
            }
        } else {
            setMainTabsVisible(true);
            clearHeaderIfRead();
            ConfigDefault.setNeedShowArticle(false);
        }
    }

    @Override
    protected void onNewsPagerTabChanged(boolean isVisibleToUser) {
        super.onNewsPagerTabChanged(isVisibleToUser);
        // Switching away from this news tab records the switch time on the strategy, restores the
        // tabs and clears read header and pending article.
        if (!isVisibleToUser) {
            getSwitchStrategy().markSwitchTime();
            setMainTabsVisible(true);
            needRefreshHeader = false;
            clearHeaderIfRead();
            ConfigDefault.setNeedShowArticle(false);
        }
    }

    private void setMainTabsVisible(boolean visible) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshHomeTabIndicator(!visible);
            if (getRocketRefreshView() != null) {
                getRocketRefreshView().setState(visible, true);
            }
        }
    }

    private MainTabView getRocketRefreshView() {
        // The rocket view is only used when the root view is a FrameLayout and server config
        // selects "rocket_refresh"; otherwise null is returned and callers skip it.
        if (getActivity() == null || getView() == null || !(getView() instanceof FrameLayout)) {
            return null;
        }
        if (!TextUtils.equals(ServerConfigManager2.getInstance().getListRefreshSolution(), "rocket_refresh")) {
            return null;
        }
        if (rocketRefreshView == null) {
            rocketRefreshView = createRocketRefreshView();
        }
        return rocketRefreshView;
    }

    private MainTabView createRocketRefreshView() {
        // Initial state 0 and style 1 are passed to the builder; the icon comes from server config
        // with a local drawable as fallback.
        MainTabView mainTabView = new MainTabView.Builder()
                .setIconUrl(ServerConfigManager2.getInstance().getFloatRefreshIcon())
                .setDefaultIcon(R.drawable.aaw)
                .setFragment(this)
                .setImageLoader(getImageLoader())
                .setInitialState(0)
                .setStyle(1)
                .build();

        // Scroll state changes and clicks are wired once, when the view is first created.
        bindScrollListener(mainTabView);
        bindRefreshClick(mainTabView);
        return mainTabView;
    }

    private void bindRefreshClick(final MainTabView mainTabView) {
        mainTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView() == null) {
                    return;
                }
                // A click starts a non-user load with a source label, and sends an entrance event
                // with that label.
                loadListData(false, "\u5237\u65b0\u706b\u7bad");
                GalaxyEventSender.sendEntrance("\u5237\u65b0\u706b\u7bad");
            }


        });
    }


    private void bindScrollListener(final MainTabView mainTabView) {
        // The list's scroll state is forwarded so the rocket view can react while the list moves.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mainTabView.onScrollStateChanged(newState);
            }
        });
    }

    private void initHeaderData() {
        // Runs from onViewReady, so the adapter must exist and the fragment must be attached.
        if (getHeadlineAdapter() == null || !isAdded()) {
            return;
        }
        HeadlineHeaderData dataOld = null;
        if (getHeaderData() != null) {
            dataOld = getHeaderData().getCustomHeaderData();
        }
        // A guide from the helper is stored with type 1 no matter which guide type it has; the
        // guide's own type only decides whether login changes are observed.
        HeadlineHeaderData.TipInfo guide = HeadlineGuideHelper.buildGuide(getActivity(), getColumnId());
        boolean needUpdate = false;
        if (guide != null) {
            if (1 == guide.getType()) { //只有需要登录的指引，才需要监听登录状态变化而取消指引
                // A login-required guide is removed as soon as login succeeds; the observer is
                // tied to this fragment.
                CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer() {
                    @Override
                    public void onChanged(@NonNull Object o) {
                        handleLoginStatus((Boolean) o);
                    }

                    public void handleLoginStatus(@NonNull Boolean isLoginSuccess) {
                        if (isLoginSuccess) {
                            clearHeaderData();
                        }
                    }
                });

            } else {
                //其他类型的指引无需监听登录状态
                guide.getType();
            }
            //实现接口，用于刷新指引
            guide.setConfirmAction(new HeadlineHeaderData.TipInfo.ConfirmAction() {
                @Override
                public void confirm() {
                    clearHeaderData();
                }
            });

            if (dataOld == null) {
                dataOld = new HeadlineHeaderData();
            }
            dataOld.setGuideType(1);
            dataOld.setGuide(guide);
            needUpdate = true;
        } else if (dataOld != null && dataOld.getGuideType() != 0) {
            dataOld.setGuideType(0);
            dataOld.setGuide((HeadlineHeaderData.TipInfo) null);
            needUpdate = true;
        }
        if (needUpdate) {
            // A new wrapper is set on the adapter, so it sees the change even though the custom
            // data object is reused.
            CommonHeaderData<HeadlineHeaderData> headerData = new CommonHeaderData<>();
            headerData.setCustomHeaderData(dataOld);
            getHeadlineAdapter().setHeader(headerData);
        }
    }

    private void clearHeaderData() {
        if (getHeadlineAdapter() != null) {
            HeadlineHeaderData dataOld = null;
            if (getHeaderData() != null) {
                dataOld = getHeaderData().getCustomHeaderData();
            }
            if (dataOld != null) {
                // If the header has no list items, the header is removed; otherwise the list stays
                // and only the guide is cleared.
                if (dataOld.getList() == null || dataOld.getList().isEmpty()) {
                    getHeadlineAdapter().setHeader((CommonHeaderData<HeadlineHeaderData>) null);
                } else {
                    dataOld.setGuideType(0);
                    dataOld.setGuide((HeadlineHeaderData.TipInfo) null);
                    CommonHeaderData<HeadlineHeaderData> headerData = new CommonHeaderData<>();
                    headerData.setCustomHeaderData(dataOld);
                    getHeadlineAdapter().setHeader(headerData);
                }
                // The parallax refresh runs only when there was header data to change.
                refreshParallax(true);
            }
        }
    }

    private void clearHeaderIfRead() {
        // Header and history are cleared together, and only when read history exists.
        if (!TextUtils.isEmpty(ConfigDefault.getReadHistory(""))) {
            clearHeaderData();
            ReadHistoryCleaner.clearReadHistory();
        }
    }


    @Override
    public void onRefreshingChanged(boolean isRefreshing) {
        super.onRefreshingChanged(isRefreshing);
        // The refresh activity is only requested once privacy is agreed; if not, the request waits
        // for the agreement callback.
        if (ActiveCollectCardHelper.isRefreshActiveNone()) {
            return;
        }
        if (PrivacyManager.getInstance().isPrivacyAgreed()) {
            requestRefreshActive();
        } else {
            PrivacyManager.getInstance().addCallback(getActivity(), new PrivacyCallback() {
                @Override
                public void onAgreed() {
                    requestRefreshActive();
                }
            });
        }
    }

    private void requestRefreshActive() {
        // Nothing is requested while the list is refreshing or when the feature is off; a new
        // request replaces any pending one.
        if (!isRefreshingState() && RefreshActiveRequester.isRefreshActiveEnabled()) {
            if (refreshActiveCall != null) {
                refreshActiveCall.cancel();
                refreshActiveCall = null;
            }
            refreshActiveCall = CoreContext.getExecutor().submit(new Callable() {
                @Override
                public Object call() throws Exception {
                    return fetchRefreshActive();
                }

                public RequestRefreshActiveBean fetchRefreshActive() throws Exception {
                    // The result comes from cached data read on the shared executor, not from a
                    // new network request.
                    return RefreshActiveRequester.getCachedRefreshActiveData();
                }

            });
            refreshActiveCall.enqueue(new ResultCallback2() {
                @Override
                public void onSuccess(Object result) {
                    showRefreshActive((RequestRefreshActiveBean) result);
                }

                public void showRefreshActive(final RequestRefreshActiveBean bean) {
                    // The dialog is shown only when the fragment is attached, the bean's type
                    // matches the current refresh activity type, the host is MainActivity, and
                    // both image and target URLs are present.
                    if (!isAdded() || bean == null) {
                        return;
                    }
                    if (bean.getActiveType() != ActiveCollectCardHelper.getRefreshActiveType()) {
                        return;
                    }
                    if (!(getActivity() instanceof MainActivity)) {
                        return;
                    }
                    if (TextUtils.isEmpty(bean.getImgUrl()) || TextUtils.isEmpty(bean.getActiveUrl())) {
                        return;
                    }
                    // The dialog runs through the priority gate with level 4, and its dismissal
                    // pops the gate's stack.
                    PriorityGate.getInstance().runIfAllowed(4, new PriorityGate.Callback() {
                        @Override
                        public void execute() {
                            // Stored refresh-activity data is reset before the dialog opens, so
                            // the same data is not reused for another dialog.
                            ConfigDefault.setRefreshActiveRequestData("");
                            DialogFactory.createIrregularDialog()
                                    .setImageUrl(bean.getImgUrl())
                                    .setListener(new IrregularDialogListener() {
                                        @Override
                                        public void onImageClick() {
                                            NewsJumper.openUrl(getActivity(), bean.getActiveUrl());
                                            GalaxyEventSender.sendPopupWithId("\u5237\u65b0\u6d3b\u52a8\u70b9\u51fb", bean.getActiveUrl());
                                        }

                                        @Override
                                        public void onCloseClick() {
                                            GalaxyEventSender.sendPopupWithId("\u5237\u65b0\u6d3b\u52a8\u5173\u95ed", bean.getActiveUrl());
                                        }

                                    })
                                    .setDismissListener(new PriorityGate.StackPopCallback())
                                    .show(getActivity());
                            // An exposure event is sent with the activity URL once the dialog has
                            // been asked to show.
                            GalaxyEventSender.sendPopupWithId("\u5237\u65b0\u6d3b\u52a8\u66dd\u5149", bean.getActiveUrl());
                        }

                    });
                }

            });
        }
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        // The wave is sent only once per chosen position: the index goes back to -3 first, so
        // binding the same position again does nothing.
        if (position == adLocIndex && adLocIndex != -3) {
            adLocIndex = -3;
            sendAdWave();
        }
    }

    @Override
    public void onFlowAdsChanged(List<AdItemBean> list, boolean cached) {
        super.onFlowAdsChanged(list, cached);
        // An empty or null ad list cancels any pending wave.
        if (list != null && list.size() > 0) {
            // A list that is not longer than the previous one resets the saved size to 0, so the
            // index checks start again from the start.
            if (lastListSize >= list.size()) {
                lastListSize = 0;
            }
            int index = list.size() - 1;
            // The ad read is the last in the list: with 3 ads after a previous 3 the size resets
            // to 0 and index 2 is used, and with 5 ads after 3 index 4 is used.
            AdItemBean adItem = list.get(index < lastListSize ? lastListSize : index);
            // An ad at loc 6 sets the wave position to 5; loc 1 or lower clears it.
            if (adItem != null && adItem.getLoc() > 1) {
                adLocIndex = adItem.getLoc() - 1;
            } else {
                adLocIndex = -3;
            }
            lastListSize = list.size();
        } else {
            adLocIndex = -3;
        }
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.HEADLINE;
    }


    private void sendAdWave() {
        HeadlineAdController adModel = getHeadlineAdModel();
        // Position keys are built and registered on the controller before the wave request uses
        // them.
        if (adModel instanceof HeadlineAdController) {
            HeadlineAdController headlineAdController = adModel;
            String positionKey = headlineAdController.buildPositionKeys();
            headlineAdController.registerAdAt(this, positionKey);
            showAdWave(positionKey);
        }
    }

    private void showAdWave(String positionKey) {
        // An empty key sends no request.
        if (!TextUtils.isEmpty(positionKey)) {
            sendAdRequest(positionKey, NewsListAdModel.AdActionType.WAVE, null, AdItemUtils.isEnabled(), isRefreshingState());
        }
    }

    private boolean isCityDialogEnabled() {
        return ServerConfigManager2.getInstance().isPopupCityChange();
    }

    private SimpleDialogListener getCityDialog() {
        // The dialog listener is created once and reused until onDestroy drops it.
        if (cityDialog == null) {
            cityDialog = new LocationDialogListener() {
                @Override
                public boolean onCitySelected(SimpleDialogDelegate delegate) {
                    // A null delegate ends selection without loading.
                    if (delegate == null) {
                        return false;
                    }
                    Bundle bundle = delegate.getArguments();
                    // The location is parsed from the dialog arguments; a missing bundle passes an
                    // empty string, and a null result leaves selectPos unchanged.
                    LocationInfo info = GsonUtils.fromJson(bundle != null ? bundle.getString("param_location_info") : "", LocationInfo.class);
                    if (info != null) {
                        selectPos = info.adCode;
                    }
                    // A reload runs right after selection so getTopicUrl can send the new city on
                    // the next URL.
                    loadListData(false, "\u57ce\u5e02\u5207\u6362");
                    return super.onCitySelected(delegate);
                }
            };
        }
        return cityDialog;
    }

    /**
     * Used by createAdModel as the ad category of the headline controller.
     */
    protected String getAdCategory() {
        return "FOCUS2";
    }
}
