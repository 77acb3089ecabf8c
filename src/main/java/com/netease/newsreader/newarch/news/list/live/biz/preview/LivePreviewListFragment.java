package com.netease.newsreader.newarch.news.list.live.biz.preview;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.live.base.BaseLiveListFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.view.topbar.TopBarFactory;

import java.util.List;

/**
 * 预约列表: the forecast lives handed over in the "livePreviewListData" argument, shown as one page
 * with no header and no request. Clicks open the item through the base list's NewsJumper.openLiveItem.
 */
public class LivePreviewListFragment extends BaseLiveListFragment {

    @Override
    protected Object extractHeader(@NonNull LiveListBean bean) {
        return null;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactory.createTitleBar(this, "预约列表");
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        setPullRefreshEnabled(false);
        // The passed list is the whole content: it goes in as one page with no next page.
        LiveListBean bean = new LiveListBean();
        bean.setList(getPreviewList());
        bean.setNextPage(0);
        setData(bean);
    }

    @SuppressWarnings("unchecked")
    private List<LiveItemBean> getPreviewList() {
        if (getArguments() == null) {
            return null;
        }
        return (List<LiveItemBean>) getArguments().getSerializable("livePreviewListData");
    }

    @Override
    protected String getPageUrl(int offset) {
        // No request: the data comes from the arguments.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LIVE_LIST;
    }

    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    @Override
    protected ListItemHolder<CommonHeaderData<Void>> createItemHolder(ImageManager imageManager, ViewGroup parent) {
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
}
