/*
 * Shows the user's push notification history as a list of items grouped by date. The list loads
 * from a file cache first, then from a paged network request. Each response is parsed into push
 * items, grouped under headers by the formatted push date and flattened into one list.
 * lastPushTime keeps the push time of the last parsed item and is the cursor for the next page.
 * Results pass through onDataReady, which inserts a permission guide row when notifications are
 * off and drops a header repeated across pages before the base class gets the list.
 */
package com.netease.nr.biz.pc.history.push;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.ListGroupFlattener;
import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.base.list.group.IHeaderBean;
import com.netease.newsreader.common.base.list.group.GroupBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureListener;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.history.MilkBaseGroupListFragment;
import com.netease.nr.biz.pc.history.MilkHistoryFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MilkPushHistoryPageFragment extends MilkBaseGroupListFragment implements RecyclerExposureListener.ExposureSource {
    /**
     * Paging cursor: reset to 0 on pull-down and set by parseHistoryResponse to the push time of
     * the last item parsed, including when the cache is parsed.
     */
    private long lastPushTime = 0L;
    /**
     * Cached result of areNotificationsEnabled; while false, buildRequest sends nothing and
     * isNotEmptyList reports every list as empty.
     */
    private boolean notificationsEnabled = true;

    /**
     * Set when notifications are switched on while the page is hidden, so the refresh runs on the
     * next visibility change instead.
     */
    private boolean refreshOnVisible = false;

    @Override
    protected void handleLoadResult(boolean fromCallback, boolean isRefresh, Object o) {
        // The base flag means the result came from the network callback, so its negation is passed
        // on as isCacheData; onDataReady hands the original flag back to the base handler.
        onDataReady(isRefresh, !fromCallback, (List) o);
    }

    @Override
    public Object getData2() {
        // Supplies the cached list to the base class; parsing it also moves lastPushTime.
        return loadCachedHistory();
    }

    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, Object o) {
        onHistoryItemClick(baseViewHolder, (IGroupBean) o);
    }

    protected boolean isNotEmptyPayload(Object o) {
        return isNotEmptyList((List<IGroupBean>) o);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyParentRefresh();
        // Read once here; onResume only updates it from false to true, so a page that starts
        // enabled keeps true even if notifications are later turned off.
        notificationsEnabled = NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled();

        // The exposure listener needs the RecyclerView before it can track items; it is switched
        // on and off in onUserVisibleHintChanged.
        exposureHelper.attach(getRecyclerView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload once notifications have been switched on in the system settings
        if (!notificationsEnabled) {
            boolean enabled = NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled();
            if (enabled) {
                notificationsEnabled = enabled;
                // When visible, refresh at once and re-enable pull-down, which onDataReady turns
                // off when it inserts the guide row; otherwise the refresh waits for
                // onUserVisibleHintChanged.
                if (getUserVisibleHint()) {
                    setRefreshing2(true);
                    setPullRefreshEnabled(true);
                } else {
                    refreshOnVisible = true;
                }
                updatePermissionView();
            }
        }
    }

    private void updatePermissionView() {
        // May run before the view exists or after it is gone, in which case nothing changes.
        if (getView() == null) {
            return;
        }
        // Exactly one of the two views is shown: the first when notifications are on, the second
        // when they are off, and the back control is also hidden in the off case.
        if (notificationsEnabled) {
            ViewUtils.show(getView().findViewById(R.id.ab5));
            ViewUtils.gone(getView().findViewById(R.id.b7c));
        } else {
            ViewUtils.gone(getView().findViewById(R.id.ab5));
            ViewUtils.show(getView().findViewById(R.id.b7c));
            setBackVisible(false);
        }
    }

    @Override
    protected ListAdapter2<IGroupBean, Void> provideAdapter() {
        return new PushHistoryAdapter(getImageLoader());
    }

    public List<IGroupBean> loadCachedHistory() {
        return parseHistoryResponse(FileCacheUtils.read(BaseApplication.getInstance(), "PushHistoryList_cache_key"));
    }

    @Override
    protected VolleyRequest<List<IGroupBean>> buildRequest(boolean isPullDown) {
        // Returning null means no request is made while notifications are off.
        if (!notificationsEnabled) {
            setBackVisible(false);
            return null;
        }
        if (isPullDown) {
            // A pull-down starts again from the newest page.
            lastPushTime = 0;
        }
        // Copied into a final local so the anonymous parser can read it.
        final boolean refresh = isPullDown;
        return new ConfigRequest<>(RequestBuilder.buildPushTimeRequest(lastPushTime, 10), new ResponseParser<List<IGroupBean>>() {

            @Override
            public List<IGroupBean> parseNetworkResponse(final String response) {
                // Only a non-empty pull-down response replaces the cache, written on a background
                // task so parsing is not held up; later pages are not saved, so the cache holds
                // only the first page.
                if (refresh && CollectionUtils.hasText(response)) {
                    CoreContext.getTaskDispatcher().createTask(new Runnable() {
                        @Override
                        public void run() {
                            FileCacheUtils.save(BaseApplication.getInstance(), "PushHistoryList_cache_key", response);
                        }
                    }).enqueue();
                }
                return parseHistoryResponse(response);
            }
        });
    }

    private List<IGroupBean> parseHistoryResponse(String response) {
        PushHistoryListResponse listResponse = GsonUtils.fromJson2(response, PushHistoryListResponse.class);
        // A null or unparseable response, missing data or an empty item list all give null rather
        // than an empty list.
        if (listResponse != null && listResponse.getData() != null && !CollectionUtils.isEmpty(listResponse.getData().getItems())) {
            List<PushHistoryListResponse.PushHistoryItemBean> items = listResponse.getData().getItems();
            // LinkedHashMap keeps groups in the order their first item appears, so headers follow
            // the response order.
            Map<String, List<PushHistoryChildBean>> group = new LinkedHashMap<>();
            for (PushHistoryListResponse.PushHistoryItemBean item : items) {
                if (item == null) {
                    continue;
                }
                // Items whose push times format to the same date text share one group; for example
                // three pushes on one day and two on the next give two keys with lists of 3 and 2.
                String key = NewsDateUtils.formatSmartDate(item.getPushTime(),
                        BaseApplication.getInstance());
                PushHistoryChildBean childBean = new PushHistoryChildBean(item);
                List<PushHistoryChildBean> childList = group.containsKey(key) ? group.get(key) : new ArrayList<PushHistoryChildBean>();
                childList.add(childBean);
                group.put(key, childList);
                // After the loop this holds the push time of the last non-null item, which becomes
                // the cursor for the next page.
                lastPushTime = item.getPushTime();
            }

            List<GroupBean> groups = new ArrayList<>();
            for (Map.Entry<String, List<PushHistoryChildBean>> entry : group.entrySet()) {
                // Each header gets its own group's item count and the total number of groups; in
                // the 3-and-2 example the headers get counts 3 and 2, both with 2 as visible
                // count.
                PushHistoryHeadBean head = new PushHistoryHeadBean(entry.getKey(), entry.getValue().size(), group.size());
                groups.add(new GroupBean(head, entry.getValue(), null));
            }
            // The adapter and onDataReady read the result as one flat list of header and child
            // beans.
            return (List<IGroupBean>) ListGroupFlattener.flatten((List) groups);
        }
        return null;
    }

    protected void onDataReady(boolean isPullDown, boolean isCacheData, List<IGroupBean> beans) {
        // Only a load-more result with notifications off enters here: a non-empty page gets the
        // guide row at index 0 and pull-down is switched off, while an empty one switches the
        // layout to the guide view.
        if (!isPullDown && !notificationsEnabled) {
            if (CollectionUtils.isNotEmpty(beans)) {
                //传递引导描述的数据，以同时显示引导描述和列表
                beans.add(0, new PushHistoryPermissionFakeBean());
                setPullRefreshEnabled(false);
            } else {
                //当加载更多但不存在历史记录的时候更新权限引导view
                updatePermissionView();
            }
        }
        if (isPullDown && !isCacheData && CollectionUtils.isEmpty(beans)) {
            // A network refresh with no items shows a toast; cached data never does.
            ToastHelper.showTextRes(getContext(), R.string.m_);
        }

        List<IGroupBean> data = getGroupBeans();
        // The merge runs only for network results, and only when both the current list and the new
        // page have items.
        if (!isCacheData && CollectionUtils.isNotEmpty(data) && CollectionUtils.isNotEmpty(beans)) {
            IGroupBean oldTail = data.get(data.size() - 1);
            IGroupBean newHead = beans.get(0);
            String oldHeadName = "";
            String newHeadName = "";

            if (oldTail instanceof IChildBean) {
                try {
                    // Any null link in the chain leaves the title empty, which turns off the merge
                    // below.
                    oldHeadName = ((IChildBean) oldTail).getChildInfo().getHeader().getHeaderInfo().getTitle();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // When the guide row was inserted at index 0 the first bean is not a header, so no
            // merge happens.
            if (newHead instanceof IHeaderBean) {
                try {
                    newHeadName = ((IHeaderBean) newHead).getHeaderInfo().getTitle();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // For example, if the list ends with items under a header titled with today's date and
            // the next page starts with a header of the same title, that header is dropped so the
            // new items continue the existing group.
            if (!TextUtils.isEmpty(oldHeadName) && oldHeadName.equals(newHeadName)) {
                beans.remove(0);
            }
        }
        // Passes fromCallback back to the base class, undoing the swap made in handleLoadResult.
        super.handleLoadResult(!isCacheData, isPullDown, beans);
    }

    @Override
    protected boolean isNotEmptyList(List list) {
        // With notifications off every list counts as empty to the base class.
        return notificationsEnabled && super.isNotEmptyList(list);
    }


    /**
     * Created with this page as its exposure source; attached in onViewCreated, toggled by
     * visibility, flushed on pause and detached on destroy.
     */
    private RecyclerExposureListener exposureHelper = new RecyclerExposureListener(this);

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        if (visible) {
            // Each time the page becomes visible, editing in the parent's top bar is turned off
            // again.
            notifyParentRefresh();
        }
        // The flag is checked and cleared only when the page becomes visible.
        if (visible && refreshOnVisible) {
            refreshOnVisible = false;
            setRefreshing2(true);
        }
        // Exposure is tracked only while the page is visible.
        exposureHelper.setEnabled(visible);
    }

    private void notifyParentRefresh() {
        Class parentClazz = MilkHistoryFragment.class;
        Fragment parent = getParentFragment();
        // Acts only when the parent is a MilkHistoryFragment and the adapter exists; otherwise
        // nothing happens.
        if (parentClazz.isInstance(parent) && getAdapter() != null) {
            ((MilkHistoryFragment) parent).setTopBarEditable(false);
        }
    }

    @Override
    public void onPause() {
        // Flushes the current exposure state before the page pauses.
        exposureHelper.onScrollIdle();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        exposureHelper.onDetach();
        super.onDestroy();
    }

    public void onHistoryItemClick(BaseViewHolder<IGroupBean> holder, IGroupBean bean) {
        // The base handling runs first; only push items open the news page, while headers and the
        // guide row do not.
        super.onItemClick(holder, bean);
        if (bean instanceof PushHistoryChildBean) {
            PushHistoryListResponse.PushHistoryItemBean skipBean = ((PushHistoryChildBean) bean).getPushHistoryBean();
            NewsJumper.openNews(getContext(), skipBean);
        }
        View gIV = holder.getItemView();
        if (gIV != null) {
            // The adapter sets this tag only on push items, so other rows have no cell and send no
            // click event.
            ListItemEventCell cell = ExposureTags.getExposureTag(R.id.u5, gIV);
            if (cell != null) {
                GalaxyEventSender.sendPageListItemClick(cell.getRefreshId(), getPageId(), getEventSource(),
                        ExposureTags.getExposureTag(R.id.u5, gIV));
            }
        }
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        return new StateViewStub(viewStub, R.drawable.apd, R.string.aey, -1, null);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.s4;
    }

    @Override
    public String getPageId() {
        return "推送历史";
    }

    @Override
    public String getEventSource() {
        return "push";
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }
}
