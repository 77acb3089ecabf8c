/*
 * Shows profile tabs as a sliding tab strip over a view pager. bindView must run first: it finds
 * both widgets, links them and replaces the context with the root view's. bindData then builds a
 * fresh TabPagerAdapter from the tab list, start page and ids, or hides the pager when the list is
 * empty. selectAllTab acts on whichever adapter bindData built last.
 */
package com.netease.nr.biz.info.base.view.bottom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.info.base.view.InfoSubView;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.TabWebViewFragment;

import java.util.List;

public class TabBottomView implements InfoSubView<TabBottomView.TabBottomViewData> {

    private Context context;
    private FragmentManager fragmentManager;
    protected TabPagerAdapter tabAdapter;
    private ActionBarSlidingTabLayout tabLayout;
    private ViewPagerForSlider viewPager;

    public TabBottomView(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void bindData(TabBottomViewData data) {
        // The data must be non-null, and its tab list alone decides whether the pager is shown or
        // hidden.
        if (CollectionUtils.isNotEmpty(data.tabInfos)) {
            viewPager.setVisibility(View.VISIBLE);
            // Every call builds a new adapter that replaces the previous one along with its
            // fragments.
            tabAdapter = new TabPagerAdapter(context, fragmentManager, data.tid, data.userId);
            // The tabs are loaded before setAdapter, so the pager already sees the final page
            // count when the adapter is attached.
            tabAdapter.loadTabs(data.tabInfos, data.firstPageNum);
            viewPager.setAdapter(tabAdapter);

            tabLayout.refreshTabs();
            viewPager.setCurrentItem(data.firstPageNum);
        } else {
            ViewUtils.gone(viewPager);
        }
    }

    @Override
    public void bindView(View rootView) {
        // The root view's context replaces the one from the constructor, and adapters built later
        // use it.
        context = rootView.getContext();

        tabLayout = (ActionBarSlidingTabLayout) ViewUtils.findView(rootView, R.id.bdr);
        viewPager = (ViewPagerForSlider) ViewUtils.findView(rootView, R.id.a55);

        tabLayout.setViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs keep their
        // state.
        viewPager.setOffscreenPageLimit(3);
        // Tabs keep their own widths instead of sharing the strip equally.
        tabLayout.setDistributeEvenly(false);
    }

    @Override
    public void refresh() {
        // This needs bindView to have run first, and only the pager is themed.
        viewPager.applyTheme(CommonManager.getInstance().getDeviceManager());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Before bindData has built an adapter this does nothing. Otherwise it jumps to the first
     * "all" tab, but only if the current page is a web tab whose isContentLoaded returns true.
     */
    public void selectAllTab() {
        if (tabAdapter == null) {
            return;
        }
        Fragment fragment = tabAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof TabWebViewFragment && ((TabWebViewFragment) fragment).isContentLoaded()) {
            for (int i = 0; i < tabAdapter.getTabs().size(); i++) {
                if ("all".equals(tabAdapter.getTabs().get(i).getType())) {
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }


    /**
     * Carries the tab list, the start page index, the tid and the user id into the adapter and
     * each tab fragment.
     */
    public static class TabBottomViewData implements IGsonBean, IPatchBean {
        public List<SimpleProfileBean.TabBean> tabInfos;
        public int firstPageNum;
        public String tid;
        public String userId;
    }
}
