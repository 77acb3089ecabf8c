/*
 * Binds a folded hot-rank card whose body is a vertically cycling banner of hot documents. Tapping
 * the card, or the banner item currently shown, opens the comment list URL. An item tap also sends
 * a list click event built from the ListItemEventCell that the inner adapter stored as a view tag.
 * While RecyclerExposureManager reports the banner visible, each switch queues the shown cell in
 * eventCells without duplicates, and reportExposedItems sends and clears that batch. The inner
 * adapter reads hotRankItems and the holder's data, so setData must run before banner items bind.
 */
package com.netease.nr.biz.reader.theme.hotrank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureManager;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.cyclebanner.CycleBannerAdapter;
import com.netease.newsreader.newarch.view.cyclebanner.VCycleBannerView;
import com.netease.nr.base.view.MultiIconView;
import com.netease.nr.biz.comment.beans.HotRankItemData;
import com.netease.nr.biz.comment.beans.NRHotRankBean;

import java.util.ArrayList;
import java.util.List;

public class HotRankViewHolder extends BaseViewHolder<NRHotRankBean> {

    /**
     * The motif id passed in by the adapter; it is sent as galaxy_fromId every time a comment list
     * opens.
     */
    private String fromId;
    private NTESImageView2 imageView;
    private View headerView;
    private View footerView;
    private View dividerView;
    private VCycleBannerView bannerView;

    /**
     * The current bean's document list, which the banner adapter searches to find each item's
     * position.
     */
    private List<HotRankItemData> hotRankItems;
    /**
     * The exposure batch: filled on banner switches and emptied only by reportExposedItems, so
     * cells from earlier beans stay in it across rebinds until they are reported.
     */
    private List<ListItemEventCell> eventCells;

    public HotRankViewHolder(ImageManager imageGetter, ViewGroup parent, String fromId) {
        super(imageGetter, parent, R.layout.f3);
        // Must follow super, which inflated the layout that bindViews searches; setData relies on
        // every view found there.
        bindViews();
        eventCells = new ArrayList<>();
        this.fromId = fromId;
    }

    @Override
    public void setData(final NRHotRankBean hotRank) {
        super.setData(hotRank);
        imageView.setNightType(-1);
        CommonManager.getInstance().getDeviceManager().setBackground(imageView, R.drawable.a_u);

        ViewUtils.gone(footerView);
        ViewUtils.show(dividerView);

        hotRankItems = hotRank.getCmtDocs();
        CycleBannerAdapter bannerAdapter = bannerView.getAdapter();
        // The banner adapter is created only on the first bind and reused on later ones, each time
        // with the new items.
        if (bannerAdapter == null) {
            bannerAdapter = new HotRankBannerAdapter();
        }
        bannerAdapter.setItems(true, hotRank.getCmtDocs(), 0);
        bannerView.setAdapter(bannerAdapter);
        bannerView.start();
        // Captured per bind, so both listeners use this bean's URL; each setData replaces the
        // listeners.
        final String clickUrl = hotRank.getCmtDocListUrl();
        bannerView.setOncurrentItemClickListener(new VCycleBannerView.OnCurrentItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                openCommentList(clickUrl);

                bannerView.getCurrentShowView();
                if (bannerView.getCurrentShowView() != null) {
                    // An item whose bind found no position carries no tag, so tapping it opens the
                    // list without sending a click event.
                    if (bannerView.getCurrentShowView().getTag(R.id.p9) != null) {
                        ListItemEventCell listItemEventCell = (ListItemEventCell) bannerView.getCurrentShowView().getTag(R.id.p9);
                        GalaxyEventSender.sendListModelClickEvent(
                                listItemEventCell.getRefreshId(),
                                listItemEventCell.getId(),
                                String.valueOf(listItemEventCell.getOffset()),
                                listItemEventCell.getType(),
                                "tie_hot_rank",
                                String.valueOf(getDataPosition()),
                                String.valueOf(hotRank.getUnfoldMode()));
                    }
                }
            }
        });

        bannerView.setOnSwitchViewListener(new VCycleBannerView.OnSwitchViewListener() {
            @Override
            public void onSwitch(int oldIndex, int newIndex) {

                if (RecyclerExposureManager.isTopVisible(bannerView)) {
                    // 可见时记录当前展示项，用于曝光统计
                    if (bannerView.getChildCount() > 0) {
                        // Only the first child is treated as the item on show.
                        View currentView = bannerView.getChildAt(0);
                        Object o = currentView.getTag(R.id.p9);
                        if (o instanceof ListItemEventCell) {
                            ListItemEventCell cell = (ListItemEventCell) o;
                            // indexOf compares with equals, so a cell already queued is not added
                            // a second time.
                            if (eventCells.indexOf(cell) == -1) {
                                eventCells.add(cell);
                            }
                        }
                    }
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the card is reported under the fixed label together with the
                // bean's doc id, then opens the same URL as an item tap.
                GalaxyEventSender.sendClickEvent("折叠-查看更多热议", "", "", hotRank.getDocId());
                openCommentList(clickUrl);
            }
        });

        applyThemeColors();
    }

    private void bindViews() {
        imageView = (NTESImageView2) findChildView(R.id.ajd);
        headerView = findChildView(R.id.ajc);
        footerView = findChildView(R.id.bi_);
        dividerView = findChildView(R.id.u5);
        bannerView = (VCycleBannerView) findChildView(R.id.aje);
        // Set once at construction, not on each bind.
        bannerView.setGap(3000);
    }

    private void applyThemeColors() {
        CommonManager.getInstance().getDeviceManager().setBackground(headerView, R.color.tb);
        CommonManager.getInstance().getDeviceManager().setBackground(footerView, R.color.tb);
        CommonManager.getInstance().getDeviceManager().setBackground(dividerView, R.color.tb);
    }

    private void openCommentList(String url) {
        Bundle bundle = new Bundle();
        // Every jump carries the fixed source label and the motif id as statistics extras.
        bundle.putString("galaxy_from", "热议_圈子");
        bundle.putString("galaxy_fromId", fromId);
        NewsJumper.openUrlWithBundle(getContext(), url, "", bundle);
    }

    //Banner
    private class HotRankBannerAdapter extends CycleBannerAdapter<HotRankItemData> {

        @Override
        public View createItemView(VCycleBannerView parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.fv, parent, false);
        }

        @Override
        public void bindItemView(View view, final HotRankItemData data) {
            MyTextView txtTitle = (MyTextView) ViewUtils.findView(view, R.id.ait);
            MultiIconView multiIconView = (MultiIconView) ViewUtils.findView(view, R.id.ais);
            // If either view is missing, the item binds nothing: no title, no avatar row and no
            // event tag.
            if (txtTitle == null || multiIconView == null) {
                return;
            }
            ViewUtils.setStringIfChanged(txtTitle, data.getDocTitle());
            // The avatar row is hidden only when both the comment text and the avatar list are
            // empty.
            if (TextUtils.isEmpty(data.getCmtStr()) && CollectionUtils.isEmpty(data.getUserImages())) {
                ViewUtils.gone(multiIconView);
            } else {
                ViewUtils.show(multiIconView);
                multiIconView.setText(data.getCmtStr());
                multiIconView.setAvatars(data.getUserImages());
            }
            //关联上热议流跟曝光统计数据
            if (!CollectionUtils.isEmpty(hotRankItems)) {
                // The position is found with equals in hotRankItems, and the bean's entry at that
                // same index supplies the event data; e.g. the third document gets offset 2.
                int pos = hotRankItems.indexOf(data);
                List<HotRankItemData> list = getData().getCmtDocs();
                // Skips items not found (-1) and positions past the end of the bean's list.
                if (pos >= 0 && pos < list.size()) {
                    HotRankItemData originData = list.get(pos);
                    ListItemEventCell cell = new ListItemEventCell(
                            originData.getRefreshId(),
                            originData.getDocId(),
                            originData.getType(),
                            pos);
                    // The unfold mode travels with the cell so exposure and click events can be
                    // told apart by card style.
                    cell.setExtraFrom(String.valueOf(getData().getUnfoldMode()));
                    view.setTag(R.id.p9, cell);
                }
            }
            CommonManager.getInstance().getDeviceManager().setTextColor(txtTitle, R.color.t1);
        }
    }

    public void reportExposedItems() {
        // Nothing is sent for an empty batch; after a send the list is cleared, so the next report
        // starts empty.
        if (eventCells.size() > 0) {
            GalaxyEventSender.sendListModelShow(eventCells, "tie_hot_rank", "0");
            eventCells.clear();
        }
    }
}
