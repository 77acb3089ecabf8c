/*
 * Sits between a search tab screen and its collaborators, implementing both the tab-view contract
 * and the load-more contract and passing each call on to one of four injected objects. Search,
 * paging, tab-change, navigation, loading-state and history-clear calls go to the load-more
 * listener, and tab refresh goes to the model. showSearchData, onSearchCancel and onPageHidden
 * first send the view callback onTabRefreshRequest(false, 0). Show and hide fan out to the model
 * and then the listener, and hiding also cancels network requests tagged with this delegate
 * instance.
 */
package com.netease.nr.biz.reader.search;

import android.support.annotation.NonNull;

import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts;

public class SearchDelegate implements SearchTabContracts.SearchTabView, SearchUserContracts.LoadMoreListener {

    /**
     * Receives onTabRefreshRequest(false, 0) from showSearchData, onSearchCancel and onPageHidden,
     * and nothing else.
     */
    protected @NonNull SearchTabContracts.SearchTabCallback view;
    protected @NonNull SearchUserContracts.LoadMoreListener listener;
    protected @NonNull SearchTabContracts.SearchTabView model;
    /**
     * Only onPageHidden uses it, and it always reports false.
     */
    protected @NonNull SearchCallbacks.SearchBooleanCallback pageController;

    public SearchDelegate(
            @NonNull SearchUserContracts.LoadMoreListener listener,
            @NonNull SearchTabContracts.SearchTabView model,
            @NonNull SearchTabContracts.SearchTabCallback view,
            @NonNull SearchCallbacks.SearchBooleanCallback pageController) {
        this.listener = listener;
        this.view = view;
        this.model = model;
        this.pageController = pageController;
    }

    @Override
    public void showSearchData(SearchData searchData) {
        // Clears the tab refresh request before the data goes to searchWith, which hands it to the
        // listener unchanged.
        view.onTabRefreshRequest(false, 0);
        searchWith(searchData);
    }

    @Override
    public void onSearchCancel() {
        view.onTabRefreshRequest(false, 0);
    }

    // SearchUserContracts.LoadMoreListener Implementation
    @Override
    public void searchWith(SearchData searchData) {
        listener.searchWith(searchData);
    }

    @Override
    public void loadMore(SearchLoadMoreProtocol.SearchMoreBean moreBean) {
        listener.loadMore(moreBean);
    }

    @Override
    public void onTabChange(SearchChangeTabEventBean eventBean) {
        listener.onTabChange(eventBean);
    }

    @Override
    public void openSearchDetail(String lastTab, String currentTab) {
        listener.openSearchDetail(lastTab, currentTab);
    }

    @Override
    public void openSearchPage(String userKeyword, String currentTab) {
        listener.openSearchPage(userKeyword, currentTab);
    }

    @Override
    public void onTabRefresh() {
        model.onTabRefresh();
    }

    @Override
    public void onPageHidden() {
        view.onTabRefreshRequest(false, 0);
        pageController.onStateChanged(false);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Visibility goes through the listener's setLoadingState, so this call and setLoadingState
        // reach the listener the same way with the same boolean.
        listener.setLoadingState(visible);
    }

    @Override
    public void onSearchHistoryClear() {
        listener.onSearchHistoryClear();
    }

    @Override
    public void setLoadingState(boolean hasData) {
        listener.setLoadingState(hasData);
    }

    @Override
    public void onHide() {
        model.onHide();
        listener.onHide();
        // Cancellation runs after model and listener are hidden, and it reaches only requests that
        // used this delegate object as their tag.
        VolleyManager.cancelByTag(this);
    }

    @Override
    public void onShow() {
        model.onShow();
        listener.onShow();
    }

    /**
     * The keyword is ignored, and the call returns without doing anything.
     */
    @Override
    public void showKeyword(String keyword) {

    }
}
