/*
 * Pager adapter over prebuilt tab fragments. loadTabs asks TabFragmentFactory for one fragment per
 * bean and keeps, in pageTabs, only the beans that produced a fragment. Page positions, titles and
 * getTabs all follow that filtered list. Each fragment sits in a TabFragmentWrapper that also
 * carries a click count.
 */
package com.netease.nr.biz.info.base.view.bottom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabFragmentWrapper;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String tid;
    private String userId;
    /**
     * Holds every bean from the last loadTabs call, before filtering.
     */
    private List<SimpleProfileBean.TabBean> tabs = new ArrayList<>();
    private List<TabFragmentWrapper> fragmentWrappers;
    /**
     * Beans that got a fragment, kept index-aligned with fragmentWrappers.
     */
    private List<SimpleProfileBean.TabBean> pageTabs = new ArrayList<>();

    public TabPagerAdapter(Context context, FragmentManager fm, String tid, String userId) {
        super(fm);
        this.context = context;
        this.tid = tid;
        this.userId = userId;
    }

    public void loadTabs(List<SimpleProfileBean.TabBean> tabBeans, int firstPageNum) {
        replaceTabs(tabBeans);

        List<TabFragmentWrapper> tabFragments = new ArrayList<>();
        List<SimpleProfileBean.TabBean> shownTabs = new ArrayList<>();
        // Only tab 0 can get a false flag, because the flag is set to true after the first pass.
        // For example, firstPageNum 0 gives true to every tab, while firstPageNum 1 gives tab 0
        // false and the rest true.
        boolean loaded = firstPageNum == 0;
        for (int i = 0; i < tabBeans.size(); i++) {
            // isFirstPage is compared against the bean index, before any skipped types are
            // removed.
            Fragment fragment = TabFragmentFactory.createTabFragment(context, tabBeans.get(i), tid, userId, firstPageNum == i, loaded);
            if (fragment != null) {
                tabFragments.add(new TabFragmentWrapper(fragment));
                shownTabs.add(tabBeans.get(i));
            }
            loaded = true;
        }
        pageTabs = shownTabs;
        setFragments(tabFragments);
    }

    private void setFragments(List<TabFragmentWrapper> fragments) {
        // The old list is cleared before it is replaced, and notifyDataSetChanged then makes the
        // pager query getCount again.
        if (fragmentWrappers != null) {
            fragmentWrappers.clear();
        }
        fragmentWrappers = fragments;
        notifyDataSetChanged();
    }

    private void replaceTabs(List<SimpleProfileBean.TabBean> tabBeans) {
        tabs.clear();
        tabs.addAll(tabBeans);
    }

    public int getClickNum(int position) {
        // -1 means no page exists at that position.
        if (fragmentWrappers != null && position < fragmentWrappers.size()) {
            return fragmentWrappers.get(position).getClickNum();
        }
        return -1;
    }

    @Override
    public int getCount() {
        return fragmentWrappers == null ? 0 : fragmentWrappers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the beans that got a fragment, in the same order as the pages.
        return pageTabs.get(position) != null ? pageTabs.get(position).getName() : "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // A click count below zero is raised to 0 the first time its page becomes primary, and
        // later values are left alone.
        if (fragmentWrappers.get(position).getClickNum() < 0) {
            fragmentWrappers.get(position).setClickNum(0);
        }
    }

    public List<SimpleProfileBean.TabBean> getTabs() {
        return pageTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentWrappers != null && position < fragmentWrappers.size() ? fragmentWrappers.get(position).getFragment() : null;
    }
}
