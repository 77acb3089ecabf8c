/*
 * Shows search results for a keyword supplied from outside through search, with one request per
 * keyword built by the subclass's createSearchProvider. Auto-load and paging are off, so no
 * request runs until loadInitialData has set searchStarted and a non-empty keyword is held. A
 * keyword that arrives earlier is stored and picked up by loadInitialData. The latest request is
 * kept in searchProvider so that a new load or an emptied keyword cancels it, and hiding the
 * fragment clears the results.
 */
package com.netease.nr.biz.subscribe.base.fragment.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategyFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;

/**
 * 分类搜索结果的fragment
 */

public abstract class BaseCategorySearchFragment<T, D> extends BaseRequestListFragment<T, D, Void> {

    private String keyword;
    private boolean searchStarted = false;
    private VolleyRequest<D> searchProvider;

    @Override
    public boolean loadNetData(boolean isRefresh) {
        // 取消搜索请求
        if (searchProvider != null) {
            // Cancels the previous keyword's request so its reply cannot be delivered after the
            // new one starts.
            searchProvider.cancel();
        }
        return super.loadNetData(isRefresh);
    }

    @Override
    protected final VolleyRequest<D> buildRequest(boolean isRefresh) {
        //注意：如果关键字是无效字符串，则在这里给屏蔽请求
        //判断关键字是不是无效字符串
        String[] invalidText = getResources().getStringArray(R.array.a);
        for (String item : invalidText) {
            if (item.contains(keyword)) {
                return null;
            }
        }

        // Kept so that loadNetData and search can cancel it later.
        searchProvider = createSearchProvider(keyword);
        return searchProvider;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 关闭下提刷新功能
        getPullRefreshView().setEnablePullRefresh(false);
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        searchStarted = true;
        // A keyword typed before the first load is searched now instead of being lost.
        if (!TextUtils.isEmpty(keyword)) {
            loadNetData(true);
        }
    }

    // 外部调用该函数进行搜索
    public void search(String keyword) {
        if (!TextUtils.isEmpty(keyword)) { // 有搜索词时的处理
            this.keyword = keyword;

            //如果搜索过，需要主动去搜索
            if (searchStarted) {
                // Old results and the more-view are cleared first, so the previous keyword's list
                // is not seen while the new request runs.
                getAdapter().setData(null, true);
                getAdapter().clearMoreView();
                loadNetData(true);
            }
        } else { // 无搜索词时的处理
            // 说明搜索过，则需要清空列表的搜索结果
            if (searchStarted) {
                // this.keyword keeps its previous value here; only the shown results are cleared.
                getAdapter().setData(null, true);
                //如果当前有搜索请求，需要停掉
                if (searchProvider != null) {
                    searchProvider.cancel();
                }
            }
        }
    }

    @Override
    protected ListStrategy createCacheStrategy(String cacheName) {
        return ListStrategyFactory.createDefault();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Leaving the results view drops the list, so stale results do not flash when it is shown
        // again.
        if (hidden) {
            // 清理更多view
            if (getAdapter() != null) {
                getAdapter().clearMoreView();
                getAdapter().setData(null, true);
            }

            if (isResumed()) {
                // Cancels every request tagged with this fragment, but only while resumed.
                VolleyManager.cancelByTag(BaseCategorySearchFragment.this);
            }
        }
    }

    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public D getData2() {
        // No data is exposed from here.
        return null;
    }

    // 获取分类数据源
    protected abstract VolleyRequest<D> createSearchProvider(String keyword);

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }
}
