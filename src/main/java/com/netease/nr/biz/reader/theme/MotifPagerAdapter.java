/*
 * Supplies the motif detail pager with one ReadExpertMotifChildFragment per page, reading the page
 * count and titles from the presenter's motif scope. The count follows the group tabs when the
 * scope has groups, otherwise the sub tabs. When a page becomes primary, its fragment is attached
 * to the presenter's rank helper together with its position.
 */
package com.netease.nr.biz.reader.theme;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifChildFragment;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifDetailFragment;

public class MotifPagerAdapter extends SimpleFragmentPagerAdapter {
    private ReadExpertMotifContract.Presenter presenter;
    private Context context;

    public MotifPagerAdapter(Context context, FragmentManager fm, ReadExpertMotifContract.Presenter presenter) {
        super(fm);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public Fragment getFragment2(int position) {
        // Each child receives its position under "child_fragment_index" and is instantiated by
        // class name.
        Bundle arg = new Bundle();
        arg.putInt("child_fragment_index", position);
        return ReadExpertMotifDetailFragment.instantiate(context, ReadExpertMotifChildFragment.class.getName(), arg);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles always come from group names, even when the count follows the sub tabs.
        return presenter.getMotifScope().getGroupName(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setRankView must have been called before any page becomes primary, because the rank
        // helper is used here without a null check.
        if (object instanceof ReadExpertMotifChildFragment) {
            presenter.getRankView().attachChild((ReadExpertMotifChildFragment) object, position);
        }
    }

    @Override
    public int getCount() {
        // For example, three group tabs give three pages whatever the number of sub tabs; with no
        // groups, two sub tabs give two pages.
        if (presenter.getMotifScope().hasGroup()) {
            return presenter.getMotifScope().getGroupTabs().size();
        } else {
            return presenter.getMotifScope().getSubTabs().size();
        }
    }
}
