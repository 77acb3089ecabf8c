/*
 * Lists favorited articles (list type 1) or specials (any other type) from the user favorites
 * gateway. buildRequest picks the tab key from listType and pages by ten, and Gson parses the
 * response JSON into NGUserFavListResponse. applyResponse fills the adapter from its records,
 * first copying docId into skipId for article docs. It then saves non-empty pages through
 * FavoriteHelper on a background task.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.DataRequest;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.user.fav.NGUserFavListResponse;
import com.netease.nr.base.request.gateway.user.fav.UserFavGateway;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的文章、专题列表页
 */
public class FavoriteNormalListFragment extends FavoriteListFragment<NGUserFavListResponse> {

    /**
     * Separate from the parent's private field of the same name. This copy drives the request key
     * and the skipId copying, while the parent's copy picks the empty-view text.
     */
    private int listType;

    @Override
    protected void updateData(ListAdapter2<FavoriteBean, Void> adapter, NGUserFavListResponse data, boolean append, boolean hasMore) {
        applyResponse(adapter, data, append, hasMore);
    }

    @Override
    public NGUserFavListResponse getData2() {
        return getResponseData();
    }

    public NGUserFavListResponse getResponseData() {
        return null;
    }

    @Override
    protected boolean hasMoreData(NGUserFavListResponse data) {
        return hasRecords(data);
    }

    @Override
    protected boolean hasNoData(NGUserFavListResponse data) {
        return !hasRecords(data);
    }

    public static FavoriteNormalListFragment newInstance(int listType) {
        Bundle bundle = new Bundle();
        // Storing the type in the arguments lets both this class and the parent read it in
        // onCreate, and it survives fragment recreation.
        bundle.putInt(FavoriteNormalListFragment.ARG_KEY_LIST_TYPE, listType);
        FavoriteNormalListFragment fragment = new FavoriteNormalListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: arguments were set through newInstance.
        listType = getArguments().getInt(FavoriteNormalListFragment.ARG_KEY_LIST_TYPE, 0);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    protected boolean isLongList(NGUserFavListResponse response) {
        return hasRecords(response) && response.getData().getRecords().size() > 5;
    }

    protected boolean hasRecords(NGUserFavListResponse response) {
        // Each level of the response is checked with CollectionUtils.isValid before the records
        // are reached.
        return CollectionUtils.isValid(response) && CollectionUtils.isValid(response.getData()) && CollectionUtils.isValid(response.getData().getRecords());
    }

    protected void applyResponse(ListAdapter2<FavoriteBean, Void> adapter, NGUserFavListResponse response, boolean append, boolean hasMore) {
        // Called first so the parent's edit button reflects this response even when the checks
        // below return early.
        super.updateData(adapter, response, append, hasMore);
        if (adapter == null) {
            return;
        }
        if (!CollectionUtils.isValid(response) || !CollectionUtils.isValid(response.getData())) {
            return;
        }
        // Missing records become an empty list, which still reaches setData, while the background
        // save is skipped.
        final List<FavoriteBean> records = response.getData().getRecords() != null
                ? response.getData().getRecords() : new ArrayList<FavoriteBean>();
        if (listType == 1) {
            fillSkipIds(records);
        }
        adapter.setData(records, append);
        if (!records.isEmpty()) {
            CoreContext.getTaskExecutor().post(new Runnable() {
                @Override
                public void run() {
                    FavoriteHelper.saveAll(records);
                }
            }).start();
        }
    }

    private void fillSkipIds(List<FavoriteBean> favoriteBeans) {
        for (FavoriteBean bean : favoriteBeans) {
            // Only beans with a valid docId and skipType "doc" are changed; the rest keep their
            // skipId.
            if (CollectionUtils.isValid(bean) && CollectionUtils.isValid(bean.getDocId()) && "doc".equals(bean.getSkipType())) {
                bean.setSkipId(bean.getDocId());
            }
        }
    }

    @Override
    protected VolleyRequest<NGUserFavListResponse> buildRequest(boolean islistRefresh) {
        // Type 1 asks for "newsTab" and any other type for "specialTab". The offset is 0 on
        // refresh and page index times 10 otherwise, e.g. page 3 gives offset 30, and the page
        // size 10 is passed as a string.
        Request2 request = GatewayProvider.getInstance(UserFavGateway.class).buildFavListRequest(
                listType == 1 ? "newsTab" : "specialTab",
                String.valueOf(islistRefresh ? 0 : getLoadPageIndex() * 10),
                String.valueOf(10));
        // If the built request fails the validity check, null is returned and nothing is sent.
        if (!CollectionUtils.isValid(request)) {
            return null;
        }
        return new DataRequest.DataRequestCreator<NGUserFavListResponse>(request).setParseCallback(new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseFavorites(response);
            }

            public NGUserFavListResponse parseFavorites(String response) {
                return GsonUtils.fromJson2(response, NGUserFavListResponse.class);
            }
        }).build();
    }
}
