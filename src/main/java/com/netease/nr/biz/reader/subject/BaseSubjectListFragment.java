/*
 * Base for cursor-paged lists of subject items: subclasses supply the request, adapter, URL and
 * title, and this class turns each JSON response into items and feeds the adapter. buildRequest
 * parses through parseSubjects, which records the last item's cursor in nextCursor for the next
 * page. It also stamps every item with one refresh time and, on load-more, drops items whose id is
 * already in the adapter. An optional ExposureController is created once in the constructor. It
 * follows the fragment lifecycle and the visibility hint, and it receives row attach and detach
 * events from the RecyclerView.
 */
package com.netease.nr.biz.reader.subject;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategyFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.biz.reader.subject.bean.HotSubjectListData;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.Iterator;
import java.util.List;

public abstract class BaseSubjectListFragment extends BaseRequestListFragment<SubjectItemBean, List<SubjectItemBean>, Void> {

    /**
     * Cursor of the last item from the most recent non-empty page, which subclasses pass into
     * createSubjectRequest. It starts at 0, and this class never resets it on refresh.
     */
    protected long nextCursor = 0;
    private ExposureController refreshHelper;

    public BaseSubjectListFragment() {
        // This runs inside the constructor, so an override of createExposureController executes
        // before the subclass's own field initializers and before any lifecycle callback.
        refreshHelper = createExposureController();
    }

    @Override
    protected abstract boolean shouldAutoLoad();

    @Override
    public List<SubjectItemBean> getData2() {
        return null;
    }

    @Override
    protected ListStrategy createCacheStrategy(String cacheKey) {
        return ListStrategyFactory.getDefault();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View host) {
        super.onApplyTheme(applier, host);
        // Rebinds every row after the base theme is applied. It is skipped while the adapter does
        // not exist yet.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void loadOnUserVisible() {
        // Subject lists do not reload when becoming visible
    }

    @Override
    protected VolleyRequest<List<SubjectItemBean>> buildRequest(final boolean refresh) {
        // The refresh flag is captured by the parser, which uses it to decide whether to drop
        // duplicates.
        Request2 request = createSubjectRequest(refresh);
        return new ConfigRequest<>(request, new ResponseParser<List<SubjectItemBean>>() {
            @Override
            public List<SubjectItemBean> parseNetworkResponse(String data) {
                return parseSubjects(data, refresh);
            }
        });
    }

    protected List<SubjectItemBean> parseSubjects(String json, boolean refresh) {
        HotSubjectListData data = GsonUtils.fromJson2(json, HotSubjectListData.class);
        List<SubjectItemBean> result = data.getData().getDataList();
        // Returning null for an empty page makes hasMoreData false and hasNoData true.
        if (result == null || result.isEmpty()) {
            return null;
        }
        // Example: a page whose items carry cursors 30, 20 and 10 sets nextCursor to 10. A null
        // last item leaves the previous cursor in place.
        SubjectItemBean lastItem = result.get(result.size() - 1);
        if (lastItem != null) {
            nextCursor = lastItem.getCursor();
        }

        // The time is taken once before the loop, so all items of one response share the same
        // refresh id.
        long current = System.currentTimeMillis();
        for (SubjectItemBean bean : result) {
            bean.setRefreshId(current);
        }

        // A load-more page is filtered against the adapter's current items. On refresh nothing is
        // filtered.
        if (!refresh) {
            //去掉重复的专题数据
            result = excludeItems(result, getAdapter().getItems());
        }

        return result;
    }

    /**
     * Removes, in place, every item of list whose id matches the id of some item in sourceList,
     * and returns that same list object. TextUtils.equals treats two null ids as equal, and null
     * entries on either side never match. Cost grows as list size times sourceList size. Example:
     * list ids [a, b, c] against source [b] leave [a, c].
     */
    public List<SubjectItemBean> excludeItems(List<SubjectItemBean> list, List<SubjectItemBean> sourceList) {
        List<SubjectItemBean> result = list;
        Iterator<SubjectItemBean> iterInner = result.iterator();
        Iterator<SubjectItemBean> iterOuter;
        while (iterInner.hasNext()) {
            boolean remove = false;
            SubjectItemBean itemInner = iterInner.next();

            iterOuter = sourceList.iterator();
            while (iterOuter.hasNext()) {
                SubjectItemBean itemOuter = iterOuter.next();
                if (itemInner != null && itemOuter != null) {
                    if (TextUtils.equals(itemInner.getId(), itemOuter.getId())) {
                        remove = true;
                        break;
                    }
                }
            }

            if (remove) {
                iterInner.remove();
            }
        }

        return result;
    }

    @Override
    protected void updateData(ListAdapter2<SubjectItemBean, Void> adapter, List<SubjectItemBean> data, boolean refresh, boolean loadMore) {
        // Both the adapter parameter and loadMore are ignored. The fragment's own adapter receives
        // the items together with the refresh flag.
        if (getAdapter() != null) {
            getAdapter().setItems(data, refresh);
        }
    }

    @Override
    protected boolean hasMoreData(List<SubjectItemBean> data) {
        // Any non-empty page counts as having more. Paging therefore stops only when a response
        // parses to null or an empty list.
        return data != null && data.size() != 0;
    }

    @Override
    protected boolean hasNoData(List<SubjectItemBean> dataList) {
        return dataList == null || dataList.size() == 0;
    }

    protected abstract String getRequestUrl();

    protected abstract Request2 createSubjectRequest(boolean refresh);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is off for subject lists by default. A subclass can turn it back on
        // after calling super.
        setPullRefreshEnabled(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A row's exposure timing restarts as it enters the window, and the controller takes
        // its time as it leaves. Nothing happens when there is no controller.
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (refreshHelper != null) {
                    refreshHelper.detach(view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (refreshHelper != null) {
                    refreshHelper.attach(view);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lifecycle forward is null-guarded because the base createExposureController
        // returns null.
        if (refreshHelper != null) {
            refreshHelper.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshHelper != null) {
            refreshHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshHelper != null) {
            refreshHelper.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // The controller is released before the base class tears down the view.
        if (refreshHelper != null) {
            refreshHelper.release();
        }
        super.onDestroyView();
    }

    @Override
    protected void onUserVisibleHintChanged(boolean newVisibleHint) {
        super.onUserVisibleHintChanged(newVisibleHint);
        if (refreshHelper != null) {
            // Exposure tracking is enabled only while the fragment's user-visible hint is true.
            refreshHelper.setEnabled(newVisibleHint);
        }
    }

    @Override
    public void onItemClick(BaseViewHolder<SubjectItemBean> holder, SubjectItemBean bean) {
        // Items without an id are ignored entirely, including their analytics.
        if (bean == null || bean.getId() == null) {
            return;
        }
        NewsJumper.openMotifById(getContext(), bean.getId());
        GalaxyEventSender.sendMotifEnter(bean.getId(), "主题列表");

        // A click-event cell stored on the item view under a view tag is reported with empty
        // extras. Views without such a tag send only the enter event.
        View itemView = holder.getItemView();
        if (itemView != null) {
            Object tag = itemView.getTag(R.id.u5);
            if (tag instanceof ListItemEventCell) {
                GalaxyEventSender.sendListItemClickWithExtras((ListItemEventCell) tag, "", "", "");
            }
        }
    }

    /**
     * Hook for subclasses. The base version returns null, which turns off all exposure handling in
     * this class.
     */
    protected ExposureController createExposureController() {
        return null;
    }

    @Override
    protected abstract ListAdapter2<SubjectItemBean, Void> provideAdapter();

    protected abstract String getTitleText();

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The title text is whatever getTitleText returns.
        return TopBarFactoryKt.createTitleBar(this, getTitleText());
    }

}
