/*
 * Shows a header above a tabbed ViewPager for one tid, with data loaded through
 * BaseRequestFragment. buildRequest wraps the subclass request with a parser that calls
 * parseTabData and drops unusable tabs. handleLoadResult then caches the wrapper as JSON under
 * getRequestKey, passes the header data to headerHolder and builds the pages through bindTabs.
 * getData2 reads the same JSON back through parseCachedData. headerHolder must exist before
 * onViewReady, because initHeaderView inflates its layout, and the HeaderViewPager's scroll
 * follows whichever tab fragment is current.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.view.slidingtab.NRSlidingTabLayout;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.common.base.stragety.refresh.RefreshTimeStrategy;
import com.netease.newsreader.newarch.view.headerviewpager.HeaderViewPager;
import com.netease.newsreader.newarch.view.headerviewpager.ScrollableHelper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.bean.TabDataWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseTabInfoFragment<T> extends BaseRequestFragment
        implements TabPagerAdapter.OnTabSelectListener {
    private List<TabDataWrapper.TabInfo> tabInfos;
    private TabPagerAdapter pagerAdapter;
    private NRSlidingTabLayout slidingTab;
    protected ViewPagerForSlider viewPager;
    private HeaderViewPager headerPager;
    private View pagerDecor;
    /**
     * Points the header pager's scroll target at the fragment of each newly selected tab.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateHeaderScroll(position);
        }
    };

    /**
     * -1 means no index has been chosen yet. getCurrentTabIndex replaces it with
     * getDefaultTabIndex on first use, and nothing else in this class writes it, so the index
     * stays fixed after that.
     */
    private int currentTabIndex = -1;

    protected TabHeaderHolder<T> headerHolder;
    private View headerView;
    private View emptyView5;


    @Override
    protected void handleLoadResult(boolean isRefresh, boolean isCache, Object data) {
        // Unchecked cast: the request from buildRequest produces a TabDataWrapper, and
        // getCachedData returns the same type.
        handleTabData(isRefresh, isCache, (TabDataWrapper<T>) data);
    }

    @Override
    public Object getData2() {
        return getCachedData();
    }

    @Override
    protected boolean isEmptyData(Object data) {
        return isTabDataEmpty((TabDataWrapper<T>) data);
    }

    /**
     * 实现该方法来实例化所需的 HeaderHolder.
     */
    protected abstract TabHeaderHolder<T> createHeaderHolder();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that initHeaderView in onViewReady can read its layout; onDestroyView
        // unregisters it.
        headerHolder = createHeaderHolder();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.bz;
    }

    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);
        headerPager = (HeaderViewPager) v.findViewById(R.id.b4f);
        initHeaderView(v);
        initPagerAndTabs(v);
    }

    private void initPagerAndTabs(View v) {
        // Without a tid, no pager, adapter or sliding tab is set up; bindTabs and
        // updateHeaderScroll check these for null before using them.
        if (TextUtils.isEmpty(getTid())) {
            return;
        }

        viewPager = (ViewPagerForSlider) v.findViewById(R.id.bsm);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), getTid());
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);

        slidingTab = (NRSlidingTabLayout) v.findViewById(R.id.a6g);
        slidingTab.setDistributeEvenly(false);
        slidingTab.setViewPager(viewPager);

        // The decor view sits inside the ViewPager. Flagging its layout params as decor makes the
        // pager lay it out as a fixed decoration instead of treating it as a page.
        pagerDecor = viewPager.findViewById(R.id.bdq);
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) pagerDecor.getLayoutParams();
        if (lp != null) {
            lp.isDecor = true;
        }
    }

    @Override
    protected ListStrategy createCacheStrategy(String key) {
        return new RefreshTimeStrategy(key);
    }

    /**
     * 处理获取到的所有数据内容，包含头部信息和 Tab 列表
     *
     * @param isRefresh 是否刷新
     * @param isCache   是否是缓存数据
     * @param wrapper   包含的数据
     */
    protected final void handleTabData(boolean isRefresh, boolean isCache, final TabDataWrapper<T> wrapper) {
        // Data without header data is treated as empty even when it has tabs. Only a refresh then
        // shows the empty state; a non-refresh load with no header leaves the current views as
        // they are.
        super.handleLoadResult(isRefresh, isCache, wrapper);
        if (wrapper != null && wrapper.getHeaderData() != null) {
            // The whole wrapper is written in the background under getRequestKey, even when it
            // came from the cache, so getCachedData later reads back exactly this JSON.
            CoreContext.task().call(new Runnable() {
                @Override
                public void run() {
                    String jsonStr = GsonUtils.toJson(wrapper);
                    FileCacheUtils.save(BaseApplication.getInstance(), getRequestKey(), jsonStr);
                }
            }).enqueue();
            headerHolder.setHeaderData(wrapper.getHeaderData());
            bindTabs(wrapper.getTabInfoList(), isRefresh);
        } else {
            if (isRefresh) {
                showEmptyState();
            }
        }
    }

    private void bindTabs(List<TabDataWrapper.TabInfo> tabInfoList, boolean isRefresh) {
        if (tabInfoList != null && !tabInfoList.isEmpty()) {
            // Copied so that tabInfos does not share the caller's list.
            tabInfos = new ArrayList<>(tabInfoList);
            if (tabInfos.size() <= 1 && pagerDecor != null) {
                pagerDecor.setVisibility(View.GONE);
            }
            if (pagerAdapter != null) {
                // The full list goes to the adapter, which builds the pages. The scroll target is
                // then set for the current index before the page listener is attached.
                pagerAdapter.setTabs(tabInfoList, getCurrentTabIndex());
                updateHeaderScroll(getCurrentTabIndex());
                // Removing the listener before adding it keeps a single registration when bindTabs
                // runs again on a later refresh.
                viewPager.removeOnPageChangeListener(pageChangeListener);
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
            if (slidingTab != null) {
                slidingTab.refreshTabs();
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(getCurrentTabIndex());
            }
            headerPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                @Override
                public void onScroll(int scrollY, int maxY) {
                    // Converts the scroll into a 0 to 1 fraction for the holder; for example,
                    // scrollY 150 with maxY 300 gives 0.5.
                    float percent = 1.0f * scrollY / maxY;
                    if (headerHolder != null) {
                        headerHolder.onScroll(percent);
                    }
                }
            });
            headerPager.setTopOffset(getHeaderOffset());
        } else {
            if (isRefresh) {
                showEmptyState();
            }
        }
    }

    private void updateHeaderScroll(int position) {
        if (pagerAdapter != null) {
            // Only fragments that implement ScrollableContainer become the scroll target; for any
            // other fragment the previous container stays set.
            Fragment fragment = pagerAdapter.getFragment2(position);
            if (fragment instanceof ScrollableHelper.ScrollableContainer) {
                headerPager.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragment);
            }
        }
    }

    protected int getHeaderOffset() {
        if (getTopBar() != null) {
            return getTopBar().getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public void onTabSelected(String tabName) {

    }

    protected int getDefaultTabIndex() {
        return 0;
    }

    private int getCurrentTabIndex() {
        if (currentTabIndex == -1) {
            currentTabIndex = getDefaultTabIndex();
        }
        return currentTabIndex;
    }

    /**
     * Shows the empty view, which setEmptyVisible inflates on first use, and hides the pager.
     */
    private void showEmptyState() {
        setEmptyVisible(true);
        setViewVisible(viewPager, false);
    }

    public TabDataWrapper<T> getCachedData() {
        // Returns null when there is no cache entry; otherwise the stored JSON is passed to
        // parseCachedData.
        if (TextUtils.isEmpty(getRequestKey())) {
            return null;
        }
        String jsonStr = FileCacheUtils.read(BaseApplication.getInstance(), getRequestKey());
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return parseCachedData(jsonStr);
    }

    /**
     * 提供需要获取的 Response 的请求实例
     *
     * @param isRefresh 是否是刷新
     * @return 为空时按加载失败处理
     */
    protected abstract Request2 createRequest5(boolean isRefresh);

    /**
     * 提供将 Response 转换为对象的接口
     *
     * @param s 网络请求返回的内容
     * @return 网络返回的数据对象
     */
    protected abstract TabDataWrapper<T> parseTabData(String s);

    /**
     * 提供将 Cache 转换为对象的接口
     *
     * @param s 缓存的内容，即数据对象序列化后的 JSON
     * @return 缓存的数据对象
     */
    protected abstract TabDataWrapper<T> parseCachedData(String s);

    @Override
    protected final VolleyRequest<TabDataWrapper<T>> buildRequest(boolean isRefresh) {
        // Filters the parsed tab list in place. A tab is removed when it is null, when its type is
        // not in TabFragmentFactory.TAB_TYPES, or when its name is empty. The iterator's remove is
        // used so the list can shrink during the loop.
        ResponseParser parser = new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parse(response);
            }

            public TabDataWrapper<T> parse(String s) {
                TabDataWrapper<T> wrapper = parseTabData(s);

                if (null != wrapper) {
                    List<TabDataWrapper.TabInfo> tabInfoList = wrapper.getTabInfoList();
                    if (tabInfoList != null) {
                        Iterator<TabDataWrapper.TabInfo> iterator = tabInfoList.iterator();
                        while (iterator.hasNext()) {
                            TabDataWrapper.TabInfo tmp = iterator.next();
                            if (tmp == null
                                    || !TabFragmentFactory.TAB_TYPES.contains(tmp.getTab_type())
                                    || TextUtils.isEmpty(tmp.getTab_name())) {
                                iterator.remove();
                            }
                        }
                    }
                }

                return wrapper;
            }
        };
        Request2 request = createRequest5(isRefresh);
        if (request == null) {
            onFailure3(isRefresh, null);
            return null;
        }
        return new ConfigRequest<>(request, parser);
    }

    protected boolean isTabDataEmpty(TabDataWrapper<T> result) {
        // Also backs isEmptyData: data counts as empty when the header is missing or no tab
        // survives the filtering.
        return result == null || result.getHeaderData() == null || result.getTabInfoList() == null || result.getTabInfoList().isEmpty();
    }

    protected String getTid() {
        return getArguments().getString("tid", "");
    }

    @Override
    protected String getRequestKey() {
        // Combines the fragment tag and the tid, so each tid gets its own file cache entry; the
        // same key also feeds the page name.
        return tag + "_" + getTid();
    }

    @Override
    protected String getPageName() {
        return TextUtils.isEmpty(getRequestKey()) ? super.getPageName() : "tid=" + getRequestKey();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createDefaultBar(this);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);
        applier.setViewBackground(pagerDecor, R.drawable.bi);
        applier.setViewBackground(slidingTab, R.drawable.vz);
        if (slidingTab != null) {
            ViewPagerForSlider.applyTabTheme(getActivity(), applier, slidingTab, 0);
        }

        // Re-themes the empty view if it has already been inflated.
        refreshEmptyState();
    }

    @Override
    public void onDestroyView() {
        // Drops the theme listener that the TabHeaderHolder constructor registered.
        headerHolder.unregister();
        super.onDestroyView();
    }

    private void initHeaderView(View v) {
        ViewStub headerStub = (ViewStub) v.findViewById(R.id.a3e);
        // The stub's layout comes from the holder, so the holder must be created before this runs;
        // the inflated view is then bound and themed.
        headerStub.setLayoutResource(headerHolder.getLayoutRes());
        headerView = headerStub.inflate();
        headerHolder.bindHeaderView(headerView);
        headerHolder.applyTheme(true);
    }

    protected void setEmptyVisible(boolean isEmpty) {
        // The empty view is inflated from its stub only the first time it is shown, and only while
        // the fragment still has a view; later calls only toggle its visibility.
        if (isEmpty && emptyView5 == null && getView() != null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.bdj);
            stub.setLayoutResource(R.layout.vc);
            emptyView5 = stub.inflate();
            if (emptyView5 instanceof CommonStateView) {
                ((CommonStateView) emptyView5).setStateContent(R.drawable.alx, R.string.ag8, 0, null);
                refreshEmptyState();
            }
        }
        setViewVisible(emptyView5, isEmpty);
    }

    private void refreshEmptyState() {
        if (emptyView5 instanceof CommonStateView) {
            ((CommonStateView) emptyView5).applyTheme2();
        }
    }
}
