/*
 * Shows the article list for one child tab of a motif detail page, reading the motif id, groups,
 * sub-tabs and jump target from a MotifDetailVarScope that is fetched per activity in onAttach.
 * Most methods use that scope without a null check, so they assume onAttach ran with an activity.
 * Loading works in steps: buildRequest records the direction in loadMore, and getTopicUrl then
 * builds either a paged URL or an ordered URL from currentTabType and an edge timestamp. The
 * custom parser turns the JSON into a MotifChildBean, hands it to childDataListener and returns
 * its contents. Clicks on 6014 and 6015 switch between the "hotAll" and "newest" feeds. On resume,
 * a publish-result listener is registered after a 200 ms delay and puts a newly published item at
 * the top of the list.
 */
package com.netease.nr.biz.reader.theme.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.RefreshStrategyFactory;
import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.StateViewHolder;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.cache.VariableProviderManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.RecommendHolder;
import com.netease.newsreader.newarch.base.holder.StatusHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.request.NewsListRequest;
import com.netease.newsreader.newarch.video.list.main.view.holder.PlaylistHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.reader.common.widgets.support.SupportView;
import com.netease.nr.biz.reader.publish.PublishCallback;
import com.netease.nr.biz.reader.publish.ReaderPublishManager;
import com.netease.nr.biz.reader.publish.bean.ReaderRecommendBean;
import com.netease.nr.biz.reader.theme.ThemeDimens;
import com.netease.nr.biz.reader.theme.ThemeImageHolder;
import com.netease.nr.biz.reader.theme.bean.MotifChildBean;
import com.netease.nr.biz.reader.theme.bean.MotifDetailVarScope;
import com.netease.nr.biz.reader.theme.hotrank.MotifRefreshHelper;

import java.util.List;

/**
 * 个性化主题 子tab列表
 */
public class ReadExpertMotifChildFragment extends NewarchNewsListFragment {
    /**
     * Position of this tab among the sub-tabs, read from the "child_fragment_index" argument
     * (default 0); used for the group id and compared with the jump target index.
     */
    private int childIndex;
    private MotifDetailVarScope motifScope;
    /**
     * Set from outside through setHotRankPanel; onRefreshStarted does nothing while it is null.
     */
    private MotifRefreshHelper hotRankPanel;
    /**
     * The onUpdating flag from the latest buildRequest call; the ordered getTopicUrl uses it to
     * pick the edge timestamp and passes it on to the URL.
     */
    private boolean loadMore;

    private String currentTabType = "hotAll";  //  默认从热点tab拉取数据

    private ItemFieldProvider itemListener = NewsItemInfoProvider.INSTANCE;

    /**
     * Receives every parsed MotifChildBean, including a null result or one with empty contents,
     * because it is called before the contents are checked.
     */
    private MotifRefreshHelper.Callback<MotifChildBean> childDataListener;

    @Override
    public ListAdapter2 provideAdapter() {
        // Delegates to createListAdapter, so each call builds a new adapter.
        return createListAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without an activity there is no scope to look up, so childIndex and motifScope stay
        // unset.
        if (getActivity() == null) {
            return;
        }

        if (getArguments() != null) {
            childIndex = getArguments().getInt("child_fragment_index", 0);
        }

        // The scope comes from the activity, so every child fragment in the same activity reads
        // the same motif state.
        motifScope = VariableProviderManager.getForActivity(getActivity()).getProvider(MotifDetailVarScope.class);

        // A scope with groups always uses "hotAll". Otherwise the tab type of the sub-tab at
        // childIndex is used if that index is in range: with two sub-tabs, index 1 takes the
        // second tab's type, while index 3 keeps "hotAll".
        if (motifScope.hasGroup()) {
            currentTabType = "hotAll";
        } else if (childIndex >= 0 && childIndex < motifScope.getSubTabs().size()) {
            currentTabType = motifScope.getSubTabs().get(childIndex).getTabType();
        }
    }

    @Override
    protected String readColumnIdArg() {
        return motifScope.getMotifId();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment's own pull refresh is off; onRefreshStarted works on the hot-rank panel's
        // views instead.
        setPullRefreshEnabled(false);
        // Creates the handler and the listener task once; onResume schedules the task later.
        initPublishListenerTask();
    }

    @Override
    public void handleRetryIndex(Integer retryIndex) {
        // A retry with index 2 while the footer is a StatusHolder is handled as a refresh. Any
        // other index, or index 2 with another footer, goes to the base class. A null index, or no
        // adapter, is ignored.
        if (retryIndex != null && getListAdapter() != null) {
            if (retryIndex == 2 && getListAdapter().getFooterHolder() instanceof StatusHolder) {
                onRefreshStarted();
            } else {
                super.handleRetryIndex(retryIndex);
            }
        }
    }

    @Override
    public void onRefreshStarted() {
        if (hotRankPanel == null) {
            return;
        }

        // Scrolls both the list and the sticky layout back to the top so the refresh starts from
        // the first item.
        getRecyclerView().scrollToPosition(0);

        if (hotRankPanel.getStickyLayout() != null) {
            hotRankPanel.getStickyLayout().scrollTo(0, 0);
        }

        // The refresh state is reset and the divider tag reported only when the pull recycler is
        // not already refreshing; a refresh in progress is left alone.
        if (hotRankPanel.getPullRecycler() != null && !hotRankPanel.getPullRecycler().isRefreshing()) {
            hotRankPanel.getPullRecycler().setRefreshing(false);
            lifecycleHelper.reportTag("历史分割线");
        }
    }

    public void showRefreshHint(boolean hotspotRefresh) {
        // Picks the tag: "下拉" for a hotspot refresh, "自动" (after a divider tag) when in refreshing
        // state, and otherwise an empty string, which is still reported.
        String refreshType = "";
        if (hotspotRefresh) {
            refreshType = "下拉";
        } else if (isRefreshingState()) {
            refreshType = "自动";
            lifecycleHelper.reportTag("历史分割线");
        }

        lifecycleHelper.reportTag(refreshType);
        // The helper is flushed only when not in refreshing state.
        if (!isRefreshingState()) {
            lifecycleHelper.flush();
        }
        trackingHelper.refreshExposure();
    }

    public void setChildDataListener(MotifRefreshHelper.Callback<MotifChildBean> callback) {
        this.childDataListener = callback;
    }

    @Override
    protected boolean isRecommendMode() {
        // Follows currentTabType, so switching to "newest" through 6015 turns recommend mode off.
        return "hotAll".equals(currentTabType);
    }

    @Override
    protected String getTopicUrl(String rnDirection, int minCursor, int maxCursor, int limit, long loadTs) {
        // Paged overload: sends the cursors plus the group id for this child index.
        String docId = "";
        // 只有跳转目标 tab 才带上定位用的 docId
        if (childIndex == motifScope.getGoParams().getTargetIndex()) {
            docId = motifScope.getGoParams().getDocId();
        }

        // Logs the ids used to build the paged request.
        Logger.log(getLogger(), "构建个性化请求  motifId: " +
                motifScope.getMotifId() + " groupId: "
                + motifScope.getGroupId(childIndex) + " docId:" + docId + " mIndex: " + childIndex + " targetIndex: " + motifScope.getGoParams().getTargetIndex());
        return UrlBuilder.ListUrls.getPagedUrl(motifScope.getMotifId(), motifScope.getGroupId(childIndex), docId, minCursor, maxCursor, limit);
    }

    @Override
    protected String getTopicUrl(String rnDirection, int startIndex, int limit) {
        Logger.log(getLogger(), "构建普通请求  motifId: " + motifScope.getMotifId() + " groupId: "
                + motifScope.getGroupId(childIndex) + " mIndex: " + childIndex + " targetIndex: " + motifScope.getGoParams().getTargetIndex());
        // Ordered overload: the edge timestamp depends on loadMore from the latest buildRequest.
        // For items with timestamps 300, 200 and 100, loadMore true sends "300" and false sends
        // "100".
        return UrlBuilder.ListUrls.getOrderedUrl(motifScope.getMotifId(), motifScope.getGroupId(childIndex), currentTabType, getEdgeTimestamp(loadMore), loadMore);
    }

    @Override
    public VolleyRequest<List<NewsItemBean>> buildRequest(boolean onUpdating) {
        // Stored before delegating, so loadMore holds this call's direction for any URL built
        // afterwards.
        this.loadMore = onUpdating;
        return super.buildRequest(onUpdating);
    }

    @NonNull
    @Override
    public NewsListRequest createNewsListRequest(String rnDirection) {
        NewsListRequest request = super.createNewsListRequest(rnDirection);
        // Replaces the default parsing: raw JSON becomes a MotifChildBean, and only its contents
        // list becomes the result.
        request.setParseCallback(new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String rawData) {
                return parseMotifList(rawData);
            }

            public List<NewsItemBean> parseMotifList(String response) {

                MotifChildBean result = GsonUtils.fromJsonType(response, new TypeToken<MotifChildBean>() {
                });
                if (childDataListener != null) {
                    childDataListener.onResult(result);
                }

                // Returns null unless the contents are non-empty; containsItems treats both null
                // and empty as "no items".
                if (result != null && result.getData() != null && CollectionUtils.isNotEmpty(result.getData().getContents())) {
                    return result.getData().getContents();
                }

                return null;
            }
        });
        return request;
    }

    @Override
    public List processResponse(List bean) {
        // Items from the base processing are adjusted in place: skip type "special" gets unfold
        // mode 1, and null items are skipped.
        List<NewsItemBean> result = super.processResponse(bean);

        if (result != null) {
            for (NewsItemBean item : result) {
                if (CollectionUtils.isNotNull(item)) {
                    if (TextUtils.equals("special",item.getSkipType())) {
                        item.setUnfoldMode(1);
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected boolean containsItems(List bean) {
        return CollectionUtils.isNotEmpty(bean);
    }

    @Override
    protected ListStrategy createCacheStrategy(String direction) {
        // The default strategy is used for every direction.
        return RefreshStrategyFactory.createDefault();
    }

    @Override
    protected void onDataLoaded(boolean success, boolean startRefresh, List result) {
        super.onDataLoaded(success, startRefresh, result);

        // 跳转目标 tab 加载完成后清除定位用的 docId
        if (childIndex == motifScope.getGoParams().getTargetIndex()) {
            motifScope.getGoParams().setDocId("");
        }
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<MotifDetailVarScope>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<MotifDetailVarScope>>(getImageLoader()) {

            // Created on first request and reused, so every header view type gets the same holder
            // instance.
            private MotifDetailHeaderHolder headerHolder;

            @Override
            public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return createListHolder(imageManager, parent, viewType);
            }

            public BaseViewHolder createHeaderViewHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return createHeaderHolder(imageManager, parent, viewType);
            }

            public BaseViewHolder createFooterViewHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return createFooterHolder(imageManager, parent, viewType);
            }

            public MotifDetailHeaderHolder createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                if (headerHolder == null) {
                    headerHolder = new MotifDetailHeaderHolder(imageManager, parent);
                }
                return headerHolder;
            }

            @Override
            protected void onBindItemHolder(BaseViewHolder holder, int type) {
                super.onBindItemHolder(holder, type);
                // When a child view with id bcn exists, it is cast to SupportView and tagged with
                // the detail-page source.
                if (holder != null && holder.findChildView(R.id.bcn) != null) {
                    ((SupportView) holder.findChildView(R.id.bcn)).setGalaxyFrom("主题详情页");
                }
            }

            protected void bindFooterViewHolder(BaseViewHolder holder, int type) {
                // Replaces footer binding: only the check icon under u5 is bound, and the base
                // footer binding is not called.
                ListItemBinder.bindCheckIcon(holder.findChildView(R.id.u5), true);
            }

            @Override
            public ListItemHolder createListHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // View types 7, 701 and 61 get theme-image, recommend and playlist holders; any
                // other type falls back to the base holders.
                if (viewType == 7) {
                    return new ThemeImageHolder(imageManager, parent, itemListener);
                }

                if (viewType == 701) {
                    return new RecommendHolder(imageManager, parent, itemListener);
                }

                if (viewType == 61) {
                    return new PlaylistHolder(imageManager, parent, itemListener);
                }

                return super.createListHolder(imageManager, parent, viewType);
            }

            @Override
            public StateViewHolder createFooterHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // The footer tip holder is told whether the scope has groups.
                return new MotifDetailTipHolder(parent, motifScope.hasGroup());
            }
        };
    }

    @Override
    protected void setEmptyViewVisible(boolean visible) {
        // Empty and error views are set to non-fullscreen and top-aligned before the base class
        // shows or hides them.
        getEmptyView().setFullScreen(false);
        getEmptyView().setAlignTop(true);

        super.setEmptyViewVisible(visible);
    }

    @Override
    protected void setErrorViewVisible(boolean visible) {
        getErrorView().setFullScreen(false);
        getErrorView().setAlignTop(true);

        super.setErrorViewVisible(visible);
    }

    @Override
    protected void setBackVisible(boolean visible) {
        View rootView = getView();
        if (rootView != null) {
            // Pads the empty-view parent by the default theme height and aligns it top-center, so
            // the back view sits below the header area.
            View emptyParent = rootView.findViewById(com.netease.news.lite.R.id.av7);
            if (emptyParent instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) emptyParent;
                layout.setPadding(0, ThemeDimens.DEFAULT_HEIGHT, 0, 0);
                layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            }
        }

        super.setBackVisible(visible);
    }

    @Override
    protected String buildRequestKey() {
        // Fixed key "data"; getCacheName reuses getRequestKey.
        return "data";
    }

    @Override
    protected boolean shouldShowPrompt() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        // Returns the motif type code as the layout id.
        return NewsItemTypeCodes.TYPE_MOTIF;
    }

    @Override
    protected List<NewsItemBean> loadLocalNews() {
        // No local list is loaded; data comes only from the network.
        return null;
    }

    @Override
    protected void loadOnUserVisible() {
    }

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
    }

    @Override
    public void onListItemClicked(BaseRecyclerViewHolder holder, IListBean bean) {
        // Clicked items are marked to hide motif group info before the base class handles the
        // click.
        if (bean instanceof NewsItemBean) {
            ((NewsItemBean) bean).setHideMotifGroupInfo(true);
        }

        super.onListItemClicked(holder, bean);
    }

    /**
     * Item whose motif was filled in during a click; onResume clears that motif again. Only the
     * most recent such item is kept.
     */
    private NewsItemBean pendingItem;

    @Override
    protected void onItemClicked(NewsItemBean newsItemBean) {
        // Items without a motif get one carrying the current motif id before the base click
        // handling runs.
        if (!CollectionUtils.isNotNull(newsItemBean.getMotif())) {
            NewsItemBean.MotifInfo motif = new NewsItemBean.MotifInfo();
            motif.setId(motifScope.getMotifId());
            newsItemBean.setMotif(motif);
            pendingItem = newsItemBean;
        }
        super.onItemClicked(newsItemBean);
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int clickPosition) {
        // 6014 selects "hotAll" and 6015 selects "newest". Tapping the tab already selected
        // returns without reloading. The tab event uses sub-tab 0 or 1 only when that many
        // sub-tabs exist.
        if (clickPosition == 6014) {
            if (TextUtils.equals(currentTabType, "hotAll")) {
                return;
            }
            currentTabType = "hotAll";
            // The type is changed before loading, so the new request's URL uses it.
            loadNetData(true);
            if (motifScope.getSubTabs().size() > 0) {
                GalaxyEventSender.sendPageTabX(motifScope.getSubTabs().get(0).getTabType(), "motif", motifScope.getSubTabs().get(0).getTabName());
            }
        } else if (clickPosition == 6015) {
            if (TextUtils.equals(currentTabType, "newest")) {
                return;
            }
            currentTabType = "newest";
            loadNetData(true);
            if (motifScope.getSubTabs().size() > 1) {
                GalaxyEventSender.sendPageTabX(motifScope.getSubTabs().get(1).getTabType(), "motif", motifScope.getSubTabs().get(1).getTabName());
            }
        } else if (holder instanceof ListItemHolder && holder.getData3() instanceof NewsItemBean) {
            NewsItemBean newsItemBean = (NewsItemBean) holder.getData3();

            // 1053 opens the reader detail with the motif id in a bundle, and 1056 tracks
            // exposure; both return without calling super. Other positions, and holders without a
            // NewsItemBean, fall through to super.
            if (clickPosition == 1053) {
                if (CollectionUtils.isNotNull(newsItemBean)) {
                    GalaxyEventSender.sendEntrance("feed_tie");

                    // 带上当前 motifId 打开详情
                    Bundle bundle = new Bundle();
                    bundle.putString("motifId", motifScope.getMotifId());
                    NewsJumper.openReaderDetailWithBundle(getContext(), newsItemBean.getSkipID(),
                            true, bundle);

                }
                return;
            }

            if (clickPosition == 1056) {
                ReaderItemBinder.trackExposure(newsItemBean, holder,getScrollController());
                return;
            }

        }

        super.onItemClick3(holder, clickPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 清除点击时临时写入的 Motif 字段
        if (CollectionUtils.isNotNull(pendingItem)&& CollectionUtils.isNotNull(pendingItem.getMotif())){
            pendingItem.setMotif(null);
        }
        // Re-registers the publish listener on each resume; it posts only while visible.
        schedulePublishListener();

    }

    /**
     * Created together in initPublishListenerTask, so both are null before onViewCreated and
     * schedulePublishListener does nothing then.
     */
    private Runnable publishPromptTask;
    private Handler uiHandler;

    // 准备注册发帖结果监听的任务
    private void initPublishListenerTask() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
            publishPromptTask = new Runnable() {
                @Override
                public void run() {
                    // Each run registers a new listener built with the activity as it is at run
                    // time.
                    ReaderPublishManager.getInstance().setPublishListener(new PublishResultListener(getActivity()));
                }
            };
        }
    }

    /**
     * Runs the base success handling first, then inserts the published recommendation at the top.
     */
    private class PublishResultListener extends PublishCallback {

        public PublishResultListener(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onPublishSuccess(String requestId, ReaderRecommendBean.ReaderPublishResultBean resultBean) {
            super.onPublishSuccess(requestId, resultBean);
            insertPublishedRecommend(resultBean);
        }
    }

    private void schedulePublishListener() {
        if (uiHandler == null || publishPromptTask == null) {
            return;
        }
        // The pending post is removed first, so repeated resumes leave at most one task waiting; a
        // new one is posted only while both the fragment and the list are visible.
        uiHandler.removeCallbacks(publishPromptTask);
        if (isVisible() && isListVisible()) {
            uiHandler.postDelayed(publishPromptTask, 200);
        }
    }

    private void insertPublishedRecommend(ReaderRecommendBean.ReaderPublishResultBean resultBean) {
        // Insertion happens only while the list is shown and an adapter exists, and only if the
        // result has a recommendation.
        if (getRecyclerView() == null || !isListVisible() || !isVisible()) {
            return;
        }

        if (getListAdapter() == null) {
            return;
        }

        if (resultBean == null || resultBean.getRecommendDetail() == null) {
            return;
        }

        // During a refresh load, the back view is hidden before the new item is added.
        if (isLoadingRefresh) {
            setBackVisible(false);
        }

        // Measured before the insert: offset 0 means the user was at the top, so the list scrolls
        // to show the new item; otherwise the scroll position is kept.
        boolean needScroll2Top = getRecyclerView().computeVerticalScrollOffset() == 0;

        // The item goes into both the adapter and the data list at index 0, so the two stay in the
        // same order.
        getListAdapter().addItem(0, resultBean.getRecommendDetail());
        // 同步数据列表
        if (getDataList2() != null) {
            getDataList2().add(0, resultBean.getRecommendDetail());
        }

        // The list now has an item, so the empty and error views are hidden.
        setEmptyViewVisible(false);
        setErrorViewVisible(false);

        if (needScroll2Top) {
            getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        if (getRecyclerView() != null) {
            // Blocking descendant focus keeps item views inside the list from taking focus.
            getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    protected String getCacheName() {
        return getRequestKey();
    }


    @Override
    protected CommonHeaderData<MotifDetailVarScope> buildHeaderData() {
        // Header data exists only when the scope has groups; otherwise null is returned.
        return motifScope.hasGroup() ? new CommonHeaderData<>(motifScope) : null;
    }

    protected String getEdgeTimestamp(boolean onLoad) {
        // An empty string is returned when there is no adapter or no data.
        if (getListAdapter() == null || getListAdapter().isDataEmpty()) {
            return "";
        }

        if (onLoad) {
            // Scans forward from position 0 and returns the timestamp of the first NewsItemBean;
            // non-bean items such as headers are skipped.
            int pos = 0;
            do {
                Object obj = getListAdapter().getItem(pos++);
                if (obj instanceof NewsItemBean) {
                    return String.valueOf(((NewsItemBean) obj).getTimestamp());
                }
            } while (pos < getListAdapter().getItemCount());

            return "";
        } else {
            // Scans backward from the last position and returns the timestamp of the last
            // NewsItemBean found.
            int pos = getListAdapter().getItemCount();
            do {
                Object obj = getListAdapter().getItem(--pos);
                if (obj instanceof NewsItemBean) {
                    return String.valueOf(((NewsItemBean) obj).getTimestamp());
                }
            } while (pos >= 0);

            return "";
        }
    }

    /**
     * Supplies the panel that onRefreshStarted scrolls and resets.
     */
    public void setHotRankPanel(MotifRefreshHelper panel) {
        this.hotRankPanel = panel;
    }
}
