/*
 * Drives the search screen's keyword flow. Typed keywords, clicked history or hot-word items and
 * submitted search data all end in searchWith. searchWith stamps the current sessionId and page 0
 * onto a copy, hands the copy to the SearchRequestPresenter for the actual search, then records
 * the keyword in search history. Suggestions are fetched separately through the single cancellable
 * request field; each new suggestion, each search and a switch back to the recommend page cancels
 * it, so a late reply is dropped. The sessionId is regenerated in onShow, after searchWithData and
 * in setLoadingState, so searches in between share one session.
 */
package com.netease.nr.biz.plugin.searchnews.presenter;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.utils.NetworkUtils;
import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.plugin.searchnews.ClickItemType;
import com.netease.nr.biz.plugin.searchnews.SearchHistoryManager;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchWordEventBean;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullView;

import java.util.Arrays;
import java.util.List;

public class SearchNewsPresenter implements SearchFullView {
    /**
     * Performs the actual searches, tab switching, paging and pausing. It is built with the same
     * view and source as this presenter.
     */
    private SearchRequestPresenter recommendModel;
    /**
     * The screen that receives suggestion results and keyword positions from this presenter.
     */
    private SearchFullPresenter view;
    private String source;
    /**
     * Session id attached to every search and suggestion request. It is null until onShow,
     * searchWithData or setLoadingState first generates it.
     */
    private String sessionId;
    /**
     * The one suggestion request that may be in flight. It is replaced on each onSuggestionClick
     * and cancelled when a search starts or the recommend page is reopened.
     */
    protected BaseRequest<SearchRecommendBean> request;

    public SearchNewsPresenter(SearchFullPresenter view, String source) {
        recommendModel = new SearchRequestPresenter(view, source);
        this.source = source;
        this.view = view;
    }

    @Override
    public void openSearchPage(String tabType, String keyword) {
        // Only these four tab types switch the tab. Any other value, including null, leaves the
        // current tab as it is.
        List<String> tabList = Arrays.asList("zonghe", "tuji", "shipin", "yonghu");
        if (tabList.contains(tabType)) {
            recommendModel.setCurrentTab(tabType);
        }
    }

    public void clearKeyword() {
        // Saving an empty string resets the stored tab words.
        recommendModel.saveTabWords("");
    }

    /**
     * Returns to the "zonghe" tab with no keyword.
     */
    public void showDefaultPage(){
        recommendModel.setCurrentTab("zonghe");
        recommendModel.saveTabWords("");
    }

    @Override
    public void openSearchDetail(String pageType, String requestType) {
        // Both values are required. The request type is stored before branching, so the request
        // presenter gets it even when pageType matches neither case.
        if (pageType == null || requestType == null) return;
        recommendModel.setRequestType(requestType);
        switch (pageType) {
            // Going back to suggestions clears the shown list and cancels any suggestion request
            // still pending.
            case "recommend":
                view.showRecommend(null);
                if (request != null) {
                    request.cancel();
                }
                break;
            // Leaving results: a "recommend" request only drops the keyword, while "middle" also
            // resets to the first tab. For every request type the running search is then cancelled
            // and the request presenter paused.
            case "result":
                switch (requestType){
                    case "recommend":
                        clearKeyword();
                        break;
                    case "middle":
                        showDefaultPage();
                        break;
                }
                recommendModel.cancelRequest();
                recommendModel.onPause();
                break;
        }
    }

    /**
     * Appends the new keyword to the history string kept in ConfigDefault. It removes the cached
     * middle-page history entry so the next read does not get the cached copy. It records the
     * keyword of the caller's original data as a history item.
     */
    protected void saveSearchHistory(final SearchData oldSearchData, SearchData data) {
        ConfigDefault.setSearchHistoryKeyWords(SearchHistoryManager
                .appendKeyWord(ConfigDefault.getSearchHistoryKeyWords(""), data.getKeyWords()));
        NRSupport.getInstance().getCache().remove("key_search_middle_page_update_history");
        SearchHistoryManager.recordSearchItem(new MiddlePage.SearchHotItemBean(oldSearchData.getKeyWords()));
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // Typed keywords carry this presenter's own source label.
        searchWith(new SearchData.Builder(keyword).setSource(source).build());
    }

    @Override
    public void onSearchWordEvent(SearchWordEventBean event) {
        // Events with no word are dropped. Each click type below picks its own fixed source label,
        // and history clicks carry no position. Any other click type starts no search.
        if (event == null || TextUtils.isEmpty(event.getSearchWord())) return;
        if (event.getClickItemType() == ClickItemType.HISTORY) {
            SearchData data = new SearchData.Builder(event.getSearchWord()).setSource("搜索历史").build();
            searchWith(data);
        } else if (event.getClickItemType() == ClickItemType.HOT) {
            SearchData data = new SearchData.Builder(event.getSearchWord()).setSource("近期热点").setPosition(event.getPosition()).build();
            searchWith(data);
        } else if (event.getClickItemType() == ClickItemType.MORE) {
            SearchData data = new SearchData.Builder(event.getSearchWord()).setSource("中间页热词-更多").setPosition(event.getPosition()).build();
            searchWith(data);
        } else if (event.getClickItemType() == ClickItemType.COLUMN) {
            SearchData data = new SearchData.Builder(event.getSearchWord()).setSource("热门栏目").setPosition(event.getPosition()).build();
            searchWith(data);
        }
    }

    @Override
    public void onSuggestionClick(String keyword) {
        // When offline nothing happens, and the current suggestions are not cleared.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        //长度校验
        if (keyword.length() > 18) {
            // Keywords over 18 characters get no suggestion request; the list is cleared instead.
            view.showRecommend(null);
            return;
        }
        view.setSearchKeywordAt("recommend", 0);
        // A fresh id is made for each suggestion request. It is sent along with the longer-lived
        // sessionId and reported to SearchSession below.
        String id = GalaxyManager.generateSessionId();
        Request2 r = RequestBuilder.createRecommendRequest(keyword, id, sessionId);
        // The earlier request is cancelled before the field is replaced, so its reply cannot
        // overwrite newer suggestions.
        if (request != null) {
            request.cancel();
        }
        request = new ConfigRequest<>(r, new ClassResponseParser<>(SearchRecommendBean.class));
        request.setListener(new ResponseListener<SearchRecommendBean>() {
            @Override
            public void onResponse(int requestId, SearchRecommendBean result) {
                // Success and failure both end in showRecommend; a failure passes null.
                view.showRecommend(result);
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                view.showRecommend(null);
            }
        });
        // Tagged with this presenter, so cancelByTag(this) also drops it.
        request.setRequestTag(this);
        VolleyManager.add((Request) request);
        SearchSession.sendSuggestion(keyword, sessionId, id);
    }

    @Override
    public void searchWithData(SearchData searchData) {
        // The search uses the current sessionId. Only afterwards is a new one made, for whatever
        // comes next.
        searchWith(searchData);
        refreshSessionId();
    }

    private void refreshSessionId(){
        sessionId = GalaxyManager.generateSessionId();
    }

    @Override
    public void onSearchCancel() {

    }

    @Override
    public void onSearchHistoryClear() {

    }

    @Override
    public void onSearchFinish() {

    }

    @Override
    public void onShow() {
        recommendModel.onAttach();
        refreshSessionId();
    }

    @Override
    public void onHide() {
        recommendModel.onDetach();
    }

    @Override
    public void loadMore(SearchLoadMoreProtocol.SearchMoreBean searchData) {
        recommendModel.loadMore(searchData);
    }

    @Override
    public void searchWith(SearchData searchData) {
        // Cancel any pending suggestion request so its reply does not arrive after the search.
        if(request != null){
            request.cancel();
        }
        // Copy with this presenter's sessionId and page 0, so each new search starts at the first
        // page. The unmodified original is still passed to saveSearchHistory for the item record.
        SearchData data = searchData.newBuilder(false)
                .setSessionId(sessionId)
                .setPage(0)
                .build();
        recommendModel.search(data);
        saveSearchHistory(searchData,data);
    }

    @Override
    public void onHotWordsRefresh() {

    }

    @Override
    public void onTabChange(SearchChangeTabEventBean event) {
        recommendModel.onTabChange(event);
    }

    @Override
    public void setLoadingState(boolean loadingVisible) {
        // Hiding the loading state clears SearchSession results. Either way the keyword moves to
        // the middle page and a new session starts.
        if(!loadingVisible){
            SearchSession.clearResults();
        }
        view.setSearchKeywordAt("middle", 0);
        refreshSessionId();
    }
}
