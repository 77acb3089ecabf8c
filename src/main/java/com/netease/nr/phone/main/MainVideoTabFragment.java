/*
 * Hosts the video tab: a ViewPager of sub-column pages, with a circle-tab strip in the top bar
 * bound to it. Columns are first read off the main thread from the local cache or a bundled asset,
 * then fetched from the server when a refresh is due. Every list goes through applyColumns, which
 * refills the adapter, rebuilds the tabs and reselects any tab queued in NavigationCache under
 * "navi_video". The adapter builds a short-video or regular video page per column and records the
 * selected column in ColumnState and analytics. While its view exists, the fragment is the
 * NavigationCache listener for that key, so outside code can switch sub-tabs by ename.
 */
package com.netease.nr.phone.main;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CircleTabCellImpl;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.ToastErrorListener;
import com.netease.newsreader.newarch.news.column.ColumnIdMapper;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.video.list.ShortVideoListFragment;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoUtils;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.SubColumnCache;
import com.netease.nr.base.db.tableManager.BeanVideoSubColumn;
import com.netease.nr.biz.navi.NavigationModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

public class MainVideoTabFragment extends MainBaseFragmentParent implements NavigationCache.NavigationListener {

    private static final String TAG = "MainVideoTabFragment";

    /**
     * Created in onViewCreated and nulled in onDestroyView. Callbacks from the executor and the
     * network check these two for null because they can land after the view is gone.
     */
    private TabPagerAdapter pagerAdapter;
    private ViewPagerForSlider viewPager;

    /**
     * Ename and cname of the selected sub-column. They start as the default tab's strings and are
     * replaced by the adapter whenever the primary page changes; refreshNavigation pushes them
     * into ColumnState.
     */
    private String currentEname;
    private String currentCname;

    private String columnId;      //栏目Id
    private String columnName;    //栏目名称


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fixed column id goes into every sub-page bundle and is used to look up the column
        // name.
        columnId = "T1457068979049";
        columnName = NewsColumnModel.getColumnName(columnId);
        currentEname = BaseApplication.getInstance().getString(R.string.a45);
        currentCname = BaseApplication.getInstance().getString(R.string.a44);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated:" + this);
        // Runs before the pager exists, so on first creation it reports the default ename and
        // cname set in onCreate.
        refreshNavigation();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPagerForSlider) view.findViewById(R.id.ao_);
        viewPager.setAdapter(pagerAdapter);
        // The top-bar circle tabs follow this pager's pages; they are refreshed again in
        // applyColumns once columns arrive.
        getTopBar().setCircleTabData(this.viewPager);
        // Both the local load and the network update end in applyColumns: the update is asked once
        // the local columns are applied, so the server's list is the one that stays.
        loadColumns();
        // Columns load asynchronously, so a value queued under this key before registration is
        // still picked up by restoreSelectedTab when the columns are applied.
        NavigationCache.getInstance().registerListener("navi_video", this);
    }

    @Override
    public void onDestroyView() {
        // With these nulled, late column callbacks fall through their null checks instead of
        // touching a destroyed view.
        viewPager = null;
        pagerAdapter = null;
        // Unregistering also drops any pending "navi_video" value, so a queued sub-tab request
        // does not outlive the view.
        NavigationCache.getInstance().unregisterListener("navi_video");
        super.onDestroyView();
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View contentView) {
        super.onApplyTheme(themeApplier, contentView);
        ((ViewPagerForSlider) contentView.findViewById(R.id.ao_)).applyTheme(themeApplier, R.id.bdq);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The search button opens search results scoped to this tab's column, mapped to its old
        // id, and logs the search entrance.
        return TopBarFactoryKt.createAlternateBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsJumper.openSearchResults(v.getContext(), "", "视频tab", "shipin", ColumnIdMapper.mapToOldId("T1457068979049"));
                GalaxyEventSender.sendEntrance("搜索");
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab is shown again, the current sub-column is stamped into ColumnState
        // again and a session view is logged.
        if (!hidden) {
            refreshNavigation();
        }
    }

    /**
     * Stamps the global ColumnState with this tab's navigation title and the current sub-column,
     * so later analytics events carry them, then logs the session.
     */
    private void refreshNavigation() {
        ColumnState.setExtraValue(NavigationModel.getTitle("navi_video"));
        ColumnState.setOverrideColumnId(currentEname);
        ColumnState.setOverrideColumnName(currentCname);
        reportPageView();
    }

    private void reportPageView() {
        GalaxyEventSender.logCurrentUserSession();
    }

    private void applyColumns(List<BeanVideoSubColumn> result) {
        // A null or empty list leaves the current pages and tabs untouched; only the pending tab
        // selection below is retried.
        if (result != null && !result.isEmpty()) {
            if (pagerAdapter != null) {
                pagerAdapter.setColumns(result);
            }
            if (getTopBar() != null) {
                // The tabs are rebuilt and the click listener set again after every column change,
                // because the cell's tab views follow the adapter's new titles.
                getTopBar().forEachCell("top_bar_circle_tab", new CellConsumer<CircleTabCellImpl>() {
                    @Override
                    public void accept(@NonNull CircleTabCellImpl circleTabCell) {
                        circleTabCell.refreshTabs();
                        // Tapping the tab that is already current calls sendTopColumnRefreshEvent instead of
                        // changing pages.
                        circleTabCell.setOnTabViewClick(new TabTitleLayout.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position) {
                                if (viewPager != null && viewPager.getCurrentItem() == position) {
                                    MainVideoTabFragment.this.sendTopColumnRefreshEvent();
                                }
                            }
                        });
                    }
                });
            }
        }

        // Runs on every apply, so a queued sub-tab request is honoured as soon as a list
        // containing its ename arrives. If nothing matches, the value stays for the next apply.
        restoreSelectedTab();
    }

    /**
     * Runs off the main thread. The cache is tried first and the bundled asset only when the cache
     * is empty. The asset list is then saved, so later starts read it from the cache. The result
     * is applied only while the activity is alive and not finishing, and the server's list is asked
     * after it.
     */
    public void loadColumns() {
        CoreContext.executor().call(new Callable<List<BeanVideoSubColumn>>() {
            @Override
            public List<BeanVideoSubColumn> call() throws Exception {
                // The code calls isEmpty on the cache result, so it relies on a non-null list.
                // That list is also the result holder, and asset entries are appended into it.
                List<BeanVideoSubColumn> targetData = SubColumnCache.loadSubColumns();
                if (targetData.isEmpty()) {
                    List<BeanVideoSubColumn> defaultData = loadDefaultColumns();
                    if (defaultData != null && !defaultData.isEmpty()) {
                        targetData.addAll(defaultData);
                        // Only asset data is saved here; a cache hit is returned without being
                        // rewritten. A missing or empty asset yields an empty list, which
                        // applyColumns ignores apart from the tab restore.
                        SubColumnCache.saveSubColumns(defaultData);
                    }
                }
                return targetData;
            }

        }).enqueue(new ResultCallback2<List<BeanVideoSubColumn>>() {
            @Override
            public void onSuccess(List<BeanVideoSubColumn> data) {
                applyIfAttached(data);
            }

            private void applyIfAttached(final List<BeanVideoSubColumn> data) {
                // If the activity is gone or finishing, both the apply and the network update are
                // skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                applyColumns(data);
                // Asked only after local columns are applied, so a quick server answer cannot be
                // overwritten by the older local list.
                requestColumnUpdate();
            }
        });
    }

    private void requestColumnUpdate() {
        // The request goes out only when the network is up and RefreshTimeUtils reports the key
        // due for the interval 120. The key is marked only after a non-empty response, so failed
        // or empty fetches stay due for the next load.
        if (NetworkUtils2.isNetworkAvailable() && RefreshTimeUtils.isRefreshDue("key_video_sub_column_update_time", 120)) {
            ConfigRequest request = new ConfigRequest<List<BeanVideoSubColumn>>(RequestFactory.get(UrlConfig.VIDEO_TAB_LIST_URL, null), new ResponseParser<List<BeanVideoSubColumn>>() {
                @Override
                public List<BeanVideoSubColumn> parseNetworkResponse(String jsonData) {
                    try {
                        // Parsing into a JSONArray first rejects any body that is not a JSON
                        // array. Such bodies are logged and give null, which onResponse ignores.
                        JSONArray jsArr = new JSONArray(jsonData);
                        jsonData = jsArr.toString();
                        return GsonUtils.fromJsonType(jsonData, new TypeToken<List<BeanVideoSubColumn>>() {
                        });
                    } catch (JSONException e) {
                        Logger.error(TAG, e);
                    }
                    return null;
                }
            }, new ToastErrorListener<List<BeanVideoSubColumn>>() {

                @Override
                public void onResponse(int action, final List<BeanVideoSubColumn> response) {
                    // A null or empty response changes nothing: pages, refresh mark and cache all
                    // stay as they were.
                    if (response != null && !response.isEmpty()) {
                        applyColumns(response);
                        RefreshTimeUtils.markRefreshed("key_video_sub_column_update_time");
                        // The new list is already on screen; the cache write is handed to the
                        // executor, and the next loadColumns reads this server list instead of the
                        // asset.
                        CoreContext.executor().call(new Runnable() {
                            @Override
                            public void run() {
                                SubColumnCache.saveSubColumns(response);
                            }
                        }).enqueue();
                    }

                }

                // Nothing is done on error; because the refresh mark was not set, the next due
                // check sends the request again.
                @Override
                public void onError(int action, VolleyError error) {
                }
            });


            // Each parsed list goes through normalizeColumns, so the list that reaches onResponse
            // has the default tab present and unique enames.
            request.setProcessor(new VolleyRequest.ResponseProcessor<List<BeanVideoSubColumn>>() {
                @Override
                public List<BeanVideoSubColumn> process(List<BeanVideoSubColumn> response) {
                    return normalizeColumns(response);
                }

                // Puts the default tab first and drops entries without or with a repeated ename
                private List<BeanVideoSubColumn> normalizeColumns(List<BeanVideoSubColumn> response) {
                    if (response != null && !response.isEmpty()) {
                        // The default tab is found with indexOf, so whether an existing entry
                        // counts as present depends on BeanVideoSubColumn.equals.
                        BeanVideoSubColumn recommendTab = new BeanVideoSubColumn();
                        recommendTab.setEname(BaseApplication.getInstance().getString(R.string.a45));
                        recommendTab.setCname(BaseApplication.getInstance().getString(R.string.a44));
                        if (response.indexOf(recommendTab) < 0) {
                            // Example: a server list [A, B] with no default tab becomes [default,
                            // A, B].
                            response.add(0, recommendTab);
                        }
                        List<String> enames = new ArrayList<String>();
                        Iterator<BeanVideoSubColumn> it = response.iterator();
                        // The first occurrence of each ename is kept. For example, [default, A, A,
                        // null, B] becomes [default, A, B]. Null entries and entries with an empty
                        // ename are removed as well.
                        while (it.hasNext()) {
                            BeanVideoSubColumn one = it.next();
                            if (one == null || TextUtils.isEmpty(one.getEname())) {
                                it.remove();
                            } else if (enames.contains(one.getEname())) {
                                it.remove();
                            } else {
                                enames.add(one.getEname());
                            }
                        }
                    }
                    return response;
                }
            });

            sendRequest(request);
        }
    }

    /**
     * Reads the bundled asset into one buffer sized by available() and decodes it as UTF-8 JSON.
     * An IOException is logged and gives null, which loadColumns treats the same as no data.
     */
    private List<BeanVideoSubColumn> loadDefaultColumns() {
        try {
            AssetManager assetManager = BaseApplication.getInstance().getAssets();
            InputStream is = assetManager.open("default_columns_video.txt");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String jsonData = new String(buffer, "UTF-8");
            List<BeanVideoSubColumn> result = GsonUtils.fromJsonType(jsonData, new TypeToken<List<BeanVideoSubColumn>>() {
            });
            is.close();
            return result;
        } catch (IOException e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    private void restoreSelectedTab() {
        // The value is only read here. It is removed once a matching tab is actually selected.
        String naviValue = NavigationCache.getInstance().getValue("navi_video");
        if (!TextUtils.isEmpty(naviValue)) {
            onNaviChanged(naviValue);
        }
    }

    private void selectTabByEname(String ename) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }

        // Gives -1 for an empty ename or one not among the current columns.
        final int pos = pagerAdapter.getPositionByEname(ename);

        // An unknown ename keeps the value queued, so a later column list containing it can still
        // select it.
        if (pos >= 0) {
            // Smooth-scrolls to the page; the adapter's onPrimaryItemChanged then updates the
            // current column and analytics.
            viewPager.setCurrentItem(pos, true);
            NavigationCache.getInstance().removeValue("navi_video");
        }
    }


    /**
     * Called by NavigationCache.putValue while this fragment is registered, and by
     * restoreSelectedTab after each column apply.
     */
    @Override
    public void onNaviChanged(String channel) {
        selectTabByEname(channel);
    }

    /**
     * This tab ignores navigation that carries data. putValueAndNotify still removes the stored
     * value after this returns.
     */
    @Override
    public void onNaviChangedWithData(String channel, String newsId, NavigationCache.ChannelPayload payload) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.a0n;
    }

    /**
     * Pages over its own copy of the column list. Each page is tagged with its position and ename,
     * so a column change can tell stale pages from current ones.
     */
    private class TabPagerAdapter extends SimpleFragmentPagerAdapter {

        private List<BeanVideoSubColumn> columns = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setColumns(List<BeanVideoSubColumn> columns) {
            // Copying keeps later changes to the caller's list away from the adapter.
            // notifyDataSetChanged then makes the pager ask getItemPosition about each existing
            // page.
            this.columns.clear();
            if (columns != null && !columns.isEmpty()) {
                this.columns.addAll(new LinkedList<>(columns));
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return columns != null ? columns.size() : 0;
        }

        /**
         * A page whose saved position now holds a different ename reports POSITION_NONE, so the
         * pager drops it and builds a new one. For example, a page saved as (A, 2) goes after a
         * change that puts B at index 2. Pages without arguments, or whose saved index is out of
         * range, fall back to the superclass answer.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof Fragment) {
                Fragment pageFragment = (Fragment) object;
                if (pageFragment.getArguments() != null) {
                    int savedPosition = pageFragment.getArguments().getInt("PARAM_VIDEO_SUB_TAB_POSITION", -1);
                    String savedEname = pageFragment.getArguments().getString("param_video_sub_tab_ename", "");
                    if (savedPosition >= 0 && savedPosition < columns.size()) {
                        final BeanVideoSubColumn one = columns.get(savedPosition);
                        if (one != null && !savedEname.equals(one.getEname())) {
                            return PagerAdapter.POSITION_NONE;
                        }
                    }
                }
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getFragment2(int position) {
            // Out-of-range positions fall back to the default tab's strings.
            final BeanVideoSubColumn one = getColumn(position);
            final String columnEname = one != null ? one.getEname() : BaseApplication.getInstance().getString(R.string.a45);
            final String columnCname = one != null ? one.getCname() : BaseApplication.getInstance().getString(R.string.a44);

            // Short-video enames get a ShortVideoListFragment and all others a
            // ViperVideoListFragment. Both bundles carry the ename and position that
            // getItemPosition checks later.
            if (ShortVideoUtils.isShortVideoColumn(columnEname)) {
                Bundle bundle = new Bundle();
                bundle.putString("columnId", columnId);
                bundle.putString("columnName", columnName);
                bundle.putString("param_video_sub_tab_ename", columnEname);
                // Short-video pages get the cname directly; regular pages get it through the
                // builder.
                bundle.putString("param_video_sub_tab_cname", columnCname);
                bundle.putInt("PARAM_VIDEO_SUB_TAB_POSITION", position);
                return Fragment.instantiate(getActivity(), ShortVideoListFragment.class.getName(), bundle);
            } else {
                VideoListBundleBuilder builder = new VideoListBundleBuilder()
                        .columnId(columnId)
                        .columnName(columnName)
                        .ename(columnEname)
                        .cname(columnCname);
                // "Video_Album" pages get list type 4; every other regular page keeps the
                // builder's default.
                if (!TextUtils.isEmpty(columnEname) && "Video_Album".equals(columnEname)) {
                    builder.listType(4);
                }
                Bundle bundle = builder.build();
                bundle.putString("param_video_sub_tab_ename", columnEname);
                bundle.putInt("PARAM_VIDEO_SUB_TAB_POSITION", position);
                return Fragment.instantiate(getActivity(), ViperVideoListFragment.class.getName(), bundle);
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            BeanVideoSubColumn data = this.getColumn(position);
            return ((data != null) ? data.getCname() : BaseApplication.getInstance().getString(R.string.a44));
        }

        @Override
        public void onPrimaryItemChanged(ViewGroup container, int position, Object objAtPos, Object oldObjAtPos) {
            super.onPrimaryItemChanged(container, position, objAtPos, oldObjAtPos);
            BeanVideoSubColumn data = this.getColumn(position);
            String selectedEname = data != null ? data.getEname() : BaseApplication.getInstance().getString(R.string.a45);
            String selectedCname = data != null ? data.getCname() : BaseApplication.getInstance().getString(R.string.a44);
            currentEname = selectedEname;
            currentCname = selectedCname;


            ColumnState.setOverrideColumnId(currentEname);
            ColumnState.setOverrideColumnName(currentCname);
            if (objAtPos != null) {
                reportPageView();
            }
            GalaxyEventSender.logCurrentColumn();
            GalaxyEventSender.logListE(currentCname);

        }

        private BeanVideoSubColumn getColumn(int position) {
            if (position >= 0 && position < this.getCount()) {
                BeanVideoSubColumn result = columns.get(position);
                return result;
            } else {
                return null;
            }
        }

        /**
         * Returns the first index whose ename equals the argument, or -1 if there is none. Null
         * entries and entries with empty enames never match.
         */
        private int getPositionByEname(String ename) {
            int pos = -1;
            if (!TextUtils.isEmpty(ename) && this.getCount() > 0) {
                for (int i = 0; i < columns.size(); i++) {
                    final BeanVideoSubColumn one = columns.get(i);
                    if (one != null && !TextUtils.isEmpty(one.getEname()) && TextUtils.equals(ename, one.getEname())) {
                        return i;
                    }
                }
            }
            return pos;
        }
    }
}
