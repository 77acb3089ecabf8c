/*
 * Shows the user's coupons as a paged list loaded from the network. buildRequest asks for the next
 * page of 20, Gson parses the JSON into a CouponBean, and updateData hands that page's coupons to
 * a CouponAdapter. hasMoreData uses the response's page fields to decide whether another page
 * exists. Tapping a row opens the coupon's detail URL, and tapping the empty view loads again.
 */
package com.netease.nr.biz.pc.wallet.coupon;

import android.text.TextUtils;
import android.view.ViewStub;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;

public class CouponListFragment extends BaseRequestListFragment<
        CouponBean.DataBean.CouponsBean,
        CouponBean,
        Void> {

    // 每页请求的条数
    private int getPageSize() {
        return 20;
    }

    @Override
    protected boolean hasMoreData(CouponBean bean) {
        // Another page exists while the pages loaded so far cover fewer items than count: with
        // page_size 20 and count 45, page 2 gives 40 < 45, so true, and page 3 gives 60, so false.
        // A null bean or null data gives false.
        if (bean != null) {
            CouponBean.DataBean data = bean.getData();
            if (data != null && data.getPage() * data.getPage_size() < data.getCount()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean hasNoData(CouponBean bean) {
        // As the negation of hasMoreData, this is true for a null bean, null data or the final
        // page.
        return !hasMoreData(bean);
    }

    protected boolean hasCoupons(CouponBean bean) {
        return bean != null && bean.getData() != null && bean.getData().getCoupons() != null
                && !bean.getData().getCoupons().isEmpty();
    }

    @Override
    public CouponBean getData2() {
        return null;
    }

    @Override
    protected VolleyRequest<CouponBean> buildRequest(boolean refresh) {
        int pageSize = getPageSize();
        // The page number sent is one above the base class's load page index.
        Request2 request2 = RequestBuilder.buildCouponListRequest(getLoadPageIndex() + 1, pageSize);
        return new ConfigRequest<CouponBean>(request2, new ResponseParser<CouponBean>() {
            @Override
            public CouponBean parseNetworkResponse(String json) {
                // The anonymous TypeToken subclass carries the full CouponBean type to Gson.
                return GsonUtils.fromJsonType(json, new TypeToken<CouponBean>() {
                });
            }
        });
    }

    @Override
    protected void updateData(ListAdapter2<CouponBean.DataBean.CouponsBean, Void> adapter, CouponBean data, boolean refresh, boolean wholeDataSet) {
        // A response with null or empty coupons leaves the adapter untouched, on refresh as well.
        if (hasCoupons(data)) {
            adapter.setItems(data.getData().getCoupons(), refresh);
        }
    }

    @Override
    public void onItemClick(BaseViewHolder holder, CouponBean.DataBean.CouponsBean itemData) {
        openDetail(holder, itemData);
    }

    @Override
    protected ListAdapter2<CouponBean.DataBean.CouponsBean, Void> provideAdapter() {
        return new CouponAdapter(getImageLoader());
    }

    public void openDetail(BaseViewHolder<CouponBean.DataBean.CouponsBean> holder, CouponBean.DataBean.CouponsBean item) {
        // The base click handling runs first; the detail page then opens only when the item exists
        // and has a non-empty URL.
        super.onItemClick(holder, item);
        String detailUrl = item != null ? item.getDetail_page_url() : null;
        if (!TextUtils.isEmpty(detailUrl)) {
            NewsJumper.openUrl(getActivity(), detailUrl);
        }
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub emptyView) {
        return new StateViewStub(emptyView, R.drawable.alx, R.string.adp, -1, new StateViewStub.SimpleStateListener() {
            @Override
            public void onStateClick() {
                loadNetData(true);
            }
        });
    }
    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.a4s);
    }
}
