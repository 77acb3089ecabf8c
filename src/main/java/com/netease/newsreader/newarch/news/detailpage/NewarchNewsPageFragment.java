package com.netease.newsreader.newarch.news.detailpage;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.report.PlayReportInfo;
import com.netease.newsreader.common.report.PlayReporter;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.model.Message;
import com.netease.newsreader.newarch.news.detailpage.mvp.DetailViewContract;
import com.netease.newsreader.newarch.news.detailpage.mvp.NewsPageDetailPresenter;
import com.netease.newsreader.newarch.news.list.segment.ShareBundleBuilder;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.web.WebViewHelper;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;

/**
 * The article page of NewsPageActivity: a preloaded web view holding the article template, fed by
 * NewsPageDetailPresenter with the page data read from the launch bundle.
 */
public class NewarchNewsPageFragment extends NewarchBaseNewsBridgeFragment implements DetailViewContract.View2,
        NewsPageMenuDelegate.NewsPageCallback {

    private NewsPageDetailPresenter presenter;
    private NewsPageBean pageBean;
    private boolean loadFailed;
    private NewsPageMenuDelegate menuDelegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createDetailPresenter();
        presenter.parseArguments(getArguments());
    }

    /**
     * The presenter that loads the page; pages of other kinds (e.g. long text answers) load their own.
     */
    protected NewsPageDetailPresenter createDetailPresenter() {
        return new NewsPageDetailPresenter(this);
    }

    public NewsPageBean getNewsPageBean() {
        return pageBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        long start = SystemClock.elapsedRealtime();
        webView = WebViewPreloadHolder.getInstance().obtainWebView();
        if (webView == null) {
            webView = WebViewPreloadHolder.getInstance().createWebView(getContext());
        }
        // the template's messages (its "extra" bridge) reach the page
        WebViewPreloadHolder.getInstance().addCallback(webView, new WebViewPreloadHolder.MessageCallback() {
            @Override
            public void onMessage(String message) {
                onInvocation(message);
            }
        });
        presenter.onWebViewCreated(SystemClock.elapsedRealtime() - start, webView != null);
        return webView;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        presenter.startLoad();
    }

    @Override
    public void onDestroyView() {
        WebViewPreloadHolder.getInstance().removeCallback(webView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The activity shows the action bar.
        return null;
    }

    @Override
    protected String getPageId() {
        return getArguments() != null ? getArguments().getString("docid") : null;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void handleOtherMessage(Message m, String jsonData) {
        // The template asks for the article data with its own messages.
        respondDataStatus(m, pageBean, pageBean != null);
    }

    @Override
    protected void onSharePlatform(String name) {
        if (getActivity() != null && pageBean != null) {
            NRSupport.getInstance().getShare().share(getActivity(), name, provideArguments(null, name), null);
        }
    }

    /**
     * The share bundle of the page for the platform name.
     */
    public Bundle provideArguments(DialogFragment dialogFragment, String name) {
        return DetailPageUtils.buildShareBundle(getContext(), pageBean, name, "文章");
    }

    public void showMenu() {
        if (!(getActivity() instanceof NewsPageActivity) || pageBean == null) {
            return;
        }
        if (menuDelegate == null) {
            menuDelegate = createPageAdapter(pageBean, new ShareBundleBuilder(this),
                    CommonManager.getInstance().getDeviceManager().isNightTheme());
        }
        menuDelegate.setPageBean(pageBean);
        menuDelegate.showShareDialog();
    }

    /**
     * The menu and share delegate of the page; pages of other kinds limit its share targets.
     */
    protected NewsPageMenuDelegate createPageAdapter(NewsPageBean pageBean, ShareBundleBuilder shareBundleBuilder, boolean nightMode) {
        return new NewsPageMenuDelegate((NewsPageActivity) getActivity(), pageBean, this, shareBundleBuilder, nightMode);
    }

    /**
     * Whether the page reloads by itself when its settings change (e.g. the font size).
     */
    protected boolean isAutoRefreshEnabled() {
        return true;
    }

    /**
     * Kind of the page; 0 is a plain article.
     */
    protected int getPageType() {
        return 0;
    }

    /**
     * Comment offset the page was opened at; nothing in the launch bundle sets one, so it is empty.
     */
    protected String getMaxCommentOffset() {
        return null;
    }

    private void refreshPage() {
        if (loadFailed) {
            presenter.startLoad();
        } else if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onReloadRequested() {
        refreshPage();
    }

    @Override
    public void onRefresh() {
        refreshPage();
    }

    @Override
    public void onFontSizeChanged(int size) {
        // The template reads the font size with its settings when it loads.
        if (isAutoRefreshEnabled()) {
            refreshPage();
        }
    }

    @Override
    public void openCommentList() {
        if (getActivity() instanceof NewsPageActivity) {
            ((NewsPageActivity) getActivity()).showCommentsPage(false);
        }
    }

    @Override
    public void closeNewsPage() {
        if (getActivity() instanceof NewsPageActivity) {
            ((NewsPageActivity) getActivity()).onEvent(5, null);
        }
    }

    @Override
    public void onReplyCountChanged(int count) {
        // The count is shown by the activity's comment view; the article page keeps none.
    }

    @Override
    public boolean isReplyVisible() {
        // The reply box lives on the comments page, not on the article page.
        return false;
    }

    /**
     * Share of the article read so far, from 0 to 1.
     */
    public float getReadProgress() {
        if (webView == null || webView.getContentHeight() <= 0) {
            return 0f;
        }
        float contentHeight = webView.getContentHeight() * getResources().getDisplayMetrics().density;
        return Math.min(1f, (webView.getScrollY() + webView.getHeight()) / contentHeight);
    }

    /**
     * Swipe-back is allowed when the page cannot scroll further left.
     */
    public boolean isSwipeBackAllowed(MotionEvent e1, MotionEvent e2) {
        return webView == null || !webView.canScrollHorizontally(-1);
    }

    @Override
    public void showErrorView() {
        loadFailed = true;
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentView() {
        loadFailed = false;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDefaultTemplate() {
        loadTemplate(DetailPageUtils.getDocTemplateUrl());
    }

    @Override
    public void loadTemplate(String template) {
        if (webView != null) {
            WebViewHelper.loadUrl(webView, template);
        }
    }

    @Override
    public void renderDetail(DetailPageBean<NewsPageBean> result) {
        pageBean = result.getNewsPageBean();
        // the pager gets the article's comments page from it
        if (getActivity() instanceof NewsPageActivity) {
            ((NewsPageActivity) getActivity()).bindNewsPage(pageBean);
        }
    }

    @Override
    public void bindReporter(PlayReportInfo reporter) {
        if (loadFailed) {
            PlayReporter.reportTextFail(reporter);
        } else {
            PlayReporter.reportTextLoad(reporter);
        }
    }
}
