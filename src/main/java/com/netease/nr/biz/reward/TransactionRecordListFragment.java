/*
 * Shows the user's transaction records as a paged network list, grouped by month with sticky
 * headers. The parser inside buildRequest walks each response. An entry with tag 0 opens a month
 * group in historyByMonth, keyed by year plus a two-digit month. The entries after it join that
 * group, repeated month headers are dropped, and the last entry of every group is flagged.
 * updateData then flattens every group, in insertion order, into allHistory, replaces the adapter
 * contents, and records lastId as the offset for the next page. historyByMonth is shared by the
 * parser, updateData and RecordStickyHeader, and a refresh clears it.
 */
package com.netease.nr.biz.reward;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategyFactory;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reward.bean.TransactionRecordBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransactionRecordListFragment extends BaseRequestListFragment<TransactionRecordBean.HistoryEntity, TransactionRecordBean, Void> {
    /**
     * Offset for the next page request; a refresh always requests from -1.
     */
    private int lastId = -1;

    /**
     * A LinkedHashMap keeps months in the order first seen, so the flattened list and the headers
     * follow the server's order across pages.
     */
    private Map<String, List<TransactionRecordBean.HistoryEntity>> historyByMonth = new LinkedHashMap<>();
    private List<TransactionRecordBean.HistoryEntity> allHistory = new ArrayList<>();

    private RecordStickyHeader stickyAdapter;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Gets the same map instance, so later groupings show up in the headers without setting
        // the adapter again.
        stickyAdapter = new RecordStickyHeader(historyByMonth);
        getPullRefreshView().setStickyHeaderViewAdapter(stickyAdapter);

    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        // Skipped until onActivityCreated has created the header adapter.
        if (stickyAdapter != null) {
            stickyAdapter.applyTheme(themeApplier);
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.a2n);
    }

    @Override
    protected VolleyRequest<TransactionRecordBean> buildRequest(boolean refresh) {
        if (refresh) {
            //刷新时清除已按月份分组的旧记录
            historyByMonth.clear();
        }

        // Asks for 20 records starting after lastId, or from -1 on a refresh.
        Request2 request2 = RequestBuilder.buildStartOffsetRequest(refresh ? -1 : lastId,
                20);
        if (request2 != null) {
            return new ConfigRequest<TransactionRecordBean>(request2,
            new ResponseParser<TransactionRecordBean>() {
                @Override
                public TransactionRecordBean parseNetworkResponse(String s) {
                    return parseBean(s);
                }

                public TransactionRecordBean parseBean(String response) {
                    if (TextUtils.isEmpty(response)) {
                        return null;
                    }
                    TransactionRecordBean bean = GsonUtils.fromJson2(response, TransactionRecordBean.class);
                    if (bean == null) {
                        return null;
                    }
                    List<TransactionRecordBean.HistoryEntity> his = bean.getHistory();
                    if (his == null || his.isEmpty()) {
                        return bean;
                    }
                    // Until the first tag-0 entry appears, "-1" finds no group, so any leading
                    // entries are left out of historyByMonth and never reach the adapter.
                    String lastMonthKey = "-1";
                    Iterator<TransactionRecordBean.HistoryEntity> iterator = his.iterator();
                    while (iterator.hasNext()) {
                        TransactionRecordBean.HistoryEntity historyEntityItem = iterator.next();
                        if (historyEntityItem == null) {
                            iterator.remove();
                            continue;
                        }
                        if (historyEntityItem.getTag() == 0) {
                            //如果是时间线tag，则分配到新的月份键值下
                            lastMonthKey = String.valueOf(historyEntityItem.getYear())
                                    + (historyEntityItem.getMonth() < 10 ? ("0" + historyEntityItem.getMonth()) : historyEntityItem.getMonth());
                            List<TransactionRecordBean.HistoryEntity> tempList = historyByMonth.get(lastMonthKey);
                            //如果已经有这个键值，说明是重复的，移除
                            if (tempList != null) {
                                // A month header already seen on an earlier page is dropped from
                                // this response. lastMonthKey is already set, though, so the
                                // entries after it still join the existing group.
                                iterator.remove();
                                continue;
                            } else {
                                tempList = new ArrayList<>();
                                tempList.add(historyEntityItem);
                                historyByMonth.put(lastMonthKey, tempList);
                            }

                        } else {
                            List<TransactionRecordBean.HistoryEntity> tempList = historyByMonth.get(lastMonthKey);
                            if (tempList != null) {
                                tempList.add(historyEntityItem);
                            }
                        }
                    }
                    // Flags are reset across every group, not just this page's, so when a later
                    // page extends a month, the old last entry loses its flag and the new one
                    // gains it.
                    Set<String> keys = historyByMonth.keySet();
                    for (String key:keys) {
                        List<TransactionRecordBean.HistoryEntity> tempList = historyByMonth.get(key);
                        if (tempList != null && !tempList.isEmpty()) {
                            for (TransactionRecordBean.HistoryEntity entity:tempList) {
                                entity.setLast(false);
                            }
                            TransactionRecordBean.HistoryEntity last = tempList.get(tempList.size() - 1);
                            if (last != null) {
                                last.setLast(true);
                            }
                        }
                    }
                    return bean;
                }

            });
        }
        // Reached only when the request builder returns null.
        return null;
    }

    @Override
    protected void updateData(ListAdapter2<TransactionRecordBean.HistoryEntity, Void> adapter, TransactionRecordBean bean, boolean firstPage, boolean append) {
        // Only code 1 is treated as success; any other code leaves the list unchanged, and
        // showLoadError reports it.
        if (bean == null || bean.getCode() != 1) {
            return;
        }
        List<TransactionRecordBean.HistoryEntity> tempList = bean.getHistory();
        if (tempList != null && !tempList.isEmpty()) {
            // The offset comes from the last entry left in the response after null entries and
            // repeated headers were removed.
            lastId = tempList.get(tempList.size() - 1).getId();
            allHistory.clear();
            Set<String> keys = historyByMonth.keySet();
            for (String key:keys) {
                List<TransactionRecordBean.HistoryEntity> tmps = historyByMonth.get(key);
                if (tmps != null && !tmps.isEmpty()) {
                    allHistory.addAll(tmps);
                }
            }
            // The whole flattened history replaces the adapter contents on every page instead of
            // only the new page being appended.
            getAdapter().setItems(allHistory, true);
        }
    }

    @Override
    protected void onLoadFinished(boolean isRefresh, boolean success, TransactionRecordBean data) {
        showLoadError(!isRefresh, data);
    }

    protected void showLoadError(boolean isLoadMore, TransactionRecordBean data) {
        // No response shows the generic failure text. Codes 3 and 4 show the empty view and other
        // failures show the error view, each only when the adapter holds nothing. A server message
        // is preferred over the generic text when one is present.
        if (data == null) {
            ToastHelper.showTextRes(getContext(), R.string.a2m);
            return;
        }
        if (data.getCode() == 1) {
            return;
        }
        if (data.getCode() == 3 || data.getCode() == 4) {
            setEmptyViewVisible(getAdapter().isEmpty());
        } else {
            setErrorViewVisible(getAdapter().isEmpty());
        }
        if (!TextUtils.isEmpty(data.getMessage())) {
            ToastHelper.showText(getContext(), data.getMessage());
        } else {
            ToastHelper.showTextRes(getContext(), R.string.a2m);
        }
    }

    @Override
    protected ListAdapter2<TransactionRecordBean.HistoryEntity, Void> provideAdapter() {
        return new TransactionRecordAdapter(getImageLoader());
    }

    @Override
    protected boolean hasMoreData(TransactionRecordBean data) {
        if (data == null) {
            return false;
        }
        List<TransactionRecordBean.HistoryEntity> tempList = data.getHistory();
        if (tempList == null || tempList.isEmpty()) {
            return false;
        }
        // Another page is assumed while a response carries at least 10 records.
        return tempList.size() >= 10;
    }

    @Override
    public TransactionRecordBean getData2() {
        return null;
    }

    @Override
    protected boolean hasNoData(TransactionRecordBean data) {
        // canLoadMore returns true here, so hasNoData is false unless a subclass overrides
        // canLoadMore.
        return !canLoadMore(data);
    }

    protected boolean canLoadMore(TransactionRecordBean data) {
        return true;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        return new StateViewStub(viewStub, R.layout.lc, new StateViewStub.StateListener() {
            @Override
            public void onStateClick() {
                // Tapping the empty state reloads from the first page.
                loadNetData(true);
            }

            @Override
            public void onInflated(View stateRoot) {
                TextView textView = (TextView) stateRoot.findViewById(R.id.vs);
                if (null == textView) {
                    return;
                }
                textView.setText(R.string.v4);
            }

            @Override
            public void onUpdated(View stateRoot) {
                CommonManager.getInstance().getDeviceManager().setTextColor((TextView) stateRoot.findViewById(R.id.vs), R.color.lm);
            }
        });
    }

    @Override
    protected StateViewStub createErrorView(ViewStub viewStub) {
        return new StateViewStub(viewStub, R.layout.lc, new StateViewStub.StateListener() {
            @Override
            public void onStateClick() {
                // Tapping the error state retries through the base class's error-retry path.
                loadFromErrorRetry();
            }

            @Override
            public void onInflated(View stateRoot) {
                TextView textView = (TextView) stateRoot.findViewById(R.id.vs);
                if (null == textView) {
                    return;
                }
                textView.setText(R.string.a2l);
            }

            @Override
            public void onUpdated(View stateRoot) {
                CommonManager.getInstance().getDeviceManager().setTextColor((TextView) stateRoot.findViewById(R.id.vs), R.color.lm);
            }
        });
    }

    @Override
    protected ListStrategy createCacheStrategy(String key) {
        return ListStrategyFactory.defaultStrategy();
    }

}
