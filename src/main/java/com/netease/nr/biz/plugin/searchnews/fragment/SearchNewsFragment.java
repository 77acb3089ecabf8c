/*
 * Holds the three panes of the search screen as child fragments tagged "recommend", "middle" and
 * "result", and shows one at a time through showTab. The panes report user actions as numbered
 * events, and handleEvent forwards these to the presenter set with setCallbacks. The presenter
 * pushes data back through this fragment: result calls go to the result pane, suggestions to the
 * recommend pane and hot words to the middle pane. When the new search is off, a SearchWebViewPool
 * is built for the start tab, sized at the first draw and handed to the result pane. The presenter
 * must be set before the view is ready, or the start keyword is not passed on.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.detailpage.bean.SearchResultWebBean;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.newsreader.newarch.webview.theme.WebViewThemeManager;
import com.netease.newsreader.newarch.webviewpreload.SearchWebViewPool;
import com.netease.nr.biz.plugin.searchnews.fragment.factory.SearchFragmentFactory;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.bean.SearchParamBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendItemEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchWordEventBean;
import com.netease.nr.biz.video.WindowResizeHelper;

public class SearchNewsFragment extends BaseFragment implements SearchContract.SearchFullPresenter {
    private SearchRecommendFragment recommendFragment;
    private SearchMiddlePageFragment middleFragment;
    /**
     * Built by SearchFragmentFactory, so its class depends on that factory; the result calls below
     * cast it to the result callback.
     */
    private Fragment resultFragment;
    /**
     * The pane now on screen; null until the first showTab.
     */
    private Fragment currentFragment;
    /**
     * Created only when the new search is off and null otherwise, which is why every use outside
     * the old-search branches checks for null.
     */
    private SearchWebViewPool preloadManager;
    /**
     * Tag of the shown pane, passed as the previous tab to openSearchDetail; empty before the
     * first switch.
     */
    private String currentTab = "";
    @Nullable
    private SearchContract.SearchFullView callbacks;

    public void setCallbacks(SearchContract.SearchFullView callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onViewReady(final View rootView) {
        super.onViewReady(rootView);
        new WindowResizeHelper(getActivity());

        SearchParamBean paramBean = getArguments() != null ? (SearchParamBean) getArguments().getSerializable(
            "search_page_param") : null;
        String keyword = paramBean != null ? paramBean.keyword : null;
        // With no arguments the start tab is "zonghe"; with a bean, its tab is used as it stands.
        final String initialTab = paramBean != null ? paramBean.tab : "zonghe";
        if (!SearchFragmentFactory.isNewSearchEnabled()) {
            preloadManager = new SearchWebViewPool(getContext(), initialTab);
        }

        initFragments();

        // A start keyword goes straight to the presenter. Otherwise the middle pane is shown and
        // the result page is warmed up in the background.
        if (!TextUtils.isEmpty(keyword)) {
            if (callbacks != null) {
                callbacks.onKeywordChanged(keyword);
            }
        } else {
            // A delay of 0 still posts, so the switch waits until the current message has
            // finished.
            setSearchKeywordAt("middle", 0);
            // Preload the result page once the root view has been measured
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the preload setup runs on the first
                    // draw only, when the root view has its real size.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!SearchFragmentFactory.isNewSearchEnabled()) {
                        preloadManager.setSize(rootView.getWidth(), rootView.getHeight());
                    }
                    // Preload starts 2000 ms after the first draw. With the new search on, the
                    // theme manager preloads the tab; otherwise the pool does.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SearchFragmentFactory.isNewSearchEnabled()) {
                                WebViewThemeManager.getInstance().preload(initialTab);
                            } else {
                                preloadManager.preload(initialTab);
                            }
                        }
                    }, 2000);
                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });
        }
    }

    /**
     * Panes restored after recreation are found by the tags showTab adds them with, and they are
     * hidden so none shows until showTab picks one. Missing panes are only created here and are
     * added later by showTab. On a first creation no pane exists yet, the transaction stays empty
     * and nothing is committed.
     */
    private void initFragments() {
        resultFragment = getChildFragmentManager().findFragmentByTag("result");
        recommendFragment = (SearchRecommendFragment) getChildFragmentManager().findFragmentByTag("recommend");
        middleFragment = (SearchMiddlePageFragment) getChildFragmentManager().findFragmentByTag("middle");

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        } else {
            resultFragment = SearchFragmentFactory.createFragment(getActivity(), getArguments());
        }
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        } else {
            recommendFragment = (SearchRecommendFragment) Fragment.instantiate(getActivity(),
                SearchRecommendFragment.class.getName(), getArguments());
        }

        if (middleFragment != null) {
            transaction.hide(middleFragment);
        } else {
            middleFragment = (SearchMiddlePageFragment) Fragment.instantiate(getActivity(),
                SearchMiddlePageFragment.class.getName(), getArguments());
        }

        // Only the SearchResultFragment pane takes the pool, which is null when the new search is
        // on.
        if (resultFragment instanceof SearchResultFragment) {
            ((SearchResultFragment) resultFragment).setPreloadHolder(preloadManager);
        }

        if (!transaction.isEmpty()) {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search_news;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    /**
     * Every handled code is consumed and returns true even when no presenter is set; any other
     * code goes to the base class.
     */
    @Override
    public boolean handleEvent(int event, IEventData data) {
        switch (event) {
            // 301 is the code the middle pane sends for history, hot word, more and column taps.
            case 301: {
                SearchWordEventBean eventBean = (SearchWordEventBean) data;
                if (callbacks != null) {
                    callbacks.onSearchWordEvent(eventBean);
                }
                return true;
            }
            case 302: {
                SearchLoadMoreProtocol.SearchMoreBean moreBean = ((SearchLoadMoreProtocol.SearchMoreBean) data);
                if (callbacks != null) {
                    callbacks.loadMore(moreBean);
                }
                return true;

            }
            // 303 comes from the recommend pane. An empty word is dropped. Otherwise the
            // zero-based position becomes one-based, so the first suggestion is searched at
            // position 1 with the fixed suggestion source label.
            case 303: {
                SearchRecommendItemEventBean eventBean = (SearchRecommendItemEventBean) data;
                if (!TextUtils.isEmpty(eventBean.getRecommendWord())) {
                    if (callbacks != null) {
                        callbacks.searchWithData(
                            new SearchData.Builder(eventBean.getRecommendWord())
                                .setSource("搜索建议")
                                .setPosition(eventBean.getPosition() + 1)
                                .build()
                        );
                    }
                }
                return true;
            }
            // 307 asks the presenter to refresh the hot words.
            case 307: {
                if (callbacks != null) {
                    callbacks.onHotWordsRefresh();
                }
                return true;
            }
            // 306 passes a tab change bean on to the presenter as it is.
            case 306: {
                SearchChangeTabEventBean eventBean = (SearchChangeTabEventBean) data;
                if (callbacks != null) {
                    callbacks.onTabChange(eventBean);
                }
                return true;
            }

            default:
                return super.handleEvent(event, data);
        }
    }

    /**
     * Each result call below needs the factory's pane to implement SearchResultCallback and passes
     * its arguments on unchanged.
     */
    @Override
    public void showResultWithStats(SearchResultWebBean bean, String keyword, String isFeed, String during) {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment)
            .showResultWithStats(bean, keyword, isFeed, during);
    }

    @Override
    public void showResult(SearchResultWebBean resultBean) {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).showResult(resultBean);
    }

    @Override
    public void showCachedResult(SearchResultWebBean bean) {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).showCachedResult(bean);
    }

    @Override
    public void showEmptyView() {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).showEmptyView();
    }

    @Override
    public void hideLoading() {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).hideLoading();
    }

    @Override
    public void showNetworkError() {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).showNetworkError();
    }

    /**
     * The switch is posted on the view after the given delay; without a view the request is
     * dropped.
     */
    @Override
    public void setSearchKeywordAt(final String tabName, int delayMillis) {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTab(tabName);
                }
            }, delayMillis);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Ads are reported only if the middle pane's view is really on screen, while exposure
        // tracking follows this fragment's visibility either way.
        if (!hidden && middleFragment != null && middleFragment.getView() != null && middleFragment.getView()
            .isShown()) {
            middleFragment.reportVisibleAds();
        }
        if (middleFragment != null) {
            middleFragment.setVisible(!hidden);
        }
    }

    private void showTab(String tabName) {
        // A posted switch can arrive after the activity has started finishing, and then no
        // transaction is begun.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Fragment toShow = null;
        switch (tabName) {
            case "recommend":
                toShow = recommendFragment;
                break;
            case "middle":
                toShow = middleFragment;
                break;
            case "result":
                toShow = resultFragment;
                break;
            default:
        }
        // An unknown tab name gives null, and asking for the pane already shown does nothing, so
        // repeated requests are ignored.
        if ((toShow == null) || toShow == currentFragment) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction = transaction.hide(currentFragment);
        }
        if (callbacks != null) {
            // Called before currentTab changes, so the presenter gets the old and the new tab,
            // e.g. "middle" then "result"; the first switch reports an empty old tab.
            callbacks.openSearchDetail(currentTab, tabName);
        }

        currentFragment = toShow;
        // A pane is added, with its tab name as tag, only the first time it is shown; later
        // switches just show it.
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.search_content_container, currentFragment, tabName).commitAllowingStateLoss();
        } else {
            transaction.show(currentFragment).commitAllowingStateLoss();
        }
        // Runs the commit now, so the pane is added or shown before this method returns.
        getChildFragmentManager().executePendingTransactions();
        currentTab = tabName;
    }

    @Override
    public void showRecommend(SearchRecommendBean recommendBean) {
        if (recommendFragment != null) {
            recommendFragment.showRecommend(recommendBean);
        }
    }

    @Override
    public void showHotWord(HotWordBean hotWords) {
        if (middleFragment != null)
            middleFragment.showHotWord(hotWords);
    }

    @Override
    public void setSearchTab(int resId) {
        // Shows the given string resource as a toast; no tab state changes.
        ToastHelper.showToast(ToastHelper.makeToastRes(getContext(), resId, 0));
    }

    @Override
    public SearchContract.SearchResultContract.SearchResultCallback getResultView() {
        // This fragment passes each result call on to the result pane, so it can stand as the
        // result view.
        return this;
    }

    @Override
    public void setSearchKeyword(String s) {
        if (preloadManager != null) {
            preloadManager.updateSearchTab(s);
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        applier.setViewBackgroundColor(getView(), R.color.search_page_background);
    }

    @Override
    protected boolean handleBackPressed() {
        // Back is always consumed here, and the presenter decides how the search ends.
        if (callbacks != null) {
            callbacks.onSearchFinish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
