/*
 * Hosts a search box above two child fragments, a category list and a search-result list, stacked
 * in one container so that only one of them shows at a time. Text typed into the box is trimmed
 * and passed to onSearchTextChanged. Non-empty text brings up the result fragment; empty text
 * brings back the list and hides the keyboard. Either way the text is then handed to the result
 * fragment's search. Both children are created lazily by subclass factory methods and added under
 * fixed tags, which onCreate uses to find them again after recreation. currentFragment records the
 * child last switched to, so the back key can clear the search instead of leaving.
 */
package com.netease.nr.biz.subscribe.base.fragment.category;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.subscribe.add.view.SearchEditText;

/**
 * 分类首页的Fragment
 */

public abstract class BaseCategoryHomeFragment extends BaseFragment {

    private BaseCategoryListFragment listFragment;               // 展示分类列表的fragment
    private BaseCategorySearchFragment searchFragment;      // 展示搜索结果的fragment

    private SearchEditText searchEditText;                  // 搜索框
    private Fragment currentFragment;                       // 用户当前看到的fragment，可能是列表，也可能是搜索结果

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the children itself, so they are looked
        // up by the same tags switchFragment adds them under, and the lazy getters reuse them
        // instead of making fresh instances.
        if (savedInstanceState != null) {
            // 恢复数据
            listFragment = (BaseCategoryListFragment) getFragmentManager().findFragmentByTag("category_list_fragment");
            searchFragment = (BaseCategorySearchFragment) getFragmentManager().findFragmentByTag("search_result_fragment");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The result fragment is placed first and then hidden when the list is added, so both
        // children live in the container from the start and later switches only hide and show
        // them.
        super.onViewCreated(view, savedInstanceState);
        //初始化搜索框
        searchEditText = view.findViewById(R.id.b4w);
        // Only the after-change hook acts, once per edit, with the final text.
        searchEditText.setSearchTextChangeCallback(new SearchEditText.SearchTextChangeCallback() {
            @Override
            public void onTextChanged3(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged3(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged3(Editable s) {
                // Trimming makes whitespace-only input count as empty, which returns to the
                // category list.
                String str = s.toString().trim();
                onSearchTextChanged(str);
            }
        });
        // 初始化searchFragment
        switchFragment(null, getSearchFragment(), "search_result_fragment");
        // 初始化listFragment
        switchFragment(getSearchFragment(), getListFragment(), "category_list_fragment");
        // 应用主题
        applyTheme(true);
    }

    // 获取列表fragment
    private BaseCategoryListFragment getListFragment() {
        // May already hold the instance restored in onCreate; otherwise the subclass creates it
        // here once and it is reused for the fragment's lifetime.
        if (listFragment == null)
            listFragment = createListFragment();
        return listFragment;
    }

    // 获取搜索fragment
    private BaseCategorySearchFragment getSearchFragment() {
        if (searchFragment == null)
            searchFragment = createSearchFragment();
        return searchFragment;
    }

    // 搜索文本变化后回调
    private void onSearchTextChanged(String str) {
        // The empty branch also hides the soft keyboard, since the user has left search mode.
        if (!TextUtils.isEmpty(str)) {
            // 显示搜索结果
            switchFragment(getListFragment(), getSearchFragment(), "search_result_fragment");
        }else {
            // 显示分类列表
            switchFragment(getSearchFragment(), getListFragment(), "category_list_fragment");
            hideKeyboard();
        }
        // Called for empty text too, so the result fragment can clear its old results and cancel a
        // running request.
        getSearchFragment().search(str);
    }

    @Override
    protected boolean onBackPressed() {
        // 当前显示搜索结果时，清空搜索框
        if (currentFragment != null && currentFragment == searchFragment){
            searchEditText.clearText();
            // Consumes the back press so the host stays open while results are shown.
            return true;
        }
        return super.onBackPressed();
    }

    // 切换fragment
    private void switchFragment(Fragment from, Fragment to, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Recorded before the transaction commits, because the commit is scheduled rather than run
        // at once; onBackPressed relies on this value.
        currentFragment = to;
        // A null source means first placement, so there is nothing to hide.
        if (from == null) {
            //初始化
            if (!to.isAdded()){
                // The isAdded check prevents adding the same fragment twice, for example one
                // already restored by the fragment manager.
                transaction.add(R.id.a0z, to, tag).commitAllowingStateLoss();
            }else {
                transaction.show(to).commitAllowingStateLoss();
            }
        }else {
            if (!to.isAdded()){
                transaction.hide(from).add(R.id.a0z, to, tag).commitAllowingStateLoss();
            }else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        // Guards against a theme pass that runs before onViewCreated has found the search box.
        if (searchEditText != null) {
            searchEditText.applyTheme(applier);
        }
    }

    // 隐藏软键盘
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Either may be missing, for example before the view exists; then the keyboard is simply
        // left alone.
        if (inputManager != null && searchEditText != null){
            inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, getCategoryId());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.bu;
    }

    // 获取分类id
    protected abstract String getCategoryId();

    // 创建搜索fragment
    protected abstract BaseCategorySearchFragment createSearchFragment();

    // 创建列表fragment
    protected abstract BaseCategoryListFragment createListFragment();
}
