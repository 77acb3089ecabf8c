/*
 * Binds one row of a comment list to a comment bean and wires its child views to a
 * CommentItemListener. bindBean stores the bean and its original-article bean and picks the read
 * or unread background. The base class's hooks (bindComment, the on...Click methods,
 * updateSupport, bindSpread and the rest) then fill the header, content, footer, spread row and
 * paddings from the bean, the ParamsCommentsItemBean options and the numeric item type. The stored
 * bean, listener and params are shared by those binders and by onClick, which routes each child
 * click by view id to the listener. Clicks are dropped until bindData supplies a listener. The
 * unlike control plays a Lottie animation whose end callback asks the listener to remove the
 * comment.
 */
package com.netease.nr.biz.comment.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.view.CommentItemFloorLayout;
import com.netease.nr.biz.comment.presenter.CommentItemListener;
import com.netease.nr.biz.comment.contract.CommentItemHolder;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupImageBean;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupTextBean;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsItemBean;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.VibrateUtils;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.reader.detail.holder.ReaderCommentBinder;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.tie.comment.view.ThumbSupportView;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;

import java.util.List;

/**
 * Acts as the click listener, support action and touch delegate of its own child views, so the
 * overrides at the bottom receive those events.
 */
public class CommentItemViewHolder extends CommentItemHolder {

    public CommentItemViewHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int resId) {
        super(imageManager, parent, resId);
    }

    /**
     * The bean last passed to bindBean; bindReplyEntry, onClick and the unlike animation callback
     * read it back instead of taking a parameter.
     */
    private NRBaseCommentBean commentBean;
    private CommentItemListener actionListener;
    /**
     * Original-article bean used to compare its product id with the comment channel code; it is
     * left unchanged when the bound bean is not an NRCommentBean.
     */
    private CommentNewsOrigBean origBean;
    /**
     * Starts as a default instance so every binder can read options before bindParams runs;
     * bindParams only ever replaces it with a non-null value.
     */
    private ParamsCommentsItemBean paramsBean = new ParamsCommentsItemBean();
    /**
     * Fetched once per holder from the device manager and used for every themed color, drawable
     * and background below.
     */
    private ThemeApplier themeHelper = CommonManager.getInstance().getDeviceManager();

    public NRBaseCommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(NRBaseCommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public void updateOrigBean(NRBaseCommentBean data) {
        if (data instanceof NRCommentBean) {
            origBean = ((NRCommentBean) data).getCommentOrigBean();
        }
    }

    @Override
    public void bindData(CommentItemListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void bindParams(ParamsCommentsItemBean paramsBean) {
        // A null argument keeps the current options rather than clearing them.
        if (paramsBean != null) {
            this.paramsBean = paramsBean;
        }
    }

    @Override
    public void bindBean(NRBaseCommentBean data) {
        // The base binding runs first, then the bean and original bean are stored for the hooks
        // and click handling that read them later.
        super.bindBean(data);
        setCommentBean(data);
        updateOrigBean(data);
        // The background comes from the params, so the caller decides which resources mark read
        // and unread rows.
        if (data.isRead()) {
            themeHelper.setViewBackground(getItemView(), paramsBean.getBackgroundResId());
        } else {
            themeHelper.setViewBackground(getItemView(), paramsBean.getBackgroundResIdUnRead());
        }
        // The bean is also tagged onto the root view under R.id.og so it can be recovered from the
        // view alone.
        getItemView().setTag(R.id.og, data);
    }

    @Override
    protected void onMoreClick(NRBaseCommentBean data) {
        if (data instanceof MilkNRCommentGroupTextBean) {
            MilkNRCommentGroupTextBean textBean = (MilkNRCommentGroupTextBean) data;
            MyTextView titleView = findChildView(R.id.my);
            titleView.setText(textBean.getTitle());
            // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
            if (Build.VERSION.SDK_INT >= 21) {
                titleView.setLetterSpacing(0.1875f);
            }
            themeHelper.setTextColor(titleView, R.color.t1);
        }
    }

    @Override
    protected void onBlockClick(NRBaseCommentBean data) {
        if (data instanceof MilkNRCommentGroupImageBean) {
            MilkNRCommentGroupImageBean imageBean = (MilkNRCommentGroupImageBean) data;
            int[] imageRes = imageBean.getImageRes();
            int imageCount = imageRes != null ? imageBean.getImageRes().length : 0;
            LinearLayoutCompat imageLayout = findChildView(R.id.mv);
            MyTextView contentView = findChildView(R.id.mw);
            // With a null or empty image array the caption is hidden and no icons are loaded, so
            // the icon row keeps whatever it held before.
            if (imageCount == 0) {
                contentView.setVisibility(View.GONE);
                return;
            }
            CommentUtils.loadImageIcons(imageLayout, imageBean.getImageRes());
            contentView.setVisibility(TextUtils.isEmpty(imageBean.getContent()) ? View.GONE : View.VISIBLE);
            contentView.setText(imageBean.getContent());
            themeHelper.setTextColor(contentView, R.color.t8);
        }
    }

    @Override
    protected void onReplyClick(final NRCommentBean data) {
        final CommentSingleBean commentBean = data.getCommentSingleBean();
        if (commentBean == null) {
            return;
        }
        final LinearLayout headLayout = findChildView(R.id.n1);
        FoldTextView contentTextView = findChildView(R.id.a7s);
        // Fold settings are applied on every bind because the view is reused across comments, and
        // pre-draw state is cleared for the new text.
        contentTextView.setCollapseThreshold(9);
        contentTextView.setCollapsedLines(5);
        contentTextView.setPreDrawDone(false);
        // Only valid comments make the text clickable; the click reaches onClick under R.id.a7s.
        if (CommentUtils.isCommentValid(data)) {
            contentTextView.setOnClickListener(this);
        } else {
            contentTextView.setOnClickListener(null);
        }
        // Expand state is written back into the bean so that setExpanded below restores it when
        // the row is bound again after scrolling.
        contentTextView.setOnExpandChangeListener(new FoldTextView.OnExpandChangeListener() {
            @Override
            public void onExpandChanged(boolean next) {
                commentBean.setContentExpand(next);
            }
        });
        // Comments deleted by their owner or unliked lose the whole head layout, and their text is
        // then not filled at all.
        if (commentBean.isDelByOwner() || commentBean.isUnlike()) {
            headLayout.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
        }
        if (headLayout.getVisibility() == View.VISIBLE) {
            contentTextView.setExpanded(commentBean.isContentExpand());
            if (paramsBean.isEmojiEnable()) {
                contentTextView.setText(EmojiUtils.parseEmojiText((CharSequence) commentBean.getContent()));
            } else {
                contentTextView.setText(commentBean.getContent());
            }
            themeHelper.setTextColor(contentTextView, R.color.t1);
            themeHelper.setViewBackground(contentTextView, R.drawable.cc);
            contentTextView.setExpandHintColor(CommonManager.getInstance().getDeviceManager().getThemeColor(getContext(), R.color.sn));
        }
        // When the comment's floor number equals the number of comment ids, for example floor 3
        // with 3 ids, the Body36 style is used; any other pair gets Body34.
        if (data.getCommentSingleBean().getBuildLevel() == data.getCommentIds().size()) {
            contentTextView.setFontStyle(getContext().getString(R.string.Body36_notfixed_R));
        } else {
            contentTextView.setFontStyle(getContext().getString(R.string.Body34_notfixed_R));
        }
    }

    /**
     * 主楼评论
     */
    @Override
    protected void bindComment(NRCommentBean data) {
        CommentSingleBean commentBean = data.getCommentSingleBean();
        if (commentBean == null) {
            return;
        }

        CommentUserBean user = commentBean.getUser();
        String commentText = CommentUtils.getCommentText(commentBean);
        // 昵称
        String nickname = CommentUtils.getDisplayName(user, commentText);

        // 头像
        bindHeadArea(data.getItemType(), commentBean, user);
        // 点赞
        bindSupport(data, commentBean);
        // 不喜欢
        bindUnlike(data, commentBean);
        // title icons
        int nameMaxWidthDp = bindTitleIcons(commentBean, user, commentText);
        // Item type 306 is treated as the original-comment header, which hides the content area
        // below.
        boolean isOrigCommentHeader = data.getItemType() == 306;
        // 主楼名字
        bindNameAuth(commentBean, user, formatName(commentBean, nickname), commentText, nameMaxWidthDp);

        // The reply line is drawn inline in the content exactly when isReplyInFooter says it is
        // not placed in the footer.
        bindContent(commentBean, user, !isReplyInFooter(data), data.isFake());
        View contentAreaView = findChildView(R.id.a8g);
        contentAreaView.setVisibility(isOrigCommentHeader ? View.GONE : View.VISIBLE);

        // 闪耀图标
        bindTagIcon(data, commentBean);
    }

    /**
     * Returns the name unchanged; the hook lets a subclass alter the displayed nickname before it
     * reaches bindNameAuth.
     */
    protected String formatName(CommentSingleBean commentBean, String name) {
        return name;
    }

    /**
     * Shows or hides the spread text, then reapplies padding as item type 308, the type for which
     * updateSupport also pads the spread view.
     */
    protected void bindSpreadText(boolean curSpreadTextNecessary, int pageParentLevel, boolean isActivity) {
        MyTextView spreadTextView = findChildView(R.id.a7v);
        spreadTextView.setVisibility(curSpreadTextNecessary ? View.VISIBLE : View.GONE);
        updateSupport(308, pageParentLevel, isActivity);
        themeHelper.setTextColor(spreadTextView, R.color.t8);
    }

    /**
     * The shine icon appears only for item types 303, 304 and 306 on comments that are neither
     * deleted by their owner nor unliked; everything else hides it.
     */
    private void bindTagIcon(NRCommentBean data, CommentSingleBean commentBean) {
        NTESImageView2 tagIconView = findChildView(R.id.n7);
        if (tagIconView == null) {
            return;
        }
        if (data == null || commentBean == null || commentBean.isDelByOwner() || commentBean.isUnlike()
                || !(data.getItemType() == 303 || data.getItemType() == 304
                || data.getItemType() == 306)) {
            tagIconView.setVisibility(View.GONE);
        } else {
            String tagIconUrl = commentBean.getTagIcon();
            // A non-empty tag icon URL takes priority, otherwise the shine URL is used.
            ReaderCommentBinder.loadShineImage(tagIconView, TextUtils.isEmpty(tagIconUrl) ? commentBean.getShineUrl() : tagIconUrl);
        }
    }

    /**
     * 头像区域
     */
    private void bindHeadArea(int itemType, CommentSingleBean commentBean, CommentUserBean user) {
        VipHeadView avatarView = findChildView(R.id.a8d);
        MyTextView levelTextView = findChildView(R.id.a8f);
        if (itemType == 306) {
            if (origBean != null && CommentUtils.getCommentChannelCode().equals(origBean.getProductId())) {
                levelTextView.setVisibility(View.INVISIBLE);
                avatarView.setVisibility(View.GONE);
            } else {
                levelTextView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                bindBuildLevel(levelTextView, commentBean);
            }
        } else {
            levelTextView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            bindAvatar(avatarView, commentBean, user);
        }
    }

    /**
     * 楼层
     */
    private void bindBuildLevel(MyTextView levelTextView, CommentSingleBean commentBean) {
        if (levelTextView == null) {
            return;
        }
        levelTextView.setText(String.valueOf(commentBean.getBuildLevel()));
        themeHelper.setTextColor(levelTextView, R.color.t8);
    }

    /**
     * 头像
     */
    private void bindAvatar(VipHeadView avatarView, CommentSingleBean commentBean, CommentUserBean user) {
        if (avatarView == null) {
            return;
        }
        avatarView.setTag(commentBean);
        if (paramsBean.isAvatarUnClickable()) {
            avatarView.setOnClickListener(null);
            avatarView.setClickable(false);
        } else {
            avatarView.setOnClickListener(profileClickListener);
            avatarView.setClickable(true);
        }
        avatarView.setRoundAsCircle(true);
        avatarView.setBgWidthRatio(1.1777778f);
        avatarView.setFgWidthRatio(0.9f);
        avatarView.setPlaceholderBgColor(android.R.color.transparent);

        // Hidden comments get a fixed placeholder image and no VIP overlay, and skip all user
        // data.
        if (CommentUtils.isCommentHidden(commentBean)) {
            avatarView.setVipFg(null);
            avatarView.loadImageByResId(R.drawable.afk);
            return;
        } else {
            boolean isVip = CommentUtils.isSpecialUser(user);
            avatarView.setVip(isVip);
            if (isVip) {
                avatarView.setVipFg(themeHelper.getThemeDrawable(BaseApplication.getInstance(), R.drawable.afn));
            } else {
                avatarView.setVipFg(null);
            }
            // Anonymous comments are forced onto the local placeholder path even when the user has
            // an avatar URL, and they get the afl drawable instead of anx.
            String avatarUrl = commentBean.isAnonymous() ? "" : user.getAvatar();
            if (TextUtils.isEmpty(avatarUrl)) {
                // Local placeholder resources get no night treatment, while remote avatars get the
                // shade night type.
                avatarView.setNightType(NTESImageView2.NIGHT_TYPE_NONE);
                avatarView.loadImageByResId(CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(getContext(), commentBean.isAnonymous() ? R.drawable.afl : R.drawable.anx), true);
            } else {
                avatarView.setNightType(NTESImageView2.NIGHT_TYPE_SHADE);
                avatarView.setOthersData(this, user.getUserId(), avatarUrl);
            }
        }
    }

    /**
     * 点赞
     */
    private void bindSupport(NRCommentBean data, CommentSingleBean commentBean) {
        MilkCommentSupportView supportView = findChildView(R.id.a8h);
        if (supportView == null) {
            return;
        }
        supportView.setOnTouchDelegate(this);
        supportView.setTag(data);
        supportView.setData(commentBean);
        supportView.setSupportAction(this);
        if (commentBean.isDelByOwner() || commentBean.isUnlike()) {
            supportView.setVisibility(View.GONE);
        } else {
            supportView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 不喜欢
     */
    private void bindUnlike(NRCommentBean data, CommentSingleBean commentBean) {
        NTESImageView2 unlikeControlView = findChildView(R.id.a8j);
        NTESImageView2 unlikeView = findChildView(R.id.a8k);
        FrameLayout unlikeLayout = findChildView(R.id.a8y);

        if (unlikeControlView == null || unlikeView == null || unlikeLayout == null) {
            return;
        }

        // Reset first because the row may be recycled mid-animation: the overlay is hidden and
        // clipping is restored on up to five ancestors.
        unlikeLayout.setVisibility(View.GONE);
        setClipParents(unlikeView, 5, true);
        // A Lottie drawable left from an earlier play has its listener removed before it is
        // cancelled, so its end callback cannot remove the newly bound comment.
        if (unlikeView.getDrawable() instanceof com.airbnb.lottie.LottieDrawable) {
            com.airbnb.lottie.LottieDrawable lottieDrawable = ((com.airbnb.lottie.LottieDrawable) unlikeView.getDrawable());
            lottieDrawable.removeAnimatorListener(animatorListener);
            lottieDrawable.cancelAnimation();
        }
        boolean explodeComment = com.netease.newsreader.common.serverconfig.ServerConfigManager2.getInstance().isExplodeComment();
        if (commentBean.isDelByOwner() || commentBean.isUnlike() || !paramsBean.isShowCommentUnlike() || !explodeComment || !paramsBean.isEmojiEnable()) {
            unlikeControlView.setVisibility(View.GONE);
            return;
        }
        unlikeControlView.setVisibility(View.VISIBLE);
        unlikeControlView.setTag(data);
        unlikeControlView.setOnClickListener(this);
        themeHelper.setImageDrawable(unlikeControlView, R.drawable.a60);
    }

    /**
     * title icons
     */
    private int bindTitleIcons(CommentSingleBean commentBean, CommentUserBean user, String content) {
        return bindTitleIcons(commentBean, user, 0, content);
    }

    /**
     * title icons
     */
    private int bindTitleIcons(CommentSingleBean commentBean, CommentUserBean user, int maxTagsAtLast3, String content) {
        NTESImageView2[] titleIcons = new NTESImageView2[]{
                findChildView(R.id.bdu),
                findChildView(R.id.bdv),
                findChildView(R.id.bdw)
        };
        if (titleIcons[0] == null || titleIcons[1] == null || titleIcons[2] == null) {
            return maxTagsAtLast3;
        }
        // 昵称icon
        if (!TextUtils.isEmpty(content)
                || commentBean.isDelByOwner()
                || commentBean.isUnlike()) {
            for (NTESImageView2 icon : titleIcons) {
                icon.setVisibility(View.GONE);
            }
            return maxTagsAtLast3;
        }
        if (!CommentUtils.canShowUserNickname(user, paramsBean.isCommentTagInvisible())) {
            for (NTESImageView2 icon : titleIcons) {
                icon.setVisibility(View.GONE);
            }
            return maxTagsAtLast3;
        }
        List<CommentUserBean.CommentUserTitleInfo> iconInfoList = user.getCommentUserTitleInfo();
        // Only the first iconSize entries are examined, taken from getMinValue of the list size
        // and the slots still free.
        int iconSize = CommentUtils.getMinValue(iconInfoList.size(), 3 - maxTagsAtLast3);
        int realVisibleCount = 0;
        // Null entries and entries with empty image URLs are skipped without using a slot, so
        // later icons move up. With examined entries [null, A, B], A goes to bdu, B to bdv, bdw is
        // hidden and 2 is added to the result.
        for (int i = 0; i < iconSize; i++) {
            CommentUserBean.CommentUserTitleInfo iconInfo = iconInfoList.get(i);
            if (iconInfo == null) {
                continue;
            }
            String imageUrl = iconInfo.getImage();
            String linkUrl = iconInfo.getUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                bindTitleIcon(titleIcons[realVisibleCount], imageUrl, linkUrl);
                realVisibleCount++;
            }
        }
        // Any slot not filled in this pass is hidden, so icons left from a previous bind never
        // linger.
        for (int j = realVisibleCount; j < titleIcons.length; j++) {
            titleIcons[j].setVisibility(View.GONE);
        }
        return maxTagsAtLast3 + realVisibleCount;
    }

    /**
     * title icon
     */
    private void bindTitleIcon(NTESImageView2 ntesImageView2, String imageUrl, String linkUrl) {
        ntesImageView2.setVisibility(View.VISIBLE);
        ntesImageView2.setTag(R.id.of, linkUrl);
        ntesImageView2.setOnClickListener(this);
        ntesImageView2.loadImage(imageUrl);
        ntesImageView2.setNightColorFilter(Color.argb(125, 0, 0, 0));
    }

    /**
     * 昵称
     */
    private void bindNameAuth(CommentSingleBean commentBean, CommentUserBean user, String name, String content, int nameMaxWidthDp) {
        NameAuthView nameAuthView = findChildView(R.id.akh);
        TextView delStatusView = findChildView(R.id.bls);

        if (nameAuthView == null || delStatusView == null) {
            return;
        }

        if (commentBean.isDelByOwner()) {
            nameAuthView.setVisibility(View.GONE);
            delStatusView.setVisibility(View.VISIBLE);
            delStatusView.setText(R.string.ez);
            themeHelper.setTextColor(delStatusView, R.color.t8);
        } else if (commentBean.isUnlike()) {
            nameAuthView.setVisibility(View.GONE);
            delStatusView.setVisibility(View.VISIBLE);
            delStatusView.setText(R.string.fh);
            themeHelper.setTextColor(delStatusView, R.color.t8);
        } else {
            delStatusView.setVisibility(View.GONE);
            nameAuthView.setVisibility(View.VISIBLE);
            NameAuthView.NameAuthParams nameAuthParams = new NameAuthView.NameAuthParams()
                    .incentiveInfoList(paramsBean.isAuthTagInvisible() ? null : user.getIncentiveInfoList())
                    .name(name)
                    .userId(user.getUserId())
                    .isAnonymous(commentBean.isAnonymous())
                    .nameColor(CommentUtils.getNameColor(user, content))
                    .galaxyFrom("跟贴列表页-奖章icon-点击")
                    .useFakeIncentiveInfoList(true);
            // A width limit is applied only when nickname icons took space; zero icons leave the
            // name unbounded.
            if (nameMaxWidthDp > 0) {
                nameAuthParams.nameMaxWidthPx(CommentUtils.getAvailableWidth(nameMaxWidthDp));
            }
            // The name opens the profile through profileClickListener unless params make usernames
            // unclickable.
            if (!paramsBean.isUsernameUnClickable()) {
                nameAuthParams.nameClickListener(profileClickListener);
            } else {
                nameAuthParams.nameClickListener(null);
            }
            nameAuthView.bind(this, nameAuthParams);
        }
    }

    /**
     * The info line comes from CommentUtils.buildCommentInfo, which also receives whether the
     * reply is inline and whether the comment is fake; it is hidden for deleted or unliked
     * comments.
     */
    private void bindContent(CommentSingleBean commentBean, CommentUserBean user, boolean isReplyInline, boolean isFake) {
        MyTextView contentTextView = findChildView(R.id.a8i);
        if (contentTextView == null) {
            return;
        }
        contentTextView.setText(CommentUtils.buildCommentInfo(commentBean, user, isReplyInline, isFake));
        themeHelper.setTextColor(contentTextView, R.color.t7);
        if (commentBean.isDelByOwner() || commentBean.isUnlike()) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 主楼评论底部
     */
    @Override
    protected void onLikeClick(NRCommentBean data) {
        final CommentSingleBean commentBean = data.getCommentSingleBean();
        if (commentBean == null) {
            return;
        }

        LinearLayout bottomLayout = findChildView(R.id.n3);
        if (commentBean.isDelByOwner() || commentBean.isUnlike()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        boolean isReplyInFooter = isReplyInFooter(data);
        bindExtLabel(data, isReplyInFooter);
        // Passing "all" lets the gift badge fall back to a gold count when there are no diamonds.
        bindGiftCount(commentBean, "all");
        bindReplyEntry();

        // Types 305 and 303 count as activity replies, which is a precondition for either
        // original-title line to appear.
        boolean isActivityReply = data.getItemType() == 305 ||
                data.getItemType() == 303;

        bindOrigTitleWithPrefix(data.getCommentOrigBean(), isActivityReply);
        bindOrigTitle(data.getCommentOrigBean(), isActivityReply);

        updateFooterVisibility();
    }

    // 底部各元素都隐藏时隐藏整个底栏
    private void updateFooterVisibility() {
        View footerLayout = findChildView(R.id.a80);
        View timeLayout = findChildView(R.id.a8_);
        View extLabelView = findChildView(R.id.a84);
        View giftLayout = findChildView(R.id.a81);
        View replyBtn = findChildView(R.id.a85);
        if (footerLayout == null || timeLayout == null || extLabelView == null || giftLayout == null || replyBtn == null) {
            return;
        }
        if (timeLayout.getVisibility() == View.GONE && extLabelView.getVisibility() == View.GONE
                && giftLayout.getVisibility() == View.GONE && replyBtn.getVisibility() == View.GONE) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads a gift count from the ext bean only when its type is "gift" and its value is a reward
     * bean with id "diamond" or "gold"; any other ext leaves both counts at zero and hides the
     * badge.
     */
    private void bindGiftCount(CommentSingleBean commentBean, String rewardType) {
        if (TextUtils.isEmpty(rewardType)) {
            return;
        }
        View giftLayout = findChildView(R.id.a81);
        ImageView giftIconView = findChildView(R.id.a82);
        MyTextView giftCountView = findChildView(R.id.a83);
        if (giftLayout == null || giftIconView == null || giftCountView == null) {
            return;
        }
        CommentSingleBean.CommentExtBean extBean = commentBean.getExt();
        if (extBean == null) {
            giftLayout.setVisibility(View.GONE);
            return;
        }
        String extType = extBean.getType();
        Object extValue = extBean.getValue();
        int diamondCount = 0;
        int goldCount = 0;
        if ("gift".equals(extType) && extValue instanceof CommentSingleBean.CommentRewardExtBean) {
            CommentSingleBean.CommentRewardExtBean rewardBean = (CommentSingleBean.CommentRewardExtBean) extValue;
            if ("diamond".equals(rewardBean.getId())) {
                diamondCount = rewardBean.getCount();
            } else if ("gold".equals(rewardBean.getId())) {
                goldCount = rewardBean.getCount();
            }
        }
        int count = diamondCount;
        boolean isDiamond = true;
        // 没有钻石时退回显示金币
        if (count == 0 && goldCount != 0 && ("g".equals(rewardType) || "all".equals(rewardType))) {
            count = goldCount;
            isDiamond = false;
        }
        if (count == 0) {
            giftLayout.setVisibility(View.GONE);
            return;
        }
        giftLayout.setVisibility(View.VISIBLE);
        giftLayout.setOnClickListener(this);
        giftCountView.setText(String.valueOf(count));
        themeHelper.setTextColor(giftCountView, R.color.mw);
        if (isDiamond) {
            themeHelper.setImageDrawable(giftIconView, R.drawable.t_);
            themeHelper.setViewBackground(giftLayout, R.drawable.ta);
        } else {
            themeHelper.setImageDrawable(giftIconView, R.drawable.tb);
            themeHelper.setViewBackground(giftLayout, R.drawable.tc);
        }
    }

    /**
     * Shown only when params allow original titles, the row is an activity reply and the article's
     * product id equals the comment channel code. The view is tagged with the bean so
     * openOriginalDoc can read it.
     */
    private void bindOrigTitle(CommentNewsOrigBean newsOrigBean, boolean isActivityReply) {
        MyTextView origTitleView = findChildView(R.id.a88);
        if (origTitleView == null) {
            return;
        }
        if (!DataUtils.valid(newsOrigBean)) {
            origTitleView.setVisibility(View.GONE);
            return;
        }
        if (paramsBean.isCommentOrigVisible() && isActivityReply
                && CommentUtils.getCommentChannelCode().equals(newsOrigBean.getProductId())) {
            origTitleView.setText(newsOrigBean.getTitle());
            origTitleView.setVisibility(View.VISIBLE);
            origTitleView.setTag(newsOrigBean);
            origTitleView.setOnClickListener(this);
            themeHelper.setTextColor(origTitleView, R.color.t5);
            themeHelper.setCompoundDrawables(origTitleView, R.drawable.anp, 0, R.drawable.ann, 0);
        } else {
            origTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Same gate as bindOrigTitle except that the product id must be "1". The title gets the
     * R.string.a0v prefix, and clicks go to openOriginalNews.
     */
    private void bindOrigTitleWithPrefix(CommentNewsOrigBean newsOrigBean, boolean isActivityReply) {
        MyTextView origTitleView = findChildView(R.id.a86);
        if (origTitleView == null) {
            return;
        }
        if (!DataUtils.valid(newsOrigBean)) {
            origTitleView.setVisibility(View.GONE);
            return;
        }
        if (paramsBean.isCommentOrigVisible() && isActivityReply && "1".equals(newsOrigBean.getProductId())) {
            origTitleView.setText(BaseApplication.getInstance().getString(R.string.a0v) + " " + newsOrigBean.getTitle());
            origTitleView.setVisibility(View.VISIBLE);
            origTitleView.setTag(newsOrigBean);
            origTitleView.setOnClickListener(this);
            themeHelper.setTextColor(origTitleView, R.color.t5);
            themeHelper.setCompoundDrawables(origTitleView, R.drawable.ano, 0, R.drawable.ann, 0);
        } else {
            origTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the item type from the field set in bindBean, so it relies on bindBean having run
     * first; only types 303 and 305 show the reply button.
     */
    private void bindReplyEntry() {
        ImageView replyBtn = findChildView(R.id.a85);
        if (replyBtn == null) {
            return;
        }
        replyBtn.setOnClickListener(this);
        int itemType = commentBean.getItemType();
        if (itemType == 303 || itemType == 305) {
            replyBtn.setVisibility(View.VISIBLE);
            themeHelper.setImageDrawable(replyBtn, R.drawable.a5l);
        } else {
            replyBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 按楼层层级调整各区域内边距
     *
     * @param itemViewType 显示的评论类型
     * @param pageLevel    楼层数
     */
    @Override
    protected void updateSupport(int itemViewType, int pageLevel, boolean isActivity) {
        View splitLine = findChildView(R.id.n5);
        if (splitLine != null &&
                (itemViewType == 306
                        || itemViewType == 307
                        || itemViewType == 308)) {
            int parentLeftOffset = (pageLevel - 1) * CommentsConfigs.FLOOR_LEVEL_OFFSET;
            splitLine.setPadding(
                    CommentsConfigs.PADDING_LEFT + parentLeftOffset,
                    isActivity ? CommentsConfigs.FLOOR_PADDING_TOP + parentLeftOffset : CommentsConfigs.FLOOR_PADDING_TOP,
                    CommentsConfigs.PADDING_RIGHT + CommentsConfigs.FLOOR_EXTRA_PADDING_RIGHT + parentLeftOffset,
                    CommentsConfigs.FLOOR_PADDING_BOTTOM);
        }

        View footerPadding = findChildView(R.id.n4);
        if (footerPadding != null) {
            if (itemViewType == 306) {
                footerPadding.setPadding(0, 0, 0, 0);
            } else {
                footerPadding.setPadding(CommentsConfigs.FOOTER_PADDING_LEFT, 0, CommentsConfigs.PADDING_RIGHT, 0);
            }
        }

        // R.id.n1 is the same head layout that onReplyClick shows or hides, so its padding follows
        // the type even when it is hidden.
        View contentPadding = findChildView(R.id.n1);
        if (contentPadding != null) {
            if (itemViewType == 306) {
                contentPadding.setPadding(CommentsConfigs.ORIG_PADDING_LEFT, 0, CommentsConfigs.ORIG_PADDING_RIGHT, 0);
            } else {
                contentPadding.setPadding(CommentsConfigs.PADDING_LEFT, 0, CommentsConfigs.PADDING_RIGHT, 0);
            }
        }

        View footerPadding2 = findChildView(R.id.n3);
        if (footerPadding2 != null) {
            if (itemViewType == 306) {
                footerPadding2.setPadding(0, 0, CommentsConfigs.ORIG_PADDING_RIGHT, 0);
            } else {
                footerPadding2.setPadding(CommentsConfigs.PADDING_LEFT, 0, CommentsConfigs.PADDING_RIGHT, 0);
            }
        }

        // The spread view is padded only for type 308; other types leave its padding untouched.
        View spreadView = findChildView(R.id.a7v);
        if (spreadView != null && itemViewType == 308) {
            spreadView.setPadding(CommentsConfigs.FOOTER_PADDING_LEFT, 0, CommentsConfigs.PADDING_RIGHT, 0);
        }
    }

    @Override
    protected void onSupportChanged(int itemViewType, boolean addOrNot) {
        View rootView = getItemView();
        if (rootView instanceof CommentItemFloorLayout) {
            List bounds = CommentUtils.buildPageBounds(itemViewType, addOrNot);
            ((CommentItemFloorLayout) rootView).setFloorDrawables(
                    themeHelper.getThemeDrawable(BaseApplication.getInstance(), R.drawable.ms),
                    themeHelper.getThemeDrawable(BaseApplication.getInstance(), R.drawable.mq), bounds);
        }
    }

    @Override
    protected void onShareClick(NRCommentBean data) {
        TextView boardTextView = findChildView(R.id.n6);
        boardTextView.setTag(data);
        boardTextView.setVisibility(CommentsConfigs.Kind.TOWER == data.getKind() ? View.VISIBLE : View.GONE);
        boardTextView.setOnClickListener(this);
        CommonManager.getInstance().getDeviceManager().setViewBackground(boardTextView, R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setTextColor(boardTextView, R.color.sq);
    }

    /**
     * True only for item types 303 to 305 whose comment is present and not deleted, owner-deleted
     * or unliked, with footer replies enabled in params and the original article not from the
     * comment channel.
     */
    private boolean isReplyInFooter(NRCommentBean data) {
        return data != null && data.getCommentSingleBean() != null
                && paramsBean != null
                && paramsBean.isShowReplyInFooter()
                && !(origBean != null && CommentUtils.getCommentChannelCode().equals(origBean.getProductId()))
                && (!data.getCommentSingleBean().isIsDel()
                && !data.getCommentSingleBean().isDelByOwner()
                && !data.getCommentSingleBean().isUnlike())
                && (data.getItemType() == 303
                || data.getItemType() == 304
                || data.getItemType() == 305);
    }

    /**
     * Sets the reply text, time row and ext label. The time row is visible only when the reply
     * sits in the footer.
     */
    private void bindExtLabel(NRCommentBean data, boolean isReplyInFooter) {
        CommentSingleBean commentSingleBean = data.getCommentSingleBean();
        if (commentSingleBean == null) {
            return;
        }

        LinearLayout footerPadding = findChildView(R.id.a8_);
        MyTextView timeTextView = findChildView(R.id.a8b);
        MyTextView replyTextView = findChildView(R.id.a89);
        MyTextView answerTextView = findChildView(R.id.a84);
        NTESImageView2 questionLabelImageView = findChildView(R.id.a87);

        if (footerPadding == null || timeTextView == null || replyTextView == null || answerTextView == null) {
            return;
        }

        if (CommentUtils.isCommentReportable(data)) {
            replyTextView.setVisibility(View.VISIBLE);
            replyTextView.setOnClickListener(this);
            themeHelper.setTextColor(replyTextView, R.color.t1);
        } else {
            replyTextView.setVisibility(View.GONE);
            replyTextView.setOnClickListener(null);
        }

        if (isReplyInFooter) {
            footerPadding.setVisibility(View.VISIBLE);
            timeTextView.setText(CommentUtils.getFormattedCreateTime(commentSingleBean));
            themeHelper.setTextColor(timeTextView, R.color.t7);
        } else {
            footerPadding.setVisibility(View.GONE);
        }

        CommentSingleBean.CommentExtBean extBean = commentSingleBean.getExt();
        if (extBean == null) {
            answerTextView.setVisibility(View.GONE);
            ViewUtils.gone(questionLabelImageView);
        } else {
            String extType = extBean.getType();
            // A "danmu" ext shows an icon-only label, with padding, text and background cleared,
            // that opens the answer list when clicked.
            if ("danmu".equals(extType)) {
                answerTextView.setVisibility(View.VISIBLE);
                answerTextView.setPadding(0, 0, 0, 0);
                answerTextView.setOnClickListener(this);
                answerTextView.setText("");
                answerTextView.setBackgroundDrawable(null);
                themeHelper.setCompoundDrawables(answerTextView, R.drawable.y2, 0, 0, 0);
            } else if ("pk".equals(extType)) {
                // For articles from the comment channel, a pk ext is shown as an image label
                // instead of the text badge.
                if (origBean != null && CommentUtils.getCommentChannelCode().equals(origBean.getProductId())) {
                    ViewUtils.show(questionLabelImageView);
                    questionLabelImageView.setNightType(NTESImageView2.NIGHT_TYPE_COLOR);
                    // The value is compared as a string, so a String "1" and a number 1 both
                    // choose the first pk variant.
                    if ("1".equals("" + extBean.getValue())) {
                        themeHelper.setImageDrawable(questionLabelImageView, R.drawable.abe);
                    } else {
                        themeHelper.setImageDrawable(questionLabelImageView, R.drawable.abd);
                    }
                } else {
                    // Other pk rows get a padded, non-clickable text badge whose string, colors
                    // and drawables depend on whether the value reads "1".
                    answerTextView.setVisibility(View.VISIBLE);
                    Resources resources = BaseApplication.getInstance().getResources();
                    answerTextView.setPadding(resources.getDimensionPixelOffset(R.dimen.jd),
                            resources.getDimensionPixelOffset(R.dimen.jf),
                            resources.getDimensionPixelOffset(R.dimen.je),
                            resources.getDimensionPixelOffset(R.dimen.jc));
                    answerTextView.setOnClickListener(null);
                    if ("1".equals("" + extBean.getValue())) {
                        answerTextView.setText(R.string.a10);
                        themeHelper.setTextColor(answerTextView, R.color.n2);
                        themeHelper.setViewBackground(answerTextView, R.drawable.hh);
                        themeHelper.setCompoundDrawables(answerTextView, R.drawable.af6, 0, 0, 0);
                    } else {
                        answerTextView.setText(R.string.a0z);
                        themeHelper.setTextColor(answerTextView, R.color.n0);
                        themeHelper.setViewBackground(answerTextView, R.drawable.hg);
                        themeHelper.setCompoundDrawables(answerTextView, R.drawable.af5, 0, 0, 0);
                    }
                }
            } else {
                answerTextView.setVisibility(View.GONE);
                ViewUtils.gone(questionLabelImageView);
            }
        }
    }

    @Override
    protected void bindSpread(NRCommentSpreadBean spreadBean) {
        View spreadLayout = findChildView(R.id.n5);
        spreadLayout.setTag(spreadBean);
        spreadLayout.setOnClickListener(this);

        MyTextView spreadCountTextView = findChildView(R.id.a8s);
        View spreadArrow = findChildView(R.id.a8t);
        if (spreadCountTextView == null || spreadArrow == null) {
            return;
        }

        if (spreadBean.isExpanding()) {
            spreadArrow.setVisibility(View.VISIBLE);
            spreadCountTextView.setText(R.string.a2g);
            themeHelper.setCompoundDrawables(spreadCountTextView, 0, 0, 0, 0);
        } else {
            spreadArrow.setVisibility(View.GONE);
            spreadCountTextView.setText(R.string.a2f);
            themeHelper.setCompoundDrawables(spreadCountTextView, 0, 0, R.drawable.ana, 0);
        }

        ViewGroup.LayoutParams params = spreadCountTextView.getLayoutParams();
        // Margins are written only when the parent is a LinearLayout, and setLayoutParams is
        // called again so the change is laid out.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).topMargin = spreadBean.isUseSmallLayout() ? CommentsConfigs.SPREAD_MARGIN_VERTICAL_SMALL : CommentsConfigs.SPREAD_MARGIN_VERTICAL;
            ((LinearLayout.LayoutParams) params).bottomMargin = spreadBean.isUseSmallLayout() ? CommentsConfigs.SPREAD_MARGIN_VERTICAL_SMALL : CommentsConfigs.SPREAD_MARGIN_VERTICAL;
            spreadCountTextView.setLayoutParams(params);
        }

        themeHelper.setTextColor(spreadCountTextView, R.color.t8);
    }

    /**
     * Runs when the unlike animation ends: it asks the listener to remove the currently bound
     * comment, then restores ancestor clipping and hides the overlay. Nothing happens without a
     * listener.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (actionListener != null) {
                actionListener.onCommentRemoved(getCommentBean());
                NTESImageView2 unlikeView = findChildView(R.id.a8k);
                FrameLayout unlikeLayout = findChildView(R.id.a8y);
                if (unlikeView == null || unlikeLayout == null)
                    return;
                setClipParents(unlikeView, 5, true);
                unlikeLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shared by the avatar and the name; it opens the profile of the comment held by getData()
     * only when that data is an NRCommentBean.
     */
    private final View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getData() instanceof NRCommentBean) {
                actionListener.openProfile(((NRCommentBean) getData()).getCommentSingleBean());
            }
        }
    };

    @Override
    protected void resetViews() {
        View bottomLayout = findChildView(R.id.n2);
        if (bottomLayout != null) {
            themeHelper.setViewBackground(bottomLayout, R.drawable.mt);
        }
    }

    @Override
    protected void bindAd(AdItemBean adItemBean, ItemFieldProvider<AdItemBean> provider, int pos) {
    }

    @Override
    public void onClick(View v) {

        if (this.actionListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bdu:
            case R.id.bdv:
            case R.id.bdw:
                actionListener.openTag(v);
                break;

            // Tapping the main text adds a comment for types other than 303 and 305; for those two
            // it opens the thread, but only for reportable comments.
            case R.id.a7s:
                if (!(this.commentBean instanceof NRCommentBean)) {
                    return;
                }
                NRCommentBean commentBean = (NRCommentBean) this.commentBean;
                int itemType = this.commentBean.getItemType();
                if (itemType != 303 && itemType != 305) {
                    actionListener.onCommentAdded(this.commentBean);
                    break;
                }
                if (CommentUtils.isCommentReportable(commentBean)) {
                    actionListener.showCommentThread(this.commentBean);
                    GalaxyEventSender.sendEntrance("跟贴内容点击回复");
                }
                break;

            case R.id.a85:
                actionListener.onCommentAdded(getCommentBean());
                break;

            case R.id.a89:
                actionListener.showCommentThread(getCommentBean());
                GalaxyEventSender.sendEntrance("回复按钮露出");
                break;

            case R.id.n6:
                actionListener.openBoard(v);
                break;

            case R.id.a81:
                actionListener.openTopicList(v);
                break;

            case R.id.a86:
                actionListener.openOriginalNews(v);
                break;

            case R.id.a88:
                actionListener.openOriginalDoc(v);
                break;

            case R.id.a84:
                actionListener.openAnswerList(v);
                break;

            case R.id.a8j:
                // The listener's shared throttle drops repeated taps before any animation starts.
                if (!actionListener.getClickThrottle().isReady()) {
                    return;
                }
                actionListener.getClickThrottle().markClicked();
                final NTESImageView2 view = findChildView(R.id.a8k);
                final FrameLayout layout = findChildView(R.id.a8y);
                boolean isNight = ThemeManager.getInstance().isNightTheme();
                // The animation asset follows the current night or day theme.
                String lottieFile = isNight ? "lottie/night_news_comment_unlike.json" : "lottie/news_comment_unlike.json";
                com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(getContext(), lottieFile, new OnCompositionLoadedListener() {
                    // Runs once the asset is loaded. The drawable plays once and reaches
                    // animatorListener at its end, clipping is turned off on five ancestors so the
                    // animation can draw beyond its own bounds, and the control becomes INVISIBLE
                    // so the layout keeps its space.
                    @Override
                    public void onCompositionLoaded(@Nullable com.airbnb.lottie.LottieComposition composition) {
                        com.airbnb.lottie.LottieDrawable lottieDrawable = new com.airbnb.lottie.LottieDrawable();
                        lottieDrawable.setComposition(composition);
                        lottieDrawable.setProgress(0f);
                        lottieDrawable.loop(false);
                        view.setImageDrawable(lottieDrawable);
                        lottieDrawable.addAnimatorListener(animatorListener);
                        lottieDrawable.playAnimation();
                        setClipParents(view, 5, false);
                        layout.setVisibility(View.VISIBLE);
                        v.setVisibility(View.INVISIBLE);
                    }
                });
                // The vibration starts immediately on tap, without waiting for the animation to
                // load.
                VibrateUtils.vibrate(300L);
                break;
            case R.id.n5:
                actionListener.expandHiddenFloors(v);
                break;
            default:
                break;
        }
    }

    /**
     * Walks up to level ancestors, stopping early at the root, and sets both clipChildren and
     * clipToPadding on every ViewGroup it meets; a null view or a level of zero or less does
     * nothing.
     */
    private void setClipParents(View subView, int level, boolean clip) {
        if (subView == null || level <= 0) return;

        ViewParent parent = subView.getParent();
        int i = 0;
        while (parent != null && i < level) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setClipChildren(clip);
                ((ViewGroup) parent).setClipToPadding(clip);
            }
            parent = parent.getParent();
            i++;
        }
    }

    @Override
    public boolean onSupport(MilkSupportView mlkSupportView, SupportItem supportItem) {
        if (actionListener == null) {
            return false;
        }
        return actionListener.onItemLongClick(mlkSupportView, supportItem);
    }

    @Override
    public boolean onSupport(ThumbSupportView thumbSupportView, SupportItem supportItem) {
        return false;
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        if (getItemListener() != null) {
            getItemListener().onItemChildClick(this, motionEvent, 3);
        }
        return true;
    }
}
