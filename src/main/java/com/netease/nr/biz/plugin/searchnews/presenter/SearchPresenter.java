/*
 * Search home presenter that extends BaseSearchPresenter for the tab callback and adds a hot-list
 * view. A search click hides that view's loading state and logs an entrance event. Opening a
 * search word is passed to SearchNavigator with the keyword and the source view, and tab refresh
 * goes through the base class.
 */
package com.netease.nr.biz.plugin.searchnews.presenter;

import android.view.View;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.nr.biz.plugin.searchnews.SearchNavigator;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

/**
 * 搜索首页 presenter
 */
public class SearchPresenter extends BaseSearchPresenter implements SearchContracts.SearchPageView {

    private SearchContracts.SearchHotListView searchView;

    public SearchPresenter(SearchContracts.SearchHotListView searchView, SearchTabContracts.SearchTabCallback presenterView) {
        super(presenterView);
        this.searchView = searchView;
    }

    @Override
    public void onSearchClick() {
        // searchView comes from the constructor without a null check, so it must be non-null
        // before onSearchClick runs.
        searchView.hideLoading();
        GalaxyEventSender.sendEntrance("搜索");
    }

    @Override
    public void openSearchWord(String keyword, View view) {
        SearchNavigator.openSearchPage(keyword, view);
    }

    @Override
    public void onTabRefresh() {
        super.onTabRefresh();
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void onHotItemClick(MiddlePage.SearchHotItemBean item) {

    }

    @Override
    public void setHotListVisible(boolean isVisible) {

    }

    @Override
    public void onShow() {

    }
}
