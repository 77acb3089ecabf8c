/*
 * A tab that hosts the top-news column list as a child fragment under an action bar. onViewCreated
 * finds the child by the tag "fragment_tag_top_news" or builds it through ColumnFragmentFactory,
 * then publishes the column's title, name and id to ColumnManager and sends page statistics and a
 * page view. onHiddenChanged repeats that publishing each time the tab is shown again and tells a
 * BaseRequestListFragment child it is visible, so the shared column state follows whichever tab is
 * in front.
 */
package com.netease.nr.phone.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.newarch.base.BaseRequestListFragment;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.news.column.ColumnFragmentFactory;
import com.netease.newsreader.newarch.news.column.ColumnManager;
import com.netease.newsreader.newarch.view.actionbar.NTESActionBar;
import com.netease.nr.base.activity.BaseApplication;

public class MainTopNewsTabFragment extends MainBaseFragmentParent {
    private static final String TAG = MainTopNewsTabFragment.class.getSimpleName();

    private Fragment topNewsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here; the action bar and the child list need the view and are set
        // up in onViewCreated.
        View view = inflater.inflate(R.layout.r3, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated:" + this);
        NTESActionBar actionBar = (NTESActionBar) view.findViewById(R.id.db);
        setupActionBar(actionBar);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Looking up by tag finds a child restored after re-creation, so only a missing child is
        // built.
        topNewsFragment = fragmentManager.findFragmentByTag("fragment_tag_top_news");
        if (topNewsFragment == null) {
            //要闻
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            topNewsFragment = ColumnFragmentFactory.createFragment(getContext(), "T1467284926140", BaseApplication.getInstance().getString(R.string.lg), null);
            transaction.add(R.id.axg, topNewsFragment, "fragment_tag_top_news");
            transaction.commit();
            // Executed at once so topNewsFragment is attached before the column state and reports
            // below.
            fragmentManager.executePendingTransactions();
        }
        // The same three values and two reports are repeated in onHiddenChanged; keep both in step
        // when changing the column.
        ColumnManager.setTitle(getString(R.string.lg));
        ColumnManager.setName("要闻");
        ColumnManager.setId("T1467284926140");
        reportPageStatistics();
        GalaxyClickLogger.reportPageView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // onHiddenChanged fires on show and hide transactions, not on the first add, so the first
        // publish happens in onViewCreated; hidden false means the tab came back into view.
        if (!hidden) {
            if (topNewsFragment instanceof BaseRequestListFragment) {
                ((BaseRequestListFragment) topNewsFragment).onFragmentShown();
            }
            ColumnManager.setTitle(getString(R.string.lg));
            ColumnManager.setName("要闻");
            ColumnManager.setId("T1467284926140");
            reportPageStatistics();
            GalaxyClickLogger.reportPageView();
        }
    }

    private void reportPageStatistics() {
        // Hands GalaxyReporter's current column parameter to GalaxyClickLogger.
        GalaxyClickLogger.setColumnStatistic(GalaxyReporter.getColumnParam());
    }
}
