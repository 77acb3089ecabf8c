/*
 * Static binders that fill the child views of one comment row from a ReaderCommentBean or its user
 * info. Each binder looks up its own view by id in the holder. Many binders return early when the
 * bean is invalid or the layout lacks their view. Holders call whichever binders match their
 * layout. Deleted comments hide the support and action views and show their content text in a
 * muted color. Every click listener sends taps to the ReaderCommentCallback it was given and
 * checks that callback for null at click time, so a null callback leaves the views bound but with
 * clicks that do nothing.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.common.CommentIdRegistry;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.reader.common.widgets.commentsupport.ReaderCommentSupportView;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.nr.biz.reader.detail.beans.ReaderSupportBean;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.reader.detail.util.ReaderConfig;
import com.netease.nr.biz.reader.detail.widgets.CommentReplyItemBean;
import com.netease.nr.biz.reader.detail.widgets.CommentReplyViewLayout;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.reader.detail.widgets.ReaderDetailSubsContentReplyView;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and keeps no fields, so holders can call the same binders again on
 * recycled rows without clearing anything first.
 */
public class ReaderCommentBinder {

    /** 通用评论属性绑定 */
    public static void bindUserAvatar(final BaseViewHolder holder, final ReaderCommentResponse.UserInfo user, final ReaderCommentCallback callback) {
        if (!CollectionUtils.isValid(user)) {
            return;
        }
        VipHeadView header = (VipHeadView) holder.findChildView(R.id.od);
        if (header == null) {
            return;
        }
        ViewUtils.disableFocus(header);
        String url = user.getAvatar();
        header.setOthersData(holder, user.getUserId(), url);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onUserClick(holder, user);
                }
            }
        });
    }

    /**
     * Unlike the avatar binder, this one expects the layout to have the name view. The name view
     * also gets the anonymous flag, the incentive list and a fixed source label for medal clicks.
     * A name tap reports the same user as an avatar tap.
     */
    public static void bindUserName(final BaseViewHolder holder, final ReaderCommentResponse.UserInfo user, final ReaderCommentCallback callback) {
        if (!CollectionUtils.isValid(user)) {
            return;
        }
        NameAuthView nameAuth = (NameAuthView) holder.findChildView(R.id.akh);
        ViewUtils.disableFocus(nameAuth);
        nameAuth.bind(holder, new NameAuthView.NameAuthParams()
                .name(user.getNickname())
                .userId(user.getUserId())
                .isAnonymous(user.isAnonymous())
                .incentiveInfoList(user.getIncentiveInfoList())
                .galaxyFrom("评论列表页-奖章icon-点击")
                .useFakeIncentiveInfoList(true)
                .nameClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != callback) {
                            callback.onUserClick(holder, user);
                        }
                    }
                }));
    }

    /**
     * Delegates with an empty source label, so support views bound here carry no click source.
     */
    public static void bindSupport(final BaseViewHolder holder, ReaderCommentBean comment) {
        bindSupportWithGalaxy(holder, comment, "");
    }

    /**
     * Shows the support control only for comments that are not deleted. It builds a fresh support
     * bean on each bind, whose key joins the recommend id and the comment id: ids 12 and 34 give
     * the key "12_34".
     */
    public static void bindSupportWithGalaxy(final BaseViewHolder holder, ReaderCommentBean comment, String galaxyFrom) {
        if (!CollectionUtils.isValid(comment)) {
            return;
        }
        ReaderCommentSupportView supportView = (ReaderCommentSupportView) holder.findChildView(R.id.ob);
        if (supportView == null) {
            return;
        }
        ViewUtils.disableFocus(supportView);
        if (!comment.isDel()) {
            ViewUtils.show(supportView);
            ReaderSupportBean supportBean = new ReaderSupportBean();
            supportBean.setRecommendId(comment.getRecommendId());
            supportBean.setCommentId(comment.getCommentId());
            supportBean.setKey(String.format("%s_%s", comment.getRecommendId(), comment.getCommentId()));

            // The registry lookup is scoped by a page key: the holder's context string, or the
            // detail fragment's class name when the holder has no context. A support recorded
            // under a different key is not found here.
            String key;
            if (holder.getContext2() == null) {
                key = ReaderDetailFragment.class.getSimpleName();
            } else {
                key = holder.getContext2().toString();
            }
            //本地已点赞时在服务端票数上累加
            if (CommentIdRegistry.getInstance().containsCommentId(key, comment.getCommentId())) {
               if(CommentUtils.isVipUser()){
                   supportBean.setSupportNum(comment.getVote() + 9);
               }else {
                   supportBean.setSupportNum(comment.getVote() + 1);

               }
            } else {
                supportBean.setSupportNum(comment.getVote());
            }

            supportView.setData(supportBean);
            supportView.setClickable(!comment.isDel());
            supportView.setGalaxyFrom(galaxyFrom);
        } else {
            ViewUtils.gone(supportView);
        }
    }

    /**
     * Builds the text once from the deleted flag and the raw content, then takes one of two paths.
     * A deleted comment shows that text muted, with no click or expand handling. A live comment
     * gets link colors, is hidden when its text is empty, and keeps its expanded state on the
     * bean.
     */
    public static void bindContent(final BaseViewHolder holder, final ReaderCommentBean comment, final ReaderCommentCallback callback) {
        if (!CollectionUtils.isValid(comment)) {
            return;
        }
        FoldTextView contentView = (FoldTextView) holder.findChildView(R.id.mn);
        if (contentView == null) {
            return;
        }
        ViewUtils.disableFocus(contentView);
        Spannable spannable = ReaderCommentUtils.buildContentText(comment.isDel(), comment.getContent());

        if (comment.isDel()) {
            ViewUtils.show(contentView);
            contentView.setOnClickListener(null);
            // The no-op expand listener takes the place of a listener from an earlier bind, so a
            // recycled view cannot write its expansion into another comment's bean.
            contentView.setExpandListener(new FoldTextView.OnExpandListener() {
                @Override
                public void onExpandChanged(boolean expanded) {
                }
            });
            contentView.setText(spannable);
            CommonManager.getInstance().getDeviceManager().setTextColor(contentView, R.color.t3);
        } else {
            CommonManager.getInstance().getDeviceManager().setTextColor(contentView, R.color.t1);
            contentView.setLinkColor(CommonManager.getInstance().getDeviceManager().getColorStateList3(holder.getContext2(), R.color.sn));
            if (TextUtils.isEmpty(spannable)) {
                ViewUtils.gone(contentView);
            } else {
                ViewUtils.show(contentView);
                // The reply-view subclass takes the whole comment. A plain fold view gets the
                // saved expanded flag before its text, so it reopens in the state the user left it
                // in.
                if (contentView instanceof ReaderDetailSubsContentReplyView) {
                    ((ReaderDetailSubsContentReplyView) contentView).bindComment(comment, spannable);
                } else {
                    contentView.setExpanded(comment.isExpanded()).setText(spannable);
                }
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCommentClick(holder, comment);
                        }
                    }
                });
                contentView.setExpandListener(new FoldTextView.OnExpandListener() {
                    @Override
                    public void onExpandChanged(boolean expanded) {
                        // Writing the flag back to the bean is what lets the next bind of this
                        // comment restore it.
                        comment.setExpanded(expanded);
                    }
                });
            }
        }
    }

    public static void bindTime(BaseViewHolder holder, ReaderCommentBean comment) {
        if (!CollectionUtils.isValid(comment)) {
            return;
        }
        TextView timeView = (TextView) holder.findChildView(R.id.oc);
        if (timeView == null) {
            return;
        }
        ViewUtils.disableFocus(timeView);
        // The time is formatted relative to now from the create time. An empty result hides the
        // view instead of leaving stale text from a recycled row.
        String time = NewsDateUtils.formatNow(comment.getCreateTime());
        if (!TextUtils.isEmpty(time)) {
            ViewUtils.show(timeView);
            ViewUtils.setStringIfChanged(timeView, time);
            CommonManager.getInstance().getDeviceManager().setTextColor(timeView, R.color.t7);
        } else {
            ViewUtils.gone(timeView);
        }
    }

    /**
     * The text is the location, two spaces, then the device name: location "Beijing" with device
     * "X" gives "Beijing  X". A null or empty location falls back to a string resource. A missing
     * device leaves the location followed by the two spaces.
     */
    public static void bindLocation(BaseViewHolder holder, ReaderCommentBean comment) {
        if (!CollectionUtils.isValid(comment)) {
            return;
        }
        TextView textView = (TextView) holder.findChildView(R.id.a8i);
        if (textView == null) {
            return;
        }

        String loc = comment.getLocation();
        if(loc == null || loc.isEmpty()){
            loc = BaseApplication.getInstance().getString(R.string.a76);
        }
        String deviceName ="";
        CommentSingleBean.DeviceInfo deviceInfo =comment.getDeviceInfo();
        if (null != deviceInfo){
            deviceName= deviceInfo.getDeviceName();

        }
        if(deviceName == null ||deviceName.isEmpty()||deviceInfo == null){
            deviceName = "";
        }
        loc += "  "+deviceName;
       
        textView.setText(loc);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.t7);
    }

    /**
     * The view is hidden for deleted comments, but the click listener is attached in both cases. A
     * tap reports the whole comment, the same as a content tap.
     */
    public static void bindActionView(final BaseViewHolder holder, final ReaderCommentBean comment, final ReaderCommentCallback callback) {
        if (!CollectionUtils.isValid(comment)) {
            return;
        }
        View actionView = holder.findChildView(R.id.nj);
        if (actionView == null) {
            return;
        }
        ViewUtils.disableFocus(actionView);
        if (comment.isDel()) {
            ViewUtils.gone(actionView);
        } else {
            ViewUtils.show(actionView);
        }

        holder.findChildView(R.id.nj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onCommentClick(holder, comment);
                }
            }
        });
    }

    /**
     * Collects the sub comments to show and hands them to the reply layout together with the
     * callback and a fold state. The layout is hidden when the comment has no sub comments.
     */
    public static void bindReplies(final BaseViewHolder holder, final ReaderCommentBean comment, final ReaderCommentCallback callback) {
        if (!CollectionUtils.isValid(comment)) {
            return;
        }
        CommentReplyViewLayout replies = (CommentReplyViewLayout) holder.findChildView(R.id.mp);
        if (replies == null) {
            return;
        }
        ViewUtils.disableFocus(replies);
        boolean hasSub = CollectionUtils.isValid(comment.getSubComments());
        if (hasSub) {
            List<ReaderCommentBean> subComments = new ArrayList<>();
            for (ReaderCommentBean subComment : comment.getSubComments()) {
                subComments.add(subComment);
                // The limit check runs after the add, so a folded comment keeps exactly the limit:
                // with a limit of 3 and 5 sub comments, 3 are kept. An unfolded comment keeps all
                // of them.
                if (!comment.isUnfolded() && subComments.size() >= ReaderConfig.MAX_FOLDED_REPLIES) {
                    break;
                }
            }
            replies.setAction(callback);
            replies.setReplies(subComments);
            if (!comment.isUnfolded()) {
                // The fold state comes from the reply count, not the list size. With a limit of 3,
                // a count of 5 passes true and a count of 3 passes false; an unfolded comment
                // always passes true.
                replies.setFoldState(comment.getReplyCount() <= ReaderConfig.MAX_FOLDED_REPLIES ? false : true, comment);
            } else {
                replies.setFoldState(true, comment);
            }

            replies.setCommentReplyViewClickListener(new CommentReplyViewLayout.ReplyClickListener() {
                @Override
                public void onClick(ReaderCommentBean replyComment) {
                    if (null != callback) {
                        // A tap on a single reply reports that reply, not the parent comment.
                        callback.onReplyClick(holder, replyComment);
                    }
                }

                @Override
                public void onMoreClick(CommentReplyItemBean commentReplyItemBean) {
                    if (null != callback) {
                        // A more click reports the parent comment, not the clicked item: the post page unfolds its
                        // replies or opens them all (onSupportClick, its toggleReplies).
                        callback.onSupportClick(holder, comment);
                    }
                }
            });
            replies.setVisibility(View.VISIBLE);
        } else {
            replies.setVisibility(View.GONE);
        }
    }

    public static void bindDividerColor(BaseViewHolder holder) {
        // Colors the divider through the text-color helper, so the divider view has to be a
        // TextView for the cast to succeed.
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) holder.findChildView(R.id.ay_), R.color.tc);
    }

    public static void bindShineImage(ReaderCommentFullHolder holder, ReaderCommentBean comment) {
        NTESImageView2 shineImage = (NTESImageView2) holder.findChildView(R.id.n7);
        loadShineImage(shineImage, comment.getShineUrl());
    }

    /**
     * Shows the pk badge only when the comment has ext data of type "pk". Every other case,
     * including a null comment, hides the badge.
     */
    public static void bindPkImage(ReaderCommentFullHolder holder, ReaderCommentBean comment) {
        NTESImageView2 pkImage = (NTESImageView2) holder.findChildView(R.id.ne);
        if (pkImage == null) {
            return;
        }

        if (comment != null && comment.getExt() != null) {
            CommentSingleBean.CommentExtBean extBean = comment.getExt();
            if ("pk".equals(extBean.getType())) {
                ViewUtils.show(pkImage);
                pkImage.setNightType(2);
                // The value is compared as text, so a numeric 1 and the string "1" pick the same
                // drawable. Any other value picks the other drawable.
                if ("1".equals(String.valueOf(extBean.getValue()))) {
                    ThemeManager.getInstance().setImageDrawable(pkImage, R.drawable.abe);
                } else {
                    ThemeManager.getInstance().setImageDrawable(pkImage, R.drawable.abd);
                }
            } else {
                ViewUtils.gone(pkImage);
            }
            return;
        }
        ViewUtils.gone(pkImage);
    }

    /**
     * An empty or null url hides the view; any other url shows the view and loads the image.
     * Visibility is set on both paths because a recycled view may still show another row's image.
     */
    public static void loadShineImage(NTESImageView2 imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setNightType(1);
            imageView.loadImage(url);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Themes the icon and reports the comment through onCommentSet on tap. Visibility is left as
     * the layout sets it, whatever the comment's deleted state.
     */
    public static void bindDeleteIcon(BaseViewHolder holder, final ReaderCommentBean comment, final ReaderCommentCallback action){
        ImageView deleteIcon = (ImageView) holder.findChildView(R.id.na);
        if(deleteIcon == null){
            return;
        }
        ThemeManager.getInstance().setImageDrawable(deleteIcon, R.drawable.a5l);
        ViewUtils.setClickListener(deleteIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(action != null){
                    action.onCommentSet(comment);
                }
            }
        });
    }


}
