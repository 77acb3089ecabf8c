/*
 * Shows search results in a WebView taken from a preload pool, and passes messages between the
 * page script and the search presenter. The page sends named messages that handleOtherMessage
 * routes. A load-more request posts an event and keeps its Message until showCachedResult can
 * answer it. Results arrive through showResult or showResultWithStats. The second of these holds
 * the bean and its stats context until the page has loaded; reportSearchStats then stamps the
 * timings, shows the result and sends timing statistics once. hideLoading throws the current web
 * view away and builds a hidden replacement, which stays hidden until a result arrives.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.ProgressViewUtils;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.detailpage.NewarchBaseNewsBridgeFragment;
import com.netease.newsreader.newarch.news.detailpage.bean.SearchResultWebBean;
import com.netease.newsreader.newarch.news.detailpage.model.Message;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.webview.protocols.OpenFromSearchProtocol;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.newsreader.newarch.webview.protocols.SearchUpdateWordProtocol;
import com.netease.newsreader.newarch.webviewpreload.SearchWebViewPool;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.view.SearchResultWebView;

import java.net.URLDecoder;

public class SearchResultFragment extends NewarchBaseNewsBridgeFragment implements SearchContract.SearchResultContract.SearchResultCallback {


    private StateViewStub emptyView;
    private View progressView;
    /**
     * Result waiting for its stats report. reportSearchStats sets it back to null, so each stored
     * bean is reported only once, by whichever of showResultWithStats or onPageLoaded reaches it
     * first after the page has loaded.
     */
    private SearchResultWebBean searchResultBean;
    /**
     * Stats context saved by showResultWithStats. referer is also passed along when openFromSearch
     * opens the topic list.
     */
    private String referer = "";
    private String source = "";
    /**
     * Sort type sent with the timing statistics until showResultWithStats supplies one.
     */
    private String sortType = "zonghe";
    /**
     * Load-more request from the page that is waiting for data. showCachedResult answers it and
     * clears it. Only one is held, so a second searchMore that arrives before the answer replaces
     * the first.
     */
    private Message loadMoreMessage;
    private SearchWebViewPool preloadHolder;


    @Override
    @Nullable
    public WebView getWebView() {
        // The web view comes from the preload pool, so setPreloadHolder must have been called
        // before this runs; obtainPreloadedWebView reads preloadHolder without a null check.
        return obtainPreloadedWebView();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        progressView = view.findViewById(R.id.av7);
        emptyView = new StateViewStub((ViewStub) view.findViewById(R.id.wn), R.drawable.aqg, R.string.ag5, 0, null);
        // The spinner is hidden and then shown, and the empty stub starts hidden. The page
        // therefore opens in a loading state until showResult or showEmptyView changes it.
        ViewUtils.hide(progressView);
        emptyView.setVisible(false);
        setProgressVisible(true);
    }

    public void setPreloadHolder(SearchWebViewPool preloadHolder) {
        this.preloadHolder = preloadHolder;
    }

    @Override
    protected String getPageId() {
        return "搜索列表";
    }


    @Override
    public void handleOtherMessage(Message message, String callbackId) {
        // Each handler parses the callbackId string as the full JSON message. Any unknown message
        // name gets an error reply.
        switch (message.getName()) {
            case "searchHotwords":
                handleSearchHotwords(callbackId);
                break;
            case "searchMore":
                handleSearchMore(callbackId);
                break;
            case "openFromSearch":
                handleOpenFromSearch(callbackId);
                break;
            default:
                this.respondError(message, false, "No such Method");
                break;
        }
    }

    private void handleOpenFromSearch(String jsonStr) {
        Message request = GsonUtils.fromJsonType(jsonStr, new TypeToken<Message<OpenFromSearchProtocol.OpenFromSearchBean>>() {
        });
        // If the JSON does not parse into a Message, no reply is sent at all.
        if (request == null) return;
        OpenFromSearchProtocol.OpenFromSearchBean param = (OpenFromSearchProtocol.OpenFromSearchBean) request.getParams();
        if (param != null && !TextUtils.isEmpty(param.getType())) {
            final String type = param.getType();
            // Only type "readerList" opens the topic list, using the keyword and the stored
            // referer. Every parsed request gets a success reply, whatever its type.
            switch (type) {
                case "readerList":
                    NewsJumper.openSearchMoreTopic(getContext(), param.getKeyword(), referer);
            }
        }
        this.respond(request, true);
    }

    private void handleSearchHotwords(String jsonStr) {
        Message request = GsonUtils.fromJsonType(jsonStr, new TypeToken<Message<SearchUpdateWordProtocol.HotWordSearchBean>>() {
        });
        if (request == null) return;
        SearchUpdateWordProtocol.HotWordSearchBean param = (SearchUpdateWordProtocol.HotWordSearchBean) request.getParams();
        // Only searchtype "tab" posts event 306, carrying the tab name and refresh flag. The
        // request is answered with success either way.
        if (param != null && TextUtils.equals(param.getSearchtype(), "tab")) {
            sendEvent(306, new SearchChangeTabEventBean(param.getTabname(), param.isRefresh()));
        }
        this.respond(request, true);
    }

    private void handleSearchMore(String jsonStr) {
        Message request = GsonUtils.fromJsonType(jsonStr, new TypeToken<Message<SearchLoadMoreProtocol.SearchMoreBean>>() {
        });
        if (request == null) return;
        SearchLoadMoreProtocol.SearchMoreBean param = (SearchLoadMoreProtocol.SearchMoreBean) request.getParams();
        // No reply is sent here. The request is stored and answered later through showCachedResult
        // once the presenter delivers data. If the cursor or qId is empty, the request is not
        // stored and gets no reply.
        if (param != null && !TextUtils.isEmpty(param.getCursor()) && !TextUtils.isEmpty(param.getqId())) {
            sendEvent(302, param);
            loadMoreMessage = request;
        }
    }

    @Override
    public void showCachedResult(SearchResultWebBean searchResultBean) {
        if (loadMoreMessage != null) {
            // A null bean means the load failed, so the page gets an error instead of data.
            // Clearing the field afterwards stops a later delivery from answering the same request
            // twice.
            if (searchResultBean != null) {
                this.respondData(loadMoreMessage, searchResultBean);
            } else {
                this.respondError(loadMoreMessage, false, "Load data failed");
            }
            loadMoreMessage = null;
        }
    }

    @Override
    public void showResult(SearchResultWebBean searchResult) {
        if (searchResult != null) {
            // Makes the web view visible, pushes the bean to the page script as
            // updateSearchResult, and replaces the spinner and empty view.
            webView.setVisibility(View.VISIBLE);
            sendMessageToJs("updateSearchResult", searchResult);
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
            // Stats are reported now only if isCurrentLoadFinished returns true. Otherwise the bean
            // stays stored and onPageLoaded reports it once the page finishes.
            if (webView != null && ((SearchResultWebView) webView).isCurrentLoadFinished()) {
                reportSearchStats();
            }
        }
    }

    private void reportSearchStats() {
        if (searchResultBean != null) {
            // Reads the creation and page-finished times from the web view and writes them into
            // the bean's time record. It then shows the result and sends those two times plus the
            // fetch start and end times as one statistic.
            long createWebview = ((SearchResultWebView) webView).getTimeCreate();
            long pageFinished = ((SearchResultWebView) webView).getTimePageFinished();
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
        // Only when the root view is a ViewGroup: the old web view is detached and destroyed, then
        // initWebView creates and attaches a fresh one. In every case the empty view is hidden and
        // the spinner shown.
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeView(webView);
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            initWebView();
            webView.setVisibility(View.GONE);
        }
        setEmptyViewVisible(false);
        setProgressVisible(true);
    }

    @Override
    protected void initWebView() {
        // super.initWebView assigns webView. It is then attached full-size to the root view and
        // kept hidden until showResult makes it visible.
        super.initWebView();
        ((ViewGroup) getView()).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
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
    protected void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
        // Reports a bean that showResultWithStats stored while the page was still loading. If none
        // is stored, nothing happens.
        reportSearchStats();
    }

    @Override
    protected boolean handleUrlLoading(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            String decodedUrl;
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                decodedUrl = url;
            }
            if (decodedUrl.startsWith("transfer://")) {
                if (this.webView != null) {
                    this.webView.runJavascript("javascript:handleConfirmFromNative()");
                    handleTransferMessage(decodedUrl);
                }
            } else if (decodedUrl.startsWith("http") || decodedUrl.startsWith("https")) {
                NewsJumper.openUrl(getContext(), decodedUrl);
            }
        }
        return true;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Nullable
    public SearchResultWebView obtainPreloadedWebView() {
        return preloadHolder.obtainWebView();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View contentView) {
        super.onApplyTheme(applier, contentView);
        // Sends the current night-mode flag to the page and recolours the empty stub and spinner
        // to match the theme.
        toggleNightMode(Common.get().theme().isNightTheme());
        if (emptyView != null)
            emptyView.refreshTheme();
        ProgressViewUtils.applyTheme(getContext(), Common.get().theme(), progressView);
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
    protected void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        // The empty view appears only when the error is for the URL the web view currently shows.
        // Errors reported for any other URL are ignored.
        if (TextUtils.equals(view.getUrl(), failingUrl)) {
            showEmptyView();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.jb;
    }
}
