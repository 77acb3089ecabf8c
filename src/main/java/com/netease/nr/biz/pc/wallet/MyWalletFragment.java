/*
 * Shows the wallet screen: a three-column grid of wallet entries plus a coupon entry, styled by
 * the current theme. Data comes through the BaseRequestFragment cycle. buildRequest fetches the
 * wallet list URL, and its parser turns the JSON into a WalletItemBean, writes it to the file
 * cache and filters it. handleLoadResult then gives the bean to the adapter on refresh. getData2
 * supplies the cached bean and setData renders such a bean. Taps on grid entries go through
 * UrlRouter or open as titled pages, and two entry ids also clear a stored dot flag.
 */
package com.netease.nr.biz.pc.wallet;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.RefreshStrategies;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.pc.wallet.bean.WalletItemBean;
import com.netease.nr.biz.pc.wallet.coupon.CouponListFragment;
import com.netease.nr.biz.pc.wallet.pay.base.NeteasePay;
import com.netease.util.scheme.UrlRouter;

import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletFragment extends BaseRequestFragment implements View.OnClickListener {

    // UI
    private WalletItemAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.m1;
    }

    @Override
    protected ListStrategy createCacheStrategy(String key) {
        return RefreshStrategies.getDefault();
    }

    @Override
    protected void handleLoadResult(boolean isRefresh, boolean isFromCache, Object respData) {
        refreshWalletItems(isRefresh, isFromCache, (WalletItemBean) respData);
    }

    /**
     * Returns the cached wallet through loadCachedWallet, while setData is the matching entry
     * point that renders a bean of that type.
     */
    @Override
    public Object getData2() {
        return loadCachedWallet();
    }

    @Override
    public void setData(Object data) {
        onWalletItemLoaded((WalletItemBean) data);
    }

    /**
     * 获取缓存
     */
    public WalletItemBean loadCachedWallet() {
        return WalletUtils.loadCache();
    }

    /**
     * 渲染数据
     */
    public void onWalletItemLoaded(WalletItemBean wallet) {
        // super.setData runs first, so the base class keeps the bean even when the adapter is
        // skipped. A null or empty item list leaves the items already shown in place.
        super.setData(wallet);
        if (adapter != null && wallet != null && wallet.getWallet_itemList() != null && !wallet.getWallet_itemList().isEmpty()) {
            adapter.setItems(wallet.getWallet_itemList());
        }
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        RecyclerView mRecy = (RecyclerView) contentView.findViewById(R.id.b06);
        // The grid has three columns. The else branch of onClick expects each tapped item view's
        // tag to be a WalletItemListEntity.
        mRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter is created here, and both render paths skip a null adapter, so a result that
        // arrives before onViewReady is not shown.
        adapter = new WalletItemAdapter(this);
        mRecy.setAdapter(adapter);
        View coupon = contentView.findViewById(R.id.bit);
        coupon.setOnClickListener(this);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.oj);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier mThemeApplier, View contentView) {
        super.onApplyTheme(mThemeApplier, contentView);
        if (contentView == null) {
            return;
        }
        mThemeApplier.setViewBackground(contentView.findViewById(R.id.bit), R.drawable.ii);
        mThemeApplier.setViewBackground(contentView.findViewById(R.id.u5), R.color.iu);
        mThemeApplier.setViewBackground(contentView.findViewById(R.id.bir), R.drawable.agy);
        mThemeApplier.setTextColor(((TextView) contentView.findViewById(R.id.bis)), R.color.ny);
    }

    @Override
    public void onClick(View v) {

        // The coupon view opens CouponListFragment in its own activity and logs a coupon click.
        // Every other click is treated as a wallet grid item.
        if (v.getId() == R.id.bit) {
            Intent intent = FragmentLauncher.createIntent(getActivity(), CouponListFragment.class.getName(),
                    CouponListFragment.class.getSimpleName(), null);
            startActivity(intent);
            GalaxyEventSender.logUcx("优惠券");
        } else {
            WalletItemBean.WalletItemListEntity entity = (WalletItemBean.WalletItemListEntity) v.getTag();
            if (entity != null) {
                String title = entity.getTitle();
                String url = entity.getUrl();
                String id = entity.getId();
                if (!TextUtils.isEmpty(url)) {
                    // When UrlRouter.open returns true the router has handled the URL and nothing
                    // else happens. The dot flags are cleared and the page is opened only when it
                    // returns false.
                    if (!UrlRouter.open(getActivity(), url)) {
                        // Ids wdhb and cj each have their own stored dot flag. After a flag is
                        // switched off, the adapter rebinds the whole grid.
                        if ("wdhb".equals(id)) {
                            ConfigDefault.setSpEnvelopeDot(false);
                            adapter.notifyDataSetChanged();
                        }
                        if ("cj".equals(id)) {
                            ConfigDefault.setSpLotteryDot(false);
                            adapter.notifyDataSetChanged();
                        }
                        NewsJumper.openUrlWithTitle(getActivity(), url, title);
                        GalaxyEventSender.logWallet(title);
                    }
                }
            }
        }
    }

    @Override
    protected VolleyRequest<WalletItemBean> buildRequest(boolean isRefresh) {
        String url = UrlConfig.WALLET_LIST_URL;
        // Casting null to List picks the overload of RequestFactory.get that takes a parameter
        // list, and passes none.
        return new ConfigRequest<>(RequestFactory.get(url, (List) null), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(final String data) {
                return parseWallet(data);
            }

            public WalletItemBean parseWallet(String data) {
                // An empty body gives null, which leaves the grid unchanged in refreshWalletItems.
                if (TextUtils.isEmpty(data)) {
                    return null;
                }

                WalletItemBean wallet = GsonUtils.fromJson2(data, WalletItemBean.class);
                // 将返回的数据缓存起来
                FileCacheUtils.save(BaseApplication.getInstance(), "wallet_list", wallet);
                WalletUtils.filterItems(wallet);
                return wallet;
            }
        });
    }

    protected void refreshWalletItems(boolean isRefresh, boolean isFromCache, WalletItemBean walletItemBean) {
        super.handleLoadResult(isRefresh, isFromCache, walletItemBean);
        // Only refresh results reach the adapter. Results with isRefresh false are passed to the
        // base class but are not displayed.
        if (isRefresh && adapter != null && walletItemBean != null && walletItemBean.getWallet_itemList() != null && !walletItemBean.getWallet_itemList().isEmpty()) {
            adapter.setItems(walletItemBean.getWallet_itemList());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared NeteasePay instance before the base class tears the fragment down.
        NeteasePay.getInstance().release();
        super.onDestroy();
    }
}
