/*
 * Hosts the search screen. It puts one SearchNewsFragment child under the tag
 * "search_news_fragment" and builds a HotWordPagePresenter that joins that child, the search bar
 * view and this fragment. The child and the search bar both get the presenter as their callback
 * target, and the presenter reports back to this fragment through onStateChanged. After the
 * presenter is built in onViewReady, the lifecycle drives it: onShow and openSearchPage at setup,
 * onPause on pause and onHide on destroy. When the search page is reported as no longer shown, the
 * hosting activity is finished.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.nr.biz.plugin.searchnews.presenter.BaseSearchPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchNewsPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.impl.HotWordPagePresenter;
import com.netease.nr.biz.plugin.searchnews.bean.SearchParamBean;
import com.netease.nr.biz.plugin.searchnews.view.SearchView;
import com.netease.vopen.R;

/**
 * 搜索首页
 */
public class SearchHomeFragment extends BaseFragment implements SearchCallbacks.SearchBooleanCallback {

    private SearchNewsFragment newsFragment;
    private HotWordPagePresenter presenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the app's own FragmentActivity offers slide touch; any other host is left
        // unchanged.
        if (getActivity() != null && getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).enableSlideTouch();
        }
    }

    @Override
    protected void onViewReady(View rootView) {
        SearchParamBean paramBean = new SearchParamBean();
        try {
            // Missing arguments give a null bean, so source, tab and tid below all fall back to
            // empty strings. If the stored value is not a SearchParamBean, the cast throws, the
            // assignment is skipped and the fresh bean built above is kept.
            paramBean = getArguments() != null ? (SearchParamBean) getArguments().getSerializable(
                "search_page_param") : null;
        } catch (ClassCastException e) {
            Logger.d("search_news_fragment", "error when getSerializable() " + e.toString());
        }
        // A non-empty keyword means the child starts a search on its own, so the delayed tab
        // refresh below is skipped.
        boolean isAutoSearch = paramBean != null && !TextUtils.isEmpty(paramBean.keyword);
        String source = paramBean != null ? paramBean.source : "";
        String channelId = paramBean !=null ? paramBean.tab : "";
        String tid = paramBean != null ? paramBean.tid : "";

        final SearchView searchView = (SearchView) rootView.findViewById(R.id.search_bar);

        // After recreation the child manager has already restored the child under this tag, so it
        // is reused and not added a second time.
        newsFragment = (SearchNewsFragment) getChildFragmentManager().findFragmentByTag("search_news_fragment");

        if (newsFragment == null) {
            newsFragment = (SearchNewsFragment) Fragment.instantiate(getActivity(), SearchNewsFragment.class.getName()
                , getArguments());
        }

        presenter = new HotWordPagePresenter(
            new SearchNewsPresenter(newsFragment, source),
            new BaseSearchPresenter(searchView),
            newsFragment,
            searchView, this);
        // For a newly added child, the presenter is handed over before the add below is committed,
        // so the child's onViewReady can already report its start keyword through it.
        newsFragment.setCallbacks(presenter);
        searchView.setPresenter(presenter);

        // A reused child that is already added only needs to be shown; a new one is added under
        // the same tag that the lookup above searches for.
        if (newsFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().show(newsFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction()
                .add(com.netease.news.lite.R.id.search_news_container, newsFragment, "search_news_fragment")
                .commitAllowingStateLoss();
        }
        if (!isAutoSearch) {
            searchView.onTabRefreshRequest(true, 500);
        }
        presenter.onShow();
        presenter.openSearchPage(channelId, tid);
    }

    @Override
    public void onDestroy() {
        presenter.onHide();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected int getContentLayoutId() {
        return com.netease.news.lite.R.layout.fragment_search_home;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    public void onStateChanged(boolean isSearchPageShow) {
        // Only the hidden case acts, and finishing needs an activity that is still attached.
        if (!isSearchPageShow) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
