/*
 * Implements the load-more contract on top of a SearchRequestPresenter built from the detail view,
 * the default keyword and the source. It turns search, paging, tab switches and show or hide into
 * calls on that helper. Setting the loading state also touches the shared SearchSession results
 * and asks the detail view to place its keyword. Tab-change events and search cancel are ignored.
 */
package com.netease.nr.biz.reader.search;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchRequestPresenter;

public class SearchPresenter implements SearchUserContracts.LoadMoreListener{

    private SearchRequestPresenter helper;
    private SearchContract.SearchDetailContract.SearchDetailPresenterView callback;

    public SearchPresenter(SearchContract.SearchDetailContract.SearchDetailPresenterView view,
                           String defaultKeyword,
                           String source) {
        helper = new SearchRequestPresenter(view, defaultKeyword, source);
        callback = view;
    }

    @Override
    public void onTabChange(SearchChangeTabEventBean eventBean) {
    }


    @Override
    public void openSearchDetail(String fromTab, String toTab) {
        // Both tab names are required, and a null one makes the call a no-op.
        if (fromTab == null || toTab == null) {
            return;
        }
        // Leaving the "result" tab cancels the current request first. In every case the request
        // type then switches to the target tab and the helper is paused.
        if (fromTab.equals("result")) {
            helper.cancelRequest();
        }
        helper.setRequestType(toTab);
        helper.onPause();
    }

    @Override
    public void openSearchPage(String s, String searchTab) {
        // Both arguments are ignored, and the current tab is always set to "yonghu".
        helper.setCurrentTab("yonghu");
    }

    @Override
    public void onHide() {
        helper.onDetach();
    }

    @Override
    public void onShow() {
        helper.onAttach();
    }

    @Override
    public void onSearchCancel() {

    }

    @Override
    public void loadMore(SearchLoadMoreProtocol.SearchMoreBean moreBean) {
        helper.loadMore(moreBean);
    }

    @Override
    public void searchWith(SearchData searchData) {
        helper.search(searchData);
    }

    @Override
    public void setLoadingState(boolean hasData) {
        // Stored session results are cleared only when there is no data. The keyword placement
        // call on the view runs in both cases.
        if (!hasData) {
            SearchSession.clearResults();
        }
        callback.setSearchKeywordAt("middle", 0);
    }

    @Override
    public void onSearchHistoryClear() {
        // Clearing history sends only an entrance analytics event with a fixed label.
        GalaxyEventSender.sendEntrance("搜索框点击");
    }
}
