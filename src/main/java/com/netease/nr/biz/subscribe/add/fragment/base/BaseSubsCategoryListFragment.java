/*
 * Two-pane subscription browser. The left adapter2 lists categories, and the right list shows each
 * category's entries as SubsItemHolder rows. Subclasses supply two requests, one used before any
 * category is listed and one for a chosen category and page. They also supply local lookups, which
 * getLocalData combines into a CategoryWrapper returned through getData2. Clicking a category
 * reuses its list from categoryDataMap when one is held, and otherwise clears the right pane and
 * loads it.
 */
package com.netease.nr.biz.subscribe.add.fragment.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.subscribe.add.adapter.SubsItemHolder;
import com.netease.nr.biz.subscribe.add.bean.AddSubsListBean;
import com.netease.nr.biz.subscribe.add.bean.SubsRequestWrapperBean;
import com.netease.nr.biz.subscribe.base.fragment.category.BaseCategoryListFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryRightListBean;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;
import com.netease.nr.biz.subscribe.base.fragment.category.request.CategoryRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscription list fragment
 */
public abstract class BaseSubsCategoryListFragment extends BaseCategoryListFragment {

    @Override
    protected void onBindRightBean(BaseViewHolder holder, CategoryRightListBean data) {
        // Binding a right-pane row opens the profile for that entry, through openSubsProfile's tid
        // check.
        openSubsProfile(holder, (AddSubsListBean) data);
    }

    @Override
    public Object getData2() {
        return getLocalData();
    }

    @Override
    protected VolleyRequest buildRequest(boolean refresh) {
        return createDataProvider(refresh);
    }

    @Override
    protected final CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createDataProvider(boolean refresh) {
        // Until the left adapter exists and has entries, there is no selected category, so the
        // default source is used. After that, requests target the selected category id and the
        // current page index.
        if (adapter2 == null || adapter2.getCount() == 0) {
            return createDefaultDataSource(refresh);
        }

        return createCategorySource(refresh, adapter2.getSelectedCategoryId(), getLoadPageIndex());
    }

    protected abstract CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createCategorySource(boolean refresh, String categoryId, int pageIndex);

    /**
     * Default request, used while no category list is loaded.
     */
    protected abstract CategoryRequest<SubsRequestWrapperBean, AddSubsListBean> createDefaultDataSource(boolean refresh);

    @Override
    protected ListAdapter2<AddSubsListBean, Void> createAdapter() {
        return new ListAdapter2<AddSubsListBean, Void>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager manager, ViewGroup parent, int viewType) {
                return new SubsItemHolder(manager, parent);
            }

            @Override
            public int getBasicItemType(int pos) {
                // Every row gets the same view type, so one holder class serves the whole list.
                return 402;
            }
        };
    }

    /**
     * An entry with no tid cannot be opened, so it is skipped; the profile is addressed by tid
     * only.
     */
    protected void openSubsProfile(BaseViewHolder<AddSubsListBean> holder, AddSubsListBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTid())) {
            return;
        }
        NewsJumper.openProfile(getContext(), new ProfileArgs().id(bean.getTid()));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicking the already selected category does nothing, which keeps its scroll position and
        // avoids a reload.
        if (adapter2.getSelectedPosition() == position) {
            return;
        }
        adapter2.setSelectedPosition(position);
        // categoryDataMap holds the loaded lists by category id; a held list is shown directly
        // without a request.
        List<AddSubsListBean> subs = (List<AddSubsListBean>) this.categoryDataMap.get(adapter2.getSelectedCategoryId());
        if (subs != null && !subs.isEmpty()) {
            getRecyclerView().scrollToPosition(0);
            getAdapter().setItems(subs, true);
            // This branch requires a non-empty list, so the empty view is always hidden here.
            setEmptyViewVisible(subs.isEmpty());
            setErrorViewVisible(false);
        } else {
            // No list is held for this category, so the old rows are cleared before the first page
            // is requested for the new selection.
            getAdapter().clearData();
            getAdapter().setItems(null, true);
            loadForFirstTime();
        }
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub emptyStub) {
        // The stub is looked up by id in the fragment's own view; if that view is not created yet,
        // the stub is null.
        ViewStub stub = (getView() != null ? (ViewStub) getView().findViewById(R.id.abc) : null);
        return new StateViewStub(stub, R.drawable.alx, R.string.ag7, 0, null);
    }

    /**
     * Returns null only when there are no adapter categories and no local ones either. Example: no
     * adapter, local categories [A, B], so the key is A's id; if getRightItems(A) returns rows,
     * the result holds left [A, B] and right {A: rows}. With an empty right list, only the left
     * list is set. Once the adapter has categories, the left list is left unset and only the
     * selected category's rows are added.
     */
    public CategoryWrapper<AddSubsListBean> getLocalData() {
        CategoryWrapper<AddSubsListBean> defaultData = new CategoryWrapper<AddSubsListBean>();
        if (adapter2 == null || adapter2.getCount() == 0) {
            List<CategoryLeftListBean> leftList = getLeftCategories();
            if (leftList == null || leftList.isEmpty()) {
                return null;
            } else {
                defaultData.setLeftList(leftList);
            }
        }

        String key;
        if (adapter2 != null && adapter2.getCount() != 0) {
            key = adapter2.getSelectedCategoryId();
        } else {
            // The first local category is the default selection; the check above ensures the list
            // is not empty.
            key = defaultData.getLeftList().get(0).getId();
        }
        List<AddSubsListBean> defaultList = getRightItems(key);
        if (defaultList == null || defaultList.isEmpty()) {
            return defaultData;
        } else {
            Map<String, List<AddSubsListBean>> rightList = new HashMap<>();
            rightList.put(key, defaultList);
            defaultData.setRightList(rightList);
        }
        return defaultData;
    }

    protected abstract List<CategoryLeftListBean> getLeftCategories();

    protected abstract List<AddSubsListBean> getRightItems(String cid);
}
