/*
 * Supplies the live-subscription variant of the category home screen. The base class asks for a
 * search fragment and a list fragment. Both are built by class name with this fragment's own
 * arguments, so whatever the home screen received is also passed to both children.
 */
package com.netease.nr.biz.subscribe.add.fragment.live;

import android.support.v4.app.Fragment;

import com.netease.news.lite.R;
import com.netease.nr.biz.subscribe.add.fragment.base.BaseSubsCategoryHomeFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.BaseCategoryListFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.BaseCategorySearchFragment;

public class LiveSubsCategoryHomeFragment extends BaseSubsCategoryHomeFragment{
    @Override
    protected BaseCategorySearchFragment createSearchFragment() {
        return buildSearchFragment();
    }

    @Override
    protected BaseCategoryListFragment createListFragment() {
        return buildListFragment();
    }

    protected LiveSubsCategoryListFragment buildListFragment(){
        return (LiveSubsCategoryListFragment) Fragment.instantiate(getActivity(), LiveSubsCategoryListFragment.class.getName(), getArguments());
    };

    protected LiveSubsCategorySearchFragment buildSearchFragment(){
        return (LiveSubsCategorySearchFragment) Fragment.instantiate(getActivity(), LiveSubsCategorySearchFragment.class.getName(), getArguments());
    };

    /**
     * The category id comes from a string resource, not from the arguments.
     */
    @Override
    protected String getCategoryId() {
        return getString(R.string.r8);
    }
}
