/*
 * Base fragment for news-column lists. It reads its column identity from the arguments in onCreate
 * and loads list data through the parent request-list fragment. After each finished load it asks a
 * NewsListAdModel for list ads, and header ads coming back are stored and fed into a rebuilt list
 * header. Three exposure helpers are created in the constructor, then driven by lifecycle
 * callbacks, the RecyclerView child-attach listener and visibility changes, and released in
 * onDestroyView. Host events 100, 101, 102 and 305 lead to refresh, main-tab, pager-tab and
 * scroll-to-top handling, and main columns also show a floating ad dialog after successful loads.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.PopupAuthorityManager;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.StateUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.event.StringEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.PageChangeListener;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.video.list.MainShortVideoListTabFragment;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.read.bean.ReadStatusBean;
import com.netease.nr.biz.ad.AdDialogFragment;
import com.netease.nr.biz.ad.FloatAdBean;
import com.netease.nr.biz.exit.ColumnRefreshTypeBean;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.reader.MainReaderTabFragment;
import com.netease.nr.phone.main.MainLiveTabFragment;
import com.netease.nr.phone.main.MainNewsTabFragment;
import com.netease.nr.phone.main.MainVideoTabFragment;
import com.netease.nr.phone.main.NavigationCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 信息流列表基类，整合广告请求与曝光统计
 */
public abstract class BaseNewsListFragment<AD, D, HD> extends BaseRequestListFragment<AD, D, CommonHeaderData<HD>> implements NewsListAdModel.AdCallback {
    /**
     * Argument keys read by initColumnInfo and getPageName. If the host omits a key,
     * Bundle.getString gives null and Bundle.getInt gives 0, so the column id, the name or the
     * pager position end up as those defaults.
     */
    private static final String EXTRA_IS_MAIN_COLUMN = "isMainColumn";
    private static final String EXTRA_COLUMN_ID = "columnId";
    private static final String EXTRA_COLUMN_NAME = "columnName";
    private static final String EXTRA_POSITION_IN_PAGER = "positionInPager";

    /**
     * Replaced wholesale in onHeaderAdsChanged. It is cleared first, so a null or empty ad list
     * leaves it empty instead of keeping the previous ads.
     */
    protected List<AdItemBean> headerAdItems = new ArrayList<>(); // 来自于请求结果,用以记录header广告赋值

    private String columnId;
    private String columnName;
    private NewsListAdModel adModel;// 广告数据驱动
    private String mainTabName; // 主框架当前Tab名字
    private int pagerPosition;// 在ViewPager中的位置
    /**
     * Starts true in the constructor and follows onUserVisibleHintChanged. isListVisible combines
     * it with isMainTabSelected.
     */
    private boolean userVisible2; // 是否对用户可见

    /**
     * Guards the one-time registerAd call and the first request in requestAds. releaseAds resets
     * it, so a newly created ad model registers again.
     */
    private boolean adInitialized = false;
    /**
     * Joined location strings already passed to registerAdAt by the replace requests. Each key is
     * registered once, and releaseAds unregisters all of them. The set is created lazily.
     */
    private Set<String> replacedAdKeys;
    /**
     * Incremented once per requestAds pass and once per replace request, then passed to requestAd
     * or cacheAd. releaseAds resets it to 0.
     */
    private int adRequestIndex = 0;// 用以Ad请求的广告标志id的周期性
    private boolean mainColumn = false; // 是否为主栏目
    private boolean showGuideHeadlineTip = false; // 是否显示引导条
    private AdDialogFragment floatAdDialog;// 广告对话框

    protected ExposureController lifecycleHelper;
    protected ExposureHelper2 recyclerHelper;

    protected RecyclerExposureManager trackingHelper;

    /**
     * Called from the constructor. A subclass override therefore runs before that subclass's own
     * field initializers have run.
     */
    protected ExposureController createLifecycleHelper() {
        return new ExposureController(new ListHostCallback());
    }

    protected ExposureHelper2.ExposureSource createTabNameProvider() {
        return new TabNameProvider();
    }

    protected ExposureHelper2 getRecyclerHelper() {
        return recyclerHelper;
    }

    /**
     * All three exposure helpers are built here, so they exist before any lifecycle callback. A
     * fragment instance that gets its view created again after onDestroyView keeps the same helper
     * objects.
     */
    public BaseNewsListFragment() {
        userVisible2 = true;
        lifecycleHelper = createLifecycleHelper();
        recyclerHelper = new ExposureHelper2(createTabNameProvider());
        trackingHelper = new RecyclerExposureManager();
    }

    public void onListChildAttached(View view) {
    }

    public void onListChildDetached(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Column fields are filled before super.onCreate, so anything reached from the parent's
        // onCreate already sees columnId and columnName. The read-action listener registered below
        // is removed in onDestroy.
        initColumnInfo();
        super.onCreate(savedInstanceState);
        lifecycleHelper.start();
        // 注册阅读监听
        NRSupport.getInstance().getCache().addListener("key_read_action", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.stop();
        recyclerHelper.onPause();
        trackingHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateGuideTip(false);
        lifecycleHelper.pause();
        recyclerHelper.onStart();
        trackingHelper.onPause();
    }

    /**
     * Returns "" only when there are no arguments at all. When arguments exist but lack the key,
     * the result is null.
     */
    protected String readColumnIdArg() {
        if (getArguments() != null) {
            return getArguments().getString(BaseNewsListFragment.EXTRA_COLUMN_ID);
        }
        return "";
    }

    protected String readColumnNameArg() {
        if (getArguments() != null) {
            return getArguments().getString(BaseNewsListFragment.EXTRA_COLUMN_NAME);
        }
        return "";
    }

    /**
     * Reads the "columnD" argument. onViewCreated stores it as columnDesc and registers it with
     * GalaxyManager.
     */
    protected String readColumnDArg() {
        if (getArguments() != null) {
            return getArguments().getString("columnD");
        }
        return "";
    }

    /**
     * initialize column info
     */
    protected void initColumnInfo() {
        columnId = readColumnIdArg();
        columnName = readColumnNameArg();
        // Snapshot of the main tab current at creation. isMainTabSelected later compares the live
        // ColumnState value against it.
        mainTabName = ColumnState.getExtraValue();
        if (getArguments() != null) {
            pagerPosition = getArguments().getInt(BaseNewsListFragment.EXTRA_POSITION_IN_PAGER);
            mainColumn = getArguments().getBoolean(BaseNewsListFragment.EXTRA_IS_MAIN_COLUMN, false);
        }
        // Logger tag is tag, columnId and columnName run together with no separator. For example,
        // id "a" and name "b" give tag + "ab".
        setLogger(LogTagBuilder.create(NTTagCategory.UI_BASE, tag + "" + columnId + "" + columnName));
    }

    @Override
    protected String getPageName() {
        // Keys and values are concatenated with no separator between the pairs. For example, id
        // "a" and name "b" give "columnId=acolumnName=b".
        if (getArguments() != null) {
            return EXTRA_COLUMN_ID + "=" + getArguments().getString(EXTRA_COLUMN_ID) + EXTRA_COLUMN_NAME + "=" + getArguments().getString(EXTRA_COLUMN_NAME);
        }
        return super.getPageName();
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        // Popup authority is cancelled while the app is active and the exposure controller reports
        // page leave, both before the parent starts the request. onLoadFinished and onFailure3
        // suspend authority again when the request ends.
        if (StateUtils.isActive()) {
            PopupAuthorityManager.cancelAuthority();
        }
        lifecycleHelper.reportPageLeave(isRefresh);
        return super.loadNetData(isRefresh);
    }

    @Override
    protected void onLoadFinished(boolean refresh, boolean success, D data) {
        // Sampled before super.onLoadFinished runs. The value is passed to requestAds, where it
        // feeds the "param_start" parameter, and it also keeps a cache-launched load from
        // resetting the guide tip.
        boolean isCacheLaunched = isRefreshingState();
        super.onLoadFinished(refresh, success, data);
        // Ads are requested only for columns that NewsColumnModel marks as having ads. The
        // floating dialog below is independent of this and depends only on success.
        if (hasAd()) {
            requestAds(refresh, success, data, isCacheLaunched);
        }
        if (success) {
            showFloatAdDialog();
        }
        // The guide tip is cleared only after a successful refresh that did not start in the
        // refreshing state.
        if (success && !isCacheLaunched && refresh) {
            updateGuideTip(false);
        }
        PopupAuthorityManager.suspendAuthority();
    }

    @Override
    public void onFailure3(boolean refresh, VolleyError error) {
        super.onFailure3(refresh, error);
        PopupAuthorityManager.suspendAuthority();
    }

    /**
     * 请求列表广告
     */
    private void requestAds(boolean refresh, boolean success, D data, boolean isCacheLaunched) {
        // The ad model is created lazily. If the subclass returns null the method exits early, and
        // adRequestIndex is not incremented. For example, a first call with refresh=true registers
        // and posts a REFRESH request. A first call with refresh=false calls cacheAd(0) instead.
        // Later calls request only when refresh and success are both true.
        if (adModel == null) {
            adModel = createAdModel();
            if (adModel == null) {
                return;
            }
        }
        if (!adInitialized) {
            adInitialized = true;
            adModel.registerAd(this);
            if (refresh) {
                sendAdRequest(adModel.getAdLocation(), NewsListAdModel.AdActionType.REFRESH, data, AdItemUtils.isEnabled(), isCacheLaunched);
            } else {
                adModel.cacheAd(adRequestIndex);
            }
        } else if (refresh && success) {
            sendAdRequest(adModel.getAdLocation(), NewsListAdModel.AdActionType.REFRESH, data, AdItemUtils.isEnabled(), isCacheLaunched);
        }
        // Runs right after the post in sendAdRequest, before the posted runnable executes. The
        // first REFRESH request therefore reads index 1, not 0.
        ++adRequestIndex;
    }

    /**
     * The request is posted to the RecyclerView's queue, so it runs after the current frame work.
     * With no RecyclerView nothing is sent. adModel is checked again inside because releaseAds may
     * null it before the runnable runs.
     */
    protected void sendAdRequest(final String location, final NewsListAdModel.AdActionType actionType, final D data, final boolean isOuter, final boolean isCacheLaunched) {
        if (adModel == null) return;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adModel != null) {
                        Map<String, Object> map = buildAdParams(actionType, data, isOuter, isCacheLaunched);
                        adModel.requestAd(location, adRequestIndex, actionType, map);
                    }
                }
            });
        }
    }

    /**
     * 构建某一事件的提交参数
     *
     * @param actionType   事件类型
     */
    public Map<String, Object> buildAdParams(NewsListAdModel.AdActionType actionType, D data, boolean outer, boolean isCacheLaunched) {
        // Every key is always present, with null where it does not apply. "param_start" is true
        // only when isParamStart() and isCacheLaunched are both true. "toppost" is set only for
        // REFRESH with a positive count; for example, count 3 gives "3".
        Map<String, Object> extParam = new HashMap<>();
        extParam.put("param_start", isParamStart() && isCacheLaunched);

        if (outer) {
            extParam.put("source", "outer");
        } else {
            extParam.put("source", null);
        }
        int topPostCount = getTopPostCount(data);
        if (NewsListAdModel.AdActionType.REFRESH == actionType && topPostCount > 0) {
            extParam.put("toppost", topPostCount + "");
        } else {
            extParam.put("toppost", null);
        }
        Logger.logMap("NewsListAdModel", extParam, "extParam:", true);
        return extParam;
    }

    /**
     * Hook defaulting to false, so "param_start" stays false unless a subclass overrides it.
     */
    protected boolean isParamStart() {
        return false;
    }

    /**
     * Hook defaulting to 0. Replace requests pass null data, so overrides must accept a null
     * argument.
     */
    protected int getTopPostCount(D data) {
        return 0;
    }

    /**
     * 获得广告模型，由子类实现
     *
     * @return 广告模型
     */
    @NonNull
    protected NewsListAdModel createAdModel() {
        return null;
    }

    /**
     * 请求后退替换广告
     */
    protected void requestBackReplaceAd(List<AdItemBean> adItemBeans) {
        // Null and empty lists are ignored, as is a missing ad model. Null beans are skipped while
        // the location and id lists are collected.
        if (adItemBeans == null || adItemBeans.size() == 0) {
            return;
        }
        if (adModel == null) {
            return;
        }
        List<String> adLocations = new ArrayList<>();
        List<String> adIds = new ArrayList<>();
        for (AdItemBean beanItem : adItemBeans) {
            if (beanItem != null) {
                adLocations.add(beanItem.getLocation());
                adIds.add(beanItem.getAdId());
            }
        }
        Logger.info(AdLogTags.newsListTag, "requestAdBackReplace: ids: " + adIds + ". locations: " + adLocations);
        Map<String, Object> map = buildAdParams(NewsListAdModel.AdActionType.BACK_REPLACE, null, AdItemUtils.isEnabled(), isRefreshingState());
        map.put("news_req_adid", AdItemUtils.joinNonEmpty(adIds));
        map.put("news_req_flag", "replace");// 后退替换广告：replace
        // Registration is keyed by the whole joined string, not by each location. A different
        // combination of locations therefore registers as a new key.
        String adLocation = AdItemUtils.joinNonEmpty(adLocations);
        if (replacedAdKeys == null) {
            replacedAdKeys = new HashSet<>();
        }
        if (!replacedAdKeys.contains(adLocation)) {
            replacedAdKeys.add(adLocation);
            adModel.registerAdAt(this, adLocation);
        }
        // Post-increment: this request uses the current index and the counter then advances by
        // one.
        adModel.requestAd(adLocation, adRequestIndex++, NewsListAdModel.AdActionType.BACK_REPLACE, map);
    }

    /**
     * adItemBean must be non-null because it is dereferenced for logging. Registration and
     * indexing work as in requestBackReplaceAd, but with a single location.
     */
    protected void requestSwipeReplaceAd(AdItemBean adItemBean) {
        if (adModel == null) {
            return;
        }
        Logger.info(AdLogTags.newsListTag, "requestAdSwipeReplace: id: " + adItemBean.getAdId() + ". location: " + adItemBean.getLocation());
        Map<String, Object> map = buildAdParams(NewsListAdModel.AdActionType.SWIPE_REPLACE, null, AdItemUtils.isEnabled(), isRefreshingState());
        map.put("news_req_adid", AdItemUtils.joinNonEmpty(Collections.singleton(adItemBean.getAdId())));
        map.put("news_req_flag", "list_slide");// 列表滑动触发替换广告：list_slide
        String adLocation = AdItemUtils.joinNonEmpty(Collections.singleton(adItemBean.getLocation()));
        if (replacedAdKeys == null) {
            replacedAdKeys = new HashSet<>();
        }
        if (!replacedAdKeys.contains(adLocation)) {
            replacedAdKeys.add(adLocation);
            adModel.registerAdAt(this, adLocation);
        }
        adModel.requestAd(adLocation, adRequestIndex++, NewsListAdModel.AdActionType.SWIPE_REPLACE, map);
    }

    protected String getColumnType() {
        String channel = ChannelIdUtils.resolveChannelId(getListColumnId());
        return channel;
    }

    /**
     * These four ad callbacks only log. Subclasses override them to place flow and header ads in
     * the list.
     */
    @Override
    public void onHeaderAdChanged(AdItemBean headerAd) {
        Logger.info(AdLogTags.newsListTag, "onRefreshAdUpdate");
    }

    @Override
    public void onFlowAdsChanged(List<AdItemBean> adItemBeans, boolean errorCodePresent) {
        Logger.info(AdLogTags.newsListTag, "onListFlowAdUpdate");
    }

    @Override
    public void onFlowAdsReplaced(List<AdItemBean> adItemBeans) {
        Logger.info(AdLogTags.newsListTag, "onListItemsAdUpdate");
    }

    @Override
    public void onHeaderAdReplaced(AdItemBean adItemBean) {
        Logger.info(AdLogTags.newsListTag, "onListSingleItemAdUpdate");
    }

    /**
     * Ignored once the fragment is detached. The ads are copied into headerAdItems, and the header
     * is rebuilt only when the adapter already holds data.
     */
    @Override
    public void onHeaderAdsChanged(List<AdItemBean> headerAdItems) {
        Logger.info(AdLogTags.newsListTag, "onHeaderAdUpdate");
        if (getActivity() == null || !isAdded()) {
            return;
        }
        this.headerAdItems.clear();
        if (headerAdItems != null && !headerAdItems.isEmpty()) {
            this.headerAdItems.addAll(headerAdItems);
        }
        boolean adapterHasData = getAdapter() != null && !getAdapter().isEmpty();
        if (adapterHasData) {
            // header要进行刷新
            refreshHeader();
        }
    }

    /**
     * when header must need refresh, call it
     */
    protected void refreshHeader() {
        // buildHeaderData may return null, so this can also remove an existing header.
        CommonHeaderData<HD> headerData = buildHeaderData();
        setHeaderData(headerData);
    }

    /**
     * @return 由子类负责补充
     */
    protected HD getCustomHeader() {
        return null;
    }

    /**
     * Three outcomes. A main column with the tip on gets data carrying the tip, even when the
     * custom header is null. Otherwise a non-null custom header gets data without the tip.
     * Otherwise the result is null; for example, a non-main column with no custom header has no
     * header.
     */
    protected CommonHeaderData<HD> buildHeaderData() {
        CommonHeaderData<HD> headerData = null;
        HD customHeader = getCustomHeader();
        if (mainColumn && showGuideHeadlineTip) {
            headerData = new CommonHeaderData<>();
            headerData.setCustomHeaderData(customHeader);
            headerData.setShowGuideHeadlineTip(showGuideHeadlineTip);
        } else if (customHeader != null) {
            headerData = new CommonHeaderData<>();
            headerData.setCustomHeaderData(customHeader);
        }
        return headerData;
    }

    /**
     * 获得呈现的Header数据
     *
     * @return header data of list
     */
    protected CommonHeaderData<HD> getHeaderData() {
        // Null when there is no adapter. updateGuideTip treats that as having no header.
        return getAdapter() != null ? getAdapter().getHeader() : null;
    }

    protected NewsListAdModel getAdModel() {
        return adModel;
    }

    /**
     * True only when the user-visible hint is set and the main tab recorded for this fragment is
     * the selected one.
     */
    protected boolean isListVisible() {
        return userVisible2 && isMainTabSelected();
    }

    protected boolean isMainTabSelected() {
        // Compares the live ColumnState value with the snapshot taken in initColumnInfo and
        // onViewCreated.
        return ColumnState.getExtraValue().equals(mainTabName);
    }

    /**
     * @return 所在栏目ID
     */
    protected String getListColumnId() {
        return columnId;
    }

    protected String getColumnId() {
        return columnId;
    }

    protected String getColumnName() {
        return columnName;
    }

    protected boolean hasAd() {
        return NewsColumnModel.hasAd(columnId);
    }

    protected boolean hasHead() {
        return NewsColumnModel.hasHead(columnId);
    }

    protected int getColumnRepeatSeconds() {
        return NewsColumnModel.getRepeatSeconds(columnId);
    }

    @Override
    protected String getRequestKey() {
        // Separates request state per column. For example, columnId "a" gives tag + "_a".
        return tag + "_" + columnId;
    }

    protected abstract int getLayoutResId();

    protected boolean shouldAutoLoad2() {
        return true;
    }

    protected int getRefreshMode() {
        // Read by handleRefreshType: 0 scrolls to the top, 1 reloads or retries, and any other
        // value makes event 100 do nothing.
        return 1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mainTabName is taken again each time the view is created. columnDesc is registered here
        // and unregistered in onDestroy.
        mainTabName = ColumnState.getExtraValue();
        columnDesc = readColumnDArg();
        GalaxyManager.registerColumn(columnDesc);
    }

    @Override
    protected void loadInitialData() {
        // The attach listener and both recycler-based helpers are wired only after the parent's
        // initial load. Without a RecyclerView no exposure tracking is attached.
        super.loadInitialData();
        if (getRecyclerView() != null) {
            getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    lifecycleHelper.detach(view);
                    onListChildAttached(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    lifecycleHelper.attach(view);
                    onListChildDetached(view);
                }
            });
            recyclerHelper.attachRecyclerView(getRecyclerView());
            trackingHelper.attach(getRecyclerView());
        }
    }

    /**
     * Asked by the home tab when this column becomes the current page: true clears the column's
     * refresh time, so the next load on becoming visible goes to the net.
     */
    public void setNeedRefresh(boolean needRefresh) {
        if (needRefresh && getCacheStrategy() != null) {
            getCacheStrategy().clearRefresh();
        }
    }

    /**
     * Pending exposure is flushed first. Both recycler helpers are then enabled or disabled by
     * isListVisible, data loads when visible, and the guide tip is always cleared.
     */
    public void onMainTabPageChanged(String data) {
        Logger.debug(getLogger(), "onMainTabPageChanged:" + data);
        lifecycleHelper.flush();
        recyclerHelper.setExposureEnabled(isListVisible());
        trackingHelper.setEnabled(isListVisible());
        if (isListVisible()) {
            loadOnUserVisible();
        }
        updateGuideTip(false);
    }

    /**
     * 更新引导条显示状态
     *
     * @param isShowGuideTip 是否显示引导条
     */
    public void updateGuideTip(boolean isShowGuideTip) {
        this.showGuideHeadlineTip = isShowGuideTip;
        // 查看是否要显示，或者是现在正处于显示状态
        boolean shouldRefreshHeader = getHeaderData() != null && isShowGuideTip != getHeaderData().isShowGuideHeadlineTip() || getHeaderData() == null && isShowGuideTip;
        if (shouldRefreshHeader) {
            refreshHeader();
        }
    }

    protected void onNewsPagerTabChanged(boolean isCurrentItem) {
        Logger.debug(getLogger(), "onNewsPagerTabChanged isCurrentItem:" + isCurrentItem);
    }

    @Override
    public void onDestroyView() {
        // The helpers are released with the view. The tip flag is reset so a recreated view starts
        // without the guide tip.
        lifecycleHelper.release();
        recyclerHelper.release();
        trackingHelper.release();
        showGuideHeadlineTip = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ads are released before the parent's teardown, and the column description is
        // unregistered after it.
        releaseAds();
        //取消阅读监听
        NRSupport.getInstance().getCache().removeListener("key_read_action", this);
        super.onDestroy();
        GalaxyManager.unregisterColumn(columnDesc);
    }

    @Override
    public void onEvent(@Nullable String action, int type, int subType, @Nullable Object data) {
        super.onEvent(action, type, subType, data);
        // The payload for "key_read_action" must be a ReadStatusBean, or the cast throws.
        if (data != null && "key_read_action".equals(action)) {
            onReadStatusChanged((ReadStatusBean) data);
        }
    }

    @Override
    public boolean dispatchEvent(int eventAction, IEventData data) {
        // Codes 101 and 102 return true here without reaching the parent's dispatchEvent. All
        // other codes go to the parent.
        switch (eventAction) {
            case 102:
            case 101: {
                return true;
            }
        }
        return super.dispatchEvent(eventAction, data);
    }

    protected void onReadStatusChanged(ReadStatusBean readStatusBean) {
    }

    /**
     * 释放广告数据
     */
    private void releaseAds() {
        // Replace-request locations are unregistered before the model is destroyed. The counters
        // are reset so the next requestAds starts from the first-time path.
        if (adModel != null) {
            if (replacedAdKeys != null && replacedAdKeys.size() > 0) {
                Logger.info("ReplaceAd", "onDestroy, size=" + replacedAdKeys.size());
                adModel.unregisterAds(replacedAdKeys);
            }
            adModel.destroy();
            adModel = null;
        }
        adRequestIndex = 0;
        adInitialized = false;
    }

    @Override
    public void onItemClick3(BaseViewHolder<AD> holder, int clickAction) {
        super.onItemClick3(holder, clickAction);
        // Action 6003 on a NewsItemBean uses the raw bean when the holder is a
        // BaseShowStyleHolder. A non-empty skipID is then published to the "navi_home" navigation
        // value together with the item title.
        if (clickAction == 6003 && holder.getData3() instanceof NewsItemBean) {
            NewsItemBean item = (NewsItemBean) holder.getData3();
            if (holder instanceof BaseShowStyleHolder) {
                item = (NewsItemBean) ((BaseShowStyleHolder) holder).getRawBean();
            }
            if (item != null) {
                String skipID = item.getSkipID();
                if (!TextUtils.isEmpty(skipID)) {
                    Logger.info(getLogger(), "switch columnId is : " + skipID);
                    NavigationCache.ChannelPayload payload = null;
                    if ("".equals(skipID)) {
                        final String docId = item.getDocid();
                        if (!TextUtils.isEmpty(docId)) {
                            payload = new NavigationCache.ChannelPayload();
                            payload.value = docId;
                        }
                    }
                    NavigationCache.getInstance().putValueAndNotify("navi_home", skipID, item.getTitle(), payload);
                }
            }
        } else if (holder instanceof ListItemHolder) {
            // Reached only when the 6003 branch did not match. A ListItemHolder with action 6004
            // clears the "navi_home" value.
            if (clickAction == 6004) {
                NavigationCache.getInstance().putValue("navi_home", "");
            }
        }
    }

    protected boolean shouldApplyHeaderStyle() {
        return true;
    }

    private void applyHeaderStyle(BaseViewHolder holder) {
        // Holders that implement PageChangeListener receive the column's repeat seconds through
        // onIndexChanged. A subclass can turn this off with shouldApplyHeaderStyle.
        if (!shouldApplyHeaderStyle()) {
            return;
        }
        if (holder instanceof PageChangeListener) {// 提供页签样式方法
            int style = getColumnRepeatSeconds();
            ((PageChangeListener) holder).onIndexChanged(style);
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // A hidden page dismisses the float dialog, and all three helpers follow the new
        // visibility. userVisible2 is updated last, so isListVisible reflects the new value from
        // then on.
        if (!isVisibleToUser && floatAdDialog != null) {
            dismissFloatAdDialog();
        }
        lifecycleHelper.setEnabled(isVisibleToUser);
        recyclerHelper.setExposureEnabled(isVisibleToUser);
        trackingHelper.setEnabled(isVisibleToUser);
        userVisible2 = isVisibleToUser;
    }

    /**
     * 显示栏目悬浮广告
     */
    private void showFloatAdDialog() {
        try {
            // Only attached main columns get a floating ad. Any exception is printed and
            // swallowed.
            if (!isAdded() || !mainColumn) {
                return;
            }
            AdDialogFragment tempAdDialog = null;

            tempAdDialog = FloatAdBean.isInitialized() ? FloatAdBean.getInstance().getAdDialogFragment4Columns(getListColumnId()) : null;

            if (tempAdDialog != null) {
                tempAdDialog.bindActivity(getActivity());
                // The same ad key means the existing dialog is shown again instead of attaching a
                // new one.
                if (floatAdDialog != null && tempAdDialog.getAdKey().equals(floatAdDialog.getAdKey())) {
                    if (floatAdDialog != null && tempAdDialog.getAdKey().equals(floatAdDialog.getAdKey())) {
                        floatAdDialog.showAd();
                    }
                } else {
                    // Offsets of 6dp and 10dp are converted to pixels; for example, at density 3
                    // they become 18 and 30 px. If attachTo returns false, the previous dialog
                    // reference stays.
                    int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    if (tempAdDialog.attachTo(this, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()), dimension)) {
                        tempAdDialog.prepareShow();
                        floatAdDialog = tempAdDialog;
                        floatAdDialog.showAd();
                    }
                }
            } else {
                // When the column has no float ad, any current dialog is hidden and the reference
                // is dropped.
                hideFloatAdDialog();
                floatAdDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissFloatAdDialog() {
        if (floatAdDialog != null) {
            // Dismisses only a dialog that is actually showing.
            if (floatAdDialog.getDialog() != null && floatAdDialog.getDialog().isShowing()) {
                floatAdDialog.dismiss();
            }
        }
    }

    private void hideFloatAdDialog() {
        if (floatAdDialog != null) {
            // Dismisses the dialog first, then calls hideAd.
            dismissFloatAdDialog();
            floatAdDialog.hideAd();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the floating ad. Every other orientation, including undefined, tries to
        // show it again.
        if (isLandscape) {
            hideFloatAdDialog();
        } else {
            showFloatAdDialog();
        }
    }

    @Override
    public String getTagName() {
        return "list_" + getListColumnId();
    }

    @Override
    protected void setRefreshing2(boolean refreshing) {
        // Routes refresh requests through loadListData with an empty reason.
        loadListData(refreshing, "");
    }


    protected void loadListData(boolean refreshing, String reason) {
        // Ignored while a pull refresh is in progress. The reason is reported as a tag only when
        // the network is connected.
        if (!isPullRefreshing()) {
            super.setRefreshing2(refreshing);
            if (NetworkUtils2.isNetworkConnected(CoreContext.getContext())) {
                String extra = TextUtils.isEmpty(reason) ? "" : reason;
                lifecycleHelper.reportTag(extra);
            }
        }
    }

    @Override
    public void onRefreshingChanged(boolean refreshing) {
        if (NetworkUtils2.isNetworkConnected(CoreContext.getContext())) {
            String extra = "";
            if (refreshing) {
                extra = "";
            } else if (isRefreshingState()) {
                extra = "";
            }
            lifecycleHelper.reportTag(extra);
        }
        // The lifecycle helper resumes only once the refreshing state has ended. The recycler
        // helpers are refreshed on every change, and the parent runs last.
        if (!isRefreshingState()) {
            lifecycleHelper.resume();
        }
        recyclerHelper.onResume();
        trackingHelper.refreshExposure();

        super.onRefreshingChanged(refreshing);
    }

    @Override
    public boolean handleEvent(int action, IEventData data) {
        switch (action) {
            // Event 100 reads the refresh type from a ColumnRefreshTypeBean, or uses "" for any
            // other payload.
            case 100: {
                handleRefreshType(data instanceof ColumnRefreshTypeBean ? ((ColumnRefreshTypeBean) data).getRefreshType() : "");
                return true;
            }
            case 101: {
                // Events 101 and 102 return false after handling, and their payloads must be
                // StringEventData and IntEventData respectively. Event 102 marks this page current
                // when its pagerPosition equals the selected index.
                onMainTabPageChanged(((StringEventData) data).getData());
                return false;
            }
            case 102: {
                boolean isCurrentPage = pagerPosition == ((IntEventData) data).getData();
                onNewsPagerTabChanged(isCurrentPage);
                return false;
            }
            case 305: {
                // Scrolls to the top only while the fragment is visible, but the event is consumed
                // either way.
                if (isVisible()) {
                    scrollToTop();
                }
                return true;
            }
        }
        return super.handleEvent(action, data);
    }


    private void handleRefreshType(String reason) {
        switch (getRefreshMode()) {
            case 0:
                scrollToTop();
                break;
            case 1:
                // In mode 1 a list with data reloads, while an empty list asks the empty view to
                // retry if one exists.
                if (getAdapter() != null && !getAdapter().isEmpty()) {
                    loadListData(false, TextUtils.isEmpty(reason) ? "" : reason);
                } else {
                    if (getEmptyView() != null) {
                        getEmptyView().onRetry();
                    }
                }
                break;
        }
    }

    @Override
    public void onHeaderDataLoaded(BaseViewHolder<CommonHeaderData<HD>> holder, CommonHeaderData<HD> headerData) {
        super.onHeaderDataLoaded(holder, headerData);
        // 应用头部样式
        applyHeaderStyle(holder);
    }

    /**
     * Set in onViewCreated and used in onDestroy. It stays null if no view was ever created.
     */
    private String columnDesc;

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, columnName);
    }

    /**
     * Under MainNewsTabFragment the column name is returned directly. For the other listed
     * parents, and for a MainShortVideoListTabFragment instance, the name is built through
     * GalaxyManager from the tab title and the column name. Anything else gets GalaxyManager's
     * default name.
     */
    private String getTabName2() {
        String tabName = "";
        String columnName = getColumnName();
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MainNewsTabFragment) {
            return columnName;
        }
        // 是否处于已知的主Tab中
        boolean isKnownTab = true;
        if (parentFragment instanceof MainLiveTabFragment) {
            tabName = "";
        } else if (parentFragment instanceof MainVideoTabFragment) {
            tabName = "";
        } else if (parentFragment instanceof MainReaderTabFragment) {
            tabName = "";
        } else if (this instanceof MainShortVideoListTabFragment) {
            tabName = "";
        } else {
            isKnownTab = false;
        }
        if (isKnownTab) {
            return GalaxyManager.buildTabName(NavigationModel.getTabTitle(tabName), columnName, "");
        }
        return GalaxyManager.getDefaultTabName();
    }

    /**
     * Resolves the name on each call, so it follows the current parent fragment.
     */
    public class TabNameProvider implements ExposureHelper2.ExposureSource {
        @Override
        public String getSourceName() {
            return getTabName2();
        }
    }

    /**
     * Gives ExposureController access to this list. The page key is the column id, the channel id
     * is the column name, and getFragment is the parent fragment.
     */
    public class ListHostCallback implements ExposureHelper.ExposureHost {

        @Override
        public BaseFragment getBaseFragment() {
            return getListFragment();
        }

        public BaseRequestListFragment getListFragment() {
            return BaseNewsListFragment.this;
        }

        @Override
        public Fragment getFragment() {
            return getParentFragment();
        }

        @Override
        public ListAdapter2 getListPresenter() {
            return getAdapter();
        }

        @Override
        public RecyclerView getRecyclerView() {
            return BaseNewsListFragment.this.getRecyclerView();
        }

        @Override
        public String getPageKey() {
            return getListColumnId();
        }

        @Override
        public String getChannelId() {
            return getColumnName();
        }

        @Override
        public String getTabId() {
            return getTabName2();
        }

        @Override
        public String getPageName() {
            return "";
        }

        @Override
        public String getExtraA() {
            return "";
        }

        @Override
        public String getExtraB() {
            return "";
        }
    }
}
