/*
 * Hosts subject categories as tabs over a ViewPager. The category list is fetched from the
 * category URL, parsed, saved to a file cache on a thread pool, and bound to
 * HotSubjectPagerAdapter. onViewCreated builds the pager and tab layout, and bindColumns skips
 * binding until that adapter exists. After binding, the category named in the arguments is
 * selected. getData2 supplies the file-cached list, and a failed request triggers another loadData
 * call.
 */
package com.netease.nr.biz.reader.subject;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.ui.slidetablayout.AbsSlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.list.ListDataLoader;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategyFactory;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.common.base.view.slidingtab.NRSlidingTabLayout;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.biz.reader.subject.bean.HotSubjectColumnBean;

import java.util.List;

public class HotSubjectFragment extends BaseRequestFragment<List<HotSubjectColumnBean>>
        implements TabTitleLayout.OnItemSelectedListener {

    private ViewPager viewPager;
    protected ActionBarSlidingTabLayout tabLayout;
    protected HotSubjectPagerAdapter pagerAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.kp;
    }

    @Override
    protected VolleyRequest<List<HotSubjectColumnBean>> buildRequest(boolean refresh) {
        return createColumnRequest();
    }

    @Override
    public List<HotSubjectColumnBean> getData2() {
        // Reads the list saved under the same cache key that saveColumnCache writes.
        return GsonUtils.fromJsonType(FileCacheUtils.readCache(getContext(), "key_hot_sub_column_json_data"), new TypeToken<List<HotSubjectColumnBean>>() {});
    }

    protected void initPagerAndTabs(View container) {
        viewPager = (ViewPager) container.findViewById(R.id.ao_);
        tabLayout = (ActionBarSlidingTabLayout) container.findViewById(R.id.az_);
        // Tabs are drawn without the strip and are not spread evenly. The pager adapter is set
        // before setViewPager links the tab layout to the pager.
        tabLayout.setTabStripDraw(false);
        tabLayout.setDistributeEvenly(false);

        pagerAdapter = new HotSubjectPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setTabViewTextSize(15.36F);
        tabLayout.setLeftSpace(11.0F);
        tabLayout.setRightSpace(24.0F);
        tabLayout.setViewPager(viewPager);
    }

    protected void updateTabs() {
        // Only the NRSlidingTabLayout subtype gets the theme call, and other tab layouts are left
        // as they are.
        if (getTabLayout() instanceof NRSlidingTabLayout) {
            ((NRSlidingTabLayout) getTabLayout()).applyTheme2();
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View host) {
        super.onApplyTheme(applier, host);
        updateTabs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPagerAndTabs(view);
    }

    protected AbsSlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    protected boolean hasColumns(List<HotSubjectColumnBean> listData) {
        return DataUtils.isNotEmpty(listData);
    }

    private VolleyRequest<List<HotSubjectColumnBean>> createColumnRequest() {
        // A GET with no parameters, whose body parseColumns turns into columns.
        Request2 request = RequestFactory.get(ApiUrls.MotifApi.categoryListUrl, (List) null);
        return new ConfigRequest<>(request, new ResponseParser<List<HotSubjectColumnBean>>() {
            @Override
            public List<HotSubjectColumnBean> parseNetworkResponse(String data) {
                return parseColumns(data);
            }
        });
    }

    /**
     * Writes the cache through the core thread pool rather than on the calling thread.
     */
    private void saveColumnCache(final Object columns) {
        CoreContext.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                FileCacheUtils.saveCache(getContext(), "key_hot_sub_column_json_data", columns);
            }
        }).start();
    }

    /**
     * Returns null for an empty body, a code other than "0", a missing data object or any
     * exception. Otherwise the dataList array is parsed, and the parsed list is cached before
     * being returned.
     */
    private List<HotSubjectColumnBean> parseColumns(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        List<HotSubjectColumnBean> columns = null;
        try {
            NGBaseDataBean<JsonObject> result = GsonUtils.fromJsonType(json, new TypeToken<NGBaseDataBean<JsonObject>>() {});
            if (result == null || !"0".equals(result.getCode())) {
                return null;
            }
            JsonObject object = result.getData();
            if (object == null) {
                return null;
            }
            columns = GsonUtils.fromJsonElementType(object.getAsJsonArray("dataList"), new TypeToken<List<HotSubjectColumnBean>>() {});
            saveColumnCache(columns);
        } catch (Exception ignored) {
            columns = null;
        }

        return columns;
    }

    @Override
    protected ListStrategy createCacheStrategy(String cacheKey) {
        return ListStrategyFactory.getDefault();
    }

    private void bindColumns(List<HotSubjectColumnBean> listData) {
        // Nothing is bound for empty data or before initPagerAndTabs has created the adapter.
        if (listData == null || listData.isEmpty() || pagerAdapter == null) {
            return;
        }
        // The tabs are refreshed after the adapter receives the new columns, so the tab titles
        // follow the new pages.
        pagerAdapter.setColumns(listData);
        getTabLayout().refreshTabs();

        // 选中指定的专栏
        String columnId = getCategoryId();
        // Only a non-negative index moves the pager. Otherwise it stays on its current page.
        int index = pagerAdapter.indexOfColumn(columnId);
        if (index >= 0) {
            getViewPager().setCurrentItem(index);
        }
    }

    protected String getCategoryId() {
        // Returns null when the fragment has no arguments or no category id.
        return getArguments() != null ? getArguments().getString("param_category_id") : null;
    }

    @Override
    protected void handleLoadResult(boolean refresh, boolean reset, List<HotSubjectColumnBean> listData) {
        // Results that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        // Example: an empty refresh result shows the empty view, while an empty non-refresh result
        // shows the error view. Non-empty lists are bound in both cases.
        if (refresh) {
            if (!hasColumns(listData)) {
                setEmptyViewVisible(true);
                return;
            } else {
                bindColumns(listData);
            }
        } else {
            if (hasColumns(listData)) {
                bindColumns(listData);
            } else {
                setErrorViewVisible(true);
            }
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this,
                getString(R.string.h2));
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onItemSelected(int index) {
        if (getViewPager() == null) {
            return;
        }
        // Only neighbouring tabs scroll with animation. Jumping from page 0 to page 3 switches
        // without it.
        boolean enableScrollAnimation = Math.abs(getViewPager().getCurrentItem() - index) == 1;
        getViewPager().setCurrentItem(index, enableScrollAnimation);
    }

    @Override
    public void onFailure3(boolean refresh, VolleyError error) {
        super.onFailure3(refresh, error);
        // After the base failure handling, loading starts again with no callback.
        loadData((ListDataLoader.LoadCallback) null);
    }

}
