/*
 * Shows a one-shot, non-paged list of offline items and redraws the last clicked news row when its
 * read status changes. onCreate subscribes to the cache's "key_read_action" events and onDestroy
 * unsubscribes. onEvent passes matching ReadStatusBean payloads to onReadStatusChanged.
 * onItemClick records the clicked OfflineNewsBean and its adapter position, and
 * onReadStatusChanged checks that item's doc id before notifying just that row. Loading happens
 * once, from onViewCreated, with pull refresh, auto load and load more all turned off.
 */
package com.netease.nr.biz.offline.newarch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.ListDataLoader;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.read.bean.ReadStatusBean;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;

import java.util.List;

public abstract class OfflineBaseFragment<ListItem> extends BaseRequestListFragment<ListItem, List<ListItem>, Void> {

    /**
     * Adapter position of the last clicked news row. -1 means no news row is tracked, and
     * onReadStatusChanged then has nothing to refresh.
     */
    private int currentPosition = -1;
    private OfflineNewsBean currentNews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NRSupport.getInstance().getCache().addListener("key_read_action", this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPullRefreshEnabled(false);
        // This is the only load: shouldAutoLoad returns false, pull refresh is off and
        // shouldLoadMore returns false, so nothing else fetches the list.
        loadData((ListDataLoader.Callback) null);
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().removeListener("key_read_action", this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseViewHolder<ListItem> holder, ListItem item) {

        // A non-news item or a null holder clears the tracked row, so a later read event cannot
        // refresh a stale position.
        if (OfflineNewsBean.class.isInstance(item) && holder != null) {
            currentNews = (OfflineNewsBean) item;
            currentPosition = holder.getAdapterPosition();
        } else {
            currentNews = null;
            currentPosition = -1;
        }
    }

    @Override
    public void onEvent(String type, int action, int resultcode, Object object) {
        super.onEvent(type, action, resultcode, object);
        if ("key_read_action".equals(type) && object instanceof ReadStatusBean) {
            onReadStatusChanged((ReadStatusBean) object);
        }
    }

    // Refreshes the last clicked item once its read status changes
    protected void onReadStatusChanged(ReadStatusBean bean) {
        if (bean == null) {
            return;
        }
        if (currentNews == null || currentPosition == -1) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getDocid()) && bean.getDocid().equals(currentNews.getDocId())) {
            ListAdapter2 adapter = getAdapter();
            // The list may have been replaced since the click, so a position at or past the item
            // count is skipped rather than notified.
            if (adapter != null && currentPosition < adapter.getItems().size()) {
                adapter.notifyItemChanged(currentPosition);
            }
        }
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    @Override
    protected VolleyRequest<List<ListItem>> buildRequest(boolean refresh) {
        return null;
    }

    @Override
    protected void updateData(ListAdapter2<ListItem, Void> adapter, List<ListItem> resultBean, boolean firstPageLoadCache, boolean refresh) {
        if (adapter == null) {
            return;
        }
        // The empty view follows the adapter once the items are set, and the back control is
        // hidden on every update.
        adapter.setItems(resultBean, firstPageLoadCache);
        setEmptyViewVisible(adapter.isEmpty());
        setBackVisible(false);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);
        applier.setViewBackground(view, R.color.ax);
    }

    @Override
    protected boolean hasNoData(List<ListItem> list) {
        return false;
    }

    @Override
    protected boolean hasMoreData(List<ListItem> list) {
        return false;
    }

}
