/*
 * Base for the search page presenters. Many SearchFullView calls are forwarded to the wrapped
 * presenter, while keywordHelper keeps the search box text and tab refresh in step and
 * pageController is told when the page closes. Lifecycle calls go to both presenter and
 * searchPresenter. onHide also cancels every Volley request tagged with this object, which is the
 * tag the subclasses use for their requests. For ads, registerAd, unregisterAd and requestAd talk
 * to the shared ad manager under the scene and slot from getAdScene and getAdSlot, and updates
 * arrive in onUpdate.
 */
package com.netease.nr.biz.plugin.searchnews.presenter.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.bean.SearchWordEventBean;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks.SearchBooleanCallback;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullView;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts.SearchTabCallback;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts.SearchTabView;

public abstract class BaseSearchPresenter implements AdProvider.Callback,
        SearchTabView, SearchContract.SearchFullView {

    private static final String TAG = "c";

    @NonNull
    protected SearchFullPresenter view;
    @NonNull
    protected SearchFullView presenter;
    @NonNull
    protected SearchTabView searchPresenter;
    @NonNull
    protected SearchBooleanCallback pageController;
    @NonNull
    protected SearchTabCallback keywordHelper;
    /**
     * Keyword last passed to openSearchPage. HotWordPagePresenter resolves hot words against it.
     */
    String tabName;

    public BaseSearchPresenter(@NonNull SearchFullView presenter, @NonNull SearchTabView searchPresenter, @NonNull SearchFullPresenter view,
                               @NonNull SearchTabCallback keywordHelper, @NonNull SearchBooleanCallback pageController) {
        this.presenter = presenter;
        this.searchPresenter = searchPresenter;
        this.view = view;
        this.keywordHelper = keywordHelper;
        this.pageController = pageController;
    }

    @Override
    public void onShow() {
        presenter.onShow();
        searchPresenter.onShow();
    }

    @Override
    public void onHide() {
        presenter.onHide();
        searchPresenter.onHide();
        // Drops every pending request tagged with this presenter, including a subclass's hot-word
        // requests.
        VolleyManager.cancelByTag(this);
    }

    @Override
    public void onSuggestionClick(String keyword) {
        presenter.onSuggestionClick(keyword);
    }

    @Override
    public void searchWithData(SearchData searchData) {
        // Invalid data is ignored before any UI change. Valid data first resets the tab refresh,
        // then puts its keyword in the search box, then is searched.
        if (!SearchData.valid(searchData)) {
            return;
        }
        keywordHelper.onTabRefreshRequest(false, 0);
        keywordHelper.onKeywordSubmit(searchData.getKeyWords(), false);
        presenter.searchWithData(searchData);
    }

    /**
     * Final, so every search path reaches the wrapped presenter the same way, including subclass
     * overrides of showSearchData.
     */
    @Override
    public final void searchWith(SearchData searchData) {
        presenter.searchWith(searchData);
    }

    @Override
    public void loadMore(SearchLoadMoreProtocol.SearchMoreBean searchData) {
        presenter.loadMore(searchData);
    }

    /**
     * Unlike searchWithData, this does no validity check and no search-box update.
     */
    @Override
    public void showSearchData(SearchData searchData) {
        keywordHelper.onTabRefreshRequest(false, 0);
        searchWith(searchData);
    }

    @Override
    public void onPageHidden() {
        keywordHelper.onTabRefreshRequest(false, 0);
        pageController.onStateChanged(false);
    }

    @Override
    public void setLoadingVisible(boolean b) {
        presenter.setLoadingState(b);
    }

    @Override
    public void onSearchHistoryClear() {
        presenter.onSearchHistoryClear();
    }

    @Override
    public void onSearchCancel() {

    }

    @Override
    public void setLoadingState(boolean loadingVisible) {
        presenter.setLoadingState(loadingVisible);
    }

    @Override
    public void showKeyword(String originalWord) {
        // Showing a keyword means fetching suggestions for it through the wrapped presenter.
        presenter.onSuggestionClick(originalWord);
    }

    @Override
    public void onTabRefresh() {
        searchPresenter.onTabRefresh();
    }

    @Override
    public void onSearchWordEvent(SearchWordEventBean event) {
        // Empty words are dropped. The box text is set before the event is forwarded, and the tab
        // refresh is reset afterwards.
        if (event == null || TextUtils.isEmpty(event.getSearchWord())) {
            return;
        }
        // 搜索框显示文案
        keywordHelper.onKeywordSubmit(event.getSearchWord(), false);
        presenter.onSearchWordEvent(event);
        keywordHelper.onTabRefreshRequest(false, 0);
    }

    @Override
    public void onSearchFinish() {
        pageController.onStateChanged(false);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // Empty keywords neither change the box nor start a search.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // 搜索框显示文案
        keywordHelper.onKeywordSubmit(keyword, false);
        presenter.onKeywordChanged(keyword);
    }

    @Override
    public void openSearchDetail(String pageType, String requestType) {
        presenter.openSearchDetail(pageType, requestType);
    }

    @Override
    public void openSearchPage(String tabType, String keyword) {
        presenter.openSearchPage(tabType, keyword);
        // The keyword is kept in tabName after forwarding, whatever the tab type.
        tabName = keyword;
    }

    @Override
    public void onTabChange(SearchChangeTabEventBean event) {
        presenter.onTabChange(event);
    }

    protected void registerAd() {
        Logger.debug(TAG, "registerAd");
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        // With no ad manager, no listener is added. unregisterAd and requestAd guard the same way.
        if (adManager != null) {
            adManager.addAdListener(getAdScene(), getAdSlot(), this);
        }
    }

    protected void unregisterAd() {
        Logger.debug(TAG, "unregisterAd");
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager != null) {
            adManager.removeAdListener(getAdScene(), getAdSlot(), this);
        }
    }

    protected void requestAd() {
        Logger.debug(TAG, "requestAd");
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager != null) {
            adManager.loadAndCacheServerAd(getAdScene(), getAdSlot());
        }
    }

    /**
     * Scene and slot are used for every ad manager call and for picking the item in subclass
     * onUpdate. Subclasses may override them.
     */
    protected String getAdScene() {
        return "search";
    }

    protected String getAdSlot() {
        return "1";
    }

    @Override
    public void onUpdate(AdProvider provider) {
        Logger.debug(TAG, "onAdUpdate()");
        // The base handling only logs. Subclasses call or replace it and do the insertion
        // themselves.
        if (provider == null) {
            return;
        }
    }
}
