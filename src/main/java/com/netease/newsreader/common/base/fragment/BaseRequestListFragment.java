/*
 * Paged list fragment built on BaseRequestFragment: it owns a ListAdapter2 shown in a
 * PullRefreshRecyclerView and tracks refresh and load-more requests with separate flags. A refresh
 * starts from pull-to-refresh through onRefreshStart, from the first visible load, or from an
 * error retry. A load-more starts when the footer is bound or retried and its value is 0. Every
 * result goes through handleLoadResult, which calls the subclass updateData, updates the footer
 * and empty view, clears the matching flag and moves loadPageIndex. Failures go through
 * onFailure3. The first load waits until the fragment is visible to the user, and isFirstLoad
 * ensures it runs only once.
 */
package com.netease.newsreader.common.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.gotg.GotGManager;
import com.netease.newsreader.common.base.adapter.HeaderFooterRecyclerAdapter;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.list.ListDataLoader;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.framework.volley.CancelListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.resource.R;

/**
 * 列表 Fragment 基类
 */

public abstract class BaseRequestListFragment<T, D, HD> extends BaseRequestFragment<D> implements AbsPullRefreshLayout.RefreshListener, HeaderFooterRecyclerAdapter.OnBindListener, BaseViewHolder.OnItemLongClickListener<T>, ItemClickListener<T>, VolleyRequest.ResponseProcessor<D> {


    /**
     * Found in onViewReady; the many null checks on it let these methods be called before the view
     * exists or after it is gone.
     */
    private PullRefreshRecyclerView pullRefreshView;
    //是否处于刷新流程中
    protected boolean isRefreshing;
    //仅仅表示当前刷新状态
    protected boolean isLoadingRefresh;
    //仅仅表示当前加载更多状态
    protected boolean isLoadingMore;
    //当前加载的页码 刷新时为0, 有更多数据时加1, 否则恢复为上次的页码
    private int loadPageIndex;
    /**
     * Set by updateLoadingState to the page index held when a network load starts, and restored by
     * handleLoadResult when the result has no more data. Example: index 2 with a load-more
     * starting gives last 2 and index 2; a result with more data makes it 3, and one without puts
     * it back to 2.
     */
    private int lastLoadPageIndex;

    //是否首次加载
    protected boolean isFirstLoad = true;

    /**
     * Taken from pullRefreshView in onViewReady; its adapter is removed in onDestroyView.
     */
    private RecyclerView recyclerView;
    /**
     * Created in onCreate, so it outlives each view and keeps its items across view recreation.
     */
    private ListAdapter2<T, HD> adapter;

    @Override
    public void onBindFooter(BaseViewHolder holder, Object o) {
        // Footer data is cast to Integer, so the adapter must hold Integer footer values.
        onLoadMoreFooterBound(holder, (Integer) o);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the page index under the same key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            loadPageIndex = savedInstanceState.getInt("LOAD_PAGE_INDEX");
        }
        // The adapter is created and wired before any view exists. Footer clicks go to
        // handleRetryIndex, item clicks to onItemClick with the holder's data (null for a null
        // holder), and long clicks and header binding to this fragment.
        adapter = createAdapter();
        adapter.setBindListener(this);
        adapter.setFooterBinder(new ItemClickListener<Integer>() {
            @Override
            public void onItemClick3(BaseViewHolder<Integer> holder, int position) {
                handleRetryIndex(holder == null ? null : holder.getData3());
            }

            @Override
            public void onItemChildClick(BaseViewHolder<Integer> holder, Object view, int position) {

            }
        });
        adapter.setDataBinder(new ItemClickListener<T>() {
            @Override
            public void onItemClick3(BaseViewHolder<T> holder, int position) {
                BaseRequestListFragment.this.onItemClick(holder, holder == null ? null : holder.getData3());
            }

            @Override
            public void onItemChildClick(BaseViewHolder<T> holder, Object view, int position) {

            }
        });
        adapter.setItemLongClickListener(this);
        adapter.setHeaderBinder(this);
        // The subclass hook runs last, after every listener is set.
        onAdapterReady(adapter);
    }

    protected void onAdapterReady(@NonNull ListAdapter2 adapter) {

    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        Logger.debug(getLogger(), "loadNetData isRefresh:" + isRefresh + ";mIsLoadingRefresh:" + isLoadingRefresh + ";mIsLoadingMore:" + isLoadingMore);
        // A second request of the same kind is refused while one is in flight, but a refresh and a
        // load-more may run together. The flag is set only when the request was added, and
        // handleLoadResult, onFailure3 or the cancel listener clears it.
        if (isLoading(isRefresh)) {
            return false;
        }
        boolean result = super.loadNetData(isRefresh);
        if (result) {
            if (isRefresh) {
                isLoadingRefresh = true;
            } else {
                isLoadingMore = true;
            }
        } else {
            Logger.warn(getLogger(), "loadNetData addRequestFail,check request and net!");
        }
        return result;
    }

    protected boolean isLoading(boolean isRefresh) {
        return (isRefresh && isLoadingRefresh) || (!isRefresh && isLoadingMore);
    }

    @Override
    public final CancelListener createRequestListener(final boolean isRefresh) {
        return new CancelListener() {
            @Override
            public void onCancel(int errorCode) {
                resetLoadingFlag(isRefresh);
            }
        };
    }

    protected void resetLoadingFlag(boolean isRefresh) {
        if (isRefresh) {
            isLoadingRefresh = false;
        } else {
            isLoadingMore = false;
        }
    }

    public void onShowMessage(String message) {
        if (pullRefreshView != null) {
            pullRefreshView.showPrompt(message);
            pullRefreshView.collapseSlowly();
            pullRefreshView.startRefreshing();
        }
    }

    public void onRefreshing() {
        if (pullRefreshView != null && pullRefreshView.hasRecyclerViewOffset()) {
            pullRefreshView.collapse();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putInt("LOAD_PAGE_INDEX", loadPageIndex);
    }

    @Override
    protected void loadInitialData() {
        // Replaces the base flow. Nothing loads until the fragment is visible; a fragment that is
        // not visible waits for onUserVisibleHintChanged.
        if (shouldAutoLoad() && getUserVisibleHint()) {
            loadForFirstTime();
        }
    }

    @Override
    protected StateViewStub createErrorView(ViewStub viewStub) {
        return new StateViewStub(viewStub, R.drawable.news_base_empty_error_net_img, R.string.news_base_empty_error_net_title, R.string.news_base_empty_error_net_btn_text, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View view) {
                loadFromErrorRetry();
            }
        });
    }

    protected void loadFromErrorRetry() {
        // Marks the refresh flow before the request, so isRefreshingState is true while the retry
        // runs.
        isRefreshing = true;
        loadNetData(true);
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // viewCreated stops loads before the view exists. The first visible time runs
        // loadForFirstTime if auto load is allowed, and later visits ask loadOnUserVisible.
        if (isVisibleToUser && viewCreated) {
            if (isFirstLoad) {
                if (shouldAutoLoad()) {
                    loadForFirstTime();
                }
            } else {
                loadOnUserVisible();
            }
        }
    }

    /**
     * 首次加载
     */
    protected void loadForFirstTime() {
        Logger.debug(getLogger(), "loadForFirstTime " + this);
        // Cleared before any loading, so later visibility changes never repeat the first load,
        // even if this one fails.
        isFirstLoad = false;
        //先加载本地数据
        if (getCacheStrategy().shouldLoadLocal()) {
            loadData(new ListDataLoader.ResultCallback2<D>() {
                @Override
                public void onResult(D data) {
                    handleFirstLoad(data);
                }
            });
        } else {
            //直接请求网络数据
            handleFirstLoad(null);
        }
    }

    /**
     * Empty local data, or a strategy that wants a network refresh, starts a refresh. A strategy
     * that hides refreshing stops the pull indicator. Otherwise the cached data stays, and the
     * empty view shows only if the adapter has no items. Example: with no local loading, null
     * reaches here, isEmptyData(null) is true by default, and a refresh starts.
     */
    private void handleFirstLoad(D data) {
        if (isEmptyData(data) || getCacheStrategy().shouldRefreshFromNet()) {
            //本地数据为空 或者 需要重新请求网络数据
            refreshWithAnimation();
        } else if (getCacheStrategy().shouldHideRefreshing()) {
            setRefreshing2(false);
        } else {
            //缓存数据不为空时隐藏进度条
            if (getAdapter() != null) {
                setBackVisible(false);
                setEmptyViewVisible(getAdapter().isEmpty());
                setErrorViewVisible(false);
            }

        }
    }

    /**
     * Unlike the first load, the adapter contents are not checked; only the strategy decides
     * whether to refresh.
     */
    protected void loadOnUserVisible() {
        Logger.debug(getLogger(), "loadOnUserVisible " + this);
        if (getCacheStrategy().shouldRefreshFromNet()) {
            //需要重新请求网络
            refreshWithAnimation();
        } else if (getCacheStrategy().shouldHideRefreshing()) {
            setRefreshing2(false);
        }
    }


    private void refreshWithAnimation() {
        isRefreshing = true;
        // With items shown and a pull view present, the refresh goes through the pull view's
        // refreshing state instead of a direct loadNetData call. An empty list requests the
        // network at once.
        if (!getAdapter().isEmpty() && pullRefreshView != null) {
            pullRefreshView.setRefreshing(true);
        } else {
            loadNetData(true);
        }
    }

    /**
     * 返回头部的ViewHolder
     */
    public BaseViewHolder<HD> getHeaderHolder() {
        if (adapter == null) {
            return null;
        }
        return adapter.getHeaderHolder();
    }

    /**
     * footer状态为1时重置为0，并尝试加载下一页
     */
    protected void handleRetryIndex(Integer footer) {
        // Only footer value 1 is retried: it is set back to 0 and loadNextPageIfNeeded then loads
        // the next page; null and other values are ignored.
        if (footer != null && footer == 1) {
            adapter.setFooter(0);
            loadNextPageIfNeeded();
        }
    }

    public void setHeaderData(HD data) {
        if (adapter == null) {
            return;
        }
        adapter.setHeader(data);
    }

    @Override
    public final void setData(D data) {
        handleLoadResult(false, true, data);
        updateEmptyState(false);
    }

    @Override
    public final void onSuccess3(boolean isRefresh, D data) {
        // Network results always hide progress.
        handleLoadResult(true, isRefresh, data);
        updateEmptyState(true);
    }

    protected void updateEmptyState(boolean fromCallback) {
        if (fromCallback) {
            setBackVisible(false);
        } else {
            if (getAdapter() != null && !getAdapter().isEmpty()) {
                setBackVisible(false);
            }
        }
    }

    public ListAdapter2<T, HD> getAdapter() {
        return adapter;
    }


    /**
     * Receives each result that shouldApplyResult accepts, with isRefresh and fromCallback passed
     * through unchanged.
     */
    protected abstract void updateData(ListAdapter2<T, HD> adapter, D data, boolean isRefresh, boolean fromCallback);

    public final void setRefreshCompleted2(boolean success) {
        if (pullRefreshView != null) {
            pullRefreshView.setRefreshCompleted(success);
        }
    }

    @Override
    protected void handleLoadResult(boolean fromCallback, boolean believable, D data) {
        if (!isAdded()) {
            return;
        }
        if (fromCallback) {
            getCacheStrategy().onNetDataLoaded();
        }
        setRefreshCompleted2(true);

        if (getAdapter() != null && shouldApplyResult(believable, hasMoreData(data), data)) {
            updateData(getAdapter(), data, believable, fromCallback);
            // By default, local results and load-more results update the footer, but a refresh
            // result does so only when it has more data, so a refresh with no more data keeps the
            // current footer.
            boolean valid = shouldUpdateFooter(fromCallback, believable, data);
            if (valid) {
                updateFooter(data);
            }
            // Only network results change the empty view.
            updateEmptyView(fromCallback, data);
            onDataLoaded(believable, hasMoreData(data), data);
        }
        if (fromCallback) {
            // Clears the flag for this result's kind, so another load of that kind may start.
            resetLoadingFlag(believable);
            if (hasMoreData(data)) {
                loadPageIndex++;
            } else {
                loadPageIndex = lastLoadPageIndex;
            }
            isRefreshing = false;
        }
        onLoadFinished(believable, true, data);
    }

    /**
     * False drops a loaded result before it reaches the adapter.
     */
    protected boolean shouldApplyResult(boolean isRefresh, boolean hasMore, D result) {
        return true;
    }

    /**
     * A result has been put into the adapter.
     */
    protected void onDataLoaded(boolean isRefresh, boolean hasMore, D data) {
    }

    /**
     * A load ended, with its result on success or null on failure.
     */
    protected void onLoadFinished(boolean isRefresh, boolean success, D data) {
    }

    /**
     * 数据加载后对空布局进行处理
     */
    protected void updateEmptyView(boolean fromCallback, D data) {
        // A local result never shows the empty view, leaving room for the network result that may
        // follow it.
        if (fromCallback && getAdapter() != null) {
            setEmptyViewVisible(getAdapter().isEmpty());
        }
    }

    @Override
    public void onFailure3(boolean isRefresh, VolleyError volleyError) {
        // The base class toasts and hides progress. Refresh and load-more failures both clear
        // their flag, and only a refresh clears isRefreshing. loadPageIndex keeps the value
        // updateLoadingState gave it. The error view shows only when the list has no items.
        super.onFailure3(isRefresh, volleyError);
        resetLoadingFlag(isRefresh);
        if (isRefresh) {
            isRefreshing = false;
        }
        if (pullRefreshView != null) {
            pullRefreshView.setRefreshCompleted(true);
        }
        if (!isRefresh && getAdapter() != null) {
            getAdapter().setLoadMoreFailed();
        }
        setErrorViewVisible(getAdapter().isEmpty());
        onLoadFinished(isRefresh, false, null);
    }

    /**
     * 是否需要根据返回的数据更新footer
     */
    protected boolean shouldUpdateFooter(boolean fromCallback, boolean believable, D data) {
        return !fromCallback || !believable || hasMoreData(data);
    }

    /**
     * 是否还有下一页
     */
    protected abstract boolean hasMoreData(D data);

    /**
     * 根据返回的List数据标记当前是否有更多数据
     */
    protected void updateFooter(D data) {
        // Hidden when shouldLoadMore is false or the list is empty; otherwise hasNoData picks the
        // no-more footer over the load-more footer.
        if (getAdapter() == null) {
            return;
        }
        if (shouldLoadMore()) {
            if (getAdapter().isEmpty()) {
                getAdapter().hideFooter();
            } else {
                if (hasNoData(data)) {
                    getAdapter().showFooterNoMore();
                } else {
                    getAdapter().showFooterLoadMore();
                }
            }
        } else {
            getAdapter().hideFooter();
        }
    }

    /**
     * Chooses between the no-more and load-more footer, while hasMoreData drives the page index
     * and footer updates after a refresh.
     */
    protected abstract boolean hasNoData(D data);

    protected abstract ListAdapter2<T, HD> provideAdapter();

    private ListAdapter2 createAdapter() {
        // A null from provideAdapter falls back to an adapter whose holders use the platform
        // activity_list_item layout.
        ListAdapter2<T, HD> adapter = provideAdapter();
        if (adapter == null) {
            adapter = new ListAdapter2<T, HD>(getImageLoader()) {
                @Override
                public BaseViewHolder createItemHolder(ImageManager manager, ViewGroup parent, int viewType) {
                    return new BaseViewHolder(manager, parent, android.R.layout.activity_list_item) {
                    };
                }
            };
        }
        return adapter;
    }

    public void resetList() {
        // Clears footer, header and items only; page index and loading flags are left as they are.
        if (getAdapter() != null) {
            //隐藏footer
            getAdapter().hideFooter();
            //清空头部数据
            getAdapter().setHeader(null);
            //清空列表数据
            getAdapter().setItems(null, true);
        }
    }

    @Override
    protected void updateLoadingState(boolean isLoading, boolean isRefresh) {
        // Without an adapter nothing changes, not even the page index. Network loads (isLoading
        // true) save the index, then set 0 for a refresh or at least 1 for a load-more. Example:
        // after a first refresh the index is 0, so the next load-more sets it to 1. Progress shows
        // only when the list is empty, and canShowProgress is not consulted here.
        if (getAdapter() == null) {
            return;
        }
        if (isLoading) {
            lastLoadPageIndex = loadPageIndex;
            if (isRefresh) {
                loadPageIndex = 0;
            } else if (loadPageIndex < 1) {
                loadPageIndex = 1;
            }
        }
        setBackVisible(getAdapter().isEmpty());
        setEmptyViewVisible(false);
        setErrorViewVisible(false);
    }

    public int getLoadPageIndex() {
        return loadPageIndex;
    }

    public boolean isFirstPage() {
        // A refresh sets the index to 0, so this stays true until a network result with more data
        // increments it.
        return loadPageIndex == 0;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    protected void setRefreshing2(boolean refreshing) {
        if (pullRefreshView != null) {
            pullRefreshView.setRefreshing(refreshing);
        }
    }


    /**
     * 是否处于下拉刷新状态
     *
     * @return true表示当前处于下拉刷新状态
     */
    public boolean isPullRefreshing() {
        // Reads the pull view's state, whereas isRefreshingState reads the isRefreshing flag.
        return pullRefreshView != null && pullRefreshView.isRefreshing();
    }

    /**
     * 正在刷新中
     *
     * @return true表示处于刷新状态下
     */
    public boolean isRefreshingState() {
        return isRefreshing;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.na_fragment_list;
    }

    @Override
    protected void onViewReady(View view) {
        // super runs first so the base layout is inflated and its stubs are found. The layout must
        // contain R.id.list, because pullRefreshView is used here without a null check.
        super.onViewReady(view);
        pullRefreshView = (PullRefreshRecyclerView) view.findViewById(R.id.list);
        recyclerView = pullRefreshView.getRecyclerView();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the latest scroll, handed to onScrollStateChanged2 so the idle
            // state knows whether the list last moved toward its end (positive).
            int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateChanged2(newState, lastDy);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onRecyclerScrolled(BaseRequestListFragment.this.recyclerView, dy);
                lastDy = dy;
                // canScrollVertically(-1) is false at the top. The hooks fire only when this
                // changes, and since listAtTop starts true, the first one to fire is
                // onListLeaveTop.
                boolean top = !recyclerView.canScrollVertically(-1);
                if (top != listAtTop) {
                    listAtTop = top;
                    if (top) {
                        onListReachTop();
                    } else {
                        onListLeaveTop();
                    }
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                onViewAttached(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                onViewDetached(view);
            }
        });
        pullRefreshView.setOnRefreshListener(this);


    }

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dy) {

    }

    private boolean listAtTop = true;

    public void onListReachTop() {
    }

    public void onListLeaveTop() {
    }

    /**
     * An item view of the list was attached to the window.
     */
    public void onViewAttached(View view) {
    }

    public void onViewDetached(View view) {
    }

    @Override
    public void onTranslationChanged(float translation) {

    }

    protected PullRefreshRecyclerView getPullRefreshView() {
        return pullRefreshView;
    }

    /**
     * Image requests are paused while the list settles after a fling and resumed in every other
     * state. On idle, the no-more toast may show.
     */
    protected void onScrollStateChanged2(int newState, int lastDy) {
        Logger.verbose(getLogger(), "Glide onScrollStateChanged newState:" + newState);
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            pauseImageRequests(getImageLoader());
        } else {
            resumeImageRequests(getImageLoader());
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (shouldLoadMore()) {
                showNoMoreData(lastDy);
            }
        }
    }

    protected void showNoMoreData(int lastDy) {
        if (shouldShowNoMoreToast(lastDy)) {
            //最后一条可见，并且触发了滑动事件
            ToastHelper.showTextRes(getContext(), R.string.biz_news_no_more_data);
        }
    }

    /**
     * Requires all of these: no load-more in flight, the no-more footer shown, the last adapter
     * position visible, and a last scroll toward the end. Example: with 20 adapter items, last
     * visible position 19 and lastDy 12, the toast shows.
     */
    protected boolean shouldShowNoMoreToast(int lastDy) {
        //返回是否没有更多了
        return getAdapter() != null && !getAdapter().isLoadingMore() && getAdapter().isNoMoreFooterShown() && getLastVisiblePosition() == getAdapter().getItemCount() - 1 && lastDy > 0;
    }

    private void pauseImageRequests(ImageManager manager) {
        //快速滑动时暂停图片加载
        if (manager != null) {
            manager.getRequestManager().pauseRequests();
        }
    }

    private void resumeImageRequests(ImageManager manager) {
        //恢复图片加载
        if (manager != null) {
            manager.getRequestManager().resumeRequests();
        }
    }

    /**
     * 设置是否支持下拉刷新
     */
    protected void setEnablePullRefresh(boolean enablePullRefresh) {
        if (pullRefreshView != null) {
            pullRefreshView.setEnablePullRefresh(enablePullRefresh);
        }
    }

    protected void setPullRefreshEnabled(boolean enablePullRefresh) {
        setEnablePullRefresh(enablePullRefresh);
    }


    /**
     * 控制列表滚动时,需要加载的下一页的显隐
     */
    protected boolean shouldLoadMore() {
        return true;
    }


    protected void loadNextPageIfNeeded() {
        // Only footer value 0 loads; repeated footer binds cannot stack requests, since
        // loadNetData refuses while a load-more is in flight.
        if (adapter.getFooter() != null && adapter.getFooter() == 0) {
            loadNetData(false);
        }
    }

    /**
     * Returns NO_POSITION without a list or with a layout manager that is not linear; the two
     * methods below follow the same rule.
     */
    protected int getFirstVisiblePosition() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    protected int getFirstCompletelyVisiblePosition() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    protected int getLastVisiblePosition() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onRefresh() {
        // Only marks the gesture; the load itself starts in onRefreshStart through
        // onRefreshingChanged.
        GotGManager.startGestureSign(tag, false);
    }

    public void onRefreshingChanged(boolean isTriggered) {
        // When loadNetData refuses, the pull indicator is completed here so it does not keep
        // spinning.
        if (!loadNetData(true)) {
            //加载失败时，此处需要设置RefreshCompleted
            setRefreshCompleted2(true);
        }
    }

    @Override
    public void onRefreshStart(boolean withNotify) {
        onRefreshingChanged(withNotify);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        // The header holder is themed only when it implements Themeable.
        if (getHeaderHolder() instanceof Themeable) {
            ((Themeable) getHeaderHolder()).applyTheme2();
        }
        if (pullRefreshView != null) {
            pullRefreshView.applyTheme(themeApplier);
        }
    }

    /**
     * The list is detached from its adapter when its view is destroyed; onViewReady attaches the
     * adapter to the new list.
     */
    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
            recyclerView.setRecycledViewPool(null);
        }
        super.onDestroy();
    }

    @Override
    protected boolean handleActionBarClick() {
        // Scrolls to the top and reports the action bar click as handled.
        scrollToTop();
        return true;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void scrollToPosition3(int position) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Offset 0 puts the item at the top edge; lists with other layout managers are not
            // scrolled.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void onLoadMoreFooterBound(BaseViewHolder<Integer> holder, Integer footerState) {
        if (recyclerView != null) {
            // Runs on every footer bind whatever the footer value; posting moves the load out of
            // the current bind pass, and loadNextPageIfNeeded decides whether to load.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadNextPageIfNeeded();
                }
            });
            GotGManager.startGestureSign(tag, true);
        }
    }

    @Override
    public void onBindHeader(BaseViewHolder holder, Object data) {
        // Header data is cast unchecked to HD.
        onHeaderDataLoaded(holder, (HD) data);
    }

    public void onHeaderDataLoaded(BaseViewHolder<HD> holder, HD headerData) {
    }

    @Override
    public boolean onItemLongClick(BaseViewHolder<T> holder, T data) {
        return false;
    }

    public void onItemClick(BaseViewHolder<T> holder, T data) {
        // Item clicks from the data binder end up in onListItemClicked, the hook subclasses
        // override.
        onListItemClicked(holder, data);
    }

    public void onListItemClicked(BaseRecyclerViewHolder<T> holder, T data) {
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {

    }

    @Override
    public D process(D d) {
        // Returns the response unchanged; subclasses may transform it here.
        return d;
    }

    @Override
    public void onItemClick3(BaseViewHolder<T> holder, int position) {

    }

    @Override
    public void onItemChildClick(BaseViewHolder<T> holder, Object object, int position) {

    }
}
