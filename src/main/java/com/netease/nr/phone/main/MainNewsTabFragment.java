/*
 * Hosts the home news tabs: a ViewPager of column fragments built from a shared list of columns,
 * with a sliding tab strip attached as a pager decor. The column list comes from NewsColumnModel's
 * top columns and is the same list object the adapter reads, so reloadColumns refills it in place
 * and then notifies the adapter and tabs. Every selection ends in setCurrentPosition, which stores
 * the requested position, clamps it to the adapter range once the view exists and then resets it
 * to -1; a request made before the view is ready is applied in onResume. Column-change events that
 * arrive while the fragment is hidden are deferred with a flag and replayed when it is shown
 * again. Listeners registered in onCreate are removed in onDestroy.
 */
package com.netease.nr.phone.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.SafeFragmentPagerAdapter;
import com.netease.newsreader.common.base.adapter.StatePagerAdapter;
import com.netease.newsreader.common.base.event.BooleanEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.slidingtab.NRSlidingTabLayout;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.newsconfig.ConfigNewColumnGuide;
import com.netease.newsreader.newarch.news.column.ColumnFragmentFactory;
import com.netease.newsreader.newarch.news.column.ColumnIdMapper;
import com.netease.newsreader.newarch.news.column.NewsColumnInfo;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.newarch.news.list.base.BaseNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.webviewpreload.WebViewPreloader;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.pc.sync.SyncModel;
import com.netease.nr.biz.setting.GuideManager;
import com.netease.nr.phone.main.column.ColumnTopEditFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻首页Container
 */
public class MainNewsTabFragment extends MainBaseFragmentParent implements ViewPager.OnPageChangeListener, CityHelper.CityListener, NavigationCache.NavigationListener {

    private ViewPager pager;
    private ColumnPagerAdapter pagerAdapter;
    private NRSlidingTabLayout tabLayout;
    private View newColumnRedDot;
    /**
     * Position waiting to be applied to the pager; -1 means nothing is pending. It is also the
     * value saved and restored across recreation.
     */
    private int currentPosition;
    /**
     * Handed to the adapter by reference, so reloadColumns must change this list in place rather
     * than assign a new one, or the adapter would keep reading the old list.
     */
    private List<BeanNewsColumn> columns = new ArrayList<>();
    /**
     * Payload kept by selectColumnWithName while a column is being subscribed; reloadColumn passes
     * it back on the next passive column change and then clears it.
     */
    private NavigationCache.ChannelPayload pendingCallback;
    /**
     * Set by onEvent when a column change arrives while hidden; syncColumnState replays the reload
     * and clears it.
     */
    private boolean columnChangedWhileHidden = false;
    /**
     * Updated from event 304; while true, onResume does not show the new-column guide.
     */
    private boolean listVideoPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //当Fragment被回收重建时，恢复之前保存的Position
        if (savedInstanceState != null) {
            // Only stored here; the pager does not exist yet, so onResume applies it.
            currentPosition = savedInstanceState.getInt("CURR_POS");
        }
        CityHelper.addCityListener(this);
        // Filled before the view exists so the adapter created in onViewCreated starts with the
        // current columns.
        reloadColumns();

        NRSupport.getInstance().getCache().addListener("key_column_change", this);
        NavigationCache.getInstance().registerListener("navi_home", this);
    }

    /**
     * 显示新栏目引导
     */
    private void showNewColumnGuide() {
        // The "more" guide has priority: the new-column dialog shows only if that guide did not.
        // The dialog flag is cleared whether or not anything was shown, so the dialog is offered
        // at most once.
        View moreButton = getActivity().findViewById(R.id.ux);

        /**
         * 更多新手引导优先
         */
        boolean show = GuideManager.getInstance().showMoreGuide(moreButton);
        if (!show && ConfigNewColumnGuide.getNewColumnGuideDialogShow()) {
                GuideManager.getInstance().showGuide("guide_new_column_key", moreButton);
                GalaxyEventSender.sendBubbleActionSimple("", "");
        }
        ConfigNewColumnGuide.setNewColumnGuideDialogShow(false);
        //新栏目自带红点
        if (ConfigNewColumnGuide.getNewColumnGuideRedDotShow()) {
            // The red-dot flag is cleared before the dot is shown, so the dot and its animation
            // appear only once.
            ConfigNewColumnGuide.setNewColumnGuideRedDotShow(false);

            Animation scaleOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ab);
            newColumnRedDot.setVisibility(View.VISIBLE);
            newColumnRedDot.startAnimation(scaleOutAnimation);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前选中的position用于恢复
        outState.putInt("CURR_POS", currentPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = (ViewPager) view.findViewById(R.id.ao_);
        newColumnRedDot = view.findViewById(R.id.ho);
        // onDestroyView nulls the adapter, so a new one is built for each view, always over the
        // same columns list.
        if (pagerAdapter == null) {
            pagerAdapter = new ColumnPagerAdapter(getChildFragmentManager(), columns);
        }
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        // Marking the tab container as a decor makes the ViewPager lay it out as a fixed part of
        // the pager instead of treating it as a page.
        View decorView = pager.findViewById(R.id.bdq);
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) decorView.getLayoutParams();
        if (params != null) {
            params.isDecor = true;
        }
        tabLayout = ((NRSlidingTabLayout) decorView.findViewById(R.id.az_));
        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(pager);
        tabLayout.setOnTabViewClick(new TabTitleLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Tapping the tab that is already selected asks the current list to refresh;
                // tapping another tab only switches pages through setViewPager.
                if (pager != null && pager.getCurrentItem() == position) {
                    sendTopColumnRefreshEvent();
                }
            }
        });

        // The default column is selected first, then any pending navigation request overrides it.
        selectDefaultColumn();

        navigateToPendingHome();

        view.findViewById(R.id.ux).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the column editor from this button also records a status for the "more"
                // guide.
                GuideManager.getInstance().setGuideStatus("guide_more_key", 3);
                openColumnEditor();
                GalaxyEventSender.sendEntrance("展开栏目管理");
            }
        });
    }

    /**
     * 选中默认栏目
     */
    private void selectDefaultColumn() {
        // Uses selectColumn, so an id that is not in the list falls back to the headline column
        // through findPosition.
        if (pager != null && getActivity() != null) {
            if (NewsColumnModel.isListHeadlineEnabled()) {
                selectColumn("");
            } else {
                selectColumn("");
            }
        }
    }

    /**
     * 到首页指定频道（如果有待跳转的）
     */
    private void navigateToPendingHome() {
        // A column id requested through NavigationCache before this view existed; onNaviChanged
        // removes it after use, so it is applied once.
        String pendingHomeId = NavigationCache.getInstance().getValue("navi_home");
        if (!TextUtils.isEmpty(pendingHomeId)) {
            onNaviChanged(pendingHomeId);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onApplyTheme(ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);

        // Themes the more button and the new-column red dot inside the tab decor, then the tab
        // strip itself.
        View decorView = view.findViewById(R.id.bdq);
        applier.setImageDrawable((ImageView) decorView.findViewById(R.id.ux), R.drawable.aa9);

        applier.setViewBackground(decorView.findViewById(R.id.ux), R.drawable.e6);
        applier.setViewBackground(newColumnRedDot, R.drawable.g2);

        if (tabLayout != null) {
            tabLayout.applyTheme2();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a position restored from saved state or requested while the pager was missing.
        if (currentPosition != -1) {
            setCurrentPosition(currentPosition, false, false, "");
        }

        if (isVisible() && !listVideoPaused) {
            showNewColumnGuide();
        }

        // Hidden fragments skip the sync here; onHiddenChanged does it when the fragment becomes
        // visible.
        if(!isHidden()) {
            syncColumnState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any guide so it does not stay on screen while the fragment is paused.
        GuideManager.getInstance().dismissGuide();
    }

    @Override
    public void onDestroyView() {
        // With these null, later selection and sync calls return early on their null checks until
        // the next onViewCreated builds a new adapter.
        pager = null;
        pagerAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        CityHelper.removeCityListener(this);

        NRSupport.getInstance().getCache().removeListener("key_column_change", this);
        // Matches the registrations made in onCreate.
        NavigationCache.getInstance().unregisterListener("navi_home");
        super.onDestroy();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Returning null means this container shows no top bar of its own.
        return null;
    }

    @Override
    protected boolean handleBackPressed() {
        try {
            // Back is handled only by popping this fragment's child back stack;
            // popBackStackImmediate throws IllegalStateException after state is saved, and any
            // exception here is reported as not handled.
            return getChildFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onNaviChanged(String columnId) {
        // Removing the cached value stops navigateToPendingHome from applying the same request
        // again.
        selectColumn(columnId);
        //select it only once
        NavigationCache.getInstance().removeValue("navi_home");
    }

    @Override
    public void onNaviChangedWithData(String columnId, String columnName, NavigationCache.ChannelPayload payload) {
        selectColumnWithName(columnId, columnName, payload);
    }

    public void selectColumn(String colId) {
        // Both variants use the headline fallback when the id is not in the list.
        selectColumnInternal(colId, false);
    }

    public void selectColumnAnimated(String colId) {
        selectColumnInternal(colId, true);
    }

    public void selectColumnWithName(String colId, String colName, NavigationCache.ChannelPayload payload) {
        // Old ids are first mapped to current ones, and the lookup uses no default so a missing
        // column can be told apart from a found one.
        if (pagerAdapter == null || TextUtils.isEmpty(colId)) {
            return;
        }
        String innerColId = ColumnIdMapper.mapToNewId(colId);
        Logger.debug(getLogger(), "inner tid is : " + innerColId);
        int position = pagerAdapter.findPosition(innerColId, false);
        if (position == -1) { //如果没找到就认为是频道没订阅
            //尝试从可订阅但是列表中拿
            BeanNewsColumn column = NewsColumnModel.getColumnByTid(innerColId);
            // A column the model does not know is opened as a standalone list page with the given
            // id and name instead of a tab.
            if (column == null) {
                //打开没有缓存的栏目页面
                Bundle arg = new Bundle();
                arg.putString("columnId", innerColId);
                arg.putString("columnName", colName);
                Intent intent = FragmentLauncher.createIntent(getActivity(), CommonNewsListExtraFragment.class.getName(),
                        "CommonNewsListExtraFragment", arg);
                getActivity().startActivity(intent);
                return;
            }
            // A known but unsubscribed column is made a top column and synced; the payload is kept
            // for the passive reselect that reloadColumn performs on the next column change.
            this.pendingCallback = payload;
            NewsColumnModel.setTopColumn(column, true, true);
            ConfigDefault.setTopColumnChanged(true);
            SyncModel.syncColumns(SyncModel.SyncColumnAction.HEADLINE_GUIDE);
        } else {
            // For a found column the list is asked to refresh, and the payload value, if any,
            // becomes the tag the list scrolls to.
            setCurrentPosition(position, false, true, payload != null ? payload.value : "");
        }
    }

    private void selectColumnInternal(String colId, boolean animated) {
        if(pagerAdapter == null) {
            return;
        }
        // With the default fallback, an unknown id lands on the headline column; if that is
        // missing too, the -1 is clamped to 0 by setCurrentPosition.
        int position = pagerAdapter.findPosition(colId, true);
        setCurrentPosition(position, animated, false, null);
    }

    private void setCurrentPosition(int position, boolean animated, boolean scrollToTop, String pendingTag) {
        // Stored before the null check so a call made while the view is gone is replayed by
        // onResume.
        currentPosition = position;
        if(pagerAdapter == null || pager == null) {
            return;
        }
        // Clamps to the valid range: with 5 columns, 7 becomes 4 and -1 becomes 0; with no columns
        // the result is 0.
        int targetPos = Math.max(0, Math.min(position, pagerAdapter.getCount() - 1));
        if (scrollToTop) {
            // The refresh flag and scroll tag are one-shot values the adapter hands to the next
            // primary fragment in onPrimaryItemChanged.
            pagerAdapter.setPendingRefresh(scrollToTop);
            tabLayout.scrollToTab(targetPos, 0.0F, true);
        }
        pagerAdapter.setPendingScrollTid(pendingTag);
        pager.setCurrentItem(targetPos, animated);
        // Marks the request as applied, so onResume does not apply it again.
        currentPosition = -1;
    }

    private void openColumnEditor() {
        Bundle bundle = new Bundle();
        // The editor receives the id of the column shown now; the red dot is hidden and list video
        // playback is asked to pause.
        bundle.putString("current_column_id", ColumnState.getColumnId());
        Intent intent = FragmentLauncher.createIntent(getActivity(), ColumnTopEditFragment.class.getName(), "ColumnTopEditFragment", bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.ar, R.anim.a0);
        newColumnRedDot.setVisibility(View.GONE);
        // 通知暂停列表视频
        NRSupport.getInstance().getCache().notifyData("key_list_video_pause", Boolean.valueOf(true));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            syncColumnState();
        }
    }

    /**
     * Runs when the fragment is shown: replays a deferred reload with no tid so the current column
     * stays selected, then publishes the current column's id and name to ColumnState and logs the
     * session.
     */
    private void syncColumnState() {
        if(pager == null || pagerAdapter == null) {
            return;
        }
        if(columnChangedWhileHidden) {
            reloadColumn(null, false);
            columnChangedWhileHidden = false;
        }
        ColumnState.setExtraValue(NavigationModel.getTitle("navi_home"));
        int position = pager.getCurrentItem();
        // ViewPager reports -1 only in unusual states; returning keeps ColumnState unchanged.
        if (position < 0) {
            return;
        }
        String tid = pagerAdapter.getTidAt(position);
        String tname = pagerAdapter.getTnameAt(position);
        if ("".equals(tid)) {
            tname = "";
        }
        ColumnState.setOverrideColumnId(tid);
        ColumnState.setOverrideColumnName(tname);

        reportTabShown();
    }

    /**
     * 频道页显示的埋点
     */
    private void reportTabShown() {
        GalaxyEventSender.logCurrentUserSession();
    }

    @Override
    public void onPageSelected(int position) {
        // Forwards the newly selected page position as event 102.
        sendEvent(102, new IntEventData(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCityChanged(String oldCity, String newCity) {
        // Tab titles can come from the current city in getPageTitle, so a city change redraws the
        // tabs.
        if (tabLayout != null) {
            tabLayout.refreshTabs();
        }
    }

    /**
     * 重新加载栏目列表并选中指定栏目，tid为空时选中当前栏目
     *
     * @param tid     要选中的栏目
     * @param passive 是否为被动的栏目变化
     */
    private void reloadColumn(String tid, final boolean passive) {
        // An empty tid keeps the column shown now, read before the reload changes the list.
        if (TextUtils.isEmpty(tid) && pager != null && pagerAdapter != null) {
            int index = pager.getCurrentItem();
            tid = pagerAdapter.getTidAt(index);
        }

        reloadColumns();

        if (tabLayout != null) {
            final String targetTid = tid;
            // Posting defers the selection until after this call returns and the adapter and tabs
            // have taken the reloaded list; without a tab layout nothing is reselected.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    // A passive change goes through selectColumnWithName so the stored payload is
                    // used once and cleared; otherwise the headline fallback applies.
                    if (passive) {
                        selectColumnWithName(targetTid, "", pendingCallback);
                        pendingCallback = null;
                    } else {
                        selectColumn(targetTid);
                    }
                }
            });
        }
    }

    private void reloadColumns() {
        // If the model returns null or an empty list, the list stays empty and the pager shows no
        // pages.
        columns.clear();
        List<BeanNewsColumn> newsColumns = NewsColumnModel.getTopColumns();
        if(newsColumns != null && !newsColumns.isEmpty()) {
            columns.addAll(newsColumns);
            if (DebugToolsHelper.isTestColumnEnabled()) {
                // The debug test column goes at index 1, which is valid because the list holds at
                // least one column here.
                columns.add(1, DebugToolsHelper.createTestColumn());
            }
        }
        if(pagerAdapter != null) {
            // notifyDataSetChanged makes the pager call getItemPosition to keep, move or drop
            // existing fragments.
            pagerAdapter.notifyDataSetChanged();
        }
        if(tabLayout != null) {
            tabLayout.refreshTabs();
        }
    }

    @Override
    public void onEvent(String key, int from, int type, Object data) {
        super.onEvent(key, from, type, data);
        if ("key_column_change".equals(key)) {
            // While hidden only the flag is set; syncColumnState does the reload when the fragment
            // is shown.
            if(isHidden()) {
                columnChangedWhileHidden = true;
                return;
            }
            String tid = null;
            boolean passive = false;
            // A String gives the tid for an active change, a ChangeColumnInfoBean gives tid and
            // passive flag, and any other data leaves tid null so the current column is kept.
            if(data instanceof String) {
                tid = (String) data;
            } else if(data instanceof NewsColumnInfo.ChangeColumnInfoBean) {
                tid = ((NewsColumnInfo.ChangeColumnInfoBean) data).getTid();
                passive = ((NewsColumnInfo.ChangeColumnInfoBean) data).isPassive();
            }
            reloadColumn(tid, passive);
        }
    }

    @Override
    public boolean handleEvent(int eventId, IEventData data) {
        switch (eventId) {
            case 304:
                // Event 304 carries a boolean that only updates the flag; returning true marks the
                // event as handled, other ids go to the parent.
                listVideoPaused = ((BooleanEventData) data).getData();
                break;
            default:
                return super.handleEvent(eventId, data);
        }
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.a0k;
    }

    /**
     * Pages are keyed by column tid so fragments can be matched after the list is reordered; the
     * refresh flag and scroll tag are one-shot values consumed when the primary page changes.
     */
    private class ColumnPagerAdapter extends SafeFragmentPagerAdapter {

        /**
         * The empty list is replaced in the constructor by the fragment's shared list.
         */
        private List<BeanNewsColumn> columns = new ArrayList<>();
        private boolean pendingRefresh;
        private String pendingScrollTid;

        public ColumnPagerAdapter(FragmentManager fm, List<BeanNewsColumn> columns) {
            super(fm);
            this.columns = columns;
        }

        public void setPendingRefresh(boolean pendingRefresh) {
            this.pendingRefresh = pendingRefresh;
        }

        public void setPendingScrollTid(String pendingScrollTid) {
            this.pendingScrollTid = pendingScrollTid;
        }

        @Override
        public String getItemKey(int position) {
            return getTidAt(position);
        }

        @Override
        public int getCount() {
            // Null-safe count; findPosition and the getters rely on it for bounds.
            return columns != null ? columns.size() : 0;
        }

        @Override
        public Fragment createFragment(int position) {
            final String tid = getTidAt(position);
            final String tname = getTnameAt(position);
            // Each page fragment is built by ColumnFragmentFactory from its position, tid and
            // name.
            return ColumnFragmentFactory.createFragment(MainNewsTabFragment.this.getActivity(), position, tid, tname, null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if ("".equals(getTidAt(position))) {
                return CityHelper.getCityDisplayName(CityHelper.getCurrentCity());
            }
            return getTnameAt(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Looks up the entry's tid in the current list: a column moved from 3 to 1 returns 1,
            // and a removed one returns POSITION_NONE so the pager drops its fragment.
            StatePagerAdapter.FragmentEntry entry = (StatePagerAdapter.FragmentEntry) object;
            int position = findPosition(entry != null ? entry.getKey() : null, false);
            return position == -1 ? POSITION_NONE : position;
        }

        @Override
        public void onPrimaryItemChanged(ViewGroup container, int position, Object oldPrimaryItem, Object newPrimaryItem) {
            super.onPrimaryItemChanged(container, position, oldPrimaryItem, newPrimaryItem);
            // The one-shot values go only to list fragments; for any other fragment they stay set
            // and pass to the next list fragment that becomes primary.
            Fragment fragment = ((StatePagerAdapter.FragmentEntry) newPrimaryItem).getFragment();
            if (fragment instanceof BaseNewsListFragment) {
                ((BaseNewsListFragment) fragment).setNeedRefresh(pendingRefresh);
                pendingRefresh = false;

                if (fragment instanceof NewarchNewsListFragment) {
                    ((NewarchNewsListFragment) fragment).setPendingTag(pendingScrollTid);
                    pendingScrollTid = "";
                }
            }

            // Publishes the shown column to ColumnState, stores its last visit time and tells the
            // WebView preloader about the channel.
            String columnId = getTidAt(position);
            ColumnState.setOverrideColumnId(columnId);
            NewsColumnModel.saveLastTime(columnId);
            WebViewPreloader.getInstance().updateSpecialFont(columnId);
            WebViewPreloader.getInstance().onChannelChanged(columnId);

            String cityName = CityHelper.getCityDisplayName(CityHelper.getCurrentCity());
            if (TextUtils.isEmpty(cityName)) {
                cityName = "";
            }
            String columnName = getTnameAt(position);
            if ("".equals(columnId)) {
                columnName = "";
                GalaxyEventSender.logLocalY(cityName);
            } else if ("".equals(columnId)) {
                GalaxyEventSender.logHouseY(cityName);
            } else if ("".equals(columnId)) {
                GalaxyEventSender.logAutoY(cityName);
            }
            ColumnState.setOverrideColumnName(columnName);

            // The first primary page set after creation has no old item and is not reported here;
            // syncColumnState reports that one.
            if (oldPrimaryItem != null) {
                reportTabShown();
            }

            GalaxyEventSender.logColumn(columnName);
            GalaxyEventSender.logListE(columnName);
            // 和新栏目引导引用的栏目id一致的话,说明是新栏目第一次进入
            if (ConfigNewColumnGuide.getNewColumnGuideColumnId().equals(columnId)) {
                ConfigNewColumnGuide.setNewColumnGuideStarShow(false);
                ConfigNewColumnGuide.setNewColumnGuideDialogShow(false);
            }
        }

        private String getTidAt(int position) {
            // Out-of-range positions, such as -1 from an empty pager, return the headline column
            // id instead of throwing; a null column entry gives null.
            if(position < 0 || position >= getCount()) {
                return NewsColumnModel.getHeadlineColumnId();
            }
            BeanNewsColumn column = columns.get(position);
            return column != null ? column.getTid() : null;
        }

        private String getTnameAt(int position) {
            // An out-of-range position falls back to the headline column's position; if that is
            // also missing, for example when the list is empty, the result is null.
            if(position < 0 || position >= getCount()) {
                position = findDefaultPosition();
            }
            if(position < 0 || position >= getCount()) {
                return null;
            }
            BeanNewsColumn column = columns.get(position);
            return column != null ? column.getTname() : null;
        }

        /**
         * Linear search where the first match wins if a tid appears twice; an empty tid skips the
         * search. With useDefault a miss returns the headline position, which can itself be -1.
         */
        private int findPosition(String tid, boolean useDefault) {
            int position = -1;
            if (!TextUtils.isEmpty(tid)) {
                for (int i = 0; i < getCount(); i++) {
                    BeanNewsColumn column = columns.get(i);
                    if (column != null && tid.equals(column.getTid())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position == -1 && useDefault) {
                return findDefaultPosition();
            }
            return position;
        }

        private int findDefaultPosition() {
            // Position of the headline column, or -1 if the list does not contain it.
            return findPosition(NewsColumnModel.getHeadlineColumnId(), false);
        }
    }

}
