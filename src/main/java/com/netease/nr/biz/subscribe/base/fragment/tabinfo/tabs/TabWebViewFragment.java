/*
 * Hosts one tab's page in a web view and opens its URL lazily, once the tab is the first page or
 * becomes visible. newInstance stores the URL and flags as arguments. onActivityCreated and
 * setUserVisibleHint both route into openTabUrl, which either hands the URL to UrlRouter or loads
 * it in the web view. Two flags stop a tab from opening its URL twice.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs;

import android.os.Bundle;
import android.view.View;

import com.netease.newsreader.common.base.fragment.web.BaseWebFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.newarch.view.headerviewpager.HeaderScrollHelper;
import com.netease.util.scheme.UrlRouter;

public class TabWebViewFragment extends BaseWebFragment implements HeaderScrollHelper.ScrollableContainer, TabIndexable {

    private int tabIndex = -1;
    /**
     * Set once UrlRouter has handled the URL; after that neither lifecycle path tries to open it
     * again.
     */
    private boolean isContentLoaded = false;
    /**
     * Set when the URL went into the web view; reset in onActivityCreated so a recreated view
     * loads it again.
     */
    private boolean isUrlOpened = false;

    /**
     * The URL is stored under "tab_content", and openTabUrl reads it back from there.
     */
    public static TabWebViewFragment newInstance(String url, boolean isFirstPage, boolean slidingBackEnable) {
        Bundle args = new Bundle();
        args.putString("tab_content", url);
        args.putBoolean("is_first_page", isFirstPage);
        args.putBoolean("web_sliding_back_enable", slidingBackEnable);

        TabWebViewFragment fragment = new TabWebViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first page, or a tab already visible, opens its URL here. Other tabs open theirs when they become visible.
        isUrlOpened = false;
        if (getArguments() != null && !isContentLoaded
                && (getArguments().getBoolean("is_first_page", false) || getUserVisibleHint())) {
            openTabUrl();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The activity check keeps this from running before the fragment is attached; in that case
        // onActivityCreated opens the URL if the tab is visible by then.
        if (isVisibleToUser && !isContentLoaded && !isUrlOpened && getActivity() != null) {
            openTabUrl();
        }
    }

    private void openTabUrl() {
        if (getArguments() == null) {
            return;
        }

        String url = getArguments().getString("tab_content");

        // When the router accepts the URL, the page is not loaded here and the tab counts as
        // loaded; otherwise the web view loads it.
        if (!UrlRouter.open(getActivity(), url)) {
            loadUrl2(url);
            isUrlOpened = true;
        } else {
            isContentLoaded = true;
        }
    }

    public boolean isContentLoaded(){
        return isContentLoaded;
    }

    @Override
    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public View getScrollableView() {
        return getWebView();
    }

    @Override
    protected void onEmptyViewCreated(StateViewStub emptyView) {
        emptyView.setFullScreen(false);
    }

    @Override
    protected View findReplyContainer(View base) {
        return null;
    }
}
