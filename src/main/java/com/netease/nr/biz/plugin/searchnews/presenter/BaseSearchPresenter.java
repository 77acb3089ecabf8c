/*
 * Tab-content view that holds a SearchTabCallback and turns a tab refresh into a refresh request
 * on it. Every other SearchTabView method has an empty body here.
 */
package com.netease.nr.biz.plugin.searchnews.presenter;

import com.netease.nr.biz.plugin.searchnews.bean.SearchData;

public class BaseSearchPresenter implements SearchTabContracts.SearchTabView{
    private SearchTabContracts.SearchTabCallback presenterView;


    public BaseSearchPresenter(SearchTabContracts.SearchTabCallback presenterView) {
        this.presenterView = presenterView;
    }

    @Override
    public void showSearchData(SearchData searchData) {

    }


    @Override
    public void showKeyword(String keyword) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void setLoadingVisible(boolean visible) {

    }

    @Override
    public void onHide() {


    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onSearchHistoryClear() {

    }

    /**
     * 搜索tab需要刷新时回调
     */
    @Override
    public void onTabRefresh() {
        if (presenterView != null) {
            // Requests a refresh with clear set to false and tab index 0. With a null callback,
            // onTabRefresh does nothing.
            presenterView.onTabRefreshRequest(false, 0);
        }
    }
}
