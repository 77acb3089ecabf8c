/*
 * Shows the follow-column news list and refreshes it when the follow status or login state
 * changes. A listener on the NRSupport cache is registered in onCreate and removed in onDestroy,
 * and the resumed flag set in onResume and onPause decides which follow events trigger a refresh.
 * The adapter uses FollowColumnHeaderHolder, whose header text comes from the first list item only
 * when that item has display text and is not of skip type "subscribedRss". Rows 0 and 1 hide or
 * show two child views depending on whether that first item is a subscribed-RSS header.
 */
package com.netease.newsreader.newarch.news.list.subsfeed;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

import java.util.List;

public class FollowColumnListFragment extends NewarchNewsListFragment {
    private boolean resumed; // 页面是否处于前台

    /**
     * Events with any other key are ignored. While paused every status refreshes, so a status of 0
     * received in the background still reloads the list.
     */
    private final EventListener followStatusListener = new EventListener() {
        @Override
        public void onEvent(String event, int status, int type, Object data) {
            if ("key_follow_status_changed".equals(event)) {
                // 前台时只处理状态为 1 的变化
                if (resumed && status != 1) {
                    return;
                }
                setRefreshing2(true);
            }
        }
    };
    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    protected Object getCustomHeader() {
        return buildCustomHeader();
    }

    /**
     * Returns null, meaning no custom header, when the adapter is missing or empty or the first
     * item fails canShowFirstItemAsHeader. Otherwise the header text is the first item's display text.
     */
    protected final DataListBean<String> buildCustomHeader() {
        // The adapter null check comes first, so isDataEmpty is never called on a missing adapter.
        if (getListAdapter() != null && !getListAdapter().isDataEmpty()) {
            final List<NewsItemBean> dataList = getDataList2();
            if (!canShowFirstItemAsHeader(dataList)) {
                return null;
            }
            // canShowFirstItemAsHeader has already confirmed the list is non-null and non-empty,
            // so get(0) cannot fail here.
            return new DataListBean<>(buildListWithAds(), dataList.get(0).getDisplay());
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the same key that onDestroy removes; without that removal the cache
        // would keep a reference to this fragment's listener after it is destroyed.
        NRSupport.getInstance().getCache().addListener("key_follow_status_changed", followStatusListener);
        // Every login status change refreshes the list; the Boolean value, even null, is not read.
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                handleLoginChanged(aBoolean);
            }

            public void handleLoginChanged(@Nullable Boolean aBoolean) {
                setRefreshing2(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().removeListener("key_follow_status_changed", followStatusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume, so follow events arriving during or after it are
        // already filtered as foreground events.
        resumed = true;
        super.onResume();
        // The load runs only when both the fragment and its list are visible.
        if (isVisible() && isListVisible()) {
            loadOnUserVisible();
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so from this point on any follow-status change triggers a
        // refresh.
        resumed = false;
        super.onPause();
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub stub) {
        // The empty view's button sends the "关注" entrance event and opens the subscription search
        // page with no extras.
        return new StateViewStub(stub,
                R.drawable.alx,
                R.string.lw,
                R.string.lx,
                new StateViewStub.SimpleStateListener() {
                    @Override
                    public void onButtonClick(View view) {
                        GalaxyEventSender.sendEntrance("关注");
                        NewsJumper.openSubsSearch(getContext(), (Bundle) null);
                    }
                });
    }

    @Override
    protected String getTopicUrl(String baseUrl, int page, int pagesize, int defaultPageSize, long lastReadTimestamp) {
        // The URL is built from baseUrl, page and defaultPageSize only.
        return UrlBuilder.SpecialUrls.getSpecialUrl(baseUrl, page, defaultPageSize);
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<DataListBean<String>>> createListAdapter() {
        return new NewsListAdapter<CommonHeaderData<DataListBean<String>>>(getImageLoader()) {

            @Override
            public BaseViewHolder<CommonHeaderData<DataListBean<String>>>
            createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return new FollowColumnHeaderHolder(imageManager, parent);
            }

            @Override
            protected void onBindItemHolder(BaseViewHolder holder, int position) {
                super.onBindItemHolder(holder, position);
                List<NewsItemBean> dataList = getDataList2();
                if (position == 0) {
                    ViewUtils.setVisibleIf(holder.findChildView(R.id.bi_), false);
                    if (ViewUtils.isVisible(holder.findChildView(R.id.u5))) {
                        ViewUtils.setVisibleIf(holder.findChildView(R.id.u5), !isSubscribedRssHeader(dataList) && !hasUnlikeIcon(getItem(position + 1)));
                    }
                }
                if (position == 1) {
                    ViewUtils.setVisibleIf(holder.findChildView(R.id.bi_), !isSubscribedRssHeader(dataList));
                }
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.FOLLOW_COLUMN;
    }

    @Override
    protected boolean shouldShowPrompt() {
        return true;
    }

    @Override
    protected boolean shouldApplyResult(boolean loadMore, boolean fromCache, List loadedData) {
        // A cached load-more result is applied directly when the adapter has items and no footer.
        // For example, loadMore true, fromCache true, no footer and 10 items gives true without
        // asking super. Any other combination defers to super. The adapter must not be null here.
        return (loadMore && fromCache && !getListAdapter().hasFooter() && !getListAdapter().getItems().isEmpty()) || super.shouldApplyResult(loadMore, fromCache, loadedData);
    }

    @Override
    protected boolean hasHead() {
        return false;
    }

    protected boolean isCacheUsable(boolean fromCache, boolean append, Object loadedData) {
        // loadedData must be a List or the cast throws; append is passed on as the loadMore flag.
        List list = (List) loadedData;
        return shouldApplyResult(append, fromCache, list);
    }

    @Override
    protected String getStatTag() {
        return "dataList";
    }

    @Override
    protected String buildRequestKey() {
        return "data";
    }

    /**
     * 判断首项是否可作为标头展示（有展示文案且不是已订阅类型）
     *
     * @param dataList 数据列表
     * @return Boolean
     */
    private boolean canShowFirstItemAsHeader(List<NewsItemBean> dataList) {
        // An empty display gives false, and so does a skip type of exactly "subscribedRss".
        if (dataList != null && !dataList.isEmpty() && dataList.get(0) != null) {
            final NewsItemBean bean = dataList.get(0);
            return bean != null && !TextUtils.isEmpty(bean.getDisplay()) && !"subscribedRss".equals(bean.getSkipType());
        }
        return false;
    }

    /**
     * 判断标头是否是已订阅
     */
    private boolean isSubscribedRssHeader(List<NewsItemBean> dataList) {
        // Returns true only when the skip type is exactly "subscribedRss" and the display is
        // non-empty. This is not the inverse of canShowFirstItemAsHeader: a first item with empty
        // display text returns false from both.
        if (dataList != null && !dataList.isEmpty() && dataList.get(0) != null) {
            final NewsItemBean bean = dataList.get(0);
            if (TextUtils.isEmpty(bean.getSkipType())) {
                return false;
            } else if (bean.getSkipType().equals("subscribedRss") && !TextUtils.isEmpty(bean.getDisplay())) {
                return true;
            }
        }
        return false;
    }
}
