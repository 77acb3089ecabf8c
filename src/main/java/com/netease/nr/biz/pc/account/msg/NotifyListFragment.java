/*
 * Loads the notify-column index in a single request and shows it as one list. buildRequest builds
 * a gateway request and a parser that unwraps the response's data. updateData hands the index list
 * to the adapter, and hasMoreData returns false, so there is no paging. A click opens the detail
 * page for that row's column, passing its id, its name and the caller's event source.
 */
package com.netease.nr.biz.pc.account.msg;

import android.os.Bundle;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.user.notify.NGUserNotifyListResponse;
import com.netease.nr.base.request.gateway.user.notify.UserNotifyRequest;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
import com.netease.nr.biz.pc.account.msg.holder.NotifyHolder;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;

/**
 * 通知: the index of notify columns, one row each; a row opens that column's
 * NewarchNotifyDetailFragment.
 */
public class NotifyListFragment extends BaseRequestListFragment<PCMyNotifyBean.IndexListBean, PCMyNotifyBean, Void> {

    @Override
    protected VolleyRequest<PCMyNotifyBean> buildRequest(boolean isRefresh) {
        Request2 request = GatewayProvider.getInstance(UserNotifyRequest.class).buildRequest();
        // With no request available, onFailure3 is called with a null error and null is returned,
        // so nothing is sent.
        if (request == null) {
            onFailure3(isRefresh, null);
            return null;
        }
        return new ConfigRequest<>(request,
                new ResponseParser<PCMyNotifyBean>() {
                    @Override
                    public PCMyNotifyBean parseNetworkResponse(String response) {
                        NGUserNotifyListResponse bean = GsonUtils.fromJson2(response, NGUserNotifyListResponse.class);
                        // A response that fails the success check yields null data, which
                        // updateData and hasNoData treat as empty.
                        return ResponseUtils.isSuccess(bean) ? bean.getData() : null;
                    }
                });
    }

    @Override
    public PCMyNotifyBean getData2() {
        // Returns null, so the list has no data of its own besides what the request brings back.
        return null;
    }

    @Override
    protected void updateData(ListAdapter2<PCMyNotifyBean.IndexListBean, Void> adapter, PCMyNotifyBean data, boolean believable, boolean isRefresh) {
        // Null data passes null items to the adapter for this load.
        adapter.setItems(data == null ? null : data.getIndexList(), isRefresh);
    }

    @Override
    protected boolean hasMoreData(PCMyNotifyBean data) {
        // Paging is off: the whole index comes in one response.
        return false;
    }

    @Override
    protected boolean hasNoData(PCMyNotifyBean data) {
        // Both null data and an index list that isNotEmpty rejects count as no data.
        return data == null || !DataUtils.isNotEmpty(data.getIndexList());
    }

    @Override
    protected ListAdapter2<PCMyNotifyBean.IndexListBean, Void> provideAdapter() {
        return new ListAdapter2<PCMyNotifyBean.IndexListBean, Void>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return new NotifyHolder(imageManager, parent);
            }
        };
    }

    @Override
    public void onItemClick(BaseViewHolder holder, PCMyNotifyBean.IndexListBean item) {
        // Base click handling runs first, even for a null item.
        super.onItemClick(holder, item);
        // A null item stops here, so nothing is opened.
        if (item == null) {
            return;
        }
        Bundle args = new Bundle();
        // The column id is turned into a string whatever its type, so 12 becomes "12".
        args.putString("columnid", String.valueOf(item.getColumnid()));
        args.putString("name", item.getName());
        // Passes on the caller's event source, with an empty string when the arguments or the key
        // are missing.
        args.putString("galaxy_event_source", getArguments() != null ? getArguments().getString("galaxy_event_source", "") : "");
        startActivity(FragmentLauncher.createIntent(getActivity(), NewarchNotifyDetailFragment.class.getName(),
                NewarchNotifyDetailFragment.class.getSimpleName(), args));
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Returns no top-bar config; as a page inside MyMessageFragment's pager, it sits under
        // that fragment's own bar.
        return null;
    }
}
