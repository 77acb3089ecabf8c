/*
 * Drives a paged live-stream list: each request is built from getPageUrl(nextPage) and parsed with
 * Gson into a LiveListBean. After a load, items are stamped, replay URLs are queued for preloading
 * and nextPage moves to the server's next page. Loaded items collect in itemList and feed ads in
 * adList; notifyAdapter merges the two through NewsListAdModel.composeList and either replaces the
 * adapter data or appends only the new tail. The base class's untyped callbacks are cast to
 * LiveListBean and sent to the typed methods here, and subclasses must supply the page URL, the
 * header extraction and the item holder.
 */
package com.netease.newsreader.newarch.news.list.live.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.player.nelive.NELivePlayerHelper;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.ad.AdUninterestPresenter;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveVideo;
import com.netease.newsreader.newarch.news.list.base.BaseNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ItemScaleHelper;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.news.list.live.biz.classify.LiveClassifyList;
import com.netease.newsreader.newarch.news.list.live.biz.hot.LiveHotAdModel;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;
import com.netease.nr.phone.main.MainLiveTabFragment;
import com.netease.util.crypto.SystemUtils;
import com.netease.vopen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseLiveListFragment<HD> extends BaseNewsListFragment {

    protected String columnType;
    protected String collectionId;
    protected String collectionName;

    protected List<AdItemBean> adList = new ArrayList<>();              // 广告的数据
    protected List<LiveItemBean> itemList = new ArrayList<>();          // 列表的数据

    /**
     * Page number for the next request: it starts at 1, a page reset sets it back to 1, and after
     * each load it takes the server's next page, where 0 means no further page exists.
     */
    private int nextPage = 1;   //下一页的页数
    @Nullable
    private ItemScaleHelper headerScaleHelper;

    /**
     * Ad dislike presenter; it is also handed to the list adapter built in provideAdapter.
     */
    private AdCardCallbacks.AdFeedbackListener adManager;

    /**
     * Header built by extractHeader, but only from a load whose useCache flag was true;
     * getCustomHeader hands it to the base list.
     */
    private HD headerData;

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean useCache, boolean resetPage) {
        onLiveDataResult(adapter, (LiveListBean) data, useCache, resetPage);
    }

    @Override
    protected void onLoadFinished(boolean useCache, boolean resetPage, Object data) {
        onLiveListLoaded(useCache, resetPage, (LiveListBean) data);
    }

    @Override
    public Object getData2() {
        return loadLocalData();
    }

    @Override
    protected boolean hasNoData(Object data) {
        // The list counts as having no data exactly when no further page exists, the inverse of
        // hasMoreData.
        return !hasMorePages((LiveListBean) data);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object data) {
        onListItemClick(holder, (IListBean) data);
    }

    @Override
    protected boolean hasMoreData(Object data) {
        return hasMorePages((LiveListBean) data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments and the presenter are set up before super.onCreate, so any base-class setup it
        // triggers already sees columnType, collectionId and adManager.
        readColumnArguments();
        adManager = new AdUninterestPresenter(getActivity(), new AdUninterestPresenter.AdDislikeCallback() {
            @Override
            public void onDislike(AdItemBean bean, int closeType, Object object) {
                // A disliked ad is dropped from adList and the whole merged list is pushed to the
                // adapter again; with no ads stored, the callback does nothing.
                if (CollectionUtils.isNotEmpty(adList)) {
                    adList.remove(bean);
                    notifyAdapter(true);
                }
            }
        });
        super.onCreate(savedInstanceState);
    }

    private void readColumnArguments() {
        if (getArguments() != null) {
            columnType = getArguments().getString("ARG_KEY_COLUMN_TYP");
            collectionId = getArguments().getString("ARG_KEY_COLLECTION_ID");
            collectionName = getArguments().getString("ARG_KEY_COLLECTION_NAME");
        }
        // With no column type argument, getDefaultColumnType() supplies the value. It is "" here unless a
        // subclass overrides it.
        if (TextUtils.isEmpty(columnType)) {
            columnType = getDefaultColumnType();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with adManager.onShow in onViewReady, so the presenter is shown for each created
        // view and hidden when that view is destroyed.
        adManager.onHide();
        super.onDestroyView();
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        // Header scaling is set up only while isHeaderScaleEnabled() is true, which is the default.
        if (isHeaderScaleEnabled()) {
            headerScaleHelper = new ItemScaleHelper(getRecyclerView(), 0.9f, 0.1f, R.id.container);
            headerScaleHelper.setScaleViewId(com.netease.news.lite.R.id.fw);
        }
        adManager.onShow();
    }

    @Override
    protected boolean shouldAutoLoad2() {
        return false;
    }

    @Override
    protected final VolleyRequest<LiveListBean> buildRequest(boolean refresh) {
        // The URL is built for the current nextPage; if it fails CollectionUtils.isValid, no
        // request is made and null is returned.
        String pageUrl = getPageUrl(nextPage);
        if (CollectionUtils.isValid(pageUrl)) {
            BaseRequest<LiveListBean> request = new BaseRequest<>(pageUrl);
            request.setParseCallback(new ResponseParser<LiveListBean>() {
                @Override
                public LiveListBean parseNetworkResponse(String response) {
                    return parse(response);
                }

                public LiveListBean parse(String response) {
                    return GsonUtils.fromJson2(response, LiveListBean.class);
                }
            });
            return request;
        }
        return null;
    }

    @Override
    public int getLoadPageIndex() {
        return nextPage;
    }

    @Override
    protected void updateLoadingState(boolean useCache, boolean resetPage) {
        super.updateLoadingState(useCache, resetPage);
        if (resetPage) {
            // Runs after the base update, so a reset load asks for page 1 again when buildRequest
            // reads nextPage.
            nextPage = 1;
        }
    }

    protected boolean isValidBean(LiveListBean body) {
        return body != null;
    }

    @Override
    protected HD getCustomHeader() {
        return headerData;
    }

    /**
     * Always returns null, so getData2 supplies no locally stored list.
     */
    public final LiveListBean loadLocalData() {
        return null;
    }

    protected abstract ListItemHolder<CommonHeaderData<HD>> createItemHolder(ImageManager imageManager, ViewGroup parent);

    protected abstract HD extractHeader(@NonNull LiveListBean body);

    // 填入用户标识及其签名
    protected String fillUserIdentity(String refreshType) {
        // refreshType must be a format string with two %s slots, filled with the encoded id and
        // its signature; the id is the account's user id when logged in, otherwise the device id.
        String loginUserId;
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            loginUserId = CommonManager.getInstance().getAccountManager().getData().getUserId();
        } else {
            loginUserId = SystemUtils.getDeviceId();
        }
        return String.format(refreshType, SubscribeHelper.encodeParams(loginUserId), SubscribeHelper.signParams(loginUserId));
    }

    protected String formatPageUrl(String pageUrl) {
        // Uses the nextPage field, not a passed offset; for example a pattern "list/%s/%s" with
        // collectionId "42" and nextPage 2 gives "list/42/2".
        return String.format(pageUrl, collectionId, nextPage);
    }

    protected abstract String getPageUrl(int offset);

    // 为每项设置刷新标识，并收集回放视频地址
    private void prepareItems(List<LiveItemBean> liveItemList, ArrayList<String> videoUrls) {
        if (liveItemList == null) {
            return;
        }
        // One timestamp per call, so every item in one list shares the same refresh id; header and
        // content are stamped by separate calls and may get different ids.
        String refreshId = String.valueOf(System.currentTimeMillis());
        for (LiveItemBean item : liveItemList) {
            item.setRefreshId(refreshId);
            collectVideoUrls(videoUrls, item);
        }
    }

    private void collectVideoUrls(List<String> videoUrls, LiveItemBean model) {
        if (videoUrls == null) {
            return;
        }
        if (model == null) {
            return;
        }
        List<LiveVideo> videos = model.getVideos();
        if (CollectionUtils.isEmpty(videos)) {
            return;
        }
        for (LiveVideo video : videos) {
            // Only videos that LiveUtils.isReplayVideo accepts contribute a play URL; items
            // without videos add nothing.
            if (LiveUtils.isReplayVideo(video)) {
                videoUrls.add(LiveUtils.getPlayUrl(video));
            }
        }
    }

    protected void onLiveListLoaded(boolean useCache, boolean resetPage, LiveListBean body) {
        if (body != null) {
            List<LiveItemBean> headerList = body.getHeader();
            List<LiveItemBean> contentList = body.getList();
            ArrayList<String> videoUrls = new ArrayList<>();
            // Header items are stamped before content items, so their replay URLs come first in
            // the preload list.
            prepareItems(headerList, videoUrls);
            prepareItems(contentList, videoUrls);
            // Preloading happens only when server config selects the NE player and its dynamic
            // library is ready; otherwise the collected URLs go unused.
            if (ServerConfigManager2.getInstance().isNePlayer() && NELivePlayerHelper.isDynamicLoadReady()) {
                NELivePlayerHelper.addPreloadUrls(videoUrls);
            }
            // A body with nextPage 3 makes the next buildRequest ask for page 3, and 0 ends paging
            // through hasMorePages; a null body leaves nextPage unchanged but still reaches the
            // base onLoadFinished.
            nextPage = body.getNextPage();
        }
        super.onLoadFinished(useCache, resetPage, body);
    }

    protected void onLiveDataResult(ListAdapter2<IListBean, CommonHeaderData<HD>> adapter, LiveListBean listBean, boolean useCache, boolean resetPage) {
        if (adapter == null) {
            return;
        }
        if (listBean == null) {
            // A null bean is forwarded to the adapter as null data and skips the header and item
            // steps.
            adapter.updateData(null, useCache);
            return;
        }
        // Only loads flagged useCache rebuild the header; the same flag clears itemList in
        // updateItems and makes notifyAdapter replace the data rather than append to it.
        if (useCache) {
            headerData = extractHeader(listBean);
            refreshHeader();
        }
        updateItems(listBean.getList(), useCache);
        notifyAdapter(useCache);

    }

    @Override
    protected ListAdapter2<IListBean, CommonHeaderData<HD>> provideAdapter() {
        return new LiveListAdapter<CommonHeaderData<HD>>(getImageLoader(), columnType, adManager) {

            @Override
            protected BaseViewHolder createHolder(ImageManager imageManager, ViewGroup parent) {
                return buildHolder(imageManager, parent);
            }

            protected ListItemHolder<CommonHeaderData<HD>> buildHolder(ImageManager imageManager, ViewGroup parent) {
                return BaseLiveListFragment.this.createItemHolder(imageManager, parent);
            }

            @Override
            public <D extends IListBean> void updateData(List<D> list, boolean isFirstLoad) {
                super.updateData(list, isFirstLoad);
                // After each update beyond the first page, the header scale helper is asked to
                // refresh its last item, provided scaling was set up and is still enabled.
                if (BaseLiveListFragment.this.isFirstPage()) {
                    return;
                }
                if (headerScaleHelper != null && BaseLiveListFragment.this.isHeaderScaleEnabled()) {
                    headerScaleHelper.requestLastItemUpdate();
                }
            }
        };
    }

    protected boolean hasMorePages(LiveListBean body) {
        if (body == null) {
            return false;
        }
        // Any nonzero next page means more pages remain; a null body means none.
        boolean hasNextPage = (body.getNextPage() != 0);
        return hasNextPage;
    }

    public void onListItemClick(BaseViewHolder<IListBean> holder, IListBean bean) {
        // Base click handling runs first, then live items and ads open their own targets; any
        // other bean type gets only the base handling.
        super.onItemClick(holder, bean);
        if (bean instanceof LiveItemBean) {
            NewsJumper.openLiveItem(getContext(), (LiveItemBean) bean);
        } else if (bean instanceof AdItemBean) {
            NewsJumper.openAdItem(getContext(), (AdItemBean) bean);
        }
        if (holder != null) {
            final View itemView = holder.getItemView();
            if (itemView != null) {
                // A click is reported only when the item view carries a ListItemEventCell under
                // this tag.
                Object cellTag = itemView.getTag(com.netease.news.lite.R.id.u5);
                if (cellTag != null && cellTag instanceof ListItemEventCell) {
                    // 点击上报
                    GalaxyEventSender.sendListItemClick(((ListItemEventCell) cellTag));
                }
            }
        }

    }


    @Override
    public void onFlowAdsChanged(List ads, boolean cleanData) {
        super.onFlowAdsChanged(ads, cleanData);
        // Ads are replaced only while the fragment is attached and the new list is non-empty; a
        // null or empty list leaves the previous ads in place.
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (ads == null) {
            return;
        }
        if (ads.isEmpty()) {
            return;
        }
        adList.clear();
        adList.addAll(ads);
        notifyAdapter(true);
    }

    protected void notifyAdapter(boolean hasDataChangedAndUpdate) {
        if (getAdapter() == null) {
            return;
        }
        // Nothing reaches the adapter while itemList is empty, so ads alone are never shown.
        if (itemList == null) {
            return;
        }
        if (itemList.isEmpty()) {
            return;
        }
        List<IListBean> datas = buildMergedList();
        if (datas == null) {
            return;
        }
        // true replaces all adapter data; false appends only the entries past the adapter's
        // current count. For example, with 10 shown and 18 merged, the last 8 are appended, and
        // nothing is appended when the merged list is not longer.
        if (hasDataChangedAndUpdate) {
            getAdapter().updateData(datas, true);
        } else {
            int begin = getAdapter().getDataCount();
            int total = datas.size();
            if (begin < total) {
                getAdapter().updateData(datas.subList(begin, total), false);
            }
        }
    }

    protected List<IListBean> buildMergedList() {
        // Fresh ArrayList copies are passed, so the merge works on snapshots rather than on
        // itemList and adList themselves.
        return NewsListAdModel.composeList(new ArrayList(itemList), new ArrayList(adList), false);
    }

    protected void updateItems(List<LiveItemBean> listBeans, boolean clearData) {
        // Locked on itemList so that a clear and an append from one call cannot interleave with
        // another updateItems call.
        synchronized (itemList) {
            if (clearData) {
                itemList.clear();
            }
            if (listBeans == null || listBeans.isEmpty()) {
                return;
            }
            // Incoming beans already present are first removed from listBeans itself; for example,
            // itemList [A, B] plus incoming [B, C] gives [A, B, C].
            removeDuplicates(itemList, listBeans);
            itemList.addAll(listBeans);
        }
    }

    /**
     * Removes from contrast every element that mirror contains, compared by equals; a null or
     * empty mirror leaves contrast untouched.
     */
    protected void removeDuplicates(List<LiveItemBean> mirror, List<LiveItemBean> contrast) {
        if (mirror == null || mirror.isEmpty()) {
            return;
        }
        Iterator<LiveItemBean> iterator = contrast.iterator();
        while (iterator.hasNext()) {
            LiveItemBean bean = iterator.next();
            if (mirror.contains(bean)) {
                iterator.remove();
            }
        }

    }

    @Override
    protected boolean hasAd() {
        return true;
    }

    protected String getDefaultColumnType() {
        return "";
    }

    protected boolean isHeaderScaleEnabled() {
        return true;
    }

    @Override
    protected String getColumnType() {
        // "PCLive" maps to LIVEHOT; otherwise a valid collection id gives "LIVE" plus the id, so
        // "42" becomes "LIVE42"; anything else falls back to the base column type.
        if (CollectionUtils.isEqual(columnType, "PCLive")) {
            return "LIVEHOT";
        } else if (CollectionUtils.isValid(collectionId)) {
            return String.format("LIVE%s", collectionId);
        }
        return super.getColumnType();
    }

    @NonNull
    @Override
    protected NewsListAdModel createAdModel() {

        // Picks the ad model by the same two cases as getColumnType and passes it that column
        // type.
        if (CollectionUtils.isEqual(columnType, "PCLive")) {
            return new LiveHotAdModel(this, getColumnType());
        } else if (CollectionUtils.isValid(collectionId)) {
            return new LiveClassifyList(this, getColumnType());
        }
        return super.createAdModel();
    }

    @Override
    protected String getColumnName() {
        // Only inside MainLiveTabFragment does the collection name from the arguments become the
        // column name.
        if (getParentFragment() instanceof MainLiveTabFragment) {
            return collectionName;
        }
        return super.getColumnName();
    }
}
