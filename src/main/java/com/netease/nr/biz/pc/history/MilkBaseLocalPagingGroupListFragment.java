/*
 * Pages through locally produced groups instead of network requests: buildRequest returns null,
 * auto-load is off, and onViewCreated starts one initial load. Later pages are requested when the
 * load-more footer is bound. requestPage runs loadPageItems on the CoreContext task manager and
 * posts the result to the RecyclerView's thread. The result then goes to onPageLoaded, which
 * passes it to the base handleLoadResult and advances pageIndex. resetPageIndex starts paging from
 * zero again.
 */
package com.netease.nr.biz.pc.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.ListDataLoader;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.framework.volley.VolleyRequest;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 本地分页数据，采用分组机制。
 */
public abstract class MilkBaseLocalPagingGroupListFragment<HD> extends MilkBaseGroupListFragment {

    /**
     * Index of the next page to load. It advances only when a result that is not a load-more
     * contains at least one group.
     */
    private int pageIndex;

    @Override
    protected final VolleyRequest<List<IGroupBean>> buildRequest(boolean isPullDown) {
        return null;
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    protected void handleLoadResult(boolean isLoadMore, boolean isEmptyData, @Nullable Object data) {
        // The base's isEmptyData flag travels on as the shouldStopLoadMore argument.
        onPageLoaded(isLoadMore, isEmptyData, (List<IGroupBean>) data);
    }

    abstract protected int getPageSize();

    @Override
    public void onLoadMoreFooterBound(BaseViewHolder holder, Integer data) {
        requestPage(holder, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the single initial load, started with no callback.
        loadData((ListDataLoader.LoadCallback) null);
    }

    protected void onPageLoaded(boolean isLoadMore, boolean shouldStopLoadMore, List<IGroupBean> data) {
        super.handleLoadResult(isLoadMore, shouldStopLoadMore, data);
        // Pages from requestPage arrive with isLoadMore false, so each non-empty page advances the
        // index. For example, index 0 with 3 groups loaded becomes 1, while an empty page leaves
        // it at 0.
        if (!isLoadMore && isNotEmptyGroups(data)) {
            ++pageIndex;
        }
    }

    public void requestPage(final BaseViewHolder holder, Integer data) {
        final ListAdapter2<IGroupBean, HD> adapter = getAdapter();
        // Loading proceeds only when a footer exists and its value is exactly 0. Any other footer
        // value means no page is requested.
        if (adapter == null || adapter.getFooter() == null || adapter.getFooter() != 0) {
            return;
        }
        // load the next page off the main thread, then deliver it on the list's thread
        CoreContext.getTaskManager().submit(new Callable<List<IGroupBean>>() {

            @Override
            public List<IGroupBean> call() throws Exception {
                // This runs on a worker thread and reads pageIndex when the task runs, not when it
                // was submitted.
                return loadPageItems(pageIndex, getPageSize());
            }

        }).addCallback(new ResultCallback2<List<IGroupBean>>() {
            @Override
            public void onSuccess(List<IGroupBean> data) {
                deliverResult(data);
            }

            public void deliverResult(final List<IGroupBean> data) {
                RecyclerView recyclerView = MilkBaseLocalPagingGroupListFragment.this.getRecyclerView();
                // If the RecyclerView is gone, the loaded page is dropped without reaching
                // onPageLoaded.
                if (recyclerView != null) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            onPageLoaded(false, false, data);
                        }

                    });
                }
            }

        });
    }

    /**
     * Called off the main thread. It returns the groups of the given page, and an empty or null
     * list makes hasMoreData report no more pages.
     */
    abstract protected List<IGroupBean> loadPageItems(int pageIndex, int pageSize);

    protected void resetPageIndex() {
        // Subsequent requests start again at page 0.
        pageIndex = 0;
    }
}
