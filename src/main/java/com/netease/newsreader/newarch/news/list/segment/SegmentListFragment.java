/*
 * Shows a list of segment items and routes their clicks to video playback, comments, picture
 * preview, sharing, emoji records and up-votes. onCreate decides from the column id whether the
 * list runs in segment mode, which picks the joke or column URL for paging and whether an up-vote
 * animator exists. onListItemClicked remembers the clicked bean and position, and the listener
 * registered on "key_segments_action" in onCreate uses them to redraw that one row when
 * SegmentVoteHelper or another poster reports a vote or emoji change. processResponse gives every
 * loaded bean its own SegmentExtraData so vote code has one object per item to update.
 */
package com.netease.newsreader.newarch.news.list.segment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.segment.bean.EmojiActionChangeData;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.news.list.segment.bean.UpDownStatusChangeData;
import com.netease.newsreader.newarch.news.list.segment.holder.SegmentVideoHolder;
import com.netease.newsreader.newarch.news.list.segment.view.MultiImageLayout;
import com.netease.newsreader.newarch.news.list.segment.view.VoteAnimator;
import com.netease.newsreader.newarch.pic.preview.entity.PicPreviewData;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewBundleBuilder;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewRouter;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailRouter;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.read.ReadStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class SegmentListFragment extends NewarchNewsListFragment {

    /**
     * Created in onCreate and used by showShareDialog to build share arguments; onDestroy calls
     * clearFragment on it directly, so onDestroy relies on onCreate having run.
     */
    private ShareBundleBuilder segmentHelper;
    /**
     * Only created when not in segment mode; while it is null the up-vote branch in onItemClick3
     * does nothing.
     */
    private VoteAnimator exposureTracker;
    /**
     * Last clicked item and its adapter position, set by onListItemClicked. Position is -1 after a
     * click without a holder; before any click the bean is null, which the listener checks before
     * it reads the position.
     */
    private NewsItemBean selectedBean;
    private int selectedPosition;
    private boolean isSegmentMode;

    /**
     * Both branches return early unless the event belongs to the last clicked item, then redraw
     * only that row. The emoji branch matches on video-or-doc id from NewsSegmentUtils; the
     * up/down branch needs both column id and doc id to match.
     */
    private EventListener actionListener = new EventListener() {
        @Override
        public void onEvent(String actionType, int currentCount, int totalCount, Object data) {
            if (null == data || !"key_segments_action".equals(actionType)) {
                return;
            }

            if (data instanceof EmojiActionChangeData) {
                // 点击表情
                if (selectedBean == null || selectedPosition == -1) {
                    return;
                }
                EmojiActionChangeData changeData = (EmojiActionChangeData) data;
                if (!TextUtils.equals(changeData.getDocid(), NewsSegmentUtils.getVidOrDocid(selectedBean))) {
                    return;
                }
                // The size check keeps a stale position from a list that has since shrunk, for
                // example after a refresh, from reaching notifyItemChanged.
                if (getListAdapter() != null && selectedPosition < getListAdapter().getItems().size()) {
                    getListAdapter().notifyItemChanged(selectedPosition);
                }
            } else if (data instanceof UpDownStatusChangeData) {
                // 点击顶/踩
                if (selectedBean == null || selectedPosition == -1) {
                    return;
                }
                UpDownStatusChangeData changeData = (UpDownStatusChangeData) data;
                if (!TextUtils.equals(changeData.getColumnId(), selectedBean.getColumnId())) {
                    return;
                }
                if (!TextUtils.equals(changeData.getDocId(), selectedBean.getDocid())) {
                    return;
                }
                // Puts the new counts on the bean before the redraw so the holder binds the
                // updated numbers.
                selectedBean.setSegmentExtraData(changeData.getExtraData());
                if (getListAdapter() != null && selectedPosition < getListAdapter().getItems().size()) {
                    getListAdapter().notifyItemChanged(selectedPosition);
                }
            }
        }
    };

    @Override
    public List<NewsItemBean> processResponse(List respData) {
        if (respData != null) {
            for (NewsItemBean bean : (List<NewsItemBean>) respData) {
                SegmentVoteHelper.copyToExtraData(bean);
            }
        }
        return super.processResponse(respData);
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Segment mode is fixed here for the life of the fragment and drives getTopicUrl and
        // whether exposureTracker is created.
        isSegmentMode = NewsColumnModel.isDuanziColumn(getColumnId());
        segmentHelper = new ShareBundleBuilder(this);
        if (!isSegmentMode) {
            exposureTracker = new VoteAnimator();
        }
        // Paired with the unregister in onDestroy; the listener reads fragment state, so it must
        // not stay registered after the fragment is gone.
        NRSupport.getInstance().getCache().register("key_segments_action", actionListener);
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<Void>> createListAdapter() {
        return new SegmentListAdapter(getImageLoader());
    }

    @Override
    protected String getTopicUrl(String urlValue, int page, int size, int actual, long ts) {
        // Segment mode pages through the joke URL builder, other columns through the column URL
        // builder, with the same paging arguments.
        if (isSegmentMode) {
            return UrlBuilder.JokeUrls.getJokeUrl(urlValue, page, size, actual, ts);
        } else {
            return UrlBuilder.ColumnUrls.getColumnUrl(urlValue, page, size, actual, ts);
        }
    }

    @Override
    protected String buildRequestKey() {
        return SegmentVoteHelper.normalizeText(getColumnId());
    }

    @Override
    public void onListItemClicked(BaseRecyclerViewHolder holder, IListBean data) {
        // Video holders open the detail screen through playVideo instead of the base click
        // handling. Every NewsItemBean click then records the selection so later vote or emoji
        // events can redraw that row.
        if (!(data instanceof NewsItemBean)) {
            return;
        }
        if (holder instanceof SegmentVideoHolder) {
            playVideo(((NewsItemBean) data).getVideoinfo(), (BaseViewHolder) holder, ((SegmentVideoHolder) holder).getItemView2());
        } else {
            super.onListItemClicked(holder, data);
        }
        // A null holder clears the selection to null and -1, which makes the event listener ignore
        // all events.
        if (null != holder) {
            selectedBean = (NewsItemBean) data;
            selectedPosition = holder.getAdapterPosition();
        } else {
            selectedBean = null;
            selectedPosition = -1;
        }
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, Object data, int clickAction) {
        // Base handling runs first for every child click. A null holder then goes to onItemClick3,
        // which hands null holders to the base class.
        super.onItemChildClick(holder, data, clickAction);
        if (null == holder) {
            super.onItemClick3(holder, clickAction);
            return;
        }
        switch (clickAction) {
            // When the click carries a MultiImageLayout.ItemClickResult, the preview gets one
            // PicPreviewData per image URL, the clicked index and the bound item's doc id; the doc
            // id stays empty if the bound data is not a NewsItemBean. The list click event is sent
            // first if a ListItemEventCell tag is found on the item view.
            case 1031: {
                Object obj = holder.getItemView().getTag(R.id.u5);
                if (null != obj && obj instanceof ListItemEventCell) {
                    GalaxyEventSender.sendListItemClick((ListItemEventCell) obj);
                }
                if (data instanceof MultiImageLayout.ItemClickResult) {
                    IListBean listBean = (IListBean) holder.getData3();
                    String postId = "";
                    if (listBean instanceof NewsItemBean) {
                        postId = ((NewsItemBean) listBean).getDocid();
                    }
                    MultiImageLayout.ItemClickResult result = (MultiImageLayout.ItemClickResult) data;
                    List<ImageData> images = result.getImages();
                    List<PicPreviewData> picPreviewData = new ArrayList<>();
                    for (ImageData image : images) {
                        PicPreviewData temp = new PicPreviewData();
                        temp.setImgUrl(image.getUrl());
                        picPreviewData.add(temp);
                    }
                    int index = result.getPosition();
                    PicPreviewRouter.startPicPreview(getContext(), new PicPreviewBundleBuilder().picData(picPreviewData).postId(postId).index(index));
                }
                break;
            }
            default:
                // Every other child action goes through this fragment's own onItemClick3 handling.
                super.onItemClick3(holder, clickAction);
                break;
        }
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int clickAction) {
        // Only holders bound to a NewsItemBean are handled here; anything else, and any action not
        // listed below, goes to the base class.
        if (null == holder || !(holder.getData3() instanceof NewsItemBean)) {
            super.onItemClick3(holder, clickAction);
            return;
        }
        NewsItemBean bean = (NewsItemBean) holder.getData3();
        switch (clickAction) {
            case 1007:
                NewsJumper.openCommentWithSource(getContext(), bean.getBoardid(),
                        bean.getDocid(), "", "");
                break;
            case 1027:
                if (holder instanceof SegmentVideoHolder) {
                    SegmentVideoHolder viewHolder = (SegmentVideoHolder) holder;
                    if (getScrollController() != null) {
                        // Starts the in-list player for this row only when a scroll controller
                        // exists; the click event is sent either way.
                        getScrollController().play(viewHolder, viewHolder.getAdapterPosition(), false);
                    }
                    trackTagClick(holder.getItemView());
                }
                break;
            case 1239:
                ((NewsItemBean) holder.getData3()).setExpanded(true);
                GalaxyEventSender.sendEntrance("");
                break;
            case 1139:
                // Treated as a whole-item click, so the selection is recorded just as in
                // onListItemClicked.
                onListItemClicked(holder, (IListBean) holder.getData3());
                break;
            case 1006:
                // 点击分享
                showShareDialog(bean);
                break;
            case 1038:
                // 点击表情
                int position = getEmojiIndex(clickAction);
                NewsSegmentUtils.recordReadState(NewsSegmentUtils.getVidOrDocid(bean), bean.getReplyid(), position);
                break;
            case 1036:
                // 点击表情
                int position2 = getEmojiIndex(clickAction);
                NewsSegmentUtils.recordReadState(NewsSegmentUtils.getVidOrDocid(bean), bean.getReplyid(), position2);
                break;
            case 1037:
                // 点击表情
                int position3 = getEmojiIndex(clickAction);
                NewsSegmentUtils.recordReadState(NewsSegmentUtils.getVidOrDocid(bean), bean.getReplyid(), position3);
                break;
            case 1039:
                // 点击视频
                if (holder instanceof SegmentVideoHolder) {
                    SegmentVideoHolder viewHolder = (SegmentVideoHolder) holder;
                    playVideo(bean.getVideoinfo(), viewHolder, viewHolder.getItemView2());
                }
                break;
            case 1005: {
                // Votes only when the view exists, an animator exists (never in segment mode), no
                // animation is running and the doc is not already up-voted. voteUpWithData changes
                // the bean's extra data in place and posts a change event; setData then rebinds
                // the row at once before the animation starts on the view.
                View view = holder.findChildView(R.id.bcj);
                if (view != null && exposureTracker != null && !exposureTracker.isActive() && !ReadStatusUtils.isUpVoted(bean.getDocid())) {
                    SegmentVoteHelper.voteUpWithData(getColumnId(), bean.getDocid(), bean.getSegmentExtraData());
                    holder.setData(bean);
                    exposureTracker.start(view);
                }
                break;
            }
            default:
                super.onItemClick3(holder, clickAction);
                break;
        }
    }

    /**
     * Returns at once for a null video. The detail screen launches with request code 101 only when
     * the video has a vid and an activity is attached, but the in-list player is stopped and the
     * click event sent whether or not the launch happened.
     */
    public void playVideo(BaseVideoBean video, BaseViewHolder holder, View view) {
        if (video == null) {
            return;
        }

        Intent intent = null;
        if (!TextUtils.isEmpty(video.getVid())) {
            intent = VideoDetailRouter.buildLaunchIntent(getActivity(), new VideoDetailBundleBuilder().vid(video.getVid()).isSegment(true));
        }
        if (getActivity() != null && intent != null) {
            getActivity().startActivityForResult(intent, 101);
        }
        if (getScrollController() != null) {
            getScrollController().stopPlayer(true);
        }
        if (holder != null) {
            trackTagClick(holder.getItemView());
        }
    }

    /**
     * Sends a list item click event only when the view carries a ListItemEventCell tag; views
     * without one send nothing.
     */
    private void trackTagClick(View view) {
        if (view != null) {
            Object tag = view.getTag(R.id.u5);
            if (tag != null && tag instanceof ListItemEventCell) {
                GalaxyEventSender.sendListItemClick((ListItemEventCell) tag);
            }
        }
    }

    @Override
    protected void onDataLoaded(boolean reconnect, boolean forward, List list) {
        // Cached media info is cleared only when both flags are set, after the base class has
        // taken the new list.
        super.onDataLoaded(reconnect, forward, list);
        if (forward && reconnect) {
            MediaInfoCache.getInstance().clearAll();
        }
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.SEGMENT_LIST;
    }

    @Override
    public void onDestroy() {
        // Releases the share helper, stops any running vote animation and unregisters the listener
        // before the base teardown.
        segmentHelper.clearFragment();
        if (exposureTracker != null) {
            exposureTracker.stop();
        }
        NRSupport.getInstance().getCache().unregister("key_segments_action", actionListener);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Entering landscape dismisses any share picker that is still open.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getActivity() != null) {
                SnsSelectFragment.dismissExisting(getActivity(), SnsSelectFragment.class);
            }
        }
    }

    /**
     * Share arguments are built per share type when the dialog asks, from a segment made out of
     * the item; email is left out of the share types. Needs an attached activity, since the title
     * and the show call use getActivity().
     */
    private void showShareDialog(NewsItemBean bean) {
        if (bean != null) {
            if (segmentHelper != null) {
                new SnsSelectFragment.ShareDialogBuilder() {
                    @Override
                    public Bundle provideArguments(DialogFragment dialog, String type) {
                        return segmentHelper.buildShareBundle(NewsSegmentUtils.toSegmentFromItem(bean), type);
                    }
                }.useTypesWithoutEmail().setTitle(getActivity().getString(R.string.y5)).setTargetFragment(this).show((FragmentActivity) getActivity());
                GalaxyEventSender.sendEntrance("joke_share");
            }
        }
    }

    /**
     * Takes a click action code, not a list position: 1036 gives 1, 1037 gives 2, 1038 gives 3,
     * and any other code gives 0.
     */
    private int getEmojiIndex(int position) {
        int effectSize = 0;
        switch (position) {
            case 1036:
                effectSize = 1;
                break;
            case 1037:
                effectSize = 2;
                break;
            case 1038:
                effectSize = 3;
                break;
            default:
                break;
        }
        return effectSize;
    }

    /**
     * This list shows no prompt and no ads, but does have a header.
     */
    @Override
    protected boolean shouldShowPrompt() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    protected boolean hasHead() {
        return true;
    }
}
