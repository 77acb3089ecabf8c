/*
 * Hosts the live section as a tabbed pager of column fragments. On view creation it reports the
 * current column and binds the pager to the top bar's circle tabs inside MainActivity, or to its
 * own tab strip elsewhere. It then loads the column list on a background executor from saved JSON
 * or a bundled asset, applies it, and asks the network for a fresh list that replaces both the
 * saved copy and the pager data. Every applied list goes through setClassifyList, which refreshes
 * the tabs, selects the default column and then any column id left in NavigationCache.
 */
package com.netease.nr.phone.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.view.slidingtab.NRSlidingTabLayout;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CircleTabCellImpl;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.Galaxy;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.news.list.live.LiveHelper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveClassifyBean;
import com.netease.newsreader.newarch.news.list.live.biz.acme.LiveAcmeListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyRequest;
import com.netease.newsreader.newarch.news.list.live.biz.excellent.LiveExcellentListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.hot.LiveHotListFragment;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.navi.NavigationModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 直播Fragment
 */
public class MainLiveTabFragment extends MainBaseFragmentParent implements NavigationCache.NavigationListener {

    private static final String TAG = MainLiveTabFragment.class.getSimpleName();

    private ViewPagerForSlider viewPager;
    private NRSlidingTabLayout tabLayout;
    private LiveTabPagerAdapter pagerAdapter;

    /**
     * Column id and name written into ColumnState for statistics. onCreate sets the defaults 2 and
     * 热门, and the adapter overwrites them whenever the primary page changes.
     */
    private String columnId;
    private String columnName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        columnId = "2";
        columnName = "热门";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 统计当前栏目
        syncStatistics();

        // The adapter starts empty; pages appear only after setClassifyList hands it a column
        // list.
        pagerAdapter = new LiveTabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPagerForSlider) view.findViewById(R.id.ao_);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (NRSlidingTabLayout) view.findViewById(R.id.bdq);

        // 作为ViewPager的装饰视图
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) tabLayout.getLayoutParams();
        // The cast needs the tab strip to sit inside the ViewPager in the layout. Marking it as a
        // decor view makes the pager lay it out beside the pages instead of treating it as a page.
        if (params != null) {
            params.isDecor = true;
        }

        // Inside MainActivity the top bar's circle tabs drive the pager and the fragment's own
        // strip is hidden. Elsewhere the strip is shown, with tabs sized to their titles.
        // setClassifyList later refreshes whichever of the two is in use.
        if (isInMainActivity()) {
            tabLayout.setVisibility(View.GONE);
            getTopBar().setCircleTabData(viewPager);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setDistributeEvenly(false);// 标签不均匀分配
            tabLayout.setViewPager(viewPager);
        }

        // 加载栏目
        loadClassifyData();

        // Listens under the key navi_live; onDestroyView removes the listener before super runs,
        // so it goes away together with the view.
        NavigationCache.getInstance().registerListener("navi_live", this);
    }

    @Override
    public void onDestroyView() {
        NavigationCache.getInstance().unregisterListener("navi_live");
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the stored column is written back to ColumnState
        // and a session is logged.
        if (!hidden) {
            syncStatistics();
        }
    }

    /**
     * Writes the live navigation title as the extra value and the stored column id and name as
     * overrides, then logs a session. Called from onViewCreated and whenever the fragment becomes
     * visible again.
     */
    private void syncStatistics() {
        ColumnState.setExtraValue(NavigationModel.getTitle("navi_live"));
        ColumnState.setOverrideColumnId(columnId);
        ColumnState.setOverrideColumnName(columnName);
        reportPageView();
    }

    private void reportPageView() {
        GalaxyEventSender.logCurrentUserSession();
    }

    /**
     * Both loaders call this only with non-empty lists, and that matters because
     * selectDefaultColumn iterates data without a null check. The tabs are refreshed after the
     * adapter gets the data, so they read the new titles. Default selection runs before
     * restoreNavigation, so a column requested through NavigationCache wins over the default.
     */
    private void setClassifyList(List<LiveClassifyBean> data) {
        if (data != null && !data.isEmpty()) {
            if (null != pagerAdapter) {
                pagerAdapter.setData(data);
            }

            if (isInMainActivity()) {
                if (getTopBar() != null) {
                    getTopBar().forEachCell("top_bar_circle_tab", new CellConsumer<CircleTabCellImpl>() {
                        @Override
                        public void accept(@NonNull CircleTabCellImpl cell) {
                            cell.refreshTabs();
                        }
                    });
                }
            } else {
                if (tabLayout != null) {
                    tabLayout.refreshTabs();
                    // Tapping the tab of the page already shown sends a top-column refresh event
                    // instead of switching pages.
                    tabLayout.setOnTabViewClick(new TabTitleLayout.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            if (null != viewPager) {
                                if (viewPager.getCurrentItem() == position) {
                                    sendTopColumnRefreshEvent();
                                }
                            }
                        }
                    });
                }
            }

        }

        selectDefaultColumn(data);

        restoreNavigation();
    }

    private void loadClassifyData() {
        // 读取本地缓存的栏目列表
        CoreContext.getExecutor().execute(new Callable<List<LiveClassifyBean>>() {
            @Override
            public List<LiveClassifyBean> call() throws Exception {
                return loadLiveColumns();
            }

            // Uses the JSON list saved by the last network update, and falls back to the bundled
            // asset only when nothing is saved.
            private List<LiveClassifyBean> loadLiveColumns() throws Exception {
                String liveColumn = ConfigDefault.getLiveColumn();
                if (!TextUtils.isEmpty(liveColumn)) {
                    return GsonUtils.fromJsonType(liveColumn, new TypeToken<List<LiveClassifyBean>>() {
                    });
                }

                return loadDefaultColumns();
            }

            // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8
            // JSON. An IOException is logged and gives null, which applyColumns then ignores.
            private List<LiveClassifyBean> loadDefaultColumns() {
                List<LiveClassifyBean> data = null;
                try {
                    InputStream is = BaseApplication.getInstance().getAssets().open("default_columns_live.txt");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    String content = new String(buffer, "UTF-8");
                    data = GsonUtils.fromJsonType(content, new TypeToken<List<LiveClassifyBean>>() {
                    });
                    is.close();
                } catch (IOException e) {
                    Logger.error(TAG, e);
                    data = null;
                }
                return data;
            }
        }).enqueue(new ResultCallback2<List<LiveClassifyBean>>() {
            @Override
            public void onSuccess(List<LiveClassifyBean> bean) {
                applyColumns(bean);
                // asked once the local columns are applied, so the server's list is the one that stays
                requestClassifyUpdate();
            }

            // A null or empty list leaves the pager as it was; onSuccess still goes on to the
            // network request.
            public void applyColumns(List<LiveClassifyBean> bean) {
                if (CollectionUtils.isNotEmpty(bean)) {
                    setClassifyList(bean);
                }
            }
        });
    }

    /**
     * Skipped when offline. A non-empty response is saved as JSON in ConfigDefault, so the next
     * loadLiveColumns starts from it, and is then applied. Errors and empty responses leave the
     * current columns in place.
     */
    private void requestClassifyUpdate() {
        // 网络请求
        if (NetworkUtils2.isNetworkAvailable()) {
            LiveClassifyRequest request = new LiveClassifyRequest(new ResponseListener<List<LiveClassifyBean>>() {
                @Override
                public void onResponse(int statusCode, final List<LiveClassifyBean> response) {
                    if (null != response && response.size() > 0) {
                        ConfigDefault.setLiveColumn(GsonUtils.toJson(response));
                        setClassifyList(response);
                    }
                }

                @Override
                public void onError(int statusCode, VolleyError volleyError) {

                }
            }, null);
            sendRequest(request);
        }
    }

    /**
     * Moves the pager to the first column flagged as default. Example: flags false, true, true
     * select index 1. With no flagged column the current page stays as it is.
     */
    private void selectDefaultColumn(List<LiveClassifyBean> list) {
        int index = 0;
        for (LiveClassifyBean classifyBean : list) {
            if (classifyBean.isDefaultColumn()) {
                if (null != viewPager) {
                    viewPager.setCurrentItem(index);
                }
                return;
            }
            index++;
        }
    }

    private class LiveTabPagerAdapter extends SimpleFragmentPagerAdapter {

        /**
         * setData fills this from a copy of the caller's list, so later changes to that list do
         * not reach the adapter.
         */
        private List<LiveClassifyBean> items = new ArrayList<>();

        LiveTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Once this is set, getItemPosition returns POSITION_NONE for every page. The ViewPager
         * then rebuilds all pages on each notifyDataSetChanged, so pages built for an earlier list
         * are replaced.
         */
        private boolean dataLoaded = false;

        public void setData(List<LiveClassifyBean> data) {
            dataLoaded = true;
            items.clear();
            if (data != null && !data.isEmpty()) {
                items.addAll(new LinkedList<>(data));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Fragment getFragment2(int position) {
            // Picks the list fragment by column type. An out-of-range position gives a null item,
            // which is treated as type column and still passed to LiveHelper.createColumnArgs for
            // the arguments.
            String type;
            LiveClassifyBean item = getItemAt(position);
            if (item != null) {
                type = item.getType();
            } else {
                type = "column";
            }

            Bundle bundle = LiveHelper.createColumnArgs(item);

            if (LiveHelper.isPcLive(type)) {
                return Fragment.instantiate(getActivity(), LiveHotListFragment.class.getName(), bundle);
            } else if (LiveHelper.isPay(type)) {
                return Fragment.instantiate(getActivity(), LiveExcellentListFragment.class.getName(), bundle);
            } else if (LiveHelper.isAcme(type)) {
                return Fragment.instantiate(getActivity(), LiveAcmeListFragment.class.getName(), bundle);
            } else {
                return Fragment.instantiate(getActivity(), LiveClassifyListFragment.class.getName(), bundle);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LiveClassifyBean item = getItemAt(position);
            // A position with no item gets a fallback title from resources.
            return item != null ? item.getName() : BaseApplication.getInstance().getString(R.string.a44);
        }

        @Override
        public void onPrimaryItemChanged(ViewGroup container, int position, Object oldItem, Object newItem) {
            super.onPrimaryItemChanged(container, position, oldItem, newItem);

            // Copies the new primary page into the fragment's column fields and ColumnState. When
            // the position has no item, it falls back to id 2 and name 热门.
            LiveClassifyBean item = getItemAt(position);
            String columnId = item != null ? item.getId() : "2";
            String columnName = item != null ? item.getName() : "热门";
            MainLiveTabFragment.this.columnId = columnId;
            MainLiveTabFragment.this.columnName = columnName;
            ColumnState.setOverrideColumnId(MainLiveTabFragment.this.columnId);
            ColumnState.setOverrideColumnName(MainLiveTabFragment.this.columnName);

            // oldItem is null for the first primary page, and syncStatistics in onViewCreated
            // already logged that session. Each later page switch logs a new one.
            if (oldItem != null) {
                reportPageView();
            }

            GalaxyEventSender.logCurrentColumn();
            GalaxyEventSender.logListE(columnName);
        }

        @Override
        public int getItemPosition(Object object) {
            return dataLoaded ? POSITION_NONE : super.getItemPosition(object);
        }

        private LiveClassifyBean getItemAt(int position) {
            // Returns null for a negative or too-large position instead of throwing.
            return position >= 0 && position < getCount() ? items.get(position) : null;
        }

        /**
         * Returns the index of the first item whose id equals id, or -1 for an empty id or no
         * match. With duplicate ids the lowest index wins.
         */
        private int findPositionById(String id) {
            if (TextUtils.isEmpty(id)) {
                return -1;
            }
            int position = -1;
            if (getCount() > 0) {
                for (int i = 0; i < items.size(); ++i) {
                    LiveClassifyBean item = items.get(i);
                    if (item != null) {
                        if (id.equals(item.getId())) {
                            position = i;
                            break;
                        }
                    }
                }
            }
            return position;
        }
    }

    private boolean isInMainActivity() {
        return getActivity() instanceof MainActivity;
    }

    /**
     * Inside MainActivity a selectable bar holds the circle tabs bound in onViewCreated. Elsewhere
     * a plain title bar shows the live navigation title.
     */
    @Override
    protected FragmentTopBar getTopBarConfig() {
        if (isInMainActivity()) {
            return TopBarFactoryKt.createSelectableBar(this, false);
        } else {
            return TopBarFactoryKt.createTitleBar(this, NavigationModel.getTitle("navi_live"));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.a0j;
    }

    @Override
    protected void onApplyTheme(ThemeApplier manager, View rootView) {
        super.onApplyTheme(manager, rootView);
        // Themes the pager together with the tab strip id, the tab strip once it exists, and the
        // title text and arrow image found in the root view.
        ViewPagerForSlider viewPagerForSlider = (ViewPagerForSlider) rootView.findViewById(R.id.ao_);
        viewPagerForSlider.applyTheme(manager, R.id.bdq);
        if (tabLayout != null) {
            tabLayout.applyTheme2();
        }
        TextView titleTv = (TextView) rootView.findViewById(com.netease.vopen.R.id.action_bar_title);
        manager.setTextColor(titleTv, R.color.ab);
        ImageView arrowIv = (ImageView) rootView.findViewById(R.id.a6);
        manager.setImageDrawable(arrowIv, R.drawable.a2u);
    }

    @Override
    public void onNaviChanged(String cacheKey) {
        // The navigation key is matched against column ids, so a change moves the pager to that
        // column.
        selectColumn(cacheKey);
    }

    @Override
    public void onNaviChangedWithData(String cacheKey, String extra, NavigationCache.ChannelPayload payload) {
    }

    /**
     * Does nothing before the view and adapter exist, or when the id is not in the current list.
     * The cached value is removed only after a match, so an id missing from the local list stays
     * cached and restoreNavigation retries it when the network list is applied.
     */
    private void selectColumn(String cacheKey) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int index = pagerAdapter.findPositionById(cacheKey);
        if (index >= 0) {
            viewPager.setCurrentItem(index, true);
            NavigationCache.getInstance().removeValue("navi_live");
        }
    }

    /**
     * Applies a column id that was left in NavigationCache before this list was loaded; an empty
     * value is skipped.
     */
    private void restoreNavigation() {
        String cacheKey = NavigationCache.getInstance().getValue("navi_live");
        if (!TextUtils.isEmpty(cacheKey)) {
            selectColumn(cacheKey);
        }
    }
}
