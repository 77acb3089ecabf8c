/*
 * Shows a motif's hot-rank list in a pull-to-refresh recycler and keeps the pull gesture in step
 * with the sticky header. initViews builds the list, sends the start of a pull to the controller's
 * refreshRank, gives the sticky layout a PullDelegate and registers a MotifRefreshHelper with the
 * controller. refreshData later fills the adapter from the controller's motif scope.
 * Pull-to-refresh is on only while the top view reports a scrolled percent of exactly zero.
 */
package com.netease.nr.biz.reader.theme.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.reader.theme.ReadExpertMotifContract;
import com.netease.nr.biz.reader.theme.hotrank.AdapterPullRecycler;
import com.netease.nr.biz.reader.theme.hotrank.HotRankAdapter;
import com.netease.nr.biz.reader.theme.hotrank.MotifRefreshHelper;
import com.netease.nr.biz.reader.theme.hotrank.PullDelegate;

public class HotRankView extends MotifDetailSubPresenter implements ReadExpertMotifContract.RankAdapterProvider {
    private AdapterPullRecycler pullRecycler;
    private HotRankAdapter adapter;

    public HotRankView(ReadExpertMotifContract.Presenter controller, ReadExpertMotifContract.MotifDetailView fragment) {
        super(controller, fragment);
    }

    @Override
    void initViews(View parent) {
        pullRecycler = ViewUtils.findView(parent, R.id.ajb);
        RecyclerView recycler = pullRecycler.getRecyclerView();
        recycler.setLayoutManager(new LinearLayoutManager(getFragment().getContext()));
        adapter = new HotRankAdapter(getController(), null);
        recycler.setAdapter(adapter);
        // Refresh work begins in onRefreshStart, which passes its refreshing flag straight to the
        // controller; onRefresh and onTranslationChanged do nothing.
        pullRecycler.setOnRefreshListener(new AbsPullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshStart(boolean refreshing) {
                getController().refreshRank(refreshing);
            }

            @Override
            public void onTranslationChanged(float translation) {

            }
        });
        getFragment().getStickyLayout().setPullDelegate(new PullDelegate(pullRecycler));
        // The fragment is cast to ReadExpertMotifDetailFragment, so any other MotifDetailView
        // implementation fails here with a ClassCastException.
        getController().setRankView(new MotifRefreshHelper(getFragment().getStickyLayout(), (ReadExpertMotifDetailFragment) getFragment(), pullRecycler));
        // getRankAdapter returns the pullRecycler assigned above, and this runs after setRankView,
        // so the refresh helper attaches to the same RecyclerView that holds the adapter.
        getController().getRefreshHelper().attach(getRankAdapter().getRecyclerView());
    }

    @Override
    void refreshData() {
        adapter.setData(getController().getMotifScope().getHotRankData(), true);
    }

    @Override
    void onThemeChanged(@NonNull ThemeApplier applier, View parent) {
        // pullRecycler is null until initViews has run, so a theme change before then is skipped.
        if (pullRecycler != null) {
            pullRecycler.applyTheme(CommonManager.getInstance().getDeviceManager());
        }

    }

    @Override
    protected void onTopViewScrolled(int topViewOffsetTop, float scrolledPercent) {
        super.onTopViewScrolled(topViewOffsetTop, scrolledPercent);
        if (scrolledPercent == 0) {
            pullRecycler.setEnablePullRefresh(true);
        } else {
            pullRecycler.setEnablePullRefresh(false);
        }
    }

    @Override
    public AdapterPullRecycler getRankAdapter() {
        return pullRecycler;
    }
}
