/*
 * Search screen for subscriptions whose results are shown as SubsItemHolder rows. Each result
 * object is treated as a List<AddSubsListBean>. A non-empty list means more data may follow, and
 * each update passes the list to the adapter with the first-load flag. Clicking a row opens the
 * entry's profile by tid.
 */
package com.netease.nr.biz.subscribe.add.fragment.base;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.subscribe.add.adapter.SubsItemHolder;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.BaseCategorySearchFragment;

import java.util.List;

/**
 * Subscription search views
 */
public abstract class BaseSubsCategorySearchFragment extends BaseCategorySearchFragment {

    @Override
    protected ListAdapter2<AddSubsListBean, Void> provideAdapter() {
        return new ListAdapter2<AddSubsListBean, Void>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager manager, ViewGroup parent, int viewType) {
                return new SubsItemHolder(manager, parent);
            }

            @Override
            public int getBasicItemType(int pos) {
                return 402;
            }
        };
    }

    @Override
    protected boolean hasMoreData(Object result) {
        // More pages are expected only while the last result held at least one entry; null or
        // empty stops paging.
        return hasItems((List<AddSubsListBean>) result);
    }

    protected boolean hasItems(List<AddSubsListBean> result) {
        return result != null && !result.isEmpty();
    }

    @Override
    protected boolean hasNoData(Object result) {
        return isEmptyResultList((List<AddSubsListBean>) result);
    }

    protected boolean isEmptyResultList(List<AddSubsListBean> subs) {
        // Always false in this base, so hasNoData reports no empty state unless a subclass
        // overrides this.
        return false;
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object result, boolean isFirstLoad, boolean fromCache) {
        showSearchResult(adapter, (List<AddSubsListBean>) result, isFirstLoad, fromCache);
    }

    protected void showSearchResult(ListAdapter2<AddSubsListBean, Void> searchAdapter2, List<AddSubsListBean> result, boolean isFirstLoad, boolean fromCache) {
        // The first-load flag is forwarded to setItems, the same call the list fragment uses to
        // replace its rows.
        getAdapter().setItems(result, isFirstLoad);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object data) {
        openSubsProfile(holder, (AddSubsListBean) data);
    }

    /**
     * Entries without a tid are ignored, matching the list fragment's rule.
     */
    public void openSubsProfile(BaseViewHolder<AddSubsListBean> holder, AddSubsListBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTid())) {
            return;
        }
        NewsJumper.openProfile(getContext(), new ProfileArgs().id(bean.getTid()));
    }

}
