/*
 * Shows a sub-tab's short videos in a two-column grid and opens the detail screen on tap. One
 * list, videoList, backs the grid. The network response processor merges each page into it,
 * loadCachedVideos replaces it from the disk cache, and onVideosChanged replaces it when the
 * detail screen reports changes. updateData always hands the whole of videoList to the adapter.
 * The fragment registers with ShortVideoCache in onCreate and unregisters in onDestroy. A tap
 * saves videoList there so the detail screen starts from the same list and position.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.base.adapter.BaseRecyclerViewAdapter;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.news.list.base.BaseNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListViewCallback;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.PersonalizedListController;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ExtraData;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoCache;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoDetailActivity;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoParams;
import com.netease.newsreader.newarch.news.list.video.shortvideo.VideoListCallback;
import com.netease.nr.base.db.cache.VideoCache;
import com.netease.nr.phone.main.MainVideoTabFragment;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListFragment extends BaseNewsListFragment<BaseVideoBean, List<BaseVideoBean>, ExtraData> implements ListViewCallback<BaseVideoBean>, VideoListCallback {
    /**
     * Tracks the refresh count sent in the URL, merges new pages into videoList and shows the
     * prompt after a refresh.
     */
    private PersonalizedListController<BaseVideoBean> promptHelper = new PersonalizedListController<>(this);
    /**
     * Sub-tab ename, used in the URL, request key, cache key and parse column. It falls back to ""
     * when the argument is missing.
     */
    private String subTabEname;
    private String subTabCname;
    /**
     * The single backing list. It is read and written both by the response processor and by the UI
     * methods, so every change to it synchronizes on the list itself.
     */
    private List<BaseVideoBean> videoList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * Data position, not adapter position: the item last tapped, or the one last reported by the
     * detail screen.
     */
    private int position;
    /**
     * Cleared when the fragment is hidden or destroyed, so list updates from the detail screen are
     * ignored until it is shown again.
     */
    private boolean visible = true;

    @Override
    public void onListItemClicked(BaseRecyclerViewHolder<BaseVideoBean> holder, BaseVideoBean item) {
        onItemClick(holder, item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so these values are set if the parent calls getColumnName,
        // initColumnInfo or getRequestKey during creation.
        subTabEname = getSubTabEname();
        subTabCname = getSubTabCname();
        super.onCreate(savedInstanceState);
        // Registration is keyed by column id and undone in onDestroy.
        ShortVideoCache.getInstance().registerListener(getColumnId(), this);
        lifecycleHelper.start();
    }

    @Override
    protected ExposureController createLifecycleHelper() {
        return new ExposureController(new ListContext());
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        getRecyclerView().addItemDecoration(createItemDecoration());
    }

    /**
     * Gaps of 0.5dp; the span count of 2 must match the column count set in createLayoutManager.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration(DensityUtils.dip2px(0.5f), DensityUtils.dip2px(0.5f),
                2);
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        this.visible = isVisibleToUser;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    protected boolean hasHead() {
        return false;
    }

    @Override
    protected String getColumnName() {
        // Inside the main video tab, the sub-tab's display name is the column name. ListContext
        // also reports this value as the channel id.
        if (getParentFragment() instanceof MainVideoTabFragment) {
            return subTabCname;
        }
        return super.getColumnName();
    }

    @Override
    public void onPageChanged(int index) {
    }

    @Override
    protected void initColumnInfo() {
        super.initColumnInfo();
        // The log tag joins tag, ename and cname with no separator.
        setLogger(LogTagBuilder.create(NTTagCategory.UI_BASE, tag + "" + subTabEname + "" + subTabCname));
    }

    @Override
    protected String getRequestKey() {
        // For example, tag "T", column "C" and ename "E" give "T_C_E", so each sub-tab of a column
        // keeps its own request.
        return tag + "_" + getColumnId() + "_" + subTabEname;
    }

    protected String getSubTabEname() {
        Bundle bundle = getArguments();
        String value = "";
        if (bundle != null) {
            value = bundle.getString("param_video_sub_tab_ename");
        }
        // Both a missing bundle and a null or empty value give "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    protected String getSubTabCname() {
        Bundle bundle = getArguments();
        String value = "";
        if (bundle != null) {
            value = bundle.getString("param_video_sub_tab_cname");
        }
        // Unlike the ename, a missing display name falls back to a string resource.
        return TextUtils.isEmpty(value) ? getString(R.string.a44) : value;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 10001 and 10000 span both columns
                if (getAdapter().getItemViewType(position) == 10001) {
                    return 2;
                }
                if (getAdapter().getItemViewType(position) == 10000) {
                    return 2;
                }
                return 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected void onLoadFinished(boolean isRefresh, boolean success, List<BaseVideoBean> list) {
        super.onLoadFinished(isRefresh, success, list);

        // Only a successful refresh that leaves the adapter non-empty shows a prompt. The text
        // comes from the first new item, or is "" when that item or the whole list is missing.
        if (getAdapter() != null && !getAdapter().isEmpty() && success && isRefresh) {
            if (list != null && !list.isEmpty() && list.get(0) != null) {
                promptHelper.showEmptyMessage(list.get(0).getPrompt());
            } else {
                promptHelper.showEmptyMessage("");
            }
        }
    }

    @Override
    protected boolean hasNoData(List<BaseVideoBean> bracket) {
        return !hasItems(bracket);
    }

    protected boolean hasItems(List<BaseVideoBean> list) {
        return list != null && !list.isEmpty();
    }

    @Override
    protected void updateData(ListAdapter2<BaseVideoBean, CommonHeaderData<ExtraData>> adapter, List<BaseVideoBean> contentViewData, boolean isLoadMore, boolean isRefresh) {
        // The page passed in is ignored. videoList already holds the merged result from the
        // response processor or the cache, so the full list replaces the adapter's data each time.
        adapter.setData(videoList, true);
    }

    @Override
    protected BaseRecyclerViewAdapter<BaseVideoBean, CommonHeaderData<ExtraData>> provideAdapter() {
        return new ShortVideoListAdapter(getImageLoader());
    }

    @Override
    public List<BaseVideoBean> getData2() {
        return loadCachedVideos();
    }

    @Override
    protected boolean hasMoreData(List<BaseVideoBean> list) {
        // Any non-empty page means more may follow; only an empty or null page stops load-more.
        return list != null && !list.isEmpty();
    }

    @Override
    protected ExtraData getCustomHeader() {
        return getExtraData();
    }

    /**
     * Removes entries from the local list against the new remote page before promptHelper merges
     * them in. On the first page outside a refresh, removeVideoBeans is used; on later pages,
     * removeContainedVideos. On page 0 during a refresh, nothing is removed here.
     */
    private void mergeVideos(List<BaseVideoBean> localList, List<BaseVideoBean> remoteList) {
        if (localList == null) {
            return;
        }
        if (getLoadPageIndex() == 0 && !isRefreshingState()) {
            VideoListUtils.removeVideoBeans(localList, remoteList);
        } else if (getLoadPageIndex() > 0) {
            VideoListUtils.removeContainedVideos(localList, remoteList);
        }
    }

    //--------------connect item in changing list--------------
    private void linkVideos(List<BaseVideoBean> videos) {
        // Chains each bean to the next one in this batch; for [a, b, c] this sets a.next = b and
        // b.next = c. The last bean's next is left unchanged, and nothing links into the earlier
        // contents of videoList.
        BaseVideoBean prev = null;
        for (BaseVideoBean baseVideoBean : videos) {
            if (prev != null) {
                prev.setNext(baseVideoBean);
            }
            prev = baseVideoBean;
        }
    }

    @Override
    protected boolean isEmptyData(List<BaseVideoBean> list) {
        return isEmptyList(list);
    }

    @Override
    protected VolleyRequest<List<BaseVideoBean>> buildRequest(final boolean isRefresh) {
        // The page size is the adapter's current item count and the refresh interval is 10.
        // promptHelper supplies the refresh number and updates the stored refresh time. An empty
        // URL yields no request at all.
        String url = buildUrl(getPageSize(), 10, promptHelper.updateRefreshTime(isRefreshingState(), isRefresh, getCacheName()));
        if (!TextUtils.isEmpty(url)) {
            return new ShortVideoRequest(subTabEname, url, new VolleyRequest.ResponseProcessor() {

                @Override
                public Object process(final Object originalData) {
                    return handleList((List) originalData);
                }

                public List<BaseVideoBean> handleList(List<BaseVideoBean> list) {
                    // An empty or missing response returns null before anything is merged or
                    // saved, so videoList stays as it was.
                    if (list == null || list.isEmpty()) {
                        return null;
                    }
                    // Tags each bean with this sub-tab's column before merging.
                    VideoListUtils.assignColumn(list, subTabEname);
                    // Merge, link, filter and prefetch run in this order under the list's lock, so
                    // replaceCache can't clear the list halfway through a merge.
                    synchronized (videoList) {
                        mergeVideos(videoList, list);
                        linkVideos(list);
                        List<BaseVideoBean> filteredList = VideoListUtils.filterVideoBeans(list);
                        // Only the filtered beans are prefetched and merged, while the full raw
                        // list is still returned to the request.
                        Prefetcher.forScope5().withAction100().withTag(ShortVideoListFragment.this).submitList(filteredList);
                        promptHelper.mergeList(videoList, filteredList, isFirstPage(), isRefreshingState());
                    }
                    // The merged list is written to disk outside the lock under the sub-tab name,
                    // the same key loadCachedVideos reads.
                    VideoListUtils.saveVideoList(videoList, subTabEname);
                    return list;
                }
            });
        }
        return null;
    }

    protected String buildUrl(final int size, final int refreshInterval, final int refreshNum) {
        return UrlBuilder.PageUrls.getNamedPagedUrl(getColumnId(), subTabEname, size, refreshInterval, refreshNum);
    }

    protected int getPageSize() {
        // With no adapter yet, the page size is 0.
        return getAdapter() != null ? getAdapter().getDataCount() : 0;
    }

    public List<BaseVideoBean> loadCachedVideos() {
        // Also resets videoList to what was loaded, so a later merge starts from the cached
        // contents.
        List<BaseVideoBean> list = VideoCache.loadVideosByColumn(subTabEname);
        replaceCache(list);
        return list;
    }

    protected boolean isEmptyList(List<BaseVideoBean> list) {
        return list == null || list.isEmpty();
    }

    // guarded by the list's lock, which the request processor also takes
    private void replaceCache(List<BaseVideoBean> list) {
        // Clears the list first: a null or empty argument leaves videoList empty, not unchanged.
        synchronized (videoList) {
            videoList.clear();
            if (list != null && !list.isEmpty()) {
                videoList.addAll(list);
            }
        }
    }

    @Override
    public void onVideosChanged(List<BaseVideoBean> videos, int position) {
        if (visible) {
            applyPlayPosition(videos, position);
        }
    }

    /**
     * Replaces the backing list and scrolls only when the reported item is not fully on screen.
     * For example, with items 4 to 7 fully visible and a target at adapter position 10, item 10 is
     * scrolled to the top with offset 0; a target of 5 causes no scroll. The data position is
     * first turned into an adapter position.
     */
    private void applyPlayPosition(List<BaseVideoBean> videos, int position) {
        replaceCache(videos);
        this.position = position;
        if (gridLayoutManager != null) {
            int adapterPoistion = toAdapterPosition(this.position);
            int firstVisible = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisible = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            if (adapterPoistion < firstVisible || adapterPoistion > lastVisible) {
                gridLayoutManager.scrollToPositionWithOffset(adapterPoistion, 0);
            }
        }
        if (getAdapter() != null) {
            // The whole replaced list is handed to the adapter after scrolling.
            getAdapter().setData(videoList, true);
        }
    }

    public void onItemClick(BaseRecyclerViewHolder<BaseVideoBean> holder, BaseVideoBean body) {
        // Stored as a data position, so it indexes videoList, which is passed to the detail screen
        // along with it. The shared list is what lets the detail screen report changes back
        // through onVideosChanged.
        this.position = toDataPosition(holder.getAdapterPosition());
        ShortVideoCache.getInstance().saveVideos(getColumnId(), videoList);
        Intent intent = ShortVideoDetailActivity.createIntent(getContext(), new ShortVideoParams.Builder()
                .setSubColumnId(subTabEname)
                .setEnterFromColumnId(getColumnId())
                .setInitialPosition(position)
                .setSupportLoadMore(true)
                .setRefreshNum(RefreshTimeUtils.getRefreshNum(getCacheName()))
                .build());
        startActivity(intent);
        sendGalaxyClick(holder);
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.TYPE_ROOT_NEXT;
    }

    private void sendGalaxyClick(BaseRecyclerViewHolder<BaseVideoBean> holder) {
        if (holder != null) {
            View itemView = holder.getItemView();
            if (itemView != null) {
                // Read back from the tag that bindGalaxyTag set on the item view; items without it
                // send no click event.
                Object o = itemView.getTag(R.id.u5);
                if (o != null && o instanceof ListItemEventCell) {
                    GalaxyEventSender.sendListItemClickWithExtras(((ListItemEventCell) o), "", "", "");
                }
            }
        }
    }

    protected int toDataPosition(int adapterPoistion) {
        // Without an adapter, adapter and data positions are treated as equal; the same holds in
        // toAdapterPosition.
        return getAdapter() != null ? getAdapter().toDataPosition(adapterPoistion) : adapterPoistion;
    }

    protected int toAdapterPosition(int dataPosition) {
        return getAdapter() != null ? getAdapter().toAdapterPosition(dataPosition) : dataPosition;
    }

    @Override
    public void onDestroy() {
        // Cleared before teardown so that any onVideosChanged arriving before unregistering does
        // nothing.
        visible = false;
        super.onDestroy();
        ShortVideoCache.getInstance().unregisterListener(getColumnId(), this);
    }

    protected ExtraData getExtraData() {
        return super.getCustomHeader();
    }

    /**
     * Uses ShortVideoHolder for every view type and tags each item view with the event info sent
     * on click.
     */
    public static class ShortVideoListAdapter extends BaseRecyclerViewAdapter<BaseVideoBean, CommonHeaderData<ExtraData>> {
        public ShortVideoListAdapter(ImageManager imageLoader) {
            super(imageLoader);
        }

        @Override
        public BaseRecyclerViewHolder createViewHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
            return new ShortVideoHolder(imageLoader, parent);
        }

        @Override
        protected void bindWithPosition(BaseRecyclerViewHolder<BaseVideoBean> holder, int position) {
            super.bindWithPosition(holder, position);
            // tag the item view with the info sent on click
            bindGalaxyTag(holder, position);
        }

        private void bindGalaxyTag(BaseRecyclerViewHolder holder, int position) {
            // Skips holders without a view and positions outside the data range, so getItem is
            // only called with a valid index.
            if (holder == null || holder.getItemView() == null || position < 0 || position >= getDataCount()) {
                return;
            }
            BaseVideoBean body = getItem(position);
            if (body == null) {
                return;
            }
            // A null or empty vid is stored as "".
            String vid = !TextUtils.isEmpty(body.getVid()) ? body.getVid() : "";
            holder.getItemView().setTag(R.id.u5,
                    new ListItemEventCell(body.getRefreshId(), vid, "shortvideo", position));
        }
    }

    /**
     * Lets ExposureController reach this fragment's list pieces. getFragment returns the parent
     * fragment, and the page key is the column id.
     */
    public class ListContext extends BaseNewsListFragment<BaseVideoBean, List<BaseVideoBean>, ExtraData>.ListHostCallback {
        @Override
        public BaseFragment getBaseFragment() {
            return getListFragment();
        }

        @Override
        public BaseRequestListFragment getListFragment() {
            return ShortVideoListFragment.this;
        }

        @Override
        public Fragment getFragment() {
            return ShortVideoListFragment.this.getParentFragment();
        }

        @Override
        public ListAdapter2 getListPresenter() {
            return ShortVideoListFragment.this.getAdapter();
        }

        @Override
        public RecyclerView getRecyclerView() {
            return ShortVideoListFragment.this.getRecyclerView();
        }

        @Override
        public String getPageKey() {
            return ShortVideoListFragment.this.getColumnId();
        }

        @Override
        public String getChannelId() {
            return ShortVideoListFragment.this.getColumnName();
        }
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        //每列的间隙
        private int horizontalGap;
        //每行的间隙
        private int verticalGap;
        //列数
        private int spanCount;

        public GridSpacingDecoration(int horizontalGap, int verticalGap, int spanCount) {
            this.horizontalGap = horizontalGap;
            this.verticalGap = verticalGap;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets come from layout position alone, assuming one span per item. With spanCount
            // 2 and gaps g, position 0 gets left 0, right g, top 0, bottom g. Position 3 gets left
            // g, right 0, top g, bottom 0.
            int pos = parent.getChildLayoutPosition(view);
            //左侧第一个
            if (pos % spanCount == 0) {
                outRect.left = 0;
                outRect.right = horizontalGap;
            } else {
                outRect.left = horizontalGap;
                outRect.right = 0;
            }

            //第一排
            if (pos >= spanCount) {
                outRect.bottom = 0;
                outRect.top = verticalGap;
            } else {
                outRect.top = 0;
                outRect.bottom = verticalGap;
            }

        }
    }
}
