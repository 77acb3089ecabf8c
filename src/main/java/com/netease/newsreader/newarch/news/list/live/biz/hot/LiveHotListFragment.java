/*
 * Hot live list page. It turns each LiveListBean into the one LiveHotHeaderData instance it owns,
 * shows the header only when that data is not empty, and builds the page URLs. Header ads that
 * arrive later are inserted after the first carousel item, and the holder's page index is marked
 * and restored around the refresh. Lifecycle, main tab and visibility callbacks start and stop the
 * banner's auto scroll.
 */
package com.netease.newsreader.newarch.news.list.live.biz.hot;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.live.base.BaseLiveListFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 热门直播列表页
 */

public class LiveHotListFragment extends BaseLiveListFragment {
    // Data
    private LiveHotHeaderData headerData2 = new LiveHotHeaderData();

    @Override
    protected Object extractHeader(@NonNull LiveListBean data) {
        // Extracting the header also fills headerData2 and reports the header flags.
        return fillHeaderData(data);
    }

    @Override
    protected Object getCustomHeader() {
        return getHotHeaderData();
    }

    protected LiveHotHeaderData getHotHeaderData() {
        return headerData2;

    }

    /**
     * 头部数据非空时才显示头部
     */
    @Override
    protected boolean hasHead() {
        // Reads the shared headerData2, so the answer changes as soon as fillHeaderData stores new
        // parts.
        return !headerData2.isEmpty();
    }

    private void reportHeaderStatus() {
        // The has-ad flag is always reported as "1". The has-head flag follows hasHead, so
        // this must run after headerData2 is filled.
        NewsColumnModel.updateHasAd(getColumnId(), "1");
        NewsColumnModel.persistHasHead(getColumnId(), hasHead() ? "1" : "0");
    }

    @Override
    protected ListItemHolder<CommonHeaderData<LiveHotHeaderData>> createItemHolder(ImageManager imageManager, ViewGroup container) {
        // Each new header holder gets its own info provider and dispatcher.
        return new LiveHotHeaderHolder(imageManager,
                container,
                new NewsListItemInfoProvider(),
                new ListItemDispatcher());
    }

    @Override
    protected String getPageUrl(int offset) {
        // Offset 1 is the first page and uses the preview URL with the user identity filled in. Later
        // pages format the offset into the paged URL, e.g. offset 2 gives the page-2 URL.
        if (offset == 1) {
            return fillUserIdentity(UrlConfig.LIVE_PREVIEW_LIST_URL);
        } else {
            return String.format(UrlConfig.LIVE_PREVIEW_LIST_BY_PAGE_URL, offset);
        }
    }

    /**
     * 填充头部数据
     */
    protected LiveHotHeaderData fillHeaderData(@NonNull LiveListBean data) {
        // Items are copied into a new list, so the later ad insertion changes this list and not
        // the bean's own. A null or empty source gives an empty list, not null.
        List<LiveItemBean> oriHeaderList2 = data.getHeader();
        List<IListBean> headerList = new ArrayList<>();
        if (!CollectionUtils.isEmpty((Collection) oriHeaderList2)) {
            headerList.addAll(oriHeaderList2);
        }
        // The same headerData2 instance is updated and returned, so the holder and hasHead
        // both see the latest fill.
        this.headerData2.setHeader(headerList);
        this.headerData2.setSubLives(data.getSubLives());
        this.headerData2.setLiveSubSummary(data.getSubLiveSummary());
        reportHeaderStatus();
        return headerData2;
    }

    /**
     * 拿到头部广告后添加到头部轮播中
     */
    @Override
    public void onHeaderAdsChanged(List lstAdItem) {
        super.onHeaderAdsChanged(lstAdItem);

        // The guards return early when there is no activity, no header to show, or the fragment is
        // not added.
        if (getActivity() == null) {
            return;
        }

        if (!hasHead()) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // Ads go in only when there are ads and a non-empty header list. Insertion at index 1
        // needs at least one existing item.
        if (lstAdItem == null || lstAdItem.isEmpty() || headerData2 == null || headerData2.getHeader() == null || headerData2.getHeader().isEmpty()) {
            return;
        }
        LiveHotHeaderHolder holder = (LiveHotHeaderHolder) getHeaderHolder();

        if (holder != null) {
            // Ads are placed after the first header item. For example, header [A, B] with ads [X,
            // Y] becomes [A, X, Y, B].
            headerData2.getHeader().addAll(1, lstAdItem);

            // Marking happens before refreshHeader and applying after it, so the pager returns to
            // the same index. If it was on index 1, that index now shows X in the example above.
            holder.markPendingPosition();
            refreshHeader();
            holder.applyPendingPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling restarts only when the holder is a LiveHotHeaderHolder. A null holder fails
        // the instanceof test.
        BaseViewHolder<CommonHeaderData<LiveHotHeaderData>> holder = getHeaderHolder();
        if (holder instanceof LiveHotHeaderHolder) {
            ((LiveHotHeaderHolder) holder).resumeScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner's auto scroll while the page is paused.
        BaseViewHolder<CommonHeaderData<LiveHotHeaderData>> holder = getHeaderHolder();
        if (holder instanceof LiveHotHeaderHolder) {
            ((LiveHotHeaderHolder) holder).pauseScroll();
        }
    }

    @Override
    public void onMainTabPageChanged(String pageName) {
        super.onMainTabPageChanged(pageName);
        BaseViewHolder<CommonHeaderData<LiveHotHeaderData>> holder = getHeaderHolder();
        if (holder instanceof LiveHotHeaderHolder) {
            // On a main tab change, scrolling resumes or pauses depending on whether the list is
            // visible.
            if (isListVisible()) {
                ((LiveHotHeaderHolder) holder).resumeScroll();
            } else {
                ((LiveHotHeaderHolder) holder).pauseScroll();
            }
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        // Unlike the other callbacks, this one casts directly. A null holder returns early.
        LiveHotHeaderHolder holder = (LiveHotHeaderHolder) getHeaderHolder();
        if (holder == null) {
            return;
        }
        if (visible) {
            holder.resumeScroll();
        } else {
            holder.pauseScroll();
        }
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LIVE_HOT_LIST;
    }

    @Override
    protected String getDefaultColumnType() {
        return "PCLive";
    }

}
