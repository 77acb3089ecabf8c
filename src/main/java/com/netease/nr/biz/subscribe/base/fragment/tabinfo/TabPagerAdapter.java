/*
 * Keeps two parallel lists, fragments and tabInfos, which setTabs rebuilds together so that page
 * n's fragment and title come from the same tab. getFragment2, getCount and getPageTitle read
 * these lists, and onPrimaryItemChanged reports the shown page's tab name to the listener.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabFragmentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one fragment per tab through TabFragmentFactory. Tabs for which the factory returns null
 * get no fragment, and their TabInfo is not kept in tabInfos.
 */
public class TabPagerAdapter extends SimpleFragmentPagerAdapter {
    private Context context;
    private String tid;
    private List<TabFragmentWrapper> fragments;
    private List<TabDataWrapper.TabInfo> tabInfos = new ArrayList<>();
    private OnTabSelectListener listener;

    public TabPagerAdapter(Context context, FragmentManager fm, String tid) {
        super(fm);
        this.context = context;
        this.tid = tid;
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabs(List<TabDataWrapper.TabInfo> tabInfoList, int currentTabIndex) {
        List<TabDataWrapper.TabInfo> shownTabs = new ArrayList<>();
        List<TabFragmentWrapper> fragmentList = new ArrayList<>();
        // refreshForFirstTime is true for every tab after the first; for index 0 it is true only
        // when 0 is the current index. For example, currentTabIndex 2 gives false, true, true for
        // tabs 0, 1 and 2, while is_first_page is set only for tab 2.
        boolean firstPage = (currentTabIndex == 0);
        for (int index = 0; index < tabInfoList.size(); index++) {
            Fragment fragment = TabFragmentFactory.createFragment(context, tabInfoList.get(index), tid, index == currentTabIndex, firstPage);
            if (fragment != null) {
                fragmentList.add(new TabFragmentWrapper(fragment));
                shownTabs.add(tabInfoList.get(index));
            }
            firstPage = true;
        }
        setTabInfos(shownTabs);
        setFragments(fragmentList);
    }

    private void setFragments(List<TabFragmentWrapper> fragmentList) {
        // The old list is emptied before the new one takes its place, and notifyDataSetChanged
        // then makes the pager query getCount again.
        if (this.fragments != null) {
            this.fragments.clear();
        }
        this.fragments = fragmentList;
        notifyDataSetChanged();
    }

    private void setTabInfos(List<TabDataWrapper.TabInfo> tabInfoList) {
        tabInfos.clear();
        tabInfos.addAll(tabInfoList);
    }

    @Override
    public Fragment getFragment2(int position) {
        // Returns null before setTabs has run or for a position past the end of the list.
        return fragments != null && position < fragments.size() ? fragments.get(position).getFragment() : null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position) != null ? tabInfos.get(position).getTab_name() : "";
    }

    @Override
    public void onPrimaryItemChanged(ViewGroup container, int position, Object object, Object view) {
        super.onPrimaryItemChanged(container, position, object, view);
        // A negative click count is raised to zero when its page becomes the primary item.
        if (fragments.get(position).getClickNum() < 0) {
            fragments.get(position).setClickNum(0);
        }
        if (listener != null) {
            listener.onTabSelected((String) getPageTitle(position));
        }
    }

    /**
     * Implemented by BaseTabInfoFragment, whose onTabSelected does nothing by default.
     */
    interface OnTabSelectListener {
        void onTabSelected(String name);
    }
}
