/*
 * Builds the user search screen. It finds or creates a SearchUserContainerFragment under the tag
 * user_search_fragment and links it to the SearchView through a SearchDelegate. It then shows the
 * container and opens the yonghu search page. The delegate serves both as the search view's
 * presenter and as the container's LoadMoreListener. The presenter's show, cancel and hide calls
 * follow onViewReady, onPause and onDestroy. Subclasses choose the container's recommend child
 * through getSearchUserUiType.
 */
package com.netease.nr.biz.reader.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.plugin.searchnews.presenter.BaseSearchPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks;
import com.netease.nr.biz.plugin.searchnews.view.SearchView;
import com.netease.vopen.R;

/**
 * 搜索主界面
 */
public class SearchUserHomeFragment extends BaseFragment implements SearchCallbacks.SearchBooleanCallback {

    private SearchDelegate presenter;
    private SearchUserContainerFragment containerFragment;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Slide touch is enabled only when the host is a FragmentActivity.
        if (getActivity() != null && getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).enableSlideTouch();
        }
    }

    @Override
    protected void onViewReady(View root) {
        super.onViewReady(root);

        final SearchView searchView = (SearchView) ViewUtils.findView(root, R.id.search_bar);

        // A container kept by the child fragment manager across re-creation is reused, and its
        // arguments stay as they were first built.
        containerFragment = (SearchUserContainerFragment) getChildFragmentManager().findFragmentByTag("user_search_fragment");
        if (containerFragment == null) {
            // When arguments exist, that same Bundle is changed in place, so the ui type is also
            // written into this fragment's own arguments.
            Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
            // Subclasses pick which recommend view appears by overriding getSearchUserUiType.
            arguments.putInt("search_user_ui_type", getSearchUserUiType());
            containerFragment = (SearchUserContainerFragment) Fragment.instantiate(getActivity(), SearchUserContainerFragment.class.getName(),
                    arguments);
        }
        // An empty anonymous subclass of SearchDelegate. The SearchPresenter is given the
        // container, and the BaseSearchPresenter is given the search view.
        presenter = new SearchDelegate(new SearchPresenter(containerFragment, "讲讲tab", "jiangjiang"),
                new BaseSearchPresenter(searchView),
                searchView, this) {
        };
        // Set before the container's view exists, so its setupChildFragments passes a non-null
        // listener to the recommend fragment.
        containerFragment.setLoadMoreListener(presenter);
        searchView.setPresenter(presenter);
        // A reused container is only shown. A new one is added under its tag, so the lookup above
        // finds it after re-creation.
        if (containerFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().show(containerFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().add(com.netease.news.lite.R.id.az6, containerFragment, "user_search_fragment").commitAllowingStateLoss();
        }
        presenter.onShow();

        presenter.openSearchPage("yonghu", "");
    }

    @Override
    public void onStateChanged(boolean enabled) {
        // A false state finishes the hosting activity.
        if (!enabled && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // presenter is assigned in onViewReady, so this relies on the view having been built.
        presenter.onHide();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Every pause cancels the running search through the presenter.
        presenter.onSearchCancel();
        super.onPause();
    }

    /**
     * 用户搜索页下方展示的界面类型
     *
     * @return 1为推荐关注，2为订阅分类，其他不展示推荐界面
     */
    protected int getSearchUserUiType() {
        // ReaderSearchHomeFragment overrides this to return 1.
        return 0;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }
}
