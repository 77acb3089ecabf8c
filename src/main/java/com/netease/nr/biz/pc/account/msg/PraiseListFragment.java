/*
 * Pages through praises with a cursor. A refresh asks from 0, and a load-more asks from the cursor
 * that the last successful parse stored. The parser runs the success check and saves the server's
 * cursor before returning the data, so cursor moves only when a page arrives. Paging goes on for
 * as long as a page contains items.
 */
package com.netease.nr.biz.pc.account.msg;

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
import com.netease.newsreader.support.request.util.ResponseUtils;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.pc.account.msg.bean.PCMyPraiseBean;
import com.netease.nr.biz.pc.account.msg.holder.PraiseHolder;

/**
 * 赞我的: the praises of the user's posts, a page at a time after the cursor the server returned.
 */
public class PraiseListFragment extends BaseRequestListFragment<PCMyPraiseBean.MyPraiseItemBean, PCMyPraiseBean.PCMyPraiseDataBean, Void> {

    /**
     * Stays 0 until the first page parses; only the parser writes it.
     */
    private long cursor;

    @Override
    protected VolleyRequest<PCMyPraiseBean.PCMyPraiseDataBean> buildRequest(boolean isRefresh) {
        // A refresh ignores the stored cursor and restarts at 0; for example, after a page
        // returning cursor 500, load-more asks from 500 while a refresh asks from 0.
        return new ConfigRequest<>(RequestBuilder.buildMyPraiseRequest(isRefresh ? 0 : cursor),
                new ResponseParser<PCMyPraiseBean.PCMyPraiseDataBean>() {
                    @Override
                    public PCMyPraiseBean.PCMyPraiseDataBean parseNetworkResponse(String response) {
                        PCMyPraiseBean bean = GsonUtils.fromJson2(response, PCMyPraiseBean.class);
                        // A failed response or one without data returns null and leaves cursor
                        // unchanged, so the next load-more asks from the same position.
                        if (!ResponseUtils.isSuccess(bean) || bean.getData() == null) {
                            return null;
                        }
                        // Stored before returning, so the next buildRequest for a load-more picks
                        // it up.
                        cursor = bean.getData().getCursor();
                        return bean.getData();
                    }
                });
    }

    @Override
    public PCMyPraiseBean.PCMyPraiseDataBean getData2() {
        // Returns null, so only the request results fill the list.
        return null;
    }

    @Override
    protected void updateData(ListAdapter2<PCMyPraiseBean.MyPraiseItemBean, Void> adapter, PCMyPraiseBean.PCMyPraiseDataBean data, boolean isRefresh, boolean fromNet) {
        // Null data passes null items to the adapter.
        adapter.setItems(data == null ? null : data.getDataList(), isRefresh);
    }

    @Override
    protected boolean hasMoreData(PCMyPraiseBean.PCMyPraiseDataBean data) {
        // More pages are assumed whenever this page had any item; an empty or failed page ends
        // paging.
        return !hasNoData(data);
    }

    @Override
    protected boolean hasNoData(PCMyPraiseBean.PCMyPraiseDataBean data) {
        // Both null data and a data list that isNotEmpty rejects count as no data.
        return data == null || !DataUtils.isNotEmpty(data.getDataList());
    }

    @Override
    protected ListAdapter2<PCMyPraiseBean.MyPraiseItemBean, Void> provideAdapter() {
        return new ListAdapter2<PCMyPraiseBean.MyPraiseItemBean, Void>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return new PraiseHolder(imageManager, parent);
            }
        };
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Returns no top-bar config; this page sits inside MyMessageFragment's pager under that
        // fragment's bar.
        return null;
    }
}
