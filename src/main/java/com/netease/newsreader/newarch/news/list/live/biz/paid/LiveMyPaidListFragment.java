/*
 * Shows a paged list of paid live rooms, built on BaseLiveListFragment. updateData casts the raw
 * result to LiveListBean and passes it to onLiveDataResult. That method takes only the paid
 * entries, hands them to the adapter and then notifies it. Pages come from a URL built from the
 * item offset, and further pages are always allowed. The adapter renders every row with a
 * VOpenItemViewHolder, and header extraction yields no payload. Pull-to-refresh and ads are turned
 * off for this page.
 */
package com.netease.newsreader.newarch.news.list.live.biz.paid;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.live.base.BaseLiveListFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.view.topbar.TopBarFactory;
import com.netease.nr.biz.pc.vopen.holder.VOpenItemViewHolder;

public class LiveMyPaidListFragment extends BaseLiveListFragment {

    @Override
    protected Object extractHeader(@NonNull LiveListBean bean) {
        // The header payload type is Void and toPaidItem always returns null, so the header
        // carries no data.
        return toPaidItem(bean);
    }

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean isPullDown, boolean hasHeader) {
        // The cast throws ClassCastException if the base class passes anything other than a
        // LiveListBean.
        onLiveDataResult(adapter, (LiveListBean) data, isPullDown, hasHeader);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactory.createTitleBar(this, "我的购买");
    }

    @Override
    protected void loadInitialData() {
        // The base initial load runs first, and pull-to-refresh is disabled only after it.
        super.loadInitialData();
        setPullRefreshEnabled(false);
    }

    @Override
    protected void onLiveDataResult(ListAdapter2 adapter, LiveListBean rawBean, boolean isPullDown, boolean hasHeader) {
        // With no adapter there is nothing to update, so the result is dropped.
        if (adapter == null) {
            return;
        }
        if (rawBean == null) {
            // A null result clears the adapter's items rather than leaving stale rows; isPullDown
            // is passed on unchanged.
            adapter.setItems(null, isPullDown);
            return;
        }
        // Only the paid portion of the bean feeds the list; the notify call follows so the adapter
        // redraws with the new items.
        updateItems(rawBean.getPaid(), isPullDown);
        notifyAdapter(isPullDown);
    }

    @Override
    protected String getPageUrl(int offset) {
        // The offset is substituted into the format string, so offset 20 requests the page that
        // starts after 20 items.
        return String.format(UrlConfig.LIVE_MY_PAID_ROOMS_URL, offset);
    }

    @Override
    protected ListAdapter2<IListBean, CommonHeaderData<Void>> provideAdapter() {
        return new PaidListAdapter(getImageLoader());
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LIVE_LIST;
    }

    @Override
    protected boolean shouldLoadMore() {
        // Returns true unconditionally, so scrolling to the end always asks for another page.
        return true;
    }

    @Override
    protected ListItemHolder<CommonHeaderData<Void>> createItemHolder(ImageManager imageManager, ViewGroup parent) {
        // No holder is built here; list rows come from PaidListAdapter.createItemHolder.
        return null;
    }

    @Override
    protected boolean isHeaderScaleEnabled() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    protected Void toPaidItem(@NonNull LiveListBean bean) {
        return null;
    }


    /**
     * An inner, non-static class, so each instance holds a reference to the fragment.
     */
    class PaidListAdapter extends ListAdapter2<IListBean, CommonHeaderData<Void>> {

        public PaidListAdapter(ImageManager loader) {
            super(loader);
        }

        @Override
        public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same holder type with the fixed argument
            // 2.
            return new VOpenItemViewHolder(imageManager, parent, 2);
        }

    }



}
