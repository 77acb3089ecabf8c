/*
 * Extends StatePagerAdapter so that every fragment a subclass creates passes through LoaderHelper.
 * New fragments are retried and marked not loading. When the primary entry changes, the old
 * primary's fragment is unmarked and the new one is marked loading. After each update batch, the
 * primary fragment is released. Pages are FragmentEntry objects, so primary tracking compares
 * entries rather than fragments.
 */
package com.netease.newsreader.common.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.fragment.old.loader.LoaderHelper;

/**
 * 基于 StatePagerAdapter 的FragmentPagerAdapter
 */
public abstract class SafeFragmentPagerAdapter extends StatePagerAdapter {
    private Object primaryItem;

    public SafeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getFragment(int position) {
        Fragment fragment = createFragment(position);
        LoaderHelper.retryFragment(fragment);
        LoaderHelper.setFragmentLoading(fragment, false);
        return fragment;
    }

    @Override
    protected void onPrimaryFragment(Fragment fragment) {
        super.onPrimaryFragment(fragment);
        // Fragments restored from saved state are retried as well, not only those created through
        // getFragment.
        LoaderHelper.retryFragment(fragment);
    }

    public abstract Fragment createFragment(int position);

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Non-entry objects and entries whose fragment was already removed are ignored, leaving
        // the previous primary in place.
        if (!(object instanceof FragmentEntry)) return;
        if (((FragmentEntry) object).getFragment() == null) return;
        if (primaryItem != object) {
            Object old = primaryItem;
            // The outgoing fragment is unmarked before the base class moves menu visibility and
            // the user-visible hint to the new entry.
            if (old != null)
                LoaderHelper.setFragmentLoading(((FragmentEntry) old).getFragment(), false);
            super.setPrimaryItem(container, position, object);
            primaryItem = object;
            LoaderHelper.setFragmentLoading(((FragmentEntry) primaryItem).getFragment(), true);
            // Subclass hook, called after primaryItem already points at the new entry.
            onPrimaryItemChanged(container, position, old, primaryItem);
        }
    }

    public void onPrimaryItemChanged(ViewGroup container, int position, Object old, Object now) {}

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        Object primary = getPrimaryItem();
        // Runs after the base class has committed and executed the pending transaction.
        if (primary != null) LoaderHelper.releaseFragment(((FragmentEntry) primary).getFragment());
    }

    public Object getPrimaryItem() {
        return primaryItem;
    }

}
