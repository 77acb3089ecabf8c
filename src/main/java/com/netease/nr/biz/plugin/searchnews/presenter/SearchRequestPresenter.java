/*
 * Runs search-result requests and the tracking around them. onAttach and onDetach each act once
 * per attach cycle through isAttach and bracket the search session. search checks the network, the
 * data and a one-second duplicate window, then requestSearch stores the data, builds a request,
 * cancels the previous result request and queues the new one tagged with this object. Each
 * response is parsed into JSON plus a qId, the qId is saved for the tab, and loadType picks how
 * the result view shows it. Tab changes and load-more build on the last SearchData.
 */
package com.netease.nr.biz.plugin.searchnews.presenter;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.SearchResultTracker;
import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.SearchResultWebBean;
import com.netease.newsreader.newarch.webview.manager.WebSearchTabManager;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchResultBean;
import com.netease.nr.biz.plugin.searchnews.fragment.factory.SearchFragmentFactory;
import com.netease.util.system.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchRequestPresenter {

    protected SearchContract.SearchDetailContract.SearchDetailPresenterView view;

    /**
     * The source sent with requests; a non-empty source carried in the requested SearchData
     * replaces it. initialSource keeps the constructor value for starting and logging the session.
     */
    private String source;

    private String initialSource;

    /**
     * 是否已经调用了onAttach方法
     */
    private boolean isAttach = false;

    protected String currentTab = "zonghe";

    protected SearchResultTracker galaxyTracker;
    /**
     * Maps each tab name to the last non-empty qId saved for it; getCurrentKeywords reads the
     * entry for currentTab.
     */
    private Map<String, String> tabSearchWords = new HashMap<>();

    protected BaseRequest<SearchRecommendBean> recommendRequest;

    protected BaseRequest<SearchResultBean> resultRequest;


    protected SearchData currentSearchData;
    /**
     * Wall-clock time of the latest requestSearch call, used with currentSearchData for the
     * one-second duplicate check.
     */
    private long lastSearchTime;


    /**
     * Sent instead of source whenever CollectionUtils.isNotEmpty accepts it; the two-argument
     * constructor passes an empty string.
     */
    private String fixedSource;

    public SearchRequestPresenter(SearchContract.SearchDetailContract.SearchDetailPresenterView view, String source) {
        this(view, source, "");
    }

    public SearchRequestPresenter(SearchContract.SearchDetailContract.SearchDetailPresenterView view, String source, String fixedSource) {
        this.galaxyTracker = new SearchResultTracker();
        this.view = view;
        this.source = source;
        this.initialSource = source;
        this.fixedSource = fixedSource;
    }

    /**
     * Guarded by isAttach, so repeated calls start only one session. The session uses
     * initialSource, not any source taken later from SearchData.
     */
    public void onAttach() {
        if (!isAttach) {
            isAttach = true;
            SearchSession.startSearch(this.initialSource);
            GalaxyEventSender.logCurrentUserSession();
            GalaxyEventSender.logSearch(this.initialSource);
        }
    }

    /**
     * Closes result tracking for the current tab before ending the session, then cancels the
     * requests tagged with this presenter.
     */
    public void onDetach() {
        if (isAttach) {
            isAttach = false;
            galaxyTracker.sendResultEnd(getCurrentKeywords(), getCurrentTab());
            SearchSession.endSearch();
            GalaxyEventSender.logCurrentUserSession();
            VolleyManager.cancelByTag(this);
        }
    }

    public final void search(SearchData searchData) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            view.setSearchTab(R.string.acs);
            return;
        }
        if (!SearchData.valid(searchData)) {
            view.setSearchTab(R.string.qj);
            return;
        }
        // 同一搜索词 1 秒内不重复请求
        if (currentSearchData != null
                && TextUtils.equals(searchData.getKeyWords(), currentSearchData.getKeyWords())
                && System.currentTimeMillis() - lastSearchTime < 1000) {
            // Example: searching the same keywords 400 ms after the last requestSearch returns
            // here. After 1000 ms or more, or with different keywords, the search proceeds.
            // Load-more and tab refreshes also update lastSearchTime.
            return;
        }

        // Only when setRequestType has set result is the previous result's tracking closed; a null
        // requestType skips this step.
        if ("result".equals(getRequestType())) {
            galaxyTracker.sendResultEnd(getCurrentKeywords(), getCurrentTab());
        }
        view.getResultView().hideLoading();
        view.setSearchKeywordAt("result", 100);

        if (this.recommendRequest != null) {
            this.recommendRequest.cancel();
        }

        requestSearch(searchData);
    }

    /**
     * 搜索结果加载更多
     */
    public void loadMore(SearchLoadMoreProtocol.SearchMoreBean more) {
        if (more == null || currentSearchData == null) {
            return;
        }
        // The qId from the load-more payload becomes the current tab's keyword entry before the
        // request, so getCurrentKeywords sends it.
        saveTabWords(more.getqId());
        // Builds on the last search data with newBuilder(false), setting the payload's cursor and
        // loadType 2, which the response switch routes to showCachedResult.
        SearchData loadMoreData = currentSearchData.newBuilder(false)
                .setCursor(more.getCursor())
                .setLoadType(2)
                .build();
        requestSearch(loadMoreData);

    }

    /**
     * The data and time are recorded before anything else, so even a request cancelled later
     * counts for the duplicate check and becomes the base for loadMore and onTabChange.
     */
    protected void requestSearch(final SearchData data) {
        this.currentSearchData = data;
        this.lastSearchTime = System.currentTimeMillis();

        final long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(data.getSource())) {
            source = data.getSource();
        }
        Request2 request = RequestBuilder.buildNewsListPageRequest(
                data.getCursorMask(),
                data.getKeyWords(),
                CollectionUtils.isNotEmpty(fixedSource) ? fixedSource : source, getCurrentKeywords(),"0", getCurrentTab());
        if (resultRequest != null) {
            resultRequest.cancel();
        }
        this.resultRequest = new ConfigRequest<SearchResultBean>(request, new ResponseParser<SearchResultBean>() {
            @Override
            public SearchResultBean parseNetworkResponse(String response) {
                return parseResult(response);
            }

            // Keeps the whole response as a JsonObject and reads the qId from doc.qId. Any failure
            // there, such as a missing doc or qId, is printed and leaves qId unset.
            public SearchResultBean parseResult(String origin) {
                SearchResultBean bean = new SearchResultBean();
                bean.setSearchResultForWeb(GsonUtils.fromJson2(origin, JsonObject.class));
                try {
                    if (bean.getSearchResultForWeb() != null) {
                        JsonObject doc = bean.getSearchResultForWeb().getAsJsonObject("doc");
                        bean.setQid(doc.get("qId").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }
        }, new ResponseListener<SearchResultBean>() {
            @Override
            public void onResponse(int reqId, SearchResultBean response) {
                if (view.getResultView() == null) {
                    return;
                }
                saveTabWords(response.getQid());
                long endTime = System.currentTimeMillis();

                SearchResultWebBean.SettingsBean settings = new SearchResultWebBean.SettingsBean();
                settings.setLoadImageOnlyInWifi(CommonConfigDefault.getSettingNoPicture(false));
                settings.setNetworkType(DetailPageUtils.getNetworkType());
                settings.setAppVersion(SystemUtils.getAppVersion());

                SearchResultWebBean searchWebData = new SearchResultWebBean(
                        response.getSearchResultForWeb(),
                        data.getKeyWords(),
                        SearchSession.getSessionId(),
                        settings);

                // Fetch start is taken just before the request is built and fetch end when the
                // response handler runs, so the span covers the whole round trip.
                SearchResultWebBean.TimeBean time = new SearchResultWebBean.TimeBean();
                time.setFetchStart(startTime);
                time.setFetchEnd(endTime);
                searchWebData.setTime(time);

                // loadType picks the display: 0 shows the result with source, tab and keywords for
                // statistics, 1 comes from onTabChange refreshes, and 2 from loadMore. Any other
                // value shows nothing, but the tracking below still runs.
                switch (data.getLoadType()) {
                    case 0:
                        view.getResultView().showResultWithStats(searchWebData, source, getCurrentTab(), getCurrentKeywords());
                        break;
                    case 1:
                        view.getResultView().showResult(searchWebData);
                        break;
                    case 2:
                        view.getResultView().showCachedResult(searchWebData);
                        break;
                    default:
                        break;
                }
                // Starts result tracking with fields from currentSearchData and the keywords and
                // tab that are current when the response arrives.
                galaxyTracker.sendResultStart(getCurrentKeywords(), currentSearchData.getSource(),
                        currentSearchData.getKeyWords(), currentSearchData.getSuggestionClkPosition(), currentSearchData.getSuggestionId(),
                        currentSearchData.getHotTagPosition(), getCurrentTab());

            }

            @Override
            public void onError(int reqId, VolleyError error) {
                if (view.getResultView() == null) {
                    return;
                }
                // On failure the result view only receives showEmptyView.
                view.getResultView().showEmptyView();
            }
        });
        resultRequest.setRequestTag(this);
        VolleyManager.add((Request) resultRequest);
    }

    protected String getCurrentTab() {
        return currentTab;
    }

    private String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    private String requestType;

    /**
     * Empty tab or empty words are ignored, so an existing entry is never cleared. A later qId for
     * the same tab replaces the earlier one.
     */
    public void saveTabWords(String newWords) {
        if (TextUtils.isEmpty(currentTab) || TextUtils.isEmpty(newWords)) {
            return;
        }
        tabSearchWords.put(currentTab, newWords);
    }

    public String getCurrentKeywords() {
        if (CollectionUtils.isEmpty(tabSearchWords) || TextUtils.isEmpty(currentTab)) {
            return "";
        }
        String words = tabSearchWords.get(currentTab);
        return TextUtils.isEmpty(words) ? "" : words;
    }

    /**
     * 响应搜索结果页的 tab 切换
     *
     * @param event tab改变信息
     */
    public void onTabChange(SearchChangeTabEventBean event) {
        if (event == null
                || TextUtils.isEmpty(event.getTabname())
                || currentSearchData == null) {
            return;
        }


        // Closes tracking for the old tab with its keywords before switching, so
        // getCurrentKeywords afterwards reads the new tab's entry.
        galaxyTracker.sendResultEnd(getCurrentKeywords(), currentTab);
        setCurrentTab(event.getTabname());
        // A refreshing change requests again with loadType 1 through newBuilder(true). Otherwise
        // only tracking starts for the new tab, with its saved keywords or an empty string.
        if (event.isRefresh()) {
            SearchData newSearchData = currentSearchData.newBuilder(true)
                    .setLoadType(1)
                    .build();
            requestSearch(newSearchData);
        } else {
            galaxyTracker.sendResultStart(getCurrentKeywords(), currentSearchData.getSource(),
                    currentSearchData.getKeyWords(), currentSearchData.getSuggestionClkPosition(), currentSearchData.getSuggestionId(),
                    currentSearchData.getHotTagPosition(), currentTab);
        }
    }

    /**
     * Forwards the tab either to WebSearchTabManager or to the view's setSearchKeyword, never
     * both, depending on SearchFragmentFactory.isNewSearchEnabled.
     */
    public void setCurrentTab(String tabName) {
        currentTab = tabName;
        if (SearchFragmentFactory.isNewSearchEnabled()) {
            WebSearchTabManager.getInstance().setCurrentTab(tabName);
        } else {
            view.setSearchKeyword(tabName);
        }
    }

    public void onPause() {
        galaxyTracker.sendResultEnd(getCurrentKeywords(), getCurrentTab());

    }

    public void cancelRequest() {
        if (resultRequest != null) {
            resultRequest.cancel();
        }
    }
}
