/*
 * Shows search results in a SearchResultNewWebView from the layout, with scheme services that
 * route the page's requests into this fragment. A load-more request from the page posts event 302
 * and keeps its callback until the presenter answers through showCachedResult. A tab change from
 * the page posts event 306 and is answered at once. Results are pushed to the page with
 * sendMessage. showResultWithStats holds the bean and its stats context until the tracker records
 * a first page finish; reportPageStats then stamps the timings, shows the result and sends timing
 * stats once. Follow-state and connectivity events from the NRSupport cache are forwarded to the
 * page as messages.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.ProgressViewUtils;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.defaults.DefaultProtocolService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.SchemeServiceRegistry;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.SearchResultWebBean;
import com.netease.newsreader.newarch.webview.NativeSchemeService;
import com.netease.newsreader.newarch.webview.SearchSchemeService;
import com.netease.newsreader.newarch.webview.protocols.FollowProtocol;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.newsreader.newarch.webview.protocols.SearchUpdateWordProtocol;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.view.SearchResultNewWebView;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.subject.bean.MotifFollowBean;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.scheme.ResultCallback2;
import com.netease.sdk.web.webinterface.WebViewWrapper;
import com.netease.newsreader.common.utils.app.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 从新页面的搜索结果页面
 */
public class SearchResultNewFragment extends BaseFragment implements SearchLoadMoreProtocol.SearchLoadMoreCallback, SearchUpdateWordProtocol.SearchUpdateWordCallback, RequestScope.RequestTag, SearchContract.SearchResultContract.SearchResultCallback {


    /**
     * Keys for NRSupport cache events. onEvent compares the incoming key against these strings.
     */
    private static final String KEY_FOLLOW_STATUS_CHANGE = "key_follow_status_changed";
    private static final String KEY_NEWS_PAGE_SEARCH = "key_newspage_serach";
    private static final String KEY_CONNECTIVITY_CHANGE = "key_connectivity_change";
    private StateViewStub emptyView;
    private View progressView;
    /**
     * Load-more callback waiting for data. Only one is kept, and showCachedResult answers it and
     * then clears it.
     */
    private ResultCallback2 pendingCallback;
    private SearchResultNewWebView webView;
    /**
     * Result waiting for its stats report. reportPageStats sets it to null, so the same bean is
     * never reported twice.
     */
    private SearchResultWebBean searchResultBean;
    private String referer = "";
    private String source = "";
    private String sortType = "zonghe";

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        progressView = view.findViewById(R.id.av7);
        emptyView = new StateViewStub((ViewStub) view.findViewById(R.id.wn), R.drawable.aqg, R.string.ag5, 0, null);
        ViewUtils.hide(progressView);
        emptyView.setVisible(false);
        setProgressVisible(true);
        // The web view starts hidden, and its UI updater is attached before initWebView registers
        // the scheme services on it.
        webView = (SearchResultNewWebView) view.findViewById(R.id.btt);
        webView.setVisibility(View.GONE);
        webView.setUIUpdate(uiUpdater);
        initWebView();
    }


    /**
     * Only the page-finished and error callbacks do anything. Progress, title and back/forward
     * updates are ignored because the fragment shows its own spinner.
     */
    private WebViewContainer.UIUpdater uiUpdater = new WebViewContainer.UIUpdater() {
        @Override
        public void setProgressVisibility(int visibility) {

        }

        @Override
        public void setProgressAlpha(float progressAlpha) {

        }

        @Override
        public void setProgress(int newProgress) {

        }

        @Override
        public void onUpdateBackForward(int backCount, boolean canForward) {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public void onReceivedError(int errorCode, String description) {
            if (TextUtils.equals(webView.getUrl(), description)) {
                showEmptyView();
            }
        }

        @Override
        public void onPageStarted(WebViewWrapper wrapper, String url) {
        }

        @Override
        public void onPageFinished(WebViewWrapper wrapper, String url, boolean canSwipeBack) {
            // Reports a bean stored by showResultWithStats while the page was still loading.
            reportPageStats();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 关注状态
        NRSupport.getInstance().getCache().register(KEY_FOLLOW_STATUS_CHANGE, this);
        // 网络状态
        NRSupport.getInstance().getCache().register(KEY_CONNECTIVITY_CHANGE, this);
    }

    private void initWebView() {
        // Services registered under "search". The native service gets the activity, this fragment
        // as source and request manager, the image loader, and the screen width as image style.
        // The search service sends load-more and update-word requests to this fragment's
        // callbacks. registerServices runs only after all three services have been added.
        SchemeServiceRegistry registry = new SchemeServiceRegistry(webView, "search");
        NativeSchemeService.ServiceParams nativeParams = new NativeSchemeService.ServiceParams();
        nativeParams.activity = getActivity();
        nativeParams.fragment = this;
        nativeParams.source = "搜索列表";
        nativeParams.imageLoader = getImageLoader();
        nativeParams.requestManager = this;
        nativeParams.imageStyle = SystemUtils.getScreenWidth();
        NativeSchemeService nativeService = new NativeSchemeService(nativeParams);
        registry.addService(nativeService);

        SearchSchemeService.SearchParams params = new SearchSchemeService.SearchParams();
        params.context = getContext();
        params.loadMoreCallback = this;
        params.updateWordCallback = this;
        registry.addService(new SearchSchemeService(params));
        registry.addService(new DefaultProtocolService(this));
        registry.registerServices();

    }

    @Override
    public void onDestroy() {
        RequestScope.executeRequest(this);
        if (webView != null) {
            // The web view is destroyed before the cache listeners are removed, so an event
            // delivered in between only reaches a web view that is already destroyed.
            webView.destroy();
        }
        // 关注状态变化
        NRSupport.getInstance().getCache().unregister(KEY_FOLLOW_STATUS_CHANGE, this);
        NRSupport.getInstance().getCache().unregister(KEY_NEWS_PAGE_SEARCH, this);
        // 网络状态变化
        NRSupport.getInstance().getCache().unregister(KEY_CONNECTIVITY_CHANGE, this);
        super.onDestroy();
    }


    @Override
    public void showCachedResult(SearchResultWebBean searchResultBean) {
        if (pendingCallback != null) {
            // A null bean means the load failed, so the page gets an error. The callback is then
            // cleared so it is answered only once.
            if (searchResultBean != null) {
                pendingCallback.onSuccess(searchResultBean);
            } else {
                pendingCallback.onError("Load data failed");
            }
            pendingCallback = null;
        }
    }

    @Override
    public void showResult(SearchResultWebBean searchResult) {
        if (searchResult != null) {
            // The web view is null-checked, but the spinner and empty view are updated even when
            // there is no web view.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.sendMessage("updateSearchResult", searchResult);
            }

            setProgressVisible(false);
            setEmptyViewVisible(false);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void showResultWithStats(SearchResultWebBean searchResult, String referer, String sortType, String source) {
        if (searchResult == null) {
            showEmptyView();
        } else {
            this.searchResultBean = searchResult;
            this.referer = referer;
            this.source = source;
            this.sortType = sortType;
            // Stats are reported here only once the page has finished; otherwise onPageFinished
            // reports them.
            if (webView != null && webView.getWebView().getTracker().getFirstPageFinishedTime() > 0) {
                reportPageStats();
            }
        }
    }

    private void reportPageStats() {
        if (searchResultBean != null) {
            // The tracker's start time and first page-finished time become the creation and
            // load-finish fields. They are sent along with the fetch start and end times already
            // in the bean.
            long createWebview = webView.getWebView().getTracker().getStartTime();
            long pageFinished = webView.getWebView().getTracker().getFirstPageFinishedTime();
            searchResultBean.getTime().setCreateWebview(createWebview);
            searchResultBean.getTime().setLoadPageFinish(pageFinished);
            showResult(searchResultBean);
            SearchSession.sendTimeStatistic(source, searchResultBean.getKeyword(), sortType, referer
                    , searchResultBean.getTime().getCreateWebview()
                    , searchResultBean.getTime().getLoadPageFinish()
                    , searchResultBean.getTime().getFetchStart()
                    , searchResultBean.getTime().getFetchEnd());
            this.searchResultBean = null;
        }
    }

    @Override
    public void hideLoading() {
        if (webView != null) {
            // The same web view is reset with clearStatus and hidden rather than rebuilt, and the
            // spinner is shown until the next result.
            webView.clearStatus();
            webView.setVisibility(View.GONE);
        }
        setEmptyViewVisible(false);
        setProgressVisible(true);
    }

    @Override
    public void showNetworkError() {
        if (webView != null) {
            // A network error reloads the current page rather than showing the empty view.
            webView.reload();
        }
    }

    @Override
    public void showEmptyView() {
        setEmptyViewVisible(true);
        setProgressVisible(false);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View contentView) {
        super.onApplyTheme(applier, contentView);
        setNightMode(Common.get().theme().isNightTheme());
        if (emptyView != null)
            emptyView.refreshTheme();
        ProgressViewUtils.applyTheme(getContext(), Common.get().theme(), progressView);
    }

    protected void setNightMode(boolean isNightMode) {
        // Sends toggleNightMode with a nightModeEnabled flag. The web view is not null-checked
        // here, so this depends on onViewReady having set it.
        Map<String, Object> params = new HashMap<>();
        params.put("nightModeEnabled", isNightMode);
        Logger.log("isnight", "nightModeEnabled " + isNightMode);
        webView.sendMessage("toggleNightMode", params);
    }



    private void setEmptyViewVisible(boolean visible) {
        if (emptyView != null)
            emptyView.setVisible(visible);
    }

    private void setProgressVisible(boolean visible) {
        if (visible)
            ViewUtils.show(progressView);
        else
            ViewUtils.hide(progressView);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.jc;
    }

    @Override
    public void onSearchLoadMore(SearchLoadMoreProtocol.SearchMoreBean params, ResultCallback2 callback) {
        // The callback is kept only when both the cursor and qId are present. Otherwise it is
        // never called.
        if (params != null && !TextUtils.isEmpty(params.getCursor()) && !TextUtils.isEmpty(params.getqId())) {
            sendEvent(302, params);
            pendingCallback = callback;
        }
    }

    @Override
    public void onSearchUpdateWord(SearchUpdateWordProtocol.HotWordSearchBean params, ResultCallback2 callback) {
        if (params != null && TextUtils.equals(params.getSearchtype(), "tab")) {
            sendEvent(306, new SearchChangeTabEventBean(params.getTabname(), params.isRefresh()));
        }
        // Every update-word request gets success with null data, including those whose searchtype
        // is not "tab".
        callback.onSuccess(null);
    }

    @Override
    public void onEvent(String key, int extra, int value, Object data) {
        super.onEvent(key, extra, value, data);
        if (KEY_FOLLOW_STATUS_CHANGE.equals(key)) {
            // For a user follow, the page is given the ename from dyUserInfo when that is present,
            // and otherwise the follow user id.
            if (data instanceof FollowResultBean) {
                FollowResultBean followData = (FollowResultBean) data;
                FollowProtocol.FollowBean followBean = new FollowProtocol.FollowBean();
                followBean.setFollowed(followData.isToFollow());
                if (followData.getDyUserInfo() != null) {
                    followBean.setUserIdOrEname(followData.getDyUserInfo().getEname());
                } else {
                    followBean.setUserIdOrEname(followData.getFollowUserId());
                }
                followBean.setUserType(followData.getUserType());
                sendFollowState(followBean);
            } else if (data instanceof SubjectFollowResultBean) {
                SubjectFollowResultBean havior = (SubjectFollowResultBean) data;
                MotifFollowBean followBean = new MotifFollowBean();
                // For a topic follow, the followed flag comes from FollowTypeUtil.isSecondaryType
                // applied to favStatus. Nothing is sent when the result is missing.
                if (havior.getResult() != null) {
                    int favStatus = havior.getResult().getFavStatus();
                    String favTopicId = havior.getResult().getFavTopicId();
                    followBean.setFollowed(FollowTypeUtil.isSecondaryType(favStatus));
                    followBean.setMotifId(favTopicId);
                    sendMotifFollowState(followBean);
                }
            }
        } else if (KEY_CONNECTIVITY_CHANGE.equals(key)) {
            sendNetworkType();
        }
    }

    private void sendFollowState(FollowProtocol.FollowBean followBean) {
        if (webView != null) {
            webView.sendMessage("toggleFollowState", followBean);
        }
    }


    protected void sendMotifFollowState(MotifFollowBean followBean) {
        if (webView != null) {
            webView.sendMessage("toggleMotifFollowState", followBean);
        }
    }

    private void sendNetworkType() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The page receives the current network type from DetailPageUtils whenever connectivity
        // changes.
        params.put("networkType", DetailPageUtils.getNetworkType());
        if (webView != null) {
            webView.sendMessage("changeNetworkType", params);
        }

    }
}
