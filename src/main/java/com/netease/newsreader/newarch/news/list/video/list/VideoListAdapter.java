/*
 * Feeds a video list, building item holders by view type (ads, expand, placeholder, regular video)
 * and a header holder that is either a rank header or a banner header. Which header is built
 * depends on whether rank data was cached at the last refresh. On refresh, setItems computes a
 * boundary index: rankOffset plus the non-video items it has to step over. onBindItemHolder then
 * shows a divider only at that index, tags each item for exposure events, adjusts the first item's
 * top margin when enabled and applies the dim alpha. The methods after the marker expose
 * base-adapter operations under the names the video list view calls.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.ad.AdItemConverter;
import com.netease.newsreader.newarch.base.holder.HeaderHolder;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.ListRefreshCallback;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.video.list.main.VideoListInfo;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.newsreader.newarch.video.list.main.entity.VideoPlaceHolderBean;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoAdWideHolder;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoExpandHolder;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoHeaderHolder;
import com.netease.newsreader.newarch.video.list.main.view.holder.VideoPlaceholderHolder;
import com.netease.newsreader.newarch.video.list.rank.VideoRankHolder;
import com.netease.newsreader.support.IdInterface.IEntranceBean;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.video.VideoUtils;

import java.util.List;

public class VideoListAdapter extends ListAdapter2<IListBean, CommonHeaderData<DataListBean<VideoHeaderData>>> {

    /**
     * -1 means no boundary; setItems skips the non-video count while this is zero or below.
     */
    private int rankOffset = -1;
    /**
     * Non-video items counted up to and just past the boundary; reset to 0 on each refresh and
     * left alone on appends.
     */
    private int nonVideoCount;
    private ListRefreshCallback listConfig;
    /**
     * Decides in createVideoHolder between the rank header and the banner header.
     */
    private boolean rankEnabled;

    /**
     * One converter instance shared by every ad holder this adapter creates.
     */
    private AdItemConverter viewState = new AdItemConverter();
    private AdCardCallbacks.AdFeedbackListener listener;
    private String columnId;
    private VideoListInfo holderConfig;

    public VideoListAdapter(ImageManager imageManager, ListRefreshCallback config, String columnId, VideoListInfo holderConfig, AdCardCallbacks.AdFeedbackListener listener) {
        super(imageManager);
        this.listConfig = config;
        rankEnabled = false;
        this.columnId = columnId;
        this.listener = listener;
        this.holderConfig = holderConfig;
    }

    @Override
    public BaseViewHolder createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return createVideoHolder(imageManager, parent,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        switch (viewType) {
            // 10002 matches what getBasicItemType returns for placeholder beans; ad holders get
            // the shared converter and feedback listener, and any other type falls through to the
            // regular video holder.
            case 102:
                return new VideoAdWideHolder(imageManager, parent, viewState,listener);
            case 104:
                return new VideoExpandHolder(imageManager, parent, viewState, listener);
            case 10002:
                return new VideoPlaceholderHolder(imageManager, parent);
            default:
                return new MilkVideoItemHolder2(imageManager, parent,columnId,holderConfig);
        }
    }

    /**
     * getBoundaryIndex reads this at once, but nonVideoCount is only recounted on the next
     * refreshing setItems.
     */
    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }

    /**
     * Moves the boundary one position earlier without recounting non-video items.
     */
    public void decrementRankOffset(){
        rankOffset--;
    }

    //设置边界线index
    @Override
    public <D extends IListBean> void setItems(List<D> data, boolean isRefresh) {
        super.setItems(data, isRefresh);
        if (data == null) {
            return;
        }
        // Appended pages return here, so rankEnabled and nonVideoCount keep the values from the
        // last refresh.
        if (isRefresh) {
            // Rank mode follows cached rank data for the column ColumnState reports.
            rankEnabled = DataUtils.isNotEmpty(VideoListUtils.loadRankByColumn(ColumnState.getColumnId()));
            nonVideoCount = 0;
        } else {
            return;
        }
        if (rankOffset <= 0) {
            return;
        }
        // The first loop's bound grows as items are counted, because getBoundaryIndex adds
        // nonVideoCount. With rankOffset 2 over [video, ad, video, video, ad, video], it counts
        // the ad at 1 (bound becomes 3) and stops at index 4. The next loop counts the ad at 4 and
        // breaks at 5, giving boundary 4.
        int i = 0;
        //rankOffset一定大于0
        for (; i <= getBoundaryIndex() && i < data.size(); i++) {
            if (!(data.get(i) instanceof BaseVideoBean)) {
                nonVideoCount++;
            }
        }
        //抹除广告
        for (; i < data.size(); i++) {
            // Continues from where the first loop stopped and counts only the unbroken run of
            // non-video items right after the boundary, stopping at the first video.
            if (!(data.get(i) instanceof BaseVideoBean)) {
                nonVideoCount++;
            } else {
                break;
            }
        }
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<IListBean> holder, int position) {
        super.onBindItemHolder(holder, position);
        View divider = holder.findChildView(R.id.bpt);
        // Every other position hides the divider, since a recycled holder may still show one from
        // an earlier position.
        if (position == getBoundaryIndex()) {
            ListItemBinder.bindActiveDivider(holder, null,null, false, this.listConfig);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        } else if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        bindExposureTag(holder, position);
        applyTopMargin(holder, position);
        // Reapplied on every bind so recycled holders follow the current dim state.
        holder.itemView.setAlpha(itemsDimmed ? DIMMED_ALPHA : 1f);
    }

    private static final float DIMMED_ALPHA = 0.4f;
    /**
     * The two toggles below call notifyDataSetChanged so every visible holder is rebound with the
     * new alpha.
     */
    private boolean itemsDimmed;

    /**
     * Shows the items at full strength again, after the list was scrolled by hand.
     */
    public void onItemsVisible() {
        itemsDimmed = false;
        notifyDataSetChanged();
    }

    /**
     * Dims the items while the list scrolls to the video that plays next.
     */
    public void onItemsInvisible() {
        itemsDimmed = true;
        notifyDataSetChanged();
    }
    /**
     * Off by default; enableTopMargin returns the adapter so it can be chained after construction.
     */
    private boolean topMarginEnabled;

    public VideoListAdapter enableTopMargin() {
        topMarginEnabled = true;
        return this;
    }

    private void applyTopMargin(BaseViewHolder<IListBean> holder, int position) {
        if (!topMarginEnabled) {
            return;
        }
        // Holders without R.id.bqz are left untouched.
        if (holder.findChildView(R.id.bqz) == null) {
            return;
        }

        // The cast expects that view to sit in a LinearLayout; its params are changed in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.findChildView(R.id.bqz).getLayoutParams();
        if (position == 0) {
            // The first item gets R.dimen.sr minus VideoUtils.getTopOffset(), e.g. 48 px minus 20
            // px gives 28 px. Other positions are reset to 0 because holders are recycled.
            layoutParams.topMargin = BaseApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.sr) - VideoUtils.getTopOffset();
        } else {
            layoutParams.topMargin = 0;
        }
    }


    /**
     * Stores a ListItemEventCell under tag R.id.u5 with refresh id, item id, type and position.
     * Ads use their ad id and "ad", videos use their vid and getTrackType, and other beans get no
     * tag.
     */
    private void bindExposureTag(BaseViewHolder holder, int position) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }
        if (position < 0 || position >= getDataCount()) {
            return;
        }
        IListBean itemBean = getItemData(position);
        if (itemBean == null) {
            return;
        }
        if (itemBean instanceof AdItemBean) {
            AdItemBean adItemBean = (AdItemBean) itemBean;
            holder.getItemView().setTag(R.id.u5, new ListItemEventCell(adItemBean.getRefreshId(), adItemBean.getAdId(), "ad", position));
        } else if (itemBean instanceof BaseVideoBean) {
            BaseVideoBean videoInfoBean = (BaseVideoBean) getItemData(position);
            // TextUtils.isEmpty also covers null, so a missing vid becomes "".
            String trackId = TextUtils.isEmpty(videoInfoBean.getVid()) ? ("") : videoInfoBean.getVid();
            String trackType = getTrackType(videoInfoBean);
            holder.getItemView().setTag(R.id.u5, new ListItemEventCell(videoInfoBean.getRefreshId(), trackId, trackType, position));
        }
    }

    // ---- the names the video list view calls ----

    public <D extends IListBean> void appendItems(List<D> data, boolean notify) {
        // Uses isRefresh false, so the boundary count and rank mode stay as they were.
        setItems(data, false);
    }

    public IListBean getDataItem(int position) {
        return getItemData(position);
    }

    public void addData(int position, IListBean item) {
        addItem(position, item);
    }

    public void removeData(int position) {
        removeItem(position);
    }

    public int toDataIndex(int adapterPosition) {
        return toDataPosition(adapterPosition);
    }

    /**
     * The footer state; see ListAdapter2.getState.
     */
    public int getRefreshState() {
        return getState();
    }

    public void resetFooter() {
        showFooterLoadMore();
    }

    /**
     * Binds the current header again, so the header holder picks up layout changes.
     */
    public void refreshHeader() {
        setHeader(getHeader());
    }

    /**
     * Subclasses can override this to change the type in exposure tags; here every video is
     * "video".
     */
    protected String getTrackType(BaseVideoBean videoInfoBean) {
        return "video";
    }

    /**
     * Starts at -1 + 0 = -1, which matches no bound position, so no divider shows until a rank
     * offset is set.
     */
    public int getBoundaryIndex() {
        return rankOffset + nonVideoCount;
    }

    public HeaderHolder<VideoHeaderData, DataListBean<VideoHeaderData>> createVideoHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        if (rankEnabled) {
            // The rank holder gets the first item's refresh id when that item is a video, else "".
            String headerId = getItems().get(0) instanceof BaseVideoBean ? ((BaseVideoBean) getItems().get(0)).getRefreshId() : "";
            return new VideoRankHolder(imageManager, parent, null, null, columnId, headerId);
        } else {
            return new VideoHeaderHolder(imageManager, parent, new EntranceItemDispatcher() {
                @Override
                public void openEntrance(Context context, int headerLine, IEntranceBean bean) {
                    // Only banner entries are handled: their URL is opened and a banner-entrance
                    // event is sent with the title. Other entrance beans are ignored.
                    if (bean instanceof BaseVideoBean.VideoBanner) {
                        BaseVideoBean.VideoBanner videoBanner = (BaseVideoBean.VideoBanner) bean;
                        NewsJumper.openUrl(context, videoBanner.getUrl());
                        String title = videoBanner.getTitle();
                        GalaxyEventSender.sendVideoBannerEntrance(title);
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemType(int position) {
        IListBean bean = getItem(position);
        if (bean == null) {
            return -1;
        }
        if (bean instanceof AdItemBean) {
            AdItemBean adItemBean = (AdItemBean) bean;
            return NewsListAdModel.getAdStyleType(adItemBean);
        }
        if (bean instanceof VideoPlaceHolderBean) {
            return 10002;
        }
        return super.getBasicItemType(position);
    }

}
