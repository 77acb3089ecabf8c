/*
 * Base list fragment for searching read history, where pages come from a local loadPage call and
 * not from a network request. Load-more runs loadPage on the CoreContext scheduler, then posts the
 * result to the main thread through the RecyclerView and feeds it to onLoadResult. onLoadResult
 * advances pageOffset after each non-empty page. resetPaging bumps loadGeneration, so a page still
 * in flight for an earlier search is discarded. Subclasses supply loadPage and getPageSize.
 */
package com.netease.nr.biz.pc.history.search.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.nr.biz.pc.history.read.ReadHistoryChildBean;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class MilkHistorySearchBaseListFragment extends BaseRequestListFragment {

    /**
     * Index of the next page passed to loadPage. It advances once per non-empty load-more result
     * and goes back to 0 in resetPaging.
     */
    private int pageOffset;

    /**
     * Bumped in resetPaging so results queued for an earlier keyword are dropped.
     */
    private int loadGeneration;

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean isRefresh, boolean isFromCache) {
        appendList(adapter, (List) data, isRefresh, isFromCache);
    }

    @Override
    protected void handleLoadResult(boolean isRefreshing, boolean isUsingCache, Object data) {
        onLoadResult(isRefreshing, isUsingCache, (List) data);
    }

    /**
     * More pages are assumed while the last result was non-empty, so load-more stops only after a
     * page comes back empty or null.
     */
    @Override
    protected boolean hasMoreData(Object loadResult) {
        return hasContent((List<ReadHistoryChildBean>) loadResult);
    }

    @Override
    protected boolean hasNoData(Object loadResult) {
        return isValidData((List<ReadHistoryChildBean>) loadResult);
    }

    @Override
    public void onLoadMoreFooterBound(BaseViewHolder holder, Integer data) {
        loadNextPage(holder, data);
    }

    /**
     * It is final and returns null, so no subclass can add a network request. Pages come from
     * loadPage instead.
     */
    @Override
    protected final VolleyRequest<List<ReadHistoryChildBean>> buildRequest(boolean isRefreshing) {
        return null;
    }

    protected boolean isValidData(List<ReadHistoryChildBean> data) {
        return data != null && !data.isEmpty();
    }


    protected boolean hasContent(List<ReadHistoryChildBean> data) {
        return data != null && !data.isEmpty();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts as soon as the view exists. Pull-to-refresh is then switched off,
        // so the user cannot refresh the list by pulling.
        loadData(null);
        setPullRefreshEnabled(false);
    }

    /**
     * The base class handles the result first. Only a non-refresh result with items moves
     * pageOffset on. Example: pages 0 and 1 return rows and page 2 returns none, so pageOffset
     * ends at 2 and the next load-more asks for page 2 again.
     */
    protected void onLoadResult(boolean isRefreshing, boolean isUsingCache, List<ReadHistoryChildBean> data) {
        super.handleLoadResult(isRefreshing, isUsingCache, data);
        if (!isRefreshing && hasContent(data)) {
            pageOffset++;
        }
    }

    protected void appendList(ListAdapter2<ReadHistoryChildBean, Void> adapter, List<ReadHistoryChildBean> data, boolean isRefresh, boolean isUsingCache) {

        if (adapter == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            //没有获取到内容，结束加载更多
            adapter.updateItems(null, (isRefresh));
        } else {
            getAdapter().updateItems(data, isRefresh);
        }
    }

    protected abstract List<ReadHistoryChildBean> loadPage(int page, int pageSize);

    protected abstract int getPageSize();


    public void loadNextPage(final BaseViewHolder holder, final Integer data) {
        ListAdapter2 adapter = getAdapter();
        //普通状态下，可以加载更多，加载更多的情况下，不能再次加载更多
        if (adapter == null || adapter.getFooterData() == null || adapter.getFooterData().intValue() != 0) {
            return;
        }
        // Generation and page are captured before the background call. A resetPaging during the
        // query then changes neither the page requested nor lets the old result through.
        final int generation = loadGeneration;
        final int page = pageOffset;
        CoreContext.getScheduler().call(new Callable<List<ReadHistoryChildBean>>() {
            @Override
            public List<ReadHistoryChildBean> call() throws Exception {
                // Runs on the scheduler thread with the page index captured when it was queued.
                return loadPage(page, getPageSize());
            }
        }).enqueue(new ResultCallback2<List<ReadHistoryChildBean>>() {
            @Override
            public void onSuccess(final List<ReadHistoryChildBean> t) {
                RecyclerView recyclerView = getRecyclerView();
                // If the list view is gone by the time the query returns, the result is dropped.
                if (recyclerView != null) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A keyword change after the request was queued makes the generations
                            // differ. Example: queued at generation 3, resetPaging moves it to 4,
                            // and the stale page is ignored.
                            if (generation != loadGeneration) {
                                return;
                            }
                            // Always handled as load-more, never as a refresh, so pageOffset
                            // advances when rows came back.
                            onLoadResult(false, false, t);
                        }
                    });
                }
            }

        });
    }

    /**
     * The next load-more asks for page 0 of the new search.
     */
    protected void resetPaging() {
        pageOffset = 0;
        loadGeneration++;
    }


    /**
     * Load-more stays enabled while automatic loading is off. The first load is started explicitly
     * in onViewCreated.
     */
    @Override
    protected boolean shouldLoadMore() {
        return true;
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }
}
