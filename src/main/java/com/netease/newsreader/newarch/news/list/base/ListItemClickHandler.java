/*
 * Routes actions raised by feed list view holders to navigation, sharing, analytics and host
 * callbacks. A Builder collects the context, activity, channel, reader-mode flag, listener and
 * fragment, and the constructor copies them once. A missing context is filled later from the first
 * holder handled. handleItemAction sends ad video and GIF holders to ad landing, and switches on
 * the action code for list holders whose data is a NewsItemBean, returning true when an action is
 * consumed. handleVideoAction logs video tag shows and clicks for single-image holders and always
 * returns false. The listener supplies both the item callbacks and the scroll video controller.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.SingleImageHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.NewsActionUtils;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdBaseHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdVideoHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdGifImageHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.reader.detail.ReaderMenuHelper;
import com.netease.nr.biz.reader.share.ShareHelper;
import com.netease.nr.biz.reader.share.ShareInfo;
import com.netease.nr.biz.reader.subject.HotSubjectLauncher;

/**
 * 列表item点击事件处理类.
 */
public class ListItemClickHandler {

    /**
     * May stay null until handleItemAction fills it from a holder; after that the first holder's
     * context is kept for every later call.
     */
    private Context context;
    private FragmentActivity activity;
    private String channel;
    /**
     * For actions 1004, 1048 and 1052, decides between acting on the item and only tracking its
     * exposure.
     */
    private boolean readerMode;
    /**
     * Optional; when null, listener actions are still reported as consumed but do nothing, and
     * scrollHelper returns null.
     */
    private ItemActionListener listener;
    private BaseFragment fragment;

    /**
     * A null builder leaves every field null or false, so the handler then relies on the holder's
     * context and ignores listener actions.
     */
    public ListItemClickHandler(Builder builder) {
        if (builder == null) {
            return;
        }
        context = builder.context;
        activity = builder.activity;
        channel = builder.channel;
        readerMode = builder.readerMode;
        listener = builder.listener;
        fragment = builder.fragment;
    }

    public boolean handleItemAction(BaseViewHolder<IListBean> holder, int actionType) {
        if (holder == null) {
            return false;
        }

        // The holder's context is stored in the field, so it is fetched only once.
        if (context == null) {
            context = holder.getContext();
        }
        // 广告holder与BaseViewHolder<IListBean>泛型不兼容, 需先转为Object再判断
        if ((Object) holder instanceof AdVideoHolder || (Object) holder instanceof AdGifImageHolder) {
            AdBaseHolder adHolder = (AdBaseHolder) (Object) holder;
            // Only action 1003 triggers a landing; any other ad action falls through to return
            // false.
            if (actionType == 1003) {
                // The landing is marked muted only when a scroll controller exists, is playing,
                // and reports this ad's id as current; otherwise muted is false.
                AdHelper.doLandingAction2(context, adHolder.getAdItem(),
                        new AdHelper.LandingOptions().setMediaType(1).setExtraTag("semih5")
                                .setMuted(scrollHelper() != null && scrollHelper().isPlaying() && scrollHelper().isCurrent(adHolder.getAdItem().getAdId()))
                );
            }
        } else if (holder instanceof ListItemHolder && holder.getData() instanceof NewsItemBean) {
            NewsItemBean newsItemBean = (NewsItemBean) holder.getData();
            switch (actionType) {
                case 1004:
                    // In reader mode the item goes to the listener; otherwise only exposure is
                    // tracked through ReaderItemBinder with the current scroll controller.
                    if (readerMode) {
                        if (listener != null) {
                            listener.onItemAction(holder, newsItemBean);
                        }
                    } else {
                        ReaderItemBinder.trackExposure(newsItemBean, holder, scrollHelper());
                    }
                    return true;


                case 1041: {
                    // Delegates only when the host fragment is a NewarchNewsListFragment, and
                    // breaks instead of returning, so the method still reports false.
                    if (fragment instanceof NewarchNewsListFragment) {
                        ((NewarchNewsListFragment) fragment).onItemClicked(holder, (NewsItemBean) holder.getData());
                    }
                    break;
                }
                case 1031: {
                    // The branch condition guarantees a ListItemHolder here, whose field provider
                    // the preview needs.
                    ReaderItemBinder.openImagePreviewFromHolder(context, holder, newsItemBean, ((ListItemHolder) holder).getFieldProvider());
                    return true;
                }
                case 1053: {
                    if (CollectionUtils.isValid(newsItemBean)) {
                        // The motif id falls back to an empty string when the item has no valid
                        // motif; both ids travel to the answer page in the extra bundle.
                        String app = CollectionUtils.isValid(newsItemBean.getMotif()) ? newsItemBean.getMotif().getId() : "";

                        String questionId = newsItemBean.getQuestionId();
                        Bundle extraData = new Bundle();
                        extraData.putString("motifId", app);
                        extraData.putString("questionId", questionId);
                        GalaxyEventSender.sendEntrance("feed_tie");
                        // The comment id is passed only when the item has comment info, otherwise
                        // null.
                        NewsJumper.openAnswerByType(context, newsItemBean.getSkipType(), newsItemBean.getSkipID(), newsItemBean.getBoardid(), newsItemBean.getReplyid(), newsItemBean.getCommentInfo() == null ? null : newsItemBean.getCommentInfo().getCommentId(), extraData);
                    }
                    // Reported as consumed even when the item fails the validity check and nothing
                    // opens.
                    return true;
                }
                case 1050:
                case 1051:
                case 1065:
                    // All three codes go to the listener and count as consumed whether or not a
                    // listener is set.
                    if (listener != null) {
                        listener.onItemAction(holder, newsItemBean);
                    }
                    return true;
                case 1048:
                case 1052:
                    if (readerMode) {
                        View root = holder.getItemView();
                        // The analytics cell is read from a tag on the item's root view; the event
                        // is sent only if that tag holds a ListItemEventCell.
                        Object galaxyExtra = root.getTag(R.id.fw);
                        if (galaxyExtra instanceof ListItemEventCell) {
                            GalaxyEventSender.sendListItemEvent((ListItemEventCell)galaxyExtra);
                        }
                        // Uses the holder's own context rather than the cached field.
                        ReaderItemBinder.openQuestionDetail(holder.getContext(), holder, scrollHelper());
                    } else {
                        ReaderItemBinder.trackExposure(newsItemBean, holder, scrollHelper());
                    }
                    return true;
                case 1043:
                    ListItemHolder showstylebaseHolder=(ListItemHolder)holder;
                    // Consumed only when the field provider yields motif info for the holder's
                    // data; then the motif entry is logged as coming from the list and the motif
                    // page opens by id.
                    if (showstylebaseHolder.getFieldProvider().getMotifInfo(holder.getData()) != null) {
                        NewsItemBean.MotifInfo motifInfo = (NewsItemBean.MotifInfo) (showstylebaseHolder.getFieldProvider()).getMotifInfo(holder.getData());
                        if (motifInfo != null) {
                            GalaxyEventSender.sendMotifEnter(motifInfo.getId(), "列表");
                            NewsJumper.openMotifById(context, motifInfo.getId());
                        }
                        return true;
                    }
                    break;
                case 8000:
                    String boardId = newsItemBean.getBoardid();
                    String threadId = newsItemBean.getReplyid();
                    String postId = newsItemBean.getCommentInfo() == null ? null : newsItemBean.getCommentInfo().getCommentId();
                    // Opens comments on the item's board and thread, targeting the comment id when
                    // comment info exists; this call uses the activity, not the context.
                    NewsJumper.openComment(activity, boardId, threadId, postId, null, null, null, true);
                    GalaxyEventSender.sendEntrance("feed_tie");
                    return true;
                case 8001:
                    // Sharing needs a BaseShowStyleHolder; other list holders fall through to
                    // false.
                    if (holder instanceof BaseShowStyleHolder) {
                        NewsActionUtils.shareItem((BaseShowStyleHolder) holder, activity);
                        return true;
                    }
                    break;
                case 8002: {
                    // The share card URL is set to the item's doc id before the share picker is
                    // shown on the activity.
                    ShareInfo shareInfo = ShareHelper.buildShareInfo(newsItemBean);
                    shareInfo.setCardUrl(newsItemBean.getDocid());
                    ReaderMenuHelper.showShareSelect(activity, shareInfo, "feed_share", "列表分享");
                    return true;
                }
                case 6008:
                    // Actions 6008, 6009, 6011 and 6012 ignore the item and need only a context.
                    HotSubjectLauncher.start(context);
                    return true;
                case 6009:
                    NewsJumper.openFollowTabForCurrentUser(context, 0);
                    return true;
                case 6012:
                    NewsJumper.openRecommendReader(context);
                    return true;
                case 6011:
                    NewsJumper.openSubsSearch(context, null);
                    return true;
                case 6013: {
                    // Logs the entrance and asks the list fragment to update its local list from
                    // this item; the break makes the method return false even when this runs.
                    if (fragment instanceof NewarchNewsListFragment) {
                        GalaxyEventSender.sendEntrance("展开余下动态");
                        ((NewarchNewsListFragment) fragment).updateLocalList(holder, (NewsItemBean) holder.getData());
                    }
                    break;
                }
            }
        }
        // Reached by unmatched holders and actions, by every ad action, and by cases that break
        // instead of returning.
        return false;
    }

    public boolean handleVideoAction(BaseViewHolder<IListBean> holder, Object data, int actionType) {
        // Only SingleImageHolder display beans are handled, and both actions need the category
        // passed as a String in data.
        if (holder instanceof SingleImageHolder) {
            SingleImageHolder singleImageHolder = (SingleImageHolder) holder;
            NewsItemBean itemBean = (NewsItemBean) singleImageHolder.getDisplayBean();
            if (itemBean != null) {
                // Both cases call getVid on this video info, so items reaching them are expected
                // to carry it.
                BaseVideoBean baseVideoBean = itemBean.getVideoinfo();
                switch (actionType) {
                    // Logs the tag click with refresh id, category, channel and vid, then opens
                    // the video list for that category.
                    case 1028: {
                        if (data instanceof String) {
                            String category = (String) data;
                            GalaxyEventSender.sendVideoTagClick(itemBean.getRefreshId(), category, channel, baseVideoBean.getVid());
                            NewsJumper.openVideoListByCategory(context, category, baseVideoBean.getVid(), channel);
                        }
                        break;
                    }
                    case 2025: {
                        if (data instanceof String) {
                            String category = (String) data;
                            // A tag show is only logged; nothing opens.
                            GalaxyEventSender.sendVideoTagShow(itemBean.getRefreshId(), category, channel, baseVideoBean.getVid());
                        }
                        break;
                    }
                }
            }
        }
        // Video actions are never reported as consumed.
        return false;
    }

    /**
     * Asked of the listener on every call rather than cached, so it reflects whatever controller
     * the listener currently returns.
     */
    private ScrollVideoController scrollHelper() {
        if (listener != null) {
            return listener.getScrollHelper();
        }
        return null;
    }

    /**
     * Implemented by the host; onItemAction receives actions 1050, 1051 and 1065 plus 1004 in
     * reader mode, and getScrollHelper feeds mute checks, exposure tracking and question opening.
     */
    public interface ItemActionListener {

        ScrollVideoController getScrollHelper();

        void onItemAction(BaseViewHolder<IListBean> holder, NewsItemBean itemBean);
    }

    /**
     * Setters return the builder for chaining; any field left unset reaches the handler as null or
     * false.
     */
    public static class Builder {

        private Context context;
        private FragmentActivity activity;
        private String channel;
        private boolean readerMode;
        private ItemActionListener listener;
        private BaseFragment fragment;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setReaderMode(boolean readerMode) {
            this.readerMode = readerMode;
            return this;
        }

        public Builder setListener(ItemActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return this;
        }
    }


}
