/*
 * Loads the purchased courses as a paged list. buildRequest sends a GET with the cursor, the page
 * size and the account's mob-token header, and its parser takes the data array and saves the next
 * cursor in the fragment. The other overrides answer the base list fragment: whether a page is
 * empty, whether more pages follow, and how the adapter gets the items, passing the refresh flag
 * to setItems. Tapping a row whose id is numeric opens the course detail screen.
 */
package com.netease.nr.biz.pc.vopen;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.biz.pc.vopen.bean.VOpenSourceItemBean;
import com.netease.nr.biz.pc.vopen.holder.VOpenItemViewHolder;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.pay.ui.CourseDtlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open courses the account bought ("我的已购" of the person centre), a page at a time from the
 * vopen server's purchased-courses list; a row opens the course.
 */
public class VOpenBuyFragment extends BaseRequestListFragment<VOpenSourceItemBean, List<VOpenSourceItemBean>, Void> {

    /**
     * Sent as pagesize and also checked by hasMoreData, so a page with fewer than 20 items counts
     * as the last one.
     */
    private static final int PAGE_SIZE = 20;

    // cursor of the next page, as the server returned it with the last page
    private String cursor = "";

    @Override
    protected VolleyRequest<List<VOpenSourceItemBean>> buildRequest(boolean isRefresh) {
        List<NameValueHolder> params = new ArrayList<>();
        // A refresh sends an empty cursor so the list starts again from the first page; a
        // load-more sends the cursor saved from the previous response.
        params.add(new NameValueHolder("cursor", isRefresh ? "" : cursor));
        params.add(new NameValueHolder("pagesize", String.valueOf(PAGE_SIZE)));
        List<HeaderHolder> headers = new ArrayList<>();
        // The purchased list belongs to the vopen account, so its mob-token goes along as a
        // header.
        headers.add(new HeaderHolder("mob-token", AccountManager.getInstance().getMobToken()));
        return new ConfigRequest<>(RequestFactory.getWithParams(NetConstants.URL_PAY_PURCHASED_COURSES, params, headers),
                new ResponseParser<List<VOpenSourceItemBean>>() {
                    @Override
                    public List<VOpenSourceItemBean> parseNetworkResponse(String json) {
                        JsonObject result = GsonUtils.fromJson(json, JsonObject.class);
                        JsonElement data = result != null ? result.get("data") : null;
                        // A missing body, or a data field that is not an array, gives null, which
                        // hasNoData treats as empty and hasMoreData as the end.
                        if (data == null || !data.isJsonArray()) {
                            return null;
                        }
                        JsonElement next = result.get("cursor");
                        // Saved from inside the parser, so the next buildRequest(false) picks it
                        // up. A missing or JSON-null cursor becomes empty, which stops further
                        // paging.
                        cursor = next != null && !next.isJsonNull() ? next.getAsString() : "";
                        return GsonUtils.fromJsonType(data.toString(), new TypeToken<List<VOpenSourceItemBean>>() {
                        });
                    }
                });
    }

    @Override
    public List<VOpenSourceItemBean> getData2() {
        return null;
    }

    @Override
    protected void updateData(ListAdapter2<VOpenSourceItemBean, Void> adapter, List<VOpenSourceItemBean> data, boolean isRefresh, boolean fromNet) {
        adapter.setItems(data, isRefresh);
    }

    @Override
    protected boolean hasMoreData(List<VOpenSourceItemBean> data) {
        // All three must hold. Example: 20 items with cursor "abc" continue; 20 items with an
        // empty cursor, or 19 items with any cursor, stop.
        return data != null && data.size() >= PAGE_SIZE && !TextUtils.isEmpty(cursor);
    }

    @Override
    protected boolean hasNoData(List<VOpenSourceItemBean> data) {
        // Null and an empty page are both treated as no data, so a failed parse shows the same
        // state as an empty purchase list.
        return data == null || data.isEmpty();
    }

    @Override
    protected ListAdapter2<VOpenSourceItemBean, Void> provideAdapter() {
        return new ListAdapter2<VOpenSourceItemBean, Void>(getImageLoader()) {
            @Override
            public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // Every row uses the same holder; the 1 is passed to VOpenItemViewHolder as is.
                return new VOpenItemViewHolder(imageManager, parent, 1);
            }
        };
    }

    @Override
    public void onItemClick(BaseViewHolder holder, VOpenSourceItemBean item) {
        super.onItemClick(holder, item);
        // The course screen takes an int id, so only non-empty, all-digit ids open it; any other
        // item just gets the base click handling.
        if (item != null && !TextUtils.isEmpty(item.getId()) && TextUtils.isDigitsOnly(item.getId())) {
            CourseDtlActivity.gotoCourseDtlActivity(getActivity(), Integer.parseInt(item.getId()));
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, "我的已购");
    }
}
