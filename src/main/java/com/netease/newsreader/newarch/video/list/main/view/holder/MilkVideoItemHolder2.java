/*
 * Binds one video entry of a list to its layout: cover, title, duration, play count, topic name
 * and icon, tag, reply count, rank badge, support control, follow view, share-channel icon,
 * recommended comment, and an optional expandable strip of related videos. setData drives the work
 * through bindData, then opens or closes the related strip and subscribes to profile changes. An
 * enter animation, started from outside with startEnterAnimation, shrinks the topic name, widens a
 * spacer and pops in the icon and the follow view. The entered and paused flags decide whether
 * that layout is reset on rebind or on detach. Clicks and some bind events reach the item listener
 * as numeric codes, and the related strip feeds exposure and click reporting.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.animator.AnimatorEndListener;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ElasticInterpolator;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.recommend.RecommendView;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.biz.topic.TopicIconUtils;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.sns.util.SetStack;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.video.VideoSupportInfo;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.video.list.main.VideoListInfo;
import com.netease.newsreader.newarch.video.list.main.view.widget.MilkVideoListSupportView;
import com.netease.newsreader.newarch.video.list.main.view.widget.VideoPlayIconView;
import com.netease.newsreader.newarch.view.ExpandableLayout;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.newarch.view.RelativeVideoRecyclerView;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;
import com.netease.nr.biz.video.VideoHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Serves as its own click, attach-state, support, exposure and scroll-item listener; isPlayable
 * always returns false.
 */
public class MilkVideoItemHolder2 extends ListItemHolder<BaseVideoBean> implements View.OnAttachStateChangeListener, View.OnClickListener, ExposureHelper2.ExposureHolder, ScrollPlayerContract.ScrollItem, MilkSupportView.SupportListener {
    /**
     * Supplies the list-type flags (rank list, hot type, video rank) that control the rank badge
     * and the reply area. It may be null, so every read goes through a null check.
     */
    private VideoListInfo videoListCallback;

    /**
     * Inflates the item layout and registers this holder as click listener on six child views. The
     * tag view and the share-channel icon get the same listener later, when they are bound. fromId
     * becomes the refresh id used in exposure and click reports.
     */
    public MilkVideoItemHolder2(ImageManager imageManager, ViewGroup viewGroup, String fromId, VideoListInfo videoListInfo) {
        super(imageManager, viewGroup, R.layout.yz, null);
        findChildView(R.id.bqx).setOnClickListener(this);
        findChildView(R.id.brx).setOnClickListener(this);
        findChildView(R.id.bsb).setOnClickListener(this);
        findChildView(R.id.bsc).setOnClickListener(this);
        findChildView(R.id.bqz).setOnClickListener(this);
        findChildView(R.id.brn).setOnClickListener(this);
        this.fromPage = fromId;
        this.videoListCallback = videoListInfo;
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so only the first call finds it and
     * inflates the related area. Later calls find null and return, so this can run on every bind
     * without inflating twice.
     */
    private void inflateRelativeStub() {
        if (itemView == null) {
            return;
        }
        ViewStub vs = (ViewStub) itemView.findViewById(R.id.b0x);
        if (vs != null) {
            vs.inflate();
        }
    }

    /**
     * Maps the clicked view id to an event code and passes it to the item listener. Clicks are
     * dropped when no listener is set, and unknown ids make no call. The topic icon area and the
     * topic name share one code.
     */
    @Override
    public void onClick(View v) {
        if (getItemListener() == null) {
            return;
        }
        if (v.getId() == R.id.bqx) {
            getItemListener().onItemClick3(this, 1024);
        } else if (v.getId() == R.id.bsb || v.getId() == R.id.bsc) {
            getItemListener().onItemClick3(this, 1026);
        } else if (v.getId() == R.id.brx) {
            getItemListener().onItemClick3(this, 1025);
        } else if (v.getId() == R.id.bqz) {
            getItemListener().onItemClick3(this, 1023);
        } else if (v.getId() == R.id.brn) {
            getItemListener().onItemClick3(this, 1027);
        } else if (v.getId() == R.id.bri) {
            getItemListener().onItemClick3(this, 1028);
        } else if (v.getId() == R.id.b7p) {
            getItemListener().onItemClick3(this, 1029);
        }
    }

    /**
     * The bean last passed to bindData; read by the scroll listener, updatePlayState and
     * getItemBean.
     */
    private BaseVideoBean currentBean;

    /**
     * bindData runs first because the later steps read the stored bean and the views it looks up.
     * The related layout is expanded or collapsed on every bind to match the bean's flag, so a
     * recycled holder does not keep the previous item's state.
     */
    @Override
    public void setData(BaseVideoBean bean) {
        bindData(bean);
        boolean showRelativeVideo = bean.getShowRelativeVideo();
        if (showRelativeVideo) {
            inflateRelativeStub();
        }
        ExpandableLayout expandableLayout = (ExpandableLayout) findChildView(R.id.b0w);
        if (expandableLayout != null) {
            if (showRelativeVideo) {
                expandableLayout.expand(false);
            } else {
                expandableLayout.collapse(false);
            }
        }
        bindRelativeVideos(bean);
        // Registers an observer tied to this holder. Every profile change hides the recommend
        // view, which bindData also does on each bind.
        CommonManager.getInstance().getProfileManager().bindAndObserve(this, new Observer<BeanProfile>() {
            @Override
            public void onChanged(@Nullable BeanProfile beanProfile) {
                onProfileChanged(beanProfile);
            }

            public void onProfileChanged(@Nullable BeanProfile response) {
                hideRecommendView();
            }
        });
    }

    /**
     * The badge shows only when all three hold: the rank number is positive, the item's
     * related-video position is zero or less, and the list is a rank or hot list. Example: rank 2
     * in a hot list at position 0 shows text formatted with 2 on the second-place background. Rank
     * 7 uses the shared default background.
     */
    private void updateRankView(BaseVideoBean bean) {
        TextView rankView = (TextView) findChildView(R.id.axd);
        if (rankView == null) return;
        int rankNum = bean.getRankNumber();
        boolean isRankEnable;
        if (CollectionUtils.isNotNull(videoListCallback) && (videoListCallback.isRankList() || videoListCallback.isHotType())) {
            isRankEnable = true;
        } else {
            isRankEnable = false;
        }

        boolean isRankVisible = (rankNum > 0 && bean.getPosInRelativeVideo() <= 0 && isRankEnable);
        rankView.setVisibility(isRankVisible ? View.VISIBLE : View.GONE);
        if (!isRankVisible) return;
        rankView.setText(String.format(CoreContext.getContext().getString(R.string.a40), bean.getRankNumber()));
        switch (rankNum) {
            case 1:
                CommonManager.getInstance().getDeviceManager().setBackground((View) rankView, R.drawable.ag8);
                break;
            case 2:
                CommonManager.getInstance().getDeviceManager().setBackground((View) rankView, R.drawable.ag9);
                break;
            case 3:
                CommonManager.getInstance().getDeviceManager().setBackground((View) rankView, R.drawable.ag_);
                break;
            default:
                CommonManager.getInstance().getDeviceManager().setBackground((View) rankView, R.drawable.aga);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(rankView, R.color.sv);
    }

    private TextView topicView;
    private TextView tagView;
    private String tagText;
    private FollowView followView;
    private TextView recCommentView;
    private Button recCommentButton;
    private IconAreaView topicIconArea;
    private View footerView;

    private NTESImageView2 followIcon;
    private View spacerView;

    private String shareChannel;
    private View replyContainer;
    /**
     * True after animateIn has run and false after resetLayout. It chooses between the animated
     * entry and the instant end layout in startEnterAnimation, and stops bindFollowImage and
     * bindFollow from undoing the entered layout on rebind.
     */
    private boolean entered;
    /**
     * Set from outside. While true, detaching keeps the entered layout and scrollRelativeTo does
     * nothing.
     */
    private boolean paused;

    @Override
    public boolean isPlayable() {
        return false;
    }

    /**
     * When a related-list scroll settles, reapplies the bean's current play state so the
     * highlighted row shows the matching label and animation.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (currentBean != null) {
                    updatePlayState(currentBean.getPlayState());
                }
            }
        }
    };

    private void hideRecommendView() {
        setRecommendVisible(false);
    }

    /**
     * Rebinds the support control to the current data and makes it visible.
     */
    private void refreshSupportView() {
        bindSupport(getData());
        setSupportVisible(true);
    }


    /**
     * Ignores null. The order of steps matters. bindTopic assigns topicView and tagView before
     * bindFollowImage, whose resetLayout uses them, and bindFollowImage assigns spacerView and
     * followIcon before that call. bindFollow looks up followView before setFollowVisible touches
     * it. The play icon is reset before setTitleVisible reads its playing flag.
     */
    public void bindData(BaseVideoBean data) {
        if (data == null) {
            return;
        }
        // Stores the bean in the base holder; getData returns it later.
        super.setData(data);
        this.currentBean = data;
        footerView = findChildView(R.id.ahz);

        bindCover(data);
        bindTitle(data);
        VideoPlayIconView iconView = (VideoPlayIconView) findChildView(R.id.bs3);
        iconView.reset();
        iconView.setFlowSize(data.getSizeSD());
        bindDuration(data);
        bindPlayCount(data);
        setTitleVisible(iconView.isPlaying());
        bindTopic(data);
        bindReply(data);
        hideRecommendView();
        refreshSupportView();
        bindFollowImage();
        bindFollow(data);
        updateRankView(data);
        bindRecComment(data);

        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) findChildView(R.id.brx), R.drawable.agd);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.hq), R.color.sx);
    }


    /**
     * Lets callers trigger the support control as if it were tapped. Does nothing until
     * bindSupport has found the view.
     */
    public void performSupportClick() {
        if (supportView != null) {
            supportView.performClick();
        }
    }

    private MilkVideoListSupportView supportView;

    /**
     * The recommended comment and its button are shown together or hidden together, depending on
     * whether the bean's comment text is empty.
     */
    private void bindRecComment(BaseVideoBean data) {
        recCommentView = (TextView) findChildView(R.id.br7);
        recCommentButton = (Button) findChildView(R.id.br6);
        if (recCommentView == null || recCommentButton == null) return;

        if (!TextUtils.isEmpty(data.getRecComment())) {
            recCommentView.setText(data.getRecComment());
            ViewUtils.setVisibility(recCommentView, View.VISIBLE);
            ViewUtils.setVisibility(recCommentButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(recCommentView, View.GONE);
            ViewUtils.setVisibility(recCommentButton, View.GONE);
        }
    }

    /**
     * Wraps the bean in new support info on each bind and routes support taps to onSupport.
     */
    private void bindSupport(BaseVideoBean data) {
        supportView = (MilkVideoListSupportView) findChildView(R.id.bsd);
        if (supportView == null) return;

        supportView.bindSupportInfo(new VideoSupportInfo().bindVideoBean(data));
        supportView.setSupportAction(this);
    }

    /**
     * Picks the icon from the current share channel. Unless the enter animation has already run,
     * resetLayout starts the icon at 0.8 scale, so animateIn can grow it to full size.
     */
    private void bindFollowImage() {
        loadShareChannel();
        followIcon = (NTESImageView2) findChildView(R.id.b7p);
        followIcon.setNightType(1);
        followIcon.loadImageByResId(ShareChannelManager.getSmallIconRes(this.shareChannel));
        followIcon.setOnClickListener(this);
        spacerView = findChildView(R.id.b7q);

        if (!entered) {
            resetLayout();
        }
    }


    /**
     * With a topic id, builds follow parameters from the topic name and id and sets up the follow
     * view with an animated style and a Lottie asset. setFollowVisible(true) hides the view until
     * animateIn shows it, unless the row has already entered. Without a topic the view is always
     * hidden.
     */
    private void bindFollow(BaseVideoBean data) {
        followView = (FollowView) findChildView(R.id.brt);
        if (hasTopic()) {
            FollowParams followParams = FollowModel.buildFollowParamsWithTid(data.getVideoTopic().getEname(), data.getVideoTopic().getTid(), "列表");
            new FollowView.Builder().withParams(followParams)
                    .withView(followView)
                    .withStyle("standardanimator")
                    .withLottieRes("lottie/news_video_list_subscribe.json")
                    .build();
            if (!entered) {
                setFollowVisible(true);
            }
        } else {
            setFollowVisible(true);
        }
    }

    /**
     * Passing true hides the follow view and scales it to zero, which is the start state for the
     * elastic pop in animateIn. False shows it at full scale. Callers pass conditions under which
     * the view stays hidden, such as isFollowed() || !hasTopic().
     */
    private void setFollowVisible(boolean show) {
        if (show) {
            followView.setVisibility(View.GONE);
            followView.setScaleX(0);
            followView.setScaleY(0);
        } else {
            followView.setVisibility(View.VISIBLE);
            followView.setScaleX(1);
            followView.setScaleY(1);
        }
    }

    /**
     * Starts from a fixed default channel name, then takes the top of the shared channel stack
     * when the stack holds a non-empty entry.
     */
    private void loadShareChannel() {
        shareChannel = "weixin_timeline";
        final SetStack<String> stack = VideoHelper.getSharedStack();
        if (stack.size() < 1) return;
        final String channel = stack.peek();
        shareChannel = TextUtils.isEmpty(channel) ? shareChannel : channel;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    /**
     * The cover loads through the holder's image loader, with a placeholder background color.
     */
    private void bindCover(BaseVideoBean bean) {
        NTESImageView2 coverView = (NTESImageView2) findChildView(R.id.brn);
        coverView.setPlaceholderBgColor(R.color.ta);
        coverView.loadImage(getImageLoader(), bean.getCover());
    }

    /**
     * The icon is bound first because bindTopicIcon sets the name's left padding. Then the name
     * and the tag are bound, and the tag's displayed length limits how many ems the name may use.
     */
    private void bindTopic(BaseVideoBean bean) {
        bindTopicIcon(bean);
        topicView = (TextView) findChildView(R.id.bsc);
        bindTopicName(bean, topicView);
        int tagLength = bindTagText(bean);
        limitMaxEms(topicView, topicView.length(), tagLength);
    }

    /**
     * On the first run the animation is posted to the item view's queue, so the widths it reads
     * come from a finished layout. Once entered, collapseTopic applies the end layout at once.
     */
    public void startEnterAnimation() {
        if (entered) {
            collapseTopic();
        } else {
            Runnable animateInAction = new Runnable() {
                @Override
                public void run() {
                    animateIn();
                }
            };
            getItemView().post(animateInAction);
        }
    }

    /**
     * Sets entered and listens for detach, so the layout is reset when the row leaves the window.
     * The name's width animates from its measured width to 0, skipped when it is not yet measured.
     * The spacer grows from 0 to its height plus 13dp; with a 40px height at 3x density that is 0
     * to 79px. The icon scales from 0.8 to 1 over 300 ms. Only a topic that is not followed gets
     * the follow view, scaled from 0 to 1 over 1200 ms on an elastic curve.
     */
    private void animateIn() {
        entered = true;
        getItemView().addOnAttachStateChangeListener(this);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        if (topicView.getWidth() > 0) {
            animateWidth(topicView, topicView.getWidth(), 0);
        }
        float topicIconWidth = DisplayUtils.dpToPx(13);
        int topicViewMinWidth = spacerView.getHeight() + (int) topicIconWidth;
        animateWidth(spacerView, 0, topicViewMinWidth);
        followIcon.animate().scaleX(1).scaleY(1).setDuration(300).setInterpolator(decelerateInterpolator).start();
        if (hasTopic() && !isFollowed()) {
            followView.setVisibility(View.VISIBLE);
            ElasticInterpolator elasticInterpolator = new ElasticInterpolator(0.40f);
            elasticInterpolator.setBase(2.6);
            elasticInterpolator.setExponent(-24);
            ObjectAnimator animX = ObjectAnimator.ofFloat(followView, "scaleX", 0, 1).setDuration(1200);
            ObjectAnimator animY = ObjectAnimator.ofFloat(followView, "scaleY", 0, 1).setDuration(1200);
            animX.setInterpolator(elasticInterpolator);
            animY.setInterpolator(elasticInterpolator);
            animX.start();
            animY.start();
        }
    }

    /**
     * ObjectAnimator finds the wrapper's setWidth by reflection from the property name "Width", so
     * each frame rewrites the layout width and requests a layout. The end listener removes itself
     * and writes the target width again, so the view ends exactly at to.
     */
    private void animateWidth(View view, int from, int to) {
        if (view == null) return;
        final ObjectAnimator topicExpandAnim = ObjectAnimator.ofInt(new ViewWrapper(view), "Width", from, to).setDuration(300);
        topicExpandAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                view.getLayoutParams().width = to;
                view.requestLayout();
            }
        });
        topicExpandAnim.start();
    }

    /**
     * Applies the entered end state without animation. When the tag is not visible, the name takes
     * its natural width if the follow view is hidden, and 0 otherwise. When the tag is visible, it
     * is made invisible so it keeps its space. A posted runnable then collapses the name to 0 if
     * it has been laid out, and shows the tag again.
     */
    private void collapseTopic() {
        setFollowVisible(isFollowed() || !hasTopic());
        if (tagView.getVisibility() != View.VISIBLE) {
            topicView.getLayoutParams().width = (followView.getVisibility() != View.VISIBLE) ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            topicView.requestLayout();
        } else {
            tagView.setVisibility(View.INVISIBLE);
            topicView.post(new Runnable() {
                @Override
                public void run() {
                    if (topicView.getWidth() > 0) {
                        topicView.getLayoutParams().width = 0;
                        topicView.requestLayout();
                    }
                    tagView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns the views to the state before the animation. entered becomes false, the name and tag
     * lose any translation, the name takes its natural width, the spacer gets width 0 and the icon
     * is scaled to 0.8.
     */
    private void resetLayout() {
        entered = false;
        topicView.setTranslationX(0);
        topicView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        topicView.requestLayout();
        tagView.setTranslationX(0);
        spacerView.getLayoutParams().width = 0;
        spacerView.requestLayout();
        followIcon.setScaleX(0.8f);
        followIcon.setScaleY(0.8f);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Unless paused, stops listening and undoes the enter animation, so the next
     * startEnterAnimation runs animateIn again. While paused, the entered layout survives the
     * detach.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (paused) {
            return;
        }
        getItemView().removeOnAttachStateChangeListener(this);
        resetLayout();
        setFollowVisible(true);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The name is hidden and emptied when the topic is missing or has no name. This way a recycled
     * view shows no old text, and topicView.length() reports 0 to limitMaxEms.
     */
    private void bindTopicName(BaseVideoBean bean, TextView topicName) {
        BaseVideoBean.VideoTopicBean videoTopicBean;
        String topicText = null;
        if ((videoTopicBean = bean.getVideoTopic()) != null) {
            topicText = videoTopicBean.getTname();
        }
        if (TextUtils.isEmpty(topicText)) {
            topicName.setVisibility(View.GONE);
            topicName.setText("");
        } else {
            topicName.setVisibility(View.VISIBLE);
            topicName.setText(topicText);
            CommonManager.getInstance().getDeviceManager().setTextColor(topicName, R.color.t3);
            CommonManager.getInstance().getDeviceManager().setBackground((View) topicName, R.drawable.i7);
        }
    }

    /**
     * In video-rank lists the whole reply area is hidden. Otherwise an empty count or the string
     * "0" hides the number and sets the first icon. Any other count is formatted and shown, with
     * the second icon.
     */
    private void bindReply(BaseVideoBean data) {
        replyContainer = findChildView(R.id.bqx);
        boolean isVideoRank = CollectionUtils.isNotNull(videoListCallback) && videoListCallback.isVideoRank();
        if (isVideoRank) {
            ViewUtils.gone(replyContainer);
        } else {
            ViewUtils.show(replyContainer);
            TextView replyNum = (TextView) findChildView(R.id.bqw);
            ImageView replyIcon = (ImageView) findChildView(R.id.bqy);

            if (TextUtils.isEmpty(data.getReplyCount()) || "0".equals(data.getReplyCount())) {
                replyNum.setVisibility(View.GONE);
                CommonManager.getInstance().getDeviceManager().setImageDrawable(replyIcon, R.drawable.aft);
            } else {
                replyNum.setVisibility(View.VISIBLE);
                replyNum.setText(VideoHelper.formatCount(data.getReplyCount()));
                CommonManager.getInstance().getDeviceManager().setTextColor(replyNum, R.color.t5);
                CommonManager.getInstance().getDeviceManager().setBackground((View) replyNum, R.drawable.i1);
                CommonManager.getInstance().getDeviceManager().setImageDrawable(replyIcon, R.drawable.afu);
            }
        }
    }

    /**
     * Caps the name's ems so that the name plus the tag fit a configured total. Example with a
     * limit of 12: a name of 10 and a tag of 4 give 14, which is at least 12, and 4 is below 12,
     * so maxEms becomes 8. A name of 5 and a tag of 4 give 9, so maxEms stays 12. A tag of 12 or
     * more also leaves it at 12.
     */
    private void limitMaxEms(TextView topicView, int topicNameLength, int tagTextLength) {
        int actualMaxDisplayLength = BaseApplication.getInstance().getResources().getInteger(R.integer.z);
        int totalLength = topicNameLength + tagTextLength;
        if (totalLength >= actualMaxDisplayLength && tagTextLength < actualMaxDisplayLength) {
            topicView.setMaxEms(actualMaxDisplayLength - tagTextLength);
        } else {
            topicView.setMaxEms(actualMaxDisplayLength);
        }
    }

    /**
     * Shows only the first entry of the length-filtered tag list and returns its character count,
     * or 0 when the tag is hidden. Each bind that shows a tag also sends code 0x7E9 to the item
     * listener.
     */
    private int bindTagText(BaseVideoBean bean) {
        tagView = (TextView) findChildView(R.id.bri);
        if (bean == null) {
            ViewUtils.gone(tagView);
            return 0;
        }

        int maxLength = BaseApplication.getInstance().getResources().getInteger(R.integer.y);
        List<String> tags = VideoHelper.filterItemsByLength(bean.getVideoTag(), maxLength, 1);
        if (!CollectionUtils.isNotEmpty(tags)) {
            ViewUtils.gone(tagView);
            return 0;
        }
        tagText = tags.get(0);
        tagView.setText(tagText);
        tagView.setOnClickListener(this);
        if (getItemListener() != null) {
            getItemListener().onItemClick3(this, 0x7E9);
        }
        CommonManager.getInstance().getDeviceManager().setBackground((View) tagView, R.drawable.i7);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(tagView, R.drawable.ago, 0, 0, 0);
        ViewUtils.show(tagView);
        return tagView.length();
    }

    /**
     * Hidden when the count converts to zero or less, or when its formatted text is empty.
     * Otherwise the formatted count is inserted into a string resource.
     */
    private void bindPlayCount(BaseVideoBean bean) {
        TextView playCountView = (TextView) findChildView(R.id.at6);
        if (playCountView == null || bean == null) {
            return;
        }
        long playCount = DataUtils.toLong(bean.getPlayCount());
        if (playCount <= 0) {
            ViewUtils.gone(playCountView);
            return;
        }

        String playCountText = VideoHelper.formatCount(bean.getPlayCount());
        if (TextUtils.isEmpty(playCountText)) {
            ViewUtils.gone(playCountView);
            return;
        }
        playCountText = BaseApplication.getInstance().getString(R.string.a3q, playCountText);
        playCountView.setText(playCountText);
        ViewUtils.show(playCountView);
        CommonManager.getInstance().getDeviceManager().setTextColor(playCountView, R.color.sv);
    }

    /**
     * False when there is no data or no topic; otherwise the follow model is asked by topic id.
     */
    private boolean isFollowed() {
        if (CollectionUtils.isNotNull(getData())
                && CollectionUtils.isNotNull(getData().getVideoTopic())) {
            return FollowModel.isFollowed(getData().getVideoTopic().getTid());
        } else {
            return false;
        }
    }

    /**
     * Looks the view up again instead of using the supportView field.
     */
    private void setSupportVisible(boolean show) {
        MilkVideoListSupportView supportView = (MilkVideoListSupportView) findChildView(R.id.bsd);
        if (supportView == null) return;
        supportView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setRecommendVisible(boolean show) {
        RecommendView recommendView = (RecommendView) findChildView(R.id.bs8);
        if (recommendView == null) return;
        recommendView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A topic counts only when its tid is non-empty. A named topic without an id gets no follow
     * view.
     */
    private boolean hasTopic() {
        return (getData() != null) && CollectionUtils.isNotNull(getData().getVideoTopic())
                && !TextUtils.isEmpty(getData().getVideoTopic().getTid());
    }

    /**
     * Passes the support action to the helper with a list source label and returns the helper's
     * result.
     */
    @Override
    public boolean onSupport(MilkSupportView view, SupportItem item) {
        boolean isPraise = VideoHelper.supportNews(item, "列表");
        return isPraise;
    }

    /**
     * Passing true hides the title, duration and shadow, which happens while the play icon reports
     * playing. False shows them. If any of the three views is missing, the method does nothing.
     */
    private void setTitleVisible(boolean show) {
        TextView title = (TextView) findChildView(android.support.v4.R.id.title);
        TextView duration = (TextView) findChildView(R.id.bgr);
        View shadow = findChildView(R.id.atg);
        if (title == null || duration == null || shadow == null) {
            return;
        }
        if (show) {
            title.setVisibility(View.GONE);
            duration.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            duration.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(duration, R.color.sv);
    }

    /**
     * An empty formatted duration clears the text, so a recycled row shows no old duration.
     */
    private void bindDuration(BaseVideoBean bean) {
        TextView durationView = (TextView) findChildView(R.id.bgr);
        if (durationView == null || bean == null) {
            return;
        }
        String duration = VideoUtils.formatDuration(bean.getLength());
        if (!TextUtils.isEmpty(duration)) {
            durationView.setText(duration);
        } else {
            durationView.setText("");
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(durationView, R.color.sv);
    }

    private void bindTitle(BaseVideoBean bean) {
        TextView titleView = (TextView) findChildView(android.support.v4.R.id.title);
        if (titleView == null || bean == null) {
            return;
        }
        titleView.setText(bean.getTitle());
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.nu);
    }

    /**
     * topicView can still be null on the first bind, because bindTopic assigns it only after this
     * call, so it is looked up here before its padding is set. Without a topic id the icon area is
     * hidden and the name gets 10dp left padding. With an id, the icon and certification image
     * load and the padding grows to 25dp.
     */
    private void bindTopicIcon(BaseVideoBean bean) {
        topicIconArea = (IconAreaView) findChildView(R.id.bsb);
        if (topicIconArea == null || bean == null) {
            return;
        }

        String topicId = null;
        BaseVideoBean.VideoTopicBean videoTopicBean;
        if ((videoTopicBean = bean.getVideoTopic()) != null) {
            topicId = videoTopicBean.getTid();
        }
        if (topicView == null) {
            topicView = (TextView) findChildView(R.id.bsc);
        }
        if (TextUtils.isEmpty(topicId)) {
            topicIconArea.setVisibility(View.GONE);
            topicView.setPadding((int) DisplayUtils.dpToPx(10), topicView.getPaddingTop(), topicView.getPaddingRight(), topicView.getPaddingBottom());
        } else {
            topicIconArea.setVisibility(View.VISIBLE);
            topicView.setPadding((int) DisplayUtils.dpToPx(25), topicView.getPaddingTop(), topicView.getPaddingRight(), topicView.getPaddingBottom());
            String iconUrl = TopicIconUtils.resolveTopicIconUrl(topicId, videoTopicBean.getTopic_icons());
            topicIconArea.loadImage(iconUrl);
            topicIconArea.loadSubImage(videoTopicBean.getCertificationImg());
        }
    }

    /**
     * Makes the related list rebind every row.
     */
    public void refreshRelativeAdapter() {
        RecyclerView rvRelative = (RecyclerView) findChildView(R.id.b0z);
        if (rvRelative != null && rvRelative.getAdapter() != null) {
            rvRelative.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns unless the bean has related videos, the strip is open and the list exists. The state
     * is stored on the bean, and then only the row at the bean's related-video position is
     * refreshed. findViewHolderForAdapterPosition returns null for rows that are not laid out, and
     * those rows are skipped.
     */
    public void updatePlayState(int playState) {
        if (currentBean == null || !currentBean.hasRelativeVideo()) {
            return;
        }
        if (!isRelativeVisible()) {
            return;
        }
        RecyclerView rvRelative = (RecyclerView) findChildView(R.id.b0z);
        if (rvRelative == null) return;
        currentBean.setPlayState(playState);

        RecyclerView.ViewHolder viewHolder = rvRelative.findViewHolderForAdapterPosition(currentBean.getPosInRelativeVideo());
        if (viewHolder instanceof RelativeVideoViewHolder) {
            ((RelativeVideoViewHolder) viewHolder).updateHighlight(currentBean);
        }
    }

    private RelativeVideoRecyclerView getRelativeVideoList() {
        return (RelativeVideoRecyclerView) findChildView(R.id.b0z);
    }

    /**
     * Inflates the stub before expanding, then sends code 2020 to the item listener.
     */
    public void setExpanded(boolean show) {
        inflateRelativeStub();
        ExpandableLayout expandableLayout = (ExpandableLayout) findChildView(R.id.b0w);
        if (expandableLayout != null) {
            expandableLayout.expand(show);
        }
        if (getItemListener() != null) {
            getItemListener().onItemClick3(this, 2020);
        }
    }

    /**
     * The related video last tapped in the strip; it stays set across later binds.
     */
    private BaseVideoBean selectedRelativeVideo;

    /**
     * When the bean has no related videos or hides them, an existing list is hidden and its
     * adapter removed. Otherwise each bind builds a new adapter. A row click records the chosen
     * bean, calls clearRelativeVideoHighlight on it, marks it highlighted, reports the click, then
     * sends code 2011. The scroll listener is removed before it is added, so rebinding does not
     * register it twice. The list then jumps to the highlighted position.
     */
    public void bindRelativeVideos(final BaseVideoBean bean) {
        if (!bean.hasRelativeVideo() || !bean.getShowRelativeVideo()) {
            RelativeVideoRecyclerView relativeVideoList = getRelativeVideoList();
            if (relativeVideoList != null) {
                relativeVideoList.setVisibility(View.GONE);
                relativeVideoList.setAdapter(null);
            }
            return;
        }
        inflateRelativeStub();
        RelativeVideoRecyclerView relativeVideoList = getRelativeVideoList();
        if (relativeVideoList != null) {
            relativeVideoList.setVisibility(View.VISIBLE);
            relativeVideoList.setHasFixedSize(true);
            relativeVideoList.setAdapter(new RelativeVideoAdapter(bean.getRelativeVideo(), new OnRelativeVideoClickListener() {
                @Override
                public void onItemClick(View v, BaseVideoBean bean, int position) {
                    selectedRelativeVideo = bean;
                    selectedRelativeVideo.clearRelativeVideoHighlight();
                    selectedRelativeVideo.setIsHighLightInRelativeVideo(true);
                    reportClick(v);
                    getItemListener().onItemClick3(MilkVideoItemHolder2.this, 2011);
                }
            }));
            relativeVideoList.removeOnScrollListener(scrollListener);
            relativeVideoList.addOnScrollListener(scrollListener);
            relativeVideoList.scrollToCenterInstant(bean.getHighLightItemPos());
        }
    }

    /**
     * After 300 ms, centers the given row. Skipped entirely while paused.
     */
    public void scrollRelativeTo(final int position) {
        if (!paused) {
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getRelativeVideoList() != null) {
                        getRelativeVideoList().centerItem(position);
                    }
                }
            }, 300);
        }
    }


    /**
     * Reports only rows the adapter tagged with an event cell, together with the current column,
     * this holder's refresh id and its exposure id.
     */
    private void reportClick(View v) {
        Object tag = v == null ? null : v.getTag(R.id.u5);
        if (tag != null && tag instanceof ListItemEventCell) {
            ListItemEventCell itemCell = (ListItemEventCell) tag;
            GalaxyEventSender.sendHorizontalListItemClick(GalaxyManager.getCurrentColumn(), getRefreshId2(), getExposureId(), itemCell);
        }
    }

    private String fromPage;

    /**
     * Exposure applies only while the related list exists and the strip is open.
     */
    @Override
    public boolean isExposable() {
        return getRelativeVideoList() != null && isRelativeVisible();
    }

    @Override
    public RecyclerView getRecyclerView2() {
        return getRelativeVideoList();
    }

    @Override
    public String getRefreshId2() {
        return fromPage;
    }

    /**
     * Uses the first related video's vid as the id. Returns an empty string when there is no data,
     * no related videos, or the first one has no vid.
     */
    @Override
    public String getExposureId() {
        BaseVideoBean bean = getData();
        if (bean == null) return "";
        ArrayList<BaseVideoBean> relateVideos = bean.getRelativeVideo();
        if (!CollectionUtils.isEmpty((Collection) relateVideos)) {
            BaseVideoBean firstbean = relateVideos.get(0);
            if (firstbean != null && !TextUtils.isEmpty(firstbean.getVid())) {
                return firstbean.getVid();
            }
        }
        return "";
    }

    @Override
    public String getItemType() {
        return (getData() != null && !TextUtils.isEmpty(getData().getRefreshId())) ? getData().getRefreshId() : "";
    }

    @Override
    public IListBean getItemBean() {
        return currentBean;
    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.brn);
    }

    public String getTagText() {
        return tagText;
    }

    public BaseVideoBean getSelectedRelativeVideo() {
        return selectedRelativeVideo;
    }

    /**
     * Open means expanded and taller than 5 px; a strip 5 px tall or less is treated as closed.
     */
    public boolean isRelativeVisible() {
        ExpandableLayout expandableLayout = (ExpandableLayout) findChildView(R.id.b0w);
        return expandableLayout != null && expandableLayout.isExpanded() && expandableLayout.getHeight() > 5;
    }


    public View getPlayView() {
        return findChildView(R.id.brx);
    }

    /**
     * Returns the follow view, not the share-channel icon.
     */
    public View getFollowIcon() {
        return followView;
    }

    private class RelativeVideoAdapter extends RecyclerView.Adapter {
        private ArrayList<BaseVideoBean> relativeVideos;
        private OnRelativeVideoClickListener clickListener;

        public RelativeVideoAdapter(ArrayList<BaseVideoBean> relativeVideos, OnRelativeVideoClickListener clickListener) {
            this.relativeVideos = relativeVideos;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        public RelativeVideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View render = LayoutInflater.from(parent.getContext()).inflate(R.layout.z4, parent, false);
            return new RelativeVideoViewHolder(render);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((RelativeVideoViewHolder) holder, position);
        }

        public void bindItemHolder(RelativeVideoViewHolder holder, int position) {
            BaseVideoBean item = relativeVideos.get(position);
            holder.bind(item, position, clickListener);

            bindItemTag(holder, position);
        }

        /**
         * Tags each row with an event cell holding the refresh id, the vid (empty when missing),
         * the type "video" and a 1-based position, so the row at index 0 gets 1. reportClick reads
         * this tag.
         */
        private void bindItemTag(RecyclerView.ViewHolder holder, int position) {
            if (holder != null && holder.itemView != null && position >= 0 && position < getItemCount()) {
                BaseVideoBean bean = getItem(position);
                if (bean != null) {
                    String vid = TextUtils.isEmpty(bean.getVid()) ? "" : bean.getVid();
                    holder.itemView.setTag(R.id.u5, new ListItemEventCell(bean.getRefreshId(), vid, "video", position + 1));
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return relativeVideos == null ? 0 : relativeVideos.size();
        }

        public BaseVideoBean getItem(int position) {
            if (relativeVideos != null && position >= 0 && position < relativeVideos.size()) {
                return relativeVideos.get(position);
            } else {
                return null;
            }
        }
    }

    static class RelativeVideoViewHolder extends RecyclerView.ViewHolder {
        MyTextView titleView;
        NTESImageView2 coverView;
        MyTextView durationView;
        View backgroundView;
        View dayMaskView;
        MyTextView playStateView;
        View shadowView;
        LottieAnimationView playingAnimView;
        BaseVideoBean bean;

        public RelativeVideoViewHolder(View itemView) {
            super(itemView);
            titleView = (MyTextView) ViewUtils.findView(itemView, android.support.v4.R.id.title);
            coverView = (NTESImageView2) ViewUtils.findView(itemView, R.id.r5);
            durationView = (MyTextView) ViewUtils.findView(itemView, R.id.atf);
            backgroundView = ViewUtils.findView(itemView, R.id.ag0);
            dayMaskView = ViewUtils.findView(itemView, R.id.ag1);
            playStateView = (MyTextView) ViewUtils.findView(itemView, R.id.a6b);
            shadowView = ViewUtils.findView(itemView, R.id.atg);
            playingAnimView = (LottieAnimationView) ViewUtils.findView(itemView, R.id.a6c);
            // The composition loads from assets through a callback. An exception from
            // setComposition is logged, and looping is still turned on.
            LottieComposition.Factory.fromAssetFileName(itemView.getContext(), "lottie/news_video_relative_in_playing.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    try {
                        playingAnimView.setComposition(composition);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("MilkVideoItemHolder2", e);
                    }
                    playingAnimView.loop(true);

                }
            });
        }

        /**
         * The position and listener are captured at bind time, so a click reports the position the
         * row had when it was bound. Night theme hides the day mask.
         */
        public void bind(final BaseVideoBean bean, final int position, final OnRelativeVideoClickListener listener) {
            if (bean == null) {
                return;
            }
            this.bean = bean;
            String duration = VideoUtils.formatDuration(bean.getLength());
            if (!TextUtils.isEmpty(duration)) {
                durationView.setText(duration);
            } else {
                durationView.setText("");
            }
            applyTheme();
            updateHighlight(bean);

            coverView.setPlaceholderBgColor(R.color.ta);
            coverView.loadImage(bean.getCover());
            titleView.setText(bean.getTitle());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, bean, position);
                    }
                }
            });
            if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                dayMaskView.setVisibility(View.GONE);
            } else {
                dayMaskView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * At night the playing animation uses alpha 0x7f, about half of the full 0xff.
         */
        private void applyTheme() {
            CommonManager.getInstance().getDeviceManager().setTextColor(playStateView, R.color.sv);
            if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
                playingAnimView.setAlpha(0x7f);
            } else {
                playingAnimView.setAlpha(0xff);
            }
            CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t2);
            CommonManager.getInstance().getDeviceManager().setTextColor(durationView, R.color.l3);
            CommonManager.getInstance().getDeviceManager().setBackground(backgroundView, R.color.l2);
        }

        /**
         * For the highlighted video, play state 0 sets the first label and resumes the animation.
         * States 1 and 2 set other labels and stop it, and state 2 also hides the animation. Any
         * other state keeps the previous label. Highlighted rows hide the duration and shadow;
         * other rows show them and hide the label and animation.
         */
        public void updateHighlight(BaseVideoBean bean) {
            if (bean.getIsHighLight()) {
                switch (bean.getPlayState()) {
                    case 0:
                        playStateView.setText(R.string.agj);
                        startAnimation();
                        break;
                    case 1:
                        playStateView.setText(R.string.agi);
                        stopAnimation();
                        break;
                    case 2:
                        playStateView.setText(R.string.agh);
                        stopAnimation();
                        break;
                }
                playStateView.setVisibility(View.VISIBLE);
                playingAnimView.setVisibility(2 == bean.getPlayState() ? View.GONE : View.VISIBLE);
                durationView.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            } else {
                playStateView.setVisibility(View.GONE);
                playingAnimView.setVisibility(View.GONE);
                durationView.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Resumes only when the animation is not already running.
         */
        private void startAnimation() {
            if (playingAnimView != null && !playingAnimView.isAnimating()) {
                playingAnimView.resumeAnimation();
            }
        }

        /**
         * Cancels only an animation that is running.
         */
        private void stopAnimation() {
            if (playingAnimView != null && playingAnimView.isAnimating()) {
                playingAnimView.cancelAnimation();
            }
        }
    }

    private interface OnRelativeVideoClickListener {
        void onItemClick(View v, BaseVideoBean bean, int position);
    }

    @Override
    public int getTopOffset() {
        return 3;
    }

    @Override
    public int getBottomOffset() {
        return 6;
    }

    private static class ViewWrapper implements IPatchBean {
        static final long serialVersionUID = -4830437129337955961L;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        @Keep
        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }

        @Keep
        public void setHeight(int height) {
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }

        private View mTarget;
    }
}
