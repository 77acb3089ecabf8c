/*
 * Base list fragment that keeps every loaded group in its own list, groupBeans, and feeds the
 * adapter from that list. Results of type List<IGroupBean> arrive through updateData into
 * handleGroupData. That method caches them, then either replaces the adapter's items on refresh or
 * appends only the part of the cache the adapter lacks. A sticky header decoration is created in
 * onViewCreated, re-themed in onApplyTheme, and has its scroll listener removed in onDestroy.
 */
package com.netease.nr.biz.pc.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.biz.pc.history.read.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class MilkBaseGroupListFragment<HD> extends BaseRequestListFragment {

    /**
     * Writes go through cacheGroupData under a lock on this list. getGroupBeans hands out this
     * same list object.
     */
    private List<IGroupBean> groupBeans = new ArrayList<IGroupBean>();

    @Override
    protected void updateData(ListAdapter2 adapter, @Nullable Object data, boolean isRefresh, boolean hasHead) {
        // The payload is cast unchecked, so subclasses must deliver a List<IGroupBean> or null.
        handleGroupData(adapter, (List<IGroupBean>) data, isRefresh, hasHead);
    }

    @Override
    protected void onLoadFinished(boolean isRefresh, boolean success, @Nullable Object data) {
        // The base's isRefresh flag is inverted into the isLoadMore argument of the overload
        // below.
        onLoadFinished(!isRefresh, (List<IGroupBean>) data);
    }

    @Override
    protected boolean hasMoreData(@Nullable Object data) {
        // More data is assumed whenever the last load returned at least one group. Only an empty
        // or null load ends paging.
        return isNotEmptyGroups((List<IGroupBean>) data);
    }

    @Override
    protected boolean hasNoData(@Nullable Object payload) {
        return !isNotEmptyList((List<IGroupBean>) payload);
    }

    private StickyHeaderDecoration readHistoryAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readHistoryAdapter = new StickyHeaderDecoration(getContext());
        // This must follow super.onViewCreated so that the pull-refresh view exists.
        getPullRefreshView().setStickyHeaderViewAdapter(readHistoryAdapter);
    }

    protected void handleGroupData(ListAdapter2<IGroupBean, HD> adapter, List<IGroupBean> data, boolean isRefresh,
                                   boolean isHeaderOk) {
        if (adapter == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            // An empty result clears or leaves the adapter according to isRefresh, and it returns
            // before the cache is touched, so groupBeans keeps its previous groups.
            adapter.setItems(null, isRefresh);
            return;
        }
        cacheGroupData(data, isRefresh);
        if (isRefresh) {
            getAdapter().setItems(groupBeans, true);
        } else {
            // append only the cached groups that the adapter does not show yet
            int from = getAdapter().getDataCount();
            // For example, if the adapter shows 20 groups and the cache now holds 35, subList(20,
            // 35) appends 15. If the adapter already shows 35 or more, nothing is added.
            int to = groupBeans.size();
            if (from < to) {
                getAdapter().addItems(groupBeans.subList(from, to), false);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void cacheGroupData(List<IGroupBean> data, boolean isRefresh) {
        synchronized (groupBeans) {
            // A refresh empties the cache first, so the adapter is then reset to exactly the new
            // data.
            if (isRefresh) {
                groupBeans.clear();
            }
            if (DataUtils.isNotEmpty(data)) {
                groupBeans.addAll(data);
            }
        }
    }

    protected boolean isNotEmptyList(@Nullable List<IGroupBean> payload) {
        return payload != null && !payload.isEmpty();
    }

    protected boolean isNotEmptyGroups(@Nullable List<IGroupBean> groups) {
        return groups != null && !groups.isEmpty();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View contentView) {
        super.onApplyTheme(themeApplier, contentView);
        if (readHistoryAdapter != null) {
            readHistoryAdapter.applyTheme2();
        }
    }

    @Override
    public void onDestroy() {
        if (readHistoryAdapter != null) {
            readHistoryAdapter.removeScrollListener();
        }
        super.onDestroy();
    }

    protected void onLoadFinished(boolean isLoadMore, List<IGroupBean> data) {
        if (getAdapter() != null) {
            // isLoadMore is not used here. The empty view follows the adapter's own emptiness, and
            // the back view is always hidden.
            setEmptyViewVisible(getAdapter().isEmpty());
            setBackVisible(false);
        }
    }

    public List<IGroupBean> getGroupBeans() {
        // The live cached list is returned, so changes to it affect what later appends compute.
        return groupBeans;
    }
}
