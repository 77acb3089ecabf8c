/*
 * Shows a live-room replay item with an expandable list of related videos. setData binds the
 * first-broadcast flag and the hold time. It then either opens the list or shows a "more" button,
 * according to the bean's showVideoList flag, which showVideoList and hideVideoList write back so
 * that binding the same bean again restores that state. The list comes from a ViewStub inflated on
 * expansion and sits inside an ExpandableLayout. The holder also feeds exposure tracking, and
 * reports itself exposable only while that layout is expanded; the inner adapter tags each video
 * view for click events and opens the video detail.
 */
package com.netease.newsreader.newarch.news.list.live.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.video.decoration.SpaceItemDecoration;
import com.netease.newsreader.newarch.view.ExpandableLayout;
import com.netease.newsreader.newarch.view.RelativeVideoRecyclerView;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.List;

/**
 * 直播间- 回播 列表
 */
public class LiveVideoHolder extends LiveItemHolder implements ExposureHelper2.ExposureHolder {

    /**
     * Replaced by a new adapter on every non-empty bindRecycler call.
     */
    private RelatedVideoAdapter relatedAdapter;

    /**
     * A single instance is kept so bindRecycler can remove it before adding it back and it never
     * stacks up.
     */
    private SpaceItemDecoration itemDecoration = new SpaceItemDecoration(8, 8);

    public LiveVideoHolder(ImageManager glide, ViewGroup parent, String type) {
        super(glide, parent, R.layout.wx, type);
    }

    @Override
    public void setData(LiveItemBean data) {
        // The base class is updated even for null data, which then skips all further binding.
        super.setData(data);
        if (data == null) {
            return;
        }

        bindReviewFlag(data.isFirstReview());
        bindHoldTime(data.getHoldTime());

        // The flag stored on the bean decides the state. Restoring it here passes false, so a
        // rebind does not animate.
        if (data.isShowVideoList()) {
            showVideoList(data.getSvidList(), false);
        } else {
            hideVideoList(false);
            // The more button is bound only in the collapsed branch; showVideoList hides it.
            bindMoreButton(data.getSvidList());
        }
    }

    //----------------------视频相关------------------------------------------------------
    // 首播标记
    private void bindReviewFlag(boolean needShow) {
        MyTextView reviewFlag = (MyTextView) findChildView(R.id.u4);
        // Visibility is set on every bind, so a recycled view does not keep a previous flag.
        ViewUtils.setVisibility(reviewFlag, needShow ? View.VISIBLE : View.GONE);
        CommonManager.getInstance().getDeviceManager().setTextColor(reviewFlag, R.color.t1);
    }

    // 直播时长
    private void bindHoldTime(long holdTime) {
        MyTextView holdTimeView = (MyTextView) findChildView(R.id.a3q);
        if (holdTimeView == null)
            return;
        String timeString = LiveUtils.formatDuration(holdTime);
        // An empty formatted duration hides the view instead of showing blank text.
        if (TextUtils.isEmpty(timeString)) {
            holdTimeView.setVisibility(View.GONE);
        } else {
            holdTimeView.setVisibility(View.VISIBLE);
            holdTimeView.setText(timeString);
            CommonManager.getInstance().getDeviceManager().setBackground(holdTimeView, R.drawable.a9p);
            CommonManager.getInstance().getDeviceManager().setTextColor(holdTimeView, R.color.sv);
        }
    }

    // 展开回播列表按钮
    private void bindMoreButton(final List<BaseVideoBean> videoList) {
        MyTextView moreButton = (MyTextView) findChildView(R.id.xe);
        if (moreButton == null)
            return;
        // A null or empty list has nothing to expand, so the button is hidden.
        if (CollectionUtils.isEmpty(videoList)) {
            moreButton.setVisibility(View.GONE);
            return;
        }
        moreButton.setVisibility(View.VISIBLE);
        CommonManager.getInstance().getDeviceManager().setTextColor(moreButton, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(moreButton, (int) DisplayUtils.dpToPx(9.0F), 0, 0, R.drawable.a9o, 0);
        // The listener captures the list from this bind; each bind replaces it with a new one.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event carries the room id, or an empty string when there is no data.
                GalaxyEventSender.sendClickEvent("点击查看更多", "", "", getData() == null ? "" : String.valueOf(getData().getRoomId()));

                // A tap expands with animation, unlike the restore done in setData.
                showVideoList(videoList, true);
            }
        });
    }

    private void showVideoList(List<BaseVideoBean> videoList, boolean needAnim) {
        // The more button gives way to the bru header while the list is open.
        ViewUtils.goneById(getItemView(), R.id.xe);
        MyTextView liveVideoReview = (MyTextView) findChildView(R.id.bru);
        ViewUtils.show(liveVideoReview);
        CommonManager.getInstance().getDeviceManager().setTextColor(liveVideoReview, R.color.t1);

        // The stub is inflated before expandList and bindRecycler look up the list views; a
        // missing stub is simply skipped.
        inflateStub();
        expandList(needAnim);

        bindRecycler(videoList);

        // Records the state on the bean so the next setData for this item restores it.
        getData().setShowVideoList(true);
    }

    private void hideVideoList(boolean needAnim) {
        ViewUtils.goneById(getItemView(), R.id.bru);
        collapseList(needAnim);

        // Passing null hides the recycler and detaches its adapter.
        bindRecycler(null);

        getData().setShowVideoList(false);
    }

    private void inflateStub() {
        if (itemView == null) {
            return;
        }
        ViewStub videoListStub = (ViewStub) itemView.findViewById(R.id.b0x);
        if (videoListStub != null) {
            videoListStub.inflate();
        }
    }

    private void expandList(boolean needAnim) {
        ExpandableLayout layout = (ExpandableLayout) findChildView(R.id.b0w);
        if (layout != null) {
            layout.expand(needAnim);
        }

        // 通知列表视频列表已展开
        if (getItemListener() != null) {
            // Sends code 2020 to the item listener on every expansion, including the non-animated
            // restore in setData.
            getItemListener().onItemClick3(this, 2020);
        }
    }

    private void collapseList(boolean needAnim) {
        ExpandableLayout layout = (ExpandableLayout) findChildView(R.id.b0w);
        if (layout != null) {
            layout.collapse(needAnim);
        }
    }

    private void bindRecycler(List<BaseVideoBean> list) {
        RelativeVideoRecyclerView recyclerView = (RelativeVideoRecyclerView) findChildView(R.id.b0z);
        if (recyclerView == null)
            return;
        // A null or empty list hides the recycler and clears its adapter so no old items remain.
        if (CollectionUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
            return;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Removing before adding keeps exactly one copy of the decoration on a reused recycler.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        // A new adapter is built for each bind, with the outer holder's image loader.
        relatedAdapter = new RelatedVideoAdapter(getImageLoader());
        recyclerView.setAdapter(relatedAdapter);
        relatedAdapter.setItems(list, true);
    }

    //----------------------视频列表 相关------------------------------------------------------
    private class RelatedVideoAdapter extends BaseListAdapter {
        private ImageManager imageLoader;

        private RelatedVideoAdapter(ImageManager imageLoader) {
            this.imageLoader = imageLoader;
        }

        public RelatedVideoItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new RelatedVideoItemHolder(imageLoader, parent);
        }

        public void bindItemHolder(RelatedVideoItemHolder itemHolder, int position) {

            // Null holders and positions outside 0 to getItemCount() - 1 are ignored.
            if (itemHolder == null || position < 0 || position >= getItemCount()) {
                return;
            }
            final BaseVideoBean video = (BaseVideoBean) getItem(position);
            if (video == null) {
                return;
            }
            itemHolder.setData(video);
            // The tag stores the outer item type, the video id, "video" and a 1-based position, so
            // position 0 is recorded as 1.
            ExposureTags.setExposureTag(R.id.u5, itemHolder.itemView, getItemType(), video.getVid(), "video", position + 1);

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read back from the clicked view, so the event matches what was
                    // tagged at bind time.
                    GalaxyEventSender.sendHorizontalListItemClickEvent(GalaxyManager.getCurrentColumn(), getRefreshId2(), getExposureId(), ExposureTags.getExposureTag(R.id.u5, v));
                    NewsJumper.openVideoDetail(getContext(), video.getVid());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Forwards to the typed creator so onBindViewHolder can cast back to
            // RelatedVideoItemHolder.
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((RelatedVideoItemHolder) holder, position);
        }
    }

    /**
     * Being static, it holds no reference to the outer holder; it binds one video's cover, length
     * and title.
     */
    private static class RelatedVideoItemHolder extends BaseViewHolder<BaseVideoBean> {
        public RelatedVideoItemHolder(ImageManager glide, ViewGroup parent) {
            super(glide, parent, R.layout.x5);
        }

        @Override
        public void setData(BaseVideoBean data) {
            super.setData(data);
            if (data == null)
                return;
            NTESImageView2 image = (NTESImageView2) findChildView(R.id.br4);
            if (image != null) {
                // The cover is loaded on every bind, and then a placeholder background colour is
                // set.
                image.loadImage(data.getCover());
                image.setPlaceholderBgColor(R.color.ta);
            }

            MyTextView length = (MyTextView) findChildView(R.id.brc);
            if (length != null) {
                String duration = VideoUtils.formatDuration(data.getLength());
                // An empty duration clears the previous text.
                length.setText(TextUtils.isEmpty(duration) ? "" : duration);
                CommonManager.getInstance().getDeviceManager().setTextColor(length, R.color.sv);
            }

            MyTextView title = (MyTextView) findChildView(R.id.bsg);
            if (title != null) {
                title.setText(data.getTitle());
                CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t2);
            }

        }

    }

    //----------------------曝光相关------------------------------------------------------
    @Override
    public boolean isExposable() {
        // Exposable only while the layout exists and is expanded and the recycler can be found.
        ExpandableLayout layout = (ExpandableLayout) findChildView(R.id.b0w);
        RelativeVideoRecyclerView recyclerView = (RelativeVideoRecyclerView) findChildView(R.id.b0z);
        if (layout != null && layout.isExpanded() && recyclerView != null) {
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        // Returns null until the list views have been inflated.
        return (RecyclerView) findChildView(R.id.b0z);
    }

    @Override
    public String getExposureId() {
        // The room id serves as the exposure id, matching the id sent on the more-button click.
        return getData() == null ? "" : String.valueOf(getData().getRoomId());
    }

    @Override
    public String getItemType() {
        // The item type is taken from the bean's refresh id and is also written into every video's
        // exposure tag.
        return getData() == null ? "" : getData().getRefreshId();
    }

    @Override
    public String getRefreshId2() {
        // A fixed label is returned as the refresh id, and it goes into every video click event.
        return "相关推荐";
    }
}
