/*
 * Hosts two child fragments in container R.id.a0z and switches between them. One is a
 * search-result fragment from SearchFragmentFactory; the other is a recommend fragment chosen by
 * the search_user_ui_type argument. Every SearchResultCallback method forwards to the result
 * fragment. Event 302 goes to the LoadMoreListener. setSearchKeywordAt posts switchTab, which
 * hides the current child, adds or shows the new one, and reports the tab change. When the
 * factory's new search is off, a SearchWebViewPool is created, sized at the first pre-draw and
 * asked to preload two seconds later; otherwise only the web view theme is refreshed.
 */
package com.netease.nr.biz.reader.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.newarch.news.detailpage.bean.SearchResultWebBean;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.newsreader.newarch.webview.theme.WebViewTheme;
import com.netease.newsreader.newarch.webviewpreload.SearchWebViewPool;
import com.netease.nr.biz.plugin.searchnews.bean.SearchParamBean;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchResultFragment;
import com.netease.nr.biz.plugin.searchnews.fragment.factory.SearchFragmentFactory;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.subscribe.add.fragment.ntes.NtesSubsCategoryListFragment;
import com.netease.nr.biz.video.WindowResizeHelper;

public class SearchUserContainerFragment extends BaseFragment implements SearchUserContracts.SearchUserView {

    /**
     * Child references are filled in setupChildFragments. currentFragment is the child now shown
     * and starts as null.
     */
    private Fragment resultFragment;
    private Fragment recommendFragment;
    private Fragment currentFragment;
    /**
     * Starts as recommend. The first switch, to recommend at view setup, finds currentFragment
     * null and reports openSearchDetail("recommend", "recommend").
     */
    private String currentTag = "recommend";
    private SearchUserContracts.LoadMoreListener loadMoreListener;
    private SearchWebViewPool preloadHelper;
    private int uiType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ja;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments uiType stays 0. Any value other than 1 or 2 creates no recommend
        // fragment, and switching to recommend then does nothing.
        if (getArguments() != null) {
            uiType = getArguments().getInt("search_user_ui_type", 0);
        }
        // Keeps the soft keyboard hidden when this window first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onViewReady(final View view) {
        super.onViewReady(view);
        new WindowResizeHelper(getActivity());
        SearchParamBean paramBean = getArguments() != null ? (SearchParamBean)getArguments().getSerializable("search_page_param") : null;
        // Without a SearchParamBean the tab defaults to zonghe. The tab is used only to build the
        // web view pool.
        String tab = paramBean != null ? paramBean.tab : "zonghe";
        // The pool exists only when new search is off. The pre-draw code repeats this check before
        // using it, and setSearchKeyword tests it for null.
        if (!SearchFragmentFactory.isNewSearchEnabled()) {
            preloadHelper = new SearchWebViewPool(getContext(), tab);
        }
        setupChildFragments();
        // Posted with delay 0, so the recommend child is shown right after onViewReady returns.
        setSearchKeywordAt("recommend", 0);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on the first call, so sizing and the delayed task happen once per view.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!SearchFragmentFactory.isNewSearchEnabled()) {
                    // The root view's width and height are known by the first pre-draw, and the
                    // pool is sized to match.
                    preloadHelper.setSize(view.getWidth(), view.getHeight());
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SearchFragmentFactory.isNewSearchEnabled()) {
                            WebViewTheme.getInstance().refresh("yonghu");
                        } else {
                            preloadHelper.preload("yonghu");
                        }
                    }
                }, 2000);
                // Returning false skips this one draw pass. Later passes proceed because the
                // listener is already gone.
                return false;
            }
        });
    }

    /**
     * After re-creation, children found by their tags are reused and hidden. New children are only
     * created here; switchTab adds them on first show.
     */
    private void setupChildFragments() {
        resultFragment = getChildFragmentManager().findFragmentByTag("result");
        recommendFragment = getChildFragmentManager().findFragmentByTag("recommend");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        } else {
            resultFragment = SearchFragmentFactory.createFragment(getContext(), getArguments());
        }

        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        } else {
            // uiType 2 gives NtesSubsCategoryListFragment and 1 gives
            // ReaderSearchRecommendFragment, each with this fragment's arguments. The reader
            // fragment also receives the current loadMoreListener. A recommend fragment restored
            // by tag does not receive it.
            if (uiType == 2) {
                recommendFragment = Fragment.instantiate(getActivity(), NtesSubsCategoryListFragment.class.getName(), getArguments());
            } else if (uiType == 1) {
                recommendFragment = Fragment.instantiate(getActivity(), ReaderSearchRecommendFragment.class.getName(), getArguments());
                ((ReaderSearchRecommendFragment) recommendFragment).loadData(loadMoreListener);
            }
        }

        // Passes the pool even when new search is on, in which case it is null.
        if (resultFragment instanceof SearchResultFragment) {
            ((SearchResultFragment) resultFragment).setPreloadHolder(preloadHelper);
        }
        // Something is queued only when a child was found by tag, so a fresh start commits nothing
        // here.
        if (!transaction.isEmpty()) {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean handleEvent(int what, IEventData event) {
        switch (what) {
            // The event is cast to SearchMoreBean without a check. It counts as handled even when
            // no listener is set.
            case 302:
                SearchLoadMoreProtocol.SearchMoreBean bean = (SearchLoadMoreProtocol.SearchMoreBean) event;
                if (loadMoreListener != null) {
                    loadMoreListener.loadMore(bean);
                }
                return true;
        }
        return super.handleEvent(what, event);
    }

    /**
     * Must be called before this view is ready, because setupChildFragments passes the listener to
     * the recommend fragment only once.
     */
    public void setLoadMoreListener(SearchUserContracts.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * This method and the forwarders below require setupChildFragments to have run. The result
     * fragment must also implement SearchResultCallback, or the cast throws.
     */
    @Override
    public void showResult(SearchResultWebBean webBean) {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).showResult(webBean);
    }

    @Override
    public void showCachedResult(SearchResultWebBean webBean) {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).showCachedResult(webBean);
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

    @Override
    public void showResultWithStats(SearchResultWebBean webBean, String keyboard, String CmtPoint, String stack) {
        ((SearchContract.SearchResultContract.SearchResultCallback) resultFragment).showResultWithStats(webBean, keyboard, CmtPoint, stack);
    }

    @Override
    public void setSearchKeywordAt(final String tab, int delayTime) {
        // The middle tab is ignored and never switches children.
        if ("middle".equals(tab)) {
            return;
        }
        // Without a view the request is dropped, not queued.
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchTab(tab);
                }
            }, delayTime);
        }
    }

    @Override
    public void setSearchTab(int myTab) {
        // myTab is used as a string resource id and shown as a long toast.
        ToastHelper.showToast(ToastHelper.makeToastRes(getContext(), myTab, Toast.LENGTH_LONG));
    }

    @Override
    public SearchContract.SearchResultContract.SearchResultCallback getResultView() {
        // Returns this fragment, so result callbacks go through the forwarding methods above.
        return this;
    }

    @Override
    public void setSearchKeyword(String tab) {
        // The tab argument is not read; the pool is always given yonghu.
        if (preloadHelper != null) {
            preloadHelper.updateSearchTab("yonghu");
        }
    }

    private void switchTab(final String tab) {
        // Needed because the posted runnable can fire after the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Fragment fragmentToShow = null;
        if ("result".equals(tab)) {
            fragmentToShow = resultFragment;
        } else if ("recommend".equals(tab)) {
            fragmentToShow = recommendFragment;
        }
        // Nothing happens for a tab other than result and recommend, for a child that is null, or
        // for the child already shown.
        if (fragmentToShow != null && fragmentToShow != currentFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // Reports the previous tab and the new one before currentTag is updated.
            if (loadMoreListener != null) {
                loadMoreListener.openSearchDetail(currentTag, tab);
            }
            currentFragment = fragmentToShow;
            if (!currentFragment.isAdded()) {
                // On first show the child is added with its tab name as its tag, which is what
                // setupChildFragments searches for after re-creation.
                transaction.add(R.id.a0z, currentFragment, tab).commitAllowingStateLoss();
            } else {
                transaction.show(currentFragment).commitAllowingStateLoss();
            }
            // Runs the committed transaction now, so the child's add or show is done before
            // currentTag changes.
            getChildFragmentManager().executePendingTransactions();
            currentTag = tab;
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

}
