package com.netease.nr.biz.pc.account.msg;

import com.netease.newsreader.support.request.core.Request2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureListener;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.user.notify.NGUserNotifyDetailResponse;
import com.netease.nr.base.request.gateway.user.notify.UserNotifyRequest;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyDetailBean;
import com.netease.nr.biz.pc.account.msg.holder.NotifyDetailHolder;

import java.util.List;

/**
 * Lists one notify column page by page and reports item exposure and clicks through
 * RecyclerExposureListener.
 */
public class NewarchNotifyDetailFragment extends BaseRequestListFragment
        implements RecyclerExposureListener.ExposureSource {

    /** 记录分页查询需要的参数 */
    private String lastId = "0";
    private String columnId = "1";
    private int loadedCount = 0;

    private RecyclerExposureListener presenter = new RecyclerExposureListener(this);

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean isRefresh, boolean hasMore) {
        renderList(adapter, (List<PCMyNotifyDetailBean.NotifyListBean>) data, isRefresh, hasMore);
    }

    @Override
    public Object getData2() {
        return getLocalData();
    }

    @Override
    protected boolean hasMoreData(Object data) {
        return hasItems((List<PCMyNotifyDetailBean.NotifyListBean>) data);
    }

    @Override
    protected boolean hasNoData(Object data) {
        return !hasNonEmptyItems((List<PCMyNotifyDetailBean.NotifyListBean>) data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The column id and title come from the arguments. Without arguments the defaults stay in
        // place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String scolumnId = bundle.getString("columnid");
            columnId = scolumnId;
            String title = bundle.getString("name");
            // An empty title leaves the empty title the top bar was created with.
            if(!TextUtils.isEmpty(title)){
                getTopBar().setTitle(title);
            }
        }
        // Attached after super so the recycler view already exists. It is detached again in
        // onDestroyView.
        presenter.attach(getRecyclerView());
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // buildRequest ignores isRefresh and the cursor is never rewound while the view lives, so
        // a pull refresh would request the next page rather than the first. That is why it is
        // turned off.
        getPullRefreshView().setEnablePullRefresh(false);
    }

    protected boolean hasItems(List<PCMyNotifyDetailBean.NotifyListBean> data) {
        return data != null && !data.isEmpty();
    }

    public List<PCMyNotifyDetailBean.NotifyListBean> getLocalData() {
        return null;
    }

    @Override
    protected VolleyRequest<List<PCMyNotifyDetailBean.NotifyListBean>> buildRequest(boolean isRefresh) {
        UserNotifyRequest request = GatewayProvider.getInstance(UserNotifyRequest.class);
        // Asks for 20 items after the current cursor. On the first request this is lastId "0" with
        // loadedCount 0.
        Request2 url = request.buildColumnRequest(columnId, lastId, loadedCount, 20);
        if (url == null) {
            onFailure3(isRefresh, null);
            return null;
        }
        return new ConfigRequest<>(url, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String responseStr) {
                return parseList(responseStr);
            }

            public List<PCMyNotifyDetailBean.NotifyListBean> parseList(String responseStr) {
                NGUserNotifyDetailResponse response = GsonUtils.fromJson2(responseStr, NGUserNotifyDetailResponse.class);
                if (ResponseUtils.isSuccess(response)) {
                    PCMyNotifyDetailBean data = response.getData();
                    // Runs while the response is parsed, so the cursor already points past this
                    // page before the list is rendered.
                    updateCursor(data);
                    return data.getNotifyList();
                }
                return null;
            }

        });
    }

    /**
     * Moves the cursor past a parsed page. For example, a first page of 20 items sets loadedCount
     * to 20 and lastId to the id of the 20th item. An empty or missing list leaves the cursor
     * unchanged.
     */
    private void updateCursor(PCMyNotifyDetailBean data) {
        if (data == null) {
            return;
        }
        List<PCMyNotifyDetailBean.NotifyListBean> list = data.getNotifyList();
        if (DataUtils.isNotEmpty(list)) {
            // 更新游标，分页请求数据必要参数
            lastId = list.get(list.size() - 1).getId();
            loadedCount += list.size();
        }
    }

    protected boolean hasNonEmptyItems(List<PCMyNotifyDetailBean.NotifyListBean> items) {
        return DataUtils.isNotEmpty(items);
    }

    @Override
    protected ListAdapter2<PCMyNotifyDetailBean.NotifyListBean, Object> provideAdapter() {
        return new ListAdapter2<PCMyNotifyDetailBean.NotifyListBean, Object>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager provider, ViewGroup parent, int viewType) {
                return new NotifyDetailHolder(provider, parent);
            }

            @Override
            protected void onBindItemHolder(BaseViewHolder<PCMyNotifyDetailBean.NotifyListBean> holder, int position) {
                super.onBindItemHolder(holder, position);
                PCMyNotifyDetailBean.NotifyListBean data = getItem(position);
                if (holder != null&&data!=null) {
                    // Stores the exposure tag on the item view under R.id.u5. onItemClick3 reads
                    // it back from the same key.
                    ExposureTags.setExposureTag(R.id.u5, holder.getItemView(), data.getRefreshId(), data.getId(), data.getUserName(), position);

                }
            }
        };
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int type) {
        super.onItemClick3(holder, type);
        // Only click type 1040 is reported, and only when the holder carries a bean.
        if (type == 1040) {
            if (holder != null && holder.getData3() != null) {
                GalaxyEventSender.sendPageListItemClick(((PCMyNotifyDetailBean.NotifyListBean) holder.getData3()).getRefreshId(), getPageId(), getEventSource(), ExposureTags.getExposureTag(R.id.u5, holder.getItemView()));
            }
        }

    }

    @Override
    public String getEventSource() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The source comes from the "galaxy_event_source" argument. It falls back to "" when
            // the argument or bundle is missing.
            return bundle.getString("galaxy_event_source", "");
        }
        return "";
    }

    protected void renderList(ListAdapter2<PCMyNotifyDetailBean.NotifyListBean, Object> adapter, List<PCMyNotifyDetailBean.NotifyListBean> data,
                              boolean isRefresh, boolean hasMore) {
        if (adapter == null) {
            return;
        }
        // A null page is still passed on to the adapter, and refresh ids are not stamped.
        if (data == null) {
            adapter.setItems(null, isRefresh);
            return;
        }
        setBackVisible(false);
        //用于进页面时，生成刷新id
        setRefreshIds(data);
        adapter.setItems(data, isRefresh);

    }

    /**
     * Gives every item of one page the same timestamp as its refresh id. Items that already have
     * one keep it, so binding the same beans again does not change their id.
     */
    private void setRefreshIds(List<PCMyNotifyDetailBean.NotifyListBean> data) {
        String refreshId = String.valueOf(System.currentTimeMillis());
        for (PCMyNotifyDetailBean.NotifyListBean bean : data) {
            if (!TextUtils.isEmpty(bean.getRefreshId())) {
                continue;
            }
            bean.setRefreshId(refreshId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lastId = "0";
        columnId = "1";
        loadedCount = 0;
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isUserVisibleHint) {
        super.onUserVisibleHintChanged(isUserVisibleHint);
        presenter.setEnabled(isUserVisibleHint);
    }

    @Override
    public void onPause() {
        // Called before super so exposures gathered so far are handed over while the fragment is
        // pausing.
        presenter.onScrollIdle();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        presenter.onDetach();
        super.onDestroyView();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, "");
    }

    @Override
    public String getPageId() {
        return "通知二级页面";
    }
}
