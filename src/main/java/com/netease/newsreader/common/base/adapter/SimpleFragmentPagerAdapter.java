/*
 * A FragmentStatePagerAdapter whose getItem builds each fragment through getFragment2 and then
 * runs it through LoaderHelper, retrying it and marking it not loading. When the primary page
 * changes, the old primary is marked not loading and the new one loading. After each update batch,
 * the primary fragment is released. Page objects here are the fragments themselves, so they are
 * cast straight to Fragment.
 */
package com.netease.newsreader.common.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.fragment.old.loader.LoaderHelper;

/**
 * 供PagerAdapter使用的FragmentAdapter，非FragmentPagerAdapter
 */
public abstract class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private Object primaryItem;

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getFragment2(int position);

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = getFragment2(position);
        LoaderHelper.retryFragment(fragment);
        LoaderHelper.setFragmentLoading(fragment, false);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Acts only when the primary object changes; on the first change old is null and is still
        // passed to LoaderHelper.
        if (primaryItem != object) {
            Object old = primaryItem;
            LoaderHelper.setFragmentLoading((Fragment)old, false);
            super.setPrimaryItem(container, position, object);
            primaryItem = object;
            LoaderHelper.setFragmentLoading((Fragment)primaryItem, true);
            // Subclass hook, called after primaryItem already refers to the new page.
            onPrimaryItemChanged(container, position, old, primaryItem);
        }
    }

    public void onPrimaryItemChanged(ViewGroup container, int position, Object old, Object now) {}

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        Object primary = getPrimaryItem();
        // Runs after the base class has finished its own update for the batch.
        if (primary != null) LoaderHelper.releaseFragment((Fragment) primary);
    }

    public Object getPrimaryItem() {
        return primaryItem;
    }
}
