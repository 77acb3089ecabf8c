/*
 * Hosts the three favorites tabs in a ViewPager and drives the edit mode and selection kept in
 * FavoriteManager. onCreate resets the mode to 1 and clears the selection. onViewCreated builds
 * the pager and tabs, then the delete bar, then calls FavoriteManager.checkRemoteInit. The top
 * bar's edit button, the back key and the delete bar change the mode through toggleEditMode or
 * onClick. Those methods notify the state listeners (the tab fragments) and refresh the delete-bar
 * label from the selection count. onDestroy clears listeners and selection so the shared state
 * does not outlive the screen.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.action.EditModeListener;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.navi.NavigationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 收藏Fragment
 */
public class FavoriteFragment extends BaseFragment implements View.OnClickListener, EditModeListener {

    /**
     * Found in initDeleteBar. Every use except onClick checks it for null; onClick is reached only
     * through this view's own listener.
     */
    private View deleteBar;
    /**
     * Set in initPagerAndTabs; toggleEditMode uses it without a null check, so it must run after
     * onViewCreated.
     */
    private ViewPagerForSlider viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared mode and selection so a new screen opens in mode 1 with nothing
        // selected.
        FavoriteManager.setMode(1);
        FavoriteManager.clearSelection();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPagerAndTabs(view);
        initDeleteBar(view);
        FavoriteManager.checkRemoteInit();
        applyTheme(true);
    }

    /**
     * Finds the delete bar first, because updateDeleteBar returns early while it is null.
     */
    private void initDeleteBar(View view) {
        deleteBar = view.findViewById(R.id.sd);
        updateDeleteBar();
    }


    /**
     * With a selection, the label shows the count formatted into a string resource and the bar
     * becomes clickable. With none, it shows the idle label in another color and drops the click
     * listener, so taps do nothing.
     */
    public void updateDeleteBar() {
        if (deleteBar == null) {
            return;
        }
        if (CommonManager.getInstance().getDeviceManager() == null) {
            return;
        }
        TextView deleteText = (TextView) deleteBar.findViewById(R.id.sg);
        if (FavoriteManager.getSelectedFavorites().size() > 0) {
            CommonManager.getInstance().getDeviceManager().setTextColor(deleteText, R.color.sq);
            deleteText.setText(String.format(Locale.CHINA, getString(R.string.g9), FavoriteManager.getSelectedFavorites().size()));
            deleteBar.setOnClickListener(this);
        } else {
            CommonManager.getInstance().getDeviceManager().setTextColor((TextView) deleteBar.findViewById(R.id.sg), R.color.t7);
            deleteText.setText(R.string.g8);
            deleteBar.setOnClickListener(null);
        }

    }


    @Override
    public void onDestroy() {
        // Clears the state listeners and the selection and restores mode 1, then resets the column
        // name to the navigation title of the user entry.
        FavoriteManager.clearStateListeners();
        FavoriteManager.clearSelection();
        FavoriteManager.setMode(1);
        ColumnState.setOverrideColumnName(NavigationModel.getTitle("navi_user"));
        super.onDestroy();
    }

    @Override
    protected boolean handleBackPressed() {
        // In mode 2 the back key leaves edit mode and is consumed instead of closing the screen.
        if (FavoriteManager.getMode() == 2) {
            getTopBar().setPosition(0);
            toggleEditMode();
            return true;
        }
        return super.handleBackPressed();
    }

    private void initPagerAndTabs(View view) {
        FavoritePagerAdapter adapter = new FavoritePagerAdapter(getChildFragmentManager(), buildTabs());
        viewPager = (ViewPagerForSlider) view.findViewById(R.id.bsm);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps all three tabs alive, so each stays registered with FavoriteManager
        // and gets sync and state callbacks while off screen.
        viewPager.setOffscreenPageLimit(2);
        // Called after setAdapter so the top bar reads tabs from a pager that already has its
        // adapter.
        getTopBar().setLineTabData(viewPager);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View parentView) {
        super.onApplyTheme(applier, parentView);
        if (parentView == null) {
            return;
        }
        applier.setViewBackground(parentView.findViewById(R.id.sf), R.color.tb);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createEditBar(this, this);
    }

    /**
     * Tab order sets list types: 1 and 2 go to the normal list, which requests newsTab for 1 and
     * specialTab otherwise, and the third tab is the comment list.
     */
    private List<Pair<String, ? extends FavoriteListFragment>> buildTabs() {
        List<Pair<String, ? extends FavoriteListFragment>> adapterItems = new ArrayList<>();
        Pair<String, FavoriteNormalListFragment> tab1 = new Pair<>("文章", FavoriteNormalListFragment.newInstance(1));
        Pair<String, FavoriteNormalListFragment> tab2 = new Pair<>("专题", FavoriteNormalListFragment.newInstance(2));
        Pair<String, FavoriteCommentListFragment> tab3 = new Pair<>("跟贴", FavoriteCommentListFragment.newInstance());
        adapterItems.add(tab1);
        adapterItems.add(tab2);
        adapterItems.add(tab3);
        return adapterItems;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sd) {
            // Passes the selected favorites to FavoriteManager.addFavorites, then clears the
            // selection, returns to mode 1 and notifies the tabs. It hides the bar and fires the
            // sync listeners so each tab drops the rows flagged deleted.
            FavoriteManager.addFavorites(FavoriteManager.getSelectedFavorites());
            FavoriteManager.clearSelection();
            FavoriteManager.setMode(1);
            FavoriteManager.notifyStateChanged(1);
            getTopBar().setPosition(0);
            deleteBar.setVisibility(View.GONE);
            FavoriteManager.notifySyncListeners();
            updateDeleteBar();
        }
    }

    @Override
    public void onEditModeChanged(boolean isEdit) {
        toggleEditMode();
    }


    /**
     * The tab fragments call this to enable the edit item only while the visible list has rows.
     */
    public void updateTopBarEdit(boolean enable) {
        getTopBar().setItemState("top_bar_edit_bar_edit", enable);
    }


    /**
     * Mode 1 switches to mode 2: it shows the delete bar and blocks pager swipes so editing stays
     * on one tab. Mode 2 switches back and clears the selection. Any other mode only refreshes the
     * bar. viewPager must already be set by initPagerAndTabs.
     */
    public void toggleEditMode() {
        switch (FavoriteManager.getMode()) {
            case 1:
                FavoriteManager.setMode(2);
                FavoriteManager.notifyStateChanged(2);
                if (deleteBar != null) {
                    deleteBar.setVisibility(View.VISIBLE);
                }
                viewPager.setEnableMoveTouch(false);
                closeHostPage();
                break;
            case 2:
                FavoriteManager.setMode(1);
                FavoriteManager.notifyStateChanged(1);
                if (deleteBar != null) {
                    deleteBar.setVisibility(View.GONE);
                }
                FavoriteManager.clearSelection();
                viewPager.setEnableMoveTouch(true);
                reopenHostPage();
                break;
        }
        // Runs after either branch so the label matches the selection, e.g. shows the idle label
        // after clearSelection.
        updateDeleteBar();
    }

    protected int getContentLayoutId() {
        return R.layout.ti;
    }

    /**
     * Serves fragments and titles from the fixed tab list. onPrimaryItemChanged also reports the
     * page change to analytics and syncs the edit button with the new tab's data.
     */
    private class FavoritePagerAdapter extends SimpleFragmentPagerAdapter {
        private List<Pair<String, ? extends FavoriteListFragment>> tabs;

        public FavoritePagerAdapter(FragmentManager fm, @NonNull List<Pair<String, ? extends FavoriteListFragment>> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getFragment2(int position) {
            return tabs.get(position).second;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).first;
        }

        @Override
        public void onPrimaryItemChanged(ViewGroup container, int position, Object oldObj, Object newObj) {
            super.onPrimaryItemChanged(container, position, oldObj, newObj);
            // The column name is this fixed prefix plus the tab title; if position is out of
            // range, only the prefix is used.
            String columnName = "我的收藏";
            if (tabs != null && tabs.size() > position && tabs.get(position) != null) {
                columnName += tabs.get(position).first;
            }
            ColumnState.setOverrideColumnName(columnName);
            GalaxyManager.setCurrentPage(columnName);
            GalaxyEventSender.logListE(columnName);
            GalaxyEventSender.logCurrentColumn();
            // Skipped for the first primary item (oldObj null), so the initial tab's edit state
            // comes from its own updateData and setEmptyViewVisible calls.
            if (FavoriteListFragment.class.isInstance(newObj) && oldObj != null) {
                FavoriteListFragment listFragment = (FavoriteListFragment) newObj;
                if (listFragment.getAdapter() == null) {
                    return;
                }
                List<FavoriteBean> data = listFragment.getAdapter().getData();
                boolean hasData = data != null && !data.isEmpty();
                updateTopBarEdit(hasData);
            }
        }
    }
}
