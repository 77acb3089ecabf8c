/*
 * Shows a square of motifs: it fetches a list of HotSubjectColumnBean, flattens it into one list
 * where each column becomes a full-width SquareDividerBean followed by its MotifInfo items, and
 * lays that out in a three-span grid through MotifSquareAdapter. Data goes buildRequest,
 * parseColumns, updateData, bindListData, buildItemList, then divider positions and the items are
 * handed to the adapter in that order. squareItems is shared with the grid's span lookup, and the
 * dividerPositions list object itself is shared with the adapter, so each rebuild also changes
 * what the adapter reads. Pull refresh and paging are both off.
 */
package com.netease.nr.biz.reader.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.BaseNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.biz.reader.subject.adapter.MotifSquareAdapter;
import com.netease.nr.biz.reader.subject.bean.HotSubjectColumnBean;
import com.netease.nr.biz.reader.subject.bean.SquareDividerBean;

import java.util.ArrayList;
import java.util.List;

public class ReadExpertMotifSquareFragment extends BaseNewsListFragment {
    /**
     * The flattened list last bound. It is null until the first bind.
     */
    private List<IListBean> squareItems;

    /**
     * Index of each divider in squareItems, rebuilt on every bind.
     */
    private List<Integer> dividerPositions = new ArrayList<>();

    @Override
    public Object getData2() {
        // loadLocalColumns returns null, so no local columns are supplied here.
        return loadLocalColumns();
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
    }

    @Override
    protected boolean shouldLoadMore() {
        // Paging is off: this and hasMoreColumns both report false.
        return false;
    }

    public List<HotSubjectColumnBean> loadLocalColumns() {
        return null;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean refresh, boolean dataUpdated) {
        // The cast assumes data is the column list produced by parseColumns or getData2.
        bindListData(adapter, (List<HotSubjectColumnBean>) data, refresh, dataUpdated);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPullRefreshEnabled(false);
        // Three spans per row; a motif takes one span, so three motifs share a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // dividers span the whole row
                if(DataUtils.isNotEmpty(squareItems) && squareItems.get(position) instanceof SquareDividerBean){
                    return 3;
                }
                return 1;
            }
        });
        getRecyclerView().setLayoutManager(layoutManager);

    }

    @Override
    protected boolean hasNoData(Object data) {
        return hasColumns((List<HotSubjectColumnBean>) data);
    }

    @Override
    protected boolean hasMoreData(Object data) {
        return hasMoreColumns((List<HotSubjectColumnBean>) data);
    }

    protected boolean hasMoreColumns(List<HotSubjectColumnBean> columnList) {
        return false;
    }

    /**
     * A null column list returns early and leaves the items already shown untouched.
     */
    protected void bindListData(ListAdapter2<IListBean, CommonHeaderData<Void>> adapter, List<HotSubjectColumnBean> columnBeans, boolean refresh, boolean dataUpdated) {
        if(columnBeans == null){
            return;
        }
        // Build first, because it refills dividerPositions.
        squareItems = buildItemList(columnBeans);
        // The positions reach the adapter before the items, so binds triggered by updateData use
        // the new sections.
        applyDividerPositions();
        adapter.updateData(squareItems, refresh);
    }

    /**
     * Columns are skipped when they are null, have an empty category id or have a null motif list.
     * A divider's position is its index in the merged list, which is the count of dividers and items
     * added before it. For example, column A
     * with 2 items and column B with 3 give the list D,a,a,D,b,b,b and dividers at 0 and 1+2=3.
     */
    private List<IListBean> buildItemList(List<HotSubjectColumnBean> columnBeans) {
        List<IListBean> mergedList = new ArrayList<>();
        String columnId = "";
        if(columnBeans == null){
            return mergedList;
        }
        int dataIndex = 0;
        // Cleared before the loop so positions from an earlier build are not mixed into this one.
        dividerPositions.clear();
        for (int columnIndex = 0; columnIndex < columnBeans.size(); columnIndex++) {
            HotSubjectColumnBean curColumnBean = columnBeans.get(columnIndex);
            if (curColumnBean == null || !DataUtils.isNotEmpty(curColumnBean.getCategoryId()) || curColumnBean.getMotifInfoList() == null) {
                continue;
            }
            if (DataUtils.isEqual(curColumnBean.getCategoryId(), columnId)) {
            } else {
                columnId = curColumnBean.getCategoryId();
            }
            mergedList.add(new SquareDividerBean(curColumnBean.getName()));
            // size() - 1 is the index of the divider just added.
            dividerPositions.add(mergedList.size() - 1);
            for(NewsItemBean.MotifInfo item: curColumnBean.getMotifInfoList()){
                dataIndex++;
                mergedList.add(item);
            }
        }
        return mergedList;
    }

    @Override
    protected VolleyRequest<List<HotSubjectColumnBean>> buildRequest(boolean refresh) {
        // A GET to the square category URL with no parameters.
        Request2 request = RequestFactory.get(ApiUrls.MotifApi.squareCategoryListUrl, (List) null);
        VolleyRequest<List<HotSubjectColumnBean>> request2 = new ConfigRequest<List<HotSubjectColumnBean>>(request, new ResponseParser<List<HotSubjectColumnBean>>() {
            @Override
            public List<HotSubjectColumnBean> parseNetworkResponse(String body) {
                return parseColumns(body);
            }
        });
        return request2;
    }

    @Override
    protected ListAdapter2<IListBean, CommonHeaderData<Void>> provideAdapter() {
        return new MotifSquareAdapter(getImageLoader());
    }


    protected boolean hasColumns(List<HotSubjectColumnBean> columnList) {
        return DataUtils.isNotEmpty(columnList);
    }

    /**
     * Returns null for an empty body, a code other than "0", missing data, or any exception while
     * parsing. Otherwise it returns the "dataList" array as columns.
     */
    private List<HotSubjectColumnBean> parseColumns(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            NGBaseDataBean<JsonObject> obj = GsonUtils.fromJsonType(body, new TypeToken<NGBaseDataBean<JsonObject>>() {
            });
            if (obj != null && "0".equals(obj.getCode())) {
                JsonObject jsonData = obj.getData();
                if (jsonData != null) {
                    List<HotSubjectColumnBean> bean = GsonUtils.fromJsonElementType(jsonData.getAsJsonArray("dataList"), new TypeToken<List<HotSubjectColumnBean>>() {
                    });
                    // A successful parse stamps the current time on the adapter, and
                    // MotifInfoHolder instances created afterwards receive it.
                    if(getAdapter() instanceof MotifSquareAdapter){
                        ((MotifSquareAdapter)getAdapter()).setRefreshTime(System.currentTimeMillis());
                    }
                    return bean;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void applyDividerPositions() {
        // Positions are pushed only when at least one divider exists.
        if(DataUtils.isNotEmpty(dividerPositions) && getAdapter() instanceof MotifSquareAdapter){
            ((MotifSquareAdapter)getAdapter()).setDividerPositions(dividerPositions);
        }
    }
}
