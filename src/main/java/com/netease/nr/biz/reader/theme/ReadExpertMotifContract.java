/*
 * Declares the interfaces through which the motif detail screen's presenter, view, router and
 * helpers talk to each other. The view exposes tab control, page selection, a header colour hook
 * and the sticky layout, and is told when tabs can be bound and when a motif has loaded. The
 * presenter covers request creation, load handling, tab and group selection, rank helper wiring,
 * sharing and publishing, and exposes the shared motif scope. Small single-purpose callbacks carry
 * tab indices, page selection, header colours and access to the rank adapter.
 */
package com.netease.nr.biz.reader.theme;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.c.ActivityHost;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureManager;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;
import com.netease.nr.biz.reader.theme.bean.MotifDetailVarScope;
import com.netease.nr.biz.reader.theme.bean.ReadExpertMotifBean;
import com.netease.nr.biz.reader.theme.hotrank.AdapterPullRecycler;
import com.netease.nr.biz.reader.theme.hotrank.MotifRefreshHelper;

public interface ReadExpertMotifContract {
    interface MotifDetailView extends FragmentActivityHost {
        /**
         * MotifDetailPresenter calls this only when the scope has both sub tabs and group tabs.
         */
        void bindTabs();

        TabControl getTabControl();

        TabPageListener getPageSelector();

        ScrollListener getScrollHolder();

        NRStickyLayout getStickyLayout();

        /**
         * Called on the first load when the go params ask for a sticky start.
         */
        void stickToTop();

        /**
         * Called after each accepted load, once the scope holds the new data.
         */
        void onMotifLoaded();
    }

    interface ViewRouter extends ActivityHost {

    }

    interface Presenter extends FragmentPresenter<MotifDetailView> {
        VolleyRequest createRequest(String motifId, boolean refresh);

        void onMotifLoaded(ReadExpertMotifBean motif);

        void selectTab(int subTabIndex);

        void setRankView(MotifRefreshHelper view);

        MotifRefreshHelper getRankView();

        void setRankListener(MotifRefreshHelper.Callback<ReadExpertMotifBean> listener);

        void refreshRank(boolean refresh);

        void share(FragmentActivity activity);

        void selectGroup(int index);

        RecyclerExposureManager getRefreshHelper();

        void bindMotifInfo();

        boolean isFirstLoad();

        MotifDetailVarScope getMotifScope();
    }

    interface ScrollListener {
        /**
         * MotifDetailPresenter passes the palette colours and the palette result's fallback flag.
         */
        void onOffsetsChanged(int[] offset, boolean isDark);
    }

    interface TabControl {
        void setTabIndex(int index);

        void setGroupIndex(int index);

        ActionBarSlidingTabLayout getTabLayout();
    }

    interface RankAdapterProvider {
        AdapterPullRecycler getRankAdapter();
    }

    interface TabPageListener {
        /**
         * MotifDetailPresenter calls this both with a sub tab index and with a group index.
         */
        void selectPage(int index);
    }
}
