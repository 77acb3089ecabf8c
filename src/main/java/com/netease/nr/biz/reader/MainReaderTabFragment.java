/*
 * Once its view exists, the tab attaches a single column list fragment into its container and then
 * points the static ColumnState at that column. The same override is reapplied each time the tab
 * is shown again, so the column state matches this tab whenever it is visible. The top bar shows
 * only the navigation title.
 */
package com.netease.nr.biz.reader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.column.ColumnFragmentFactory;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.phone.main.MainBaseFragmentParent;

/**
 * Discovery tab ("navi_discovery"): hosts the reader recommend column
 * (NewarchRecommendListFragment, column T1534831577502) as its only child, and marks that column
 * as the current one whenever the tab is shown.
 */
public class MainReaderTabFragment extends MainBaseFragmentParent {

    /**
     * This id and name are used both to create the child list and to override the current column
     * in ColumnState, so change them together.
     */
    private static final String COLUMN_ID = "T1534831577502";
    private static final String COLUMN_NAME = "推荐";
    private static final String TAG_CHILD = "fragment_tag_reader_recommend";

    private Fragment listFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        // A child restored after recreation is reused instead of adding a second one.
        listFragment = fragmentManager.findFragmentByTag(TAG_CHILD);
        if (listFragment == null) {
            listFragment = ColumnFragmentFactory.createFragment(getContext(), COLUMN_ID, COLUMN_NAME, null);
            fragmentManager.beginTransaction().add(R.id.main_reader_tab_container, listFragment, TAG_CHILD).commit();
            // Runs the add immediately rather than on a later main-thread pass, so the child is
            // attached before refreshNavigation and later code look for it.
            fragmentManager.executePendingTransactions();
        }
        refreshNavigation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the tab, not hiding it, reapplies the override, so returning to this tab
        // makes its column current again.
        if (!hidden) {
            refreshNavigation();
        }
    }

    private void refreshNavigation() {
        // Sets the extra value to the tab's navigation title, then the column id and name,
        // replacing whatever column state was set before; the session is logged after these three
        // setters.
        ColumnState.setExtraValue(NavigationModel.getTitle("navi_discovery"));
        ColumnState.setOverrideColumnId(COLUMN_ID);
        ColumnState.setOverrideColumnName(COLUMN_NAME);
        GalaxyEventSender.logCurrentUserSession();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleOnlyBar(this, NavigationModel.getTitle("navi_discovery"));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.main_reader_tab_fragment;
    }
}
