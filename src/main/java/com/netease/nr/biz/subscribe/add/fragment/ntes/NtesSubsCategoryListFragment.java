/*
 * Feeds the main subscription category list, with categories on the left and their subscriptions
 * on the right. The default source is a recommendation loader, and category sources page by offset
 * and direction. Cached subscriptions supply both sides. A cid from the arguments picks the left
 * category that is selected after each bind, and an unknown or missing cid selects the first one.
 */
package com.netease.nr.biz.subscribe.add.fragment.ntes;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.add.bean.SubsRequestWrapperBean;
import com.netease.nr.biz.subscribe.add.fragment.base.BaseSubsCategoryListFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.CategoryLeftAdapter;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;
import com.netease.nr.biz.subscribe.base.fragment.category.request.CategoryRequest;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;
import com.netease.nr.biz.subscribe.cache.SubsCacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:  订阅分类列表：左侧为分类，右侧为对应的订阅
 */
public class NtesSubsCategoryListFragment extends BaseSubsCategoryListFragment {

    /**
     * Left-category id to preselect. It is empty without arguments and null when the arguments
     * lack the key.
     */
    private String categoryCid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryCid = getArguments() != null ? getArguments().getString("left_category_cid") : "";
    }
    @Override
    protected void bindCategoryData(ListAdapter2 adapter, CategoryWrapper data, boolean isForward, boolean isCache) {

        // Decided before super.bindCategoryData, because that call fills the adapter and this
        // check would no longer see the initial empty state.
        boolean isNeedDelayUpdate = false;
        int defaultSelectPositon = 0; // 默认选中的位置
        if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            // A first bind that brings categories but no right-side items needs a follow-up load
            // once the categories are bound.
            if (data != null && (data.getRightList() == null || data.getRightList().isEmpty())) { // 列表为空且右侧没有订阅数据
                isNeedDelayUpdate = true;
            }
        }
        if (data != null) {
            List<CategoryLeftListBean>  left = data.getLeftList(); // 左侧的列表
            defaultSelectPositon = findLeftCategoryIndex(categoryCid, left);
        }
        super.bindCategoryData(adapter, data, isForward, isCache);
        // Selection is applied after the super call so the left adapter already holds the new
        // categories. For example, cid "b" among ids a, b, c selects index 1.
        if (data != null && data.getLeftList() != null) {
            listView.setSelection(defaultSelectPositon);
            ((CategoryLeftAdapter) listView.getAdapter()).setSelectedIndex(defaultSelectPositon);
            // The delayed load starts only after the selection has been set.
            if (isNeedDelayUpdate) {
                loadForFirstTime();
            }
        }

    }
    @Override
    protected CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createDefaultDataSource(boolean isForward) {
        return SubscribeHelper.createRecommendLoader();
    }

    @Override
    protected CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createCategorySource(boolean isForward, String cid, int offset) {
        return SubscribeHelper.createSubsLoader(cid, offset, isForward);
    }

    @Override
    protected List<CategoryLeftListBean> getLeftCategories() {

        List<AddSubsListBean> beans = SubsCacheHelper.getCachedSubs();

        if (beans != null && !beans.isEmpty()) {
            List<CategoryLeftListBean> leftListBeans = new ArrayList<>();
            for (AddSubsListBean item : beans) {
                // Cached subscriptions map to left entries by category name and category id.
                leftListBeans.add(new CategoryLeftListBean(item.getCname(), item.getSubsCategoryId()));
            }
            return leftListBeans;
        }
        return null;
    }

    @Override
    protected List<AddSubsListBean> getRightItems(String cid) {
        return SubsCacheHelper.getCachedSubsByKey(cid);
    }

    /**
     * 返回 cid 对应的左侧分类位置，未找到时返回 0
     */
    private int findLeftCategoryIndex(String leftCategoryCid, List<CategoryLeftListBean> left) {
        // A null or empty cid, no categories, or no match all fall back to index 0. With duplicate
        // ids the first match wins.
        if (TextUtils.isEmpty(leftCategoryCid) || !CollectionUtils.isNotEmpty(left)) {
            return 0;
        }

        int size = left.size();
        for (int i = 0; i < size; i++) {
            if (leftCategoryCid.equals(left.get(i).getId())) {
                return i;
            }
        }

        return 0;
    }

    @Override
    protected boolean shouldLoadMore() {
        // Load-more is enabled for every category here.
        return true;
    }
}
