/*
 * Feeds the live-subscription category list. Left-side categories come from a file-cached list of
 * collections, and the right-side items for a category come from the subscribed list. Network
 * loaders are created per category id. The default source uses the fixed id "1", while category
 * sources ignore paging direction and offset.
 */
package com.netease.nr.biz.subscribe.add.fragment.live;

import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.add.bean.SubsRequestWrapperBean;
import com.netease.nr.biz.subscribe.add.fragment.base.BaseSubsCategoryListFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.request.CategoryRequest;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveSubsCategoryListFragment extends BaseSubsCategoryListFragment {
    @Override
    protected CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createDefaultDataSource(boolean isForward) {
        return SubscribeHelper.createSubsCategoryLoader("1");
    }
    @Override
    protected CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createCategorySource(boolean isForward, String cid, int offset) {
        return SubscribeHelper.createSubsCategoryLoader(cid);
    }
    @Override
    protected List<CategoryLeftListBean> getLeftCategories() {
        // The cache is read with the application context, and the unchecked cast expects the
        // cached list to hold AddSubsListBean items.
        List<AddSubsListBean> beans = (List<AddSubsListBean>) FileCacheUtils.readCachedList(BaseApplication.getInstance(), "live_subs_category_cache_key");
        if (beans != null && !beans.isEmpty()) {
            List<CategoryLeftListBean> leftListBeans = new ArrayList<>();
            for (AddSubsListBean item : beans) {
                // Each cached collection becomes one left entry, labelled by its name and keyed by
                // its id, in cached order.
                leftListBeans.add(new CategoryLeftListBean(item.getCollectionName(), item.getCollectionId()));
            }
            return leftListBeans;
        }
        // An absent or empty cache yields null, not an empty list.
        return null;
    }

    @Override
    protected List<AddSubsListBean> getRightItems(String cid) {
        return SubscribeHelper.loadSubscribedList(cid);
    }
}
