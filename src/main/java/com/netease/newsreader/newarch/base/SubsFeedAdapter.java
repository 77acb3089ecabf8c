/*
 * RecyclerView adapter for the subscription feed's recently viewed row, driven by a SubsFeedBean.
 * The list items choose the view types, and each item's getRecentlyViewedType of 0, 1 or 2 maps to
 * a read-agent, motif or divider holder; any other value gets a padding holder. The read-agent and
 * motif holders fill their views and store a ListItemEventCell tag on the item view. On click they
 * open a profile or motif page and send that tag as a click event. The read-agent and motif-info
 * counts set the motif tracking positions and the padding width.
 */
package com.netease.newsreader.newarch.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.subsfeed.bean.RecentlyViewedProvider;
import com.netease.newsreader.newarch.news.list.subsfeed.bean.SubsFeedBean;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;

import java.util.List;

/**
 * 我的订阅列表Adapter
 */

public class SubsFeedAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns this for null items or unrecognised types; onCreateViewHolder has no
     * branch for it and so builds a PaddingHolder.
     */
    private static int TYPE_UNKNOWN = -1;

    /**
     * The values 0 to 2 of these view types are the same as the getRecentlyViewedType values that
     * select them.
     */
    private static int TYPE_READ_AGENT = 0;

    private static int TYPE_MOTIF = 1;

    private static int TYPE_DIVIDER = 2;
    /**
     * Passed into every click event; it stays empty unless setSourceFrom is called.
     */
    private String sourceFrom = "";
    /**
     * Read from dataSource in refreshCounts; its indices are the adapter positions used for type
     * lookup and binding.
     */
    private List<RecentlyViewedProvider> items;

    private SubsFeedBean dataSource;

    private ImageManager imageLoader;

    private String fromPage;

    /**
     * Number of read agents (0 when the list is null or empty). It shifts motif tracking positions
     * and, together with footerCount, sizes padding holders.
     */
    private int headerCount;
    private int footerCount;

    /**
     * dataSource must be non-null, because refreshCounts dereferences it straight away.
     */
    public SubsFeedAdapter(ImageManager imageLoader, SubsFeedBean dataSource, String fromPage) {
        this.imageLoader = imageLoader;
        this.fromPage = fromPage;
        this.dataSource = dataSource;
        refreshCounts();
    }

    public void setDataSource(SubsFeedBean dataSource) {
        this.dataSource = dataSource;
        refreshCounts();
    }

    private void refreshCounts() {
        items = dataSource.getRecentlyViewed();
        // The counts come from separate lists, not from items, so they need not match how many
        // items of each type the list holds.
        headerCount = DataUtils.isNotEmpty(dataSource.getReadAgents()) ? dataSource.getReadAgents().size() : 0;
        footerCount = DataUtils.isNotEmpty(dataSource.getMotifInfos()) ? dataSource.getMotifInfos().size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_READ_AGENT) {
            return new ReadAgentHolder(imageLoader, parent, R.layout.subs_feed_read_agent_item);
        } else if (viewType == TYPE_MOTIF) {
            return new MotifHolder(imageLoader, parent, R.layout.subs_feed_motif_item);
        } else if (viewType == TYPE_DIVIDER) {
            return new DividerHolder(imageLoader, parent, R.layout.subs_feed_divider_item);
        }
        // Reached for TYPE_UNKNOWN, so null or unknown items take up space in the row without
        // showing any content.
        return new PaddingHolder(imageLoader, parent, R.layout.subs_feed_padding_item);
    }

    @Override
    public int getItemViewType(int position) {
        // Never called when items is null, because getItemCount then reports 0 positions.
        RecentlyViewedProvider recentlyViewed = items.get(position);
        if (recentlyViewed != null && recentlyViewed.getRecentlyViewedType() == 0) {
            return TYPE_READ_AGENT;
        } else if (recentlyViewed != null && recentlyViewed.getRecentlyViewedType() == 1) {
            return TYPE_MOTIF;
        } else if (recentlyViewed != null && recentlyViewed.getRecentlyViewedType() == 2) {
            return TYPE_DIVIDER;
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class; a PaddingHolder falls through every check and is never
        // bound.
        if (holder instanceof ReadAgentHolder) {
            ((ReadAgentHolder) holder).setData(items.get(position));
        }
        if (holder instanceof MotifHolder) {
            ((MotifHolder) holder).setData(items.get(position));
        }
        if (holder instanceof DividerHolder) {
            ((DividerHolder) holder).setData((Object) null);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Falls back to an empty id when dataSource is null.
     */
    private String getDataSourceId() {
        return dataSource != null ? dataSource.getSourceName() : "";
    }

    public void setSourceFrom(String from) {
        sourceFrom = from;
    }

    class ReadAgentHolder extends ListItemHolder implements View.OnClickListener {
        private IconAreaView iconArea;
        private TextView nickView;
        private NewsItemBean.ReadAgent readAgent;

        ReadAgentHolder(ImageManager imageLoader, ViewGroup parent, @LayoutRes int layoutRes) {
            super(imageLoader, parent, layoutRes);
            ItemSizeUtils.setItemSize(itemView);
            iconArea = itemView.findViewById(com.netease.vopen.R.id.icon);
            nickView = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        public void setData(RecentlyViewedProvider data) {
            // Any other data type is ignored, and the holder keeps the views and readAgent from
            // its last bind.
            if (data instanceof NewsItemBean.ReadAgent) {
                readAgent = (NewsItemBean.ReadAgent) data;
                iconArea.loadImage(readAgent.getHead());
                iconArea.setAuthIcons(readAgent.getIncentiveInfoList());
                iconArea.setNightType(0);
                iconArea.setBorder(R.color.subs_feed_icon_border_color, 1);
                // 14.33dp is converted to pixels and truncated to an int.
                iconArea.setAuthImgSize((int) DisplayUtils.dpToPx(14.33f));
                nickView.setText(readAgent.getNick());
                setTrackingTag();
            }
        }

        private void setTrackingTag() {
            // When userType is 2, the tag uses the dyUserInfo tid (if present) and the type
            // "author"; otherwise it uses userId and "user". The position is 1-based, so adapter
            // position 0 is reported as 1. The position is captured at bind time.
            itemView.setTag(R.id.list_item_event_cell, new ListItemEventCell(getDataSourceId(), readAgent.getUserType() == 2 && readAgent.getDyUserInfo() != null ? readAgent.getDyUserInfo().getTid() : readAgent.getUserId(), readAgent.getUserType() == 2 ? "author" : "user", getAdapterPosition() + 1));
        }

        @Override
        public void onClick(View v) {
            // The profile is always opened by userId, even for an author whose tracking id is a
            // tid.
            if (DataUtils.isNotNull(readAgent) && DataUtils.isNotEmpty(readAgent.getUserId())) {
                Context context = v.getContext();
                NewsJumper.openProfile(context, new ProfileArgs().id(readAgent.getUserId()));
                Object obj;
                // The event is sent only when setData has stored a tag, i.e. only after a
                // successful bind.
                if ((obj = itemView.getTag(R.id.list_item_event_cell)) != null && obj instanceof ListItemEventCell) {
                    ListItemEventCell eventCell = (ListItemEventCell) obj;
                    GalaxyEventSender.sendHorizontalListItemClick(GalaxyManager.getCurrentColumn(), sourceFrom, fromPage, eventCell);
                }
            }
        }
    }

    class MotifHolder extends ListItemHolder implements View.OnClickListener {
        private NewsItemBean.MotifInfo motifInfo;
        private NTESImageView2 imageView;
        private TextView titleView;

        MotifHolder(ImageManager imageLoader, ViewGroup parent, @LayoutRes int layoutRes) {
            super(imageLoader, parent, layoutRes);
            ItemSizeUtils.setItemSize(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        public void setData(RecentlyViewedProvider data) {
            // A non-motif item is ignored, so the previous motifInfo and views stay as they were.
            if (data instanceof NewsItemBean.MotifInfo) {
                motifInfo = (NewsItemBean.MotifInfo) data;
                imageView.setRoundRectRadius(5);
                imageView.setPlaceholderSrc(R.drawable.motif_icon_placeholder);
                imageView.loadImage(motifInfo.getIcon());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                titleView.setText(motifInfo.getName());
                setTrackingTag();
            }
        }

        private void setTrackingTag() {
            // The position is shifted by one only when there are no read agents. Example: with
            // headerCount 0, position 0 is reported as 1; with headerCount 2, position 4 stays 4.
            itemView.setTag(R.id.list_item_event_cell, new ListItemEventCell(getDataSourceId(), motifInfo.getId(), "motif", getAdapterPosition() + (headerCount > 0 ? 0 : 1)));
        }

        @Override
        public void onClick(View v) {
            // Items without an id are neither opened nor tracked.
            if (DataUtils.isNotNull(motifInfo) && DataUtils.isNotEmpty(motifInfo.getId())) {
                Context context = v.getContext();
                NewsJumper.openMotifById(context, motifInfo.getId());
                Object obj;
                if ((obj = itemView.getTag(R.id.list_item_event_cell)) != null && obj instanceof ListItemEventCell) {
                    ListItemEventCell eventCell = (ListItemEventCell) obj;
                    GalaxyEventSender.sendHorizontalListItemClick(GalaxyManager.getCurrentColumn(), sourceFrom, fromPage, eventCell);
                }
            }
        }
    }

    /**
     * Draws the separator item; each bind reapplies the divider color.
     */
    class DividerHolder extends BaseViewHolder {

        View colorView;

        DividerHolder(ImageManager imageLoader, ViewGroup parent, int layoutRes) {
            super(imageLoader, parent, layoutRes);
            colorView = itemView.findViewById(R.id.divider);
        }

        @Override
        public void setData(Object data) {
            CommonManager.getInstance().getDeviceManager().applyColor(colorView, R.color.subs_feed_divider_color);
        }
    }

    class PaddingHolder extends BaseViewHolder {

        PaddingHolder(ImageManager imageLoader, ViewGroup parent, int layoutRes) {
            super(imageLoader, parent, layoutRes);
            // The width is set once when the holder is created, from the counts at that time.
            // Counts changed later by setDataSource do not reach padding holders that already
            // exist.
            ItemSizeUtils.adjustSpanWidth(itemView, headerCount, footerCount);
        }
    }
}
