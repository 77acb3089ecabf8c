/*
 * Wraps a Fragment and maps a click number onto its tab index. The mapping works only when the
 * fragment implements TabIndexable. The fragment can be replaced at any time, and later reads and
 * writes then go to the new fragment.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean;

import android.support.v4.app.Fragment;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.TabIndexable;

/**
 * 包装Fragment，
 * 通过TabIndexable接口维护tab的clickNum
 */

public class TabFragmentWrapper implements IGsonBean, IPatchBean {

    private Fragment mFragment;

    public TabFragmentWrapper(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public int getClickNum() {
        // instanceof is false for a null fragment as well, so both null and non-indexable
        // fragments report -1.
        if (mFragment instanceof TabIndexable) {
            return ((TabIndexable) mFragment).getTabIndex();
        }
        return -1;
    }

    public void setClickNum(int clickNum) {
        // For a fragment that is not a TabIndexable the value is dropped, and getClickNum keeps
        // returning -1.
        if (mFragment instanceof TabIndexable) {
            ((TabIndexable) mFragment).setTabIndex(clickNum);
        }
    }
}
