/*
 * Two-pane category browser. A ListView on the left, driven by CategoryLeftAdapter, lists the
 * categories, and the inherited recycler list on the right shows the items of the selected
 * category. One request returns a CategoryWrapper holding the left list and a map from left id to
 * right items. bindCategoryData fills the left adapter, shows the selected category's items and
 * caches every category's items in categoryDataMap. Clicking a left entry then swaps the right
 * list from that cache without a new request. Paging and pull-to-refresh are off, and once data
 * has arrived hasData makes this layout's own header and state views replace the base class's back
 * and error views.
 */
package com.netease.nr.biz.subscribe.base.fragment.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.common.base.stragety.refresh.RefreshTimeStrategy;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryRightListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;
import com.netease.nr.biz.subscribe.base.fragment.category.request.CategoryRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类首页的列表fragment
 */

public abstract class BaseCategoryListFragment<T extends CategoryRightListBean, D, HD> extends BaseRequestListFragment<T, CategoryWrapper<T>, HD> implements AdapterView.OnItemClickListener {

    protected ListView listView;                // 左侧目录
    protected CategoryLeftAdapter adapter2;     // 适配器
    private View headerView;                    // topbar view
    private ImageView headerImage;              // topbar ImageView
    private CommonStateView stateView;          // 展示状态的视图

    // 分类列表数据集合
    protected Map<String, List<T>> categoryDataMap = new HashMap<>();
    /**
     * Set to true by the first non-null response bound and never reset in this class; it switches
     * setBackVisible and setErrorViewVisible to this layout's own views.
     */
    private boolean hasData = false;                    // list是否加载好数据

    @Override
    protected void updateData(ListAdapter2<T, HD> adapter, CategoryWrapper<T> data, boolean isRefresh, boolean hasMore) {
        bindCategoryData(adapter, data, isRefresh, hasMore);
    }

    @Override
    protected void handleLoadResult(boolean isLoadMoreTask, boolean succeed, CategoryWrapper<T> data) {
        handleWrapperResult(isLoadMoreTask, succeed, data);
    }

    /**
     * The subclass's CategoryRequest is the request itself, so each refresh issues one call that
     * carries both panes.
     */
    @Override
    protected VolleyRequest<CategoryWrapper<T>> buildRequest(boolean isRefresh) {
        return createDataProvider(isRefresh);
    }

    @Override
    protected boolean shouldLoadMore() {
        // No paging, so getLoadPageIndex always answers 0 and a response is bound in full.
        return false;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        bindItem(holder, getAdapter().getItemData(position));
    }

    public void bindItem(BaseViewHolder<T> holder, T t) {
        bindRightBean(holder, t);
    }

    protected boolean hasData(CategoryWrapper<T> data) {
        return hasRightList(data);
    }

    @Override
    protected boolean hasNoData(CategoryWrapper<T> data) {
        return !hasData(data);
    }

    @Override
    protected boolean hasMoreData(CategoryWrapper<T> data) {
        // Before any left entries exist, "more" means the response carries a non-empty left list;
        // afterwards it means the response carries right-side data.
        return hasValidData(data);
    }

    @Override
    protected boolean isEmptyData(CategoryWrapper<T> data) {
        return isEmptyWrapper(data);
    }

    @Override
    protected ListStrategy createCacheStrategy(String cacheName) {
        return new RefreshTimeStrategy(cacheName, 120);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 默认隐藏软键盘
        if (getActivity() != null && getActivity().getWindow() != null) {
            // The window starts with the soft keyboard hidden, so opening the page does not pop it
            // up for the host's search box.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        initViews(view);
    }

    // 初始化当前view
    private void initViews(View view) {
        // 禁用下拉加载功能
        getPullRefreshView().setEnablePullRefresh(false);

        // Created here in onViewReady, so adapter2 is null until then; the checks in
        // handleWrapperResult, hasValidData and isEmptyWrapper allow for that.
        adapter2 = new CategoryLeftAdapter(getActivity());

        //左侧分类初始化
        listView = view.findViewById(R.id.aah);
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(this);

        headerImage = view.findViewById(R.id.aan);
        headerView = view.findViewById(R.id.abh);
        stateView = view.findViewById(R.id.abd);

        // The retry button on the state view restarts the first load.
        stateView.setStateContent(R.drawable.alw, R.string.ad7, R.string.ad6, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View v) {
                loadForFirstTime();
            }
        });

    }

    /**
     * && binds tighter than ||, so the icon is set when this response has a left list or the left
     * adapter already holds entries from an earlier response. The base implementation is called
     * directly with super because this class's handleLoadResult delegates back here.
     */
    protected void handleWrapperResult(boolean isLoadMoreTask, boolean succeed, CategoryWrapper<T> data) {
        // 如果有左侧数据，则设置图标
        if (data != null && data.getLeftList() != null || adapter2 != null && adapter2.getCount() > 0) {
            CommonManager.getInstance().getDeviceManager().setImageDrawable(headerImage, R.drawable.tv);
        }

        super.handleLoadResult(isLoadMoreTask, succeed, data);
    }

    /**
     * The last flag receives hasMore from updateData and is not used here.
     */
    protected void bindCategoryData(ListAdapter2<T, HD> adapter, CategoryWrapper<T> data, boolean isRefresh, boolean hasHot) {
        if (data != null) {
            // Marked as loaded even when both lists turn out to be null, which already switches
            // the back and error views to this layout's own.
            hasData = true;
            final List<CategoryLeftListBean> leftList = data.getLeftList();

            // 如果左侧列表不为空，则用左侧列表赋值
            if (leftList != null && !leftList.isEmpty()) {
                // A missing or empty left list keeps the previous entries, so a response with only
                // right-side data still maps onto the current categories.
                adapter2.setItems(leftList);
            }

            final Map<String, List<T>> rightList = data.getRightList();
            if (rightList == null)
                return;

            // 获取左侧当前选中的的id
            String currentLeftId = adapter2.getItemAt(adapter2.getSelectedIndex()).getId();

            for (String leftId : rightList.keySet()) {
                List<T> rightItem = rightList.get(leftId);

                // 如果左侧选中的和请求返回的左侧id相同，则更新当前显示
                if (currentLeftId.equals(leftId)) {
                    this.getAdapter().setData(rightItem, isRefresh);
                }

                // 更新数据map
                List<T> temp = this.categoryDataMap.get(leftId);
                // A refresh replaces the cached list; otherwise the new items are appended to it,
                // e.g. cached [a, b] plus a non-refresh [c] becomes [a, b, c].
                if (temp == null || isRefresh) {
                    this.categoryDataMap.put(leftId, rightItem);
                } else {
                    temp.addAll(rightItem);
                }
            }
        }
    }

    @Override
    protected final ListAdapter2<T, HD> provideAdapter() {
        return createAdapter();
    }

    protected boolean hasRightList(CategoryWrapper<T> data) {
        // True only when the response's right map has at least one category key, even if that
        // key's list is empty.
        return data != null && data.getRightList() != null && data.getRightList().keySet().size() > 0;
    }

    protected boolean hasValidData(CategoryWrapper<T> data) {
        // Example: on the first load, with the adapter empty, a response with three left entries
        // counts as valid; later, the same response counts only if hasRightData is true.
        if (adapter2 != null && adapter2.getCount() > 0) {
            return data != null && data.hasRightData();
        } else {
            return data != null && data.getLeftList() != null && data.getLeftList().size() > 0;
        }
    }

    @Override
    public int getLoadPageIndex() {
        // shouldLoadMore is false in this class, so this returns 0 here. A subclass that enables
        // paging gets the last item's page plus one, e.g. page 2 gives 3, or 0 for an empty list.
        if (!shouldLoadMore()) {
            return 0;
        }

        int count = getAdapter().getData().size();
        if (count > 0) {
            return getAdapter().getData().get(getAdapter().getData().size() - 1).getPageIndex() + 1;
        } else {
            return 0;
        }
    }

    @Override
    protected void setBackVisible(boolean backFlag) {
        // With data loaded, the back flag drives this layout's header view and the base back view
        // is always told to hide.
        if (hasData) {
            headerView.setVisibility(backFlag ? View.VISIBLE : View.GONE);
        }

        super.setBackVisible(hasData ? false : backFlag);
    }

    @Override
    protected void setErrorViewVisible(boolean visible) {
        // 如果有数据，则设置空状态页不显示
        if (hasData) {
            // Same split as setBackVisible: with data loaded this layout's state view shows the
            // error and the base error view is kept hidden.
            stateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        super.setErrorViewVisible(hasData ? false : visible);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the category already selected does nothing, so its scroll position is kept.
        if (adapter2.getSelectedIndex() == position)
            return;

        adapter2.setSelectedIndex(position);

        // Served from the cache, with no request. A category absent from every response gives
        // null, which leaves the list empty and shows the empty view.
        final List<T> rightList = categoryDataMap.get(adapter2.getSelectedId());
        // Switching categories starts the new list at its top rather than at the previous
        // category's offset.
        getRecyclerView().scrollToPosition(0);
        getAdapter().setData(rightList, true);

        setEmptyViewVisible(rightList == null || rightList.isEmpty());
        // Any earlier error is hidden because this category's content came from the cache.
        setErrorViewVisible(false);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier colorProvider, View view) {
        super.onApplyTheme(colorProvider, view);
        LoadingViewHelper.applyTheme(getContext(), CommonManager.getInstance().getDeviceManager(), headerView);
        if (getErrorView() != null)
            getErrorView().applyTheme();
    }

    public final void bindRightBean(BaseViewHolder<T> holder, T bean) {
        // Data is attached to the holder before the subclass hook runs, so onBindRightBean can
        // read it from the holder.
        holder.setData(bean);
        onBindRightBean(holder, bean);
    }

    /**
     * Empty when there is no wrapper; or when the response has no left list and the adapter has
     * none either; or when the right map is null or empty. Example: a later response with no left
     * list but a filled right map is not empty once the adapter holds entries.
     */
    protected boolean isEmptyWrapper(CategoryWrapper<T> data) {
        // 数据为空，或左侧数据为空，或右侧数据为空
        return data == null ||
                ((data.getLeftList() == null || data.getLeftList().isEmpty()) && (adapter2 == null || adapter2.getCount() <= 0))
                || data.getRightList() == null || data.getRightList().isEmpty();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ks;
    }

    // 右侧adapter
    protected abstract ListAdapter2<T, HD> createAdapter();

    // 列表数据源
    protected abstract CategoryRequest<D, T> createDataProvider(boolean isRefresh);

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // No top bar of its own; the host fragment supplies the title bar.
        return null;
    }

    // 绑定Item的View，请使用这个方法
    protected abstract void onBindRightBean(BaseViewHolder<T> holder, T bean);
}
