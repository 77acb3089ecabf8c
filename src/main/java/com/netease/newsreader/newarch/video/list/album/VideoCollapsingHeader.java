/*
 * Collapsing header for the album video page. bindAlbumBanner fills in the topic row, follow
 * button, video, play and share counts, banner image, titles and favorite state. As the bound list
 * scrolls, adjustScrollDelta shifts the header content up and fades it, and shows the action-bar
 * title once the big title has scrolled past. The favorite state decides whether the push switch
 * is shown and which label it gets. The header registers for theme changes while attached, and
 * applyTheme repaints its icons and colors.
 */
package com.netease.newsreader.newarch.video.list.album;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.BaseCollapsingHeader;
import com.netease.newsreader.newarch.video.list.album.favorite.AlbumFavoriteHelper;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;
import com.netease.nr.biz.video.VideoUtils;
import com.netease.util.crypto.SystemUtils;

public class VideoCollapsingHeader extends BaseCollapsingHeader {

    private TextView actionBarTitleView;
    private ViewGroup collapsingContainer;

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView favButton;

    private ViewGroup topicContainer;
    private IconAreaView topicIconArea;
    private MyTextView topicNameView;
    private FollowView followView;
    private MyTextView videoCountView;

    private MyTextView titleView;
    private ImageView playIcon;
    private MyTextView playCountView;
    private ImageView shareIcon;
    private MyTextView shareCountView;

    private NTESImageView2 bannerImage;

    private boolean actionBarTitleShown;
    /**
     * Computed once, from the first positive result; a value of 0 or less is recomputed on the
     * next scroll.
     */
    protected int maxScrollOffset;

    /**
     * Bottom edge of the big title, captured once it is laid out. Scrolling past it brings up the
     * action-bar title.
     */
    protected int titleBottom;

    /**
     * Starts false. Because setFavorite ignores an unchanged value, binding an album that is not a
     * favorite leaves the push switch as it is.
     */
    private boolean favored;
    private BaseVideoBean.AlbumBannerBean albumBanner;
    private TextView pushSwitchView;

    public VideoCollapsingHeader(@NonNull Context context) {
        this(context, null);
    }

    public VideoCollapsingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCollapsingHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews looks up the child views.
        inflate(context, R.layout.ll, this);
        initViews();
    }

    public void setOnBackPressedClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnShareClickListener(OnClickListener listener) {
        shareButton.setOnClickListener(listener);
    }

    public void setOnVideoTopicClickListener(OnClickListener listener) {
        // The topic name and the topic icon area share one click listener.
        topicNameView.setOnClickListener(listener);
        topicIconArea.setOnClickListener(listener);
    }

    public void setOnFavClickListener(OnClickListener listener)
    {
        favButton.setOnClickListener(listener);
    }

    public void setOnPushSwitchClickListener(OnClickListener l)
    {
        pushSwitchView.setOnClickListener(l);
    }

    private void initViews() {
        actionBarTitleView = (TextView) findViewById(com.netease.vopen.R.id.action_bar_title);

        bannerImage = (NTESImageView2) findViewById(R.id.r9);
        bannerImage.loadImageByResId(R.drawable.afp);

        backButton = (ImageView) findViewById(R.id.a6);
        shareButton = (ImageView) findViewById(R.id.brk);

        topicContainer = (ViewGroup) findViewById(R.id.bih);
        topicIconArea = (IconAreaView) findViewById(R.id.big);
        topicNameView = (MyTextView) findViewById(R.id.bii);
        videoCountView = (MyTextView) findViewById(R.id.bil);

        collapsingContainer = (ViewGroup) findViewById(R.id.ct);
        titleView = (MyTextView) findViewById(android.support.v4.R.id.title);
        playCountView = (MyTextView) findViewById(R.id.cw);
        shareCountView = (MyTextView) findViewById(R.id.cx);

        playIcon = (ImageView) findViewById(R.id.b6v);
        shareIcon = (ImageView) findViewById(R.id.b6w);
        followView = (FollowView) findViewById(R.id.a_h);
        favButton = (ImageView) findViewById(R.id.brj);
        pushSwitchView = (TextView) findViewById(R.id.awh);


        // Outside immersive mode the margins are left alone. With a notch, the back button's top
        // margin is replaced by the value from getForegroundActivityState and the container gets
        // an 8dp bottom margin. Without a notch, that value is added to the existing top margin.
        if (!DeviceStateUtils.isImmersiveEnabled()) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        if (DisplayUtils.hasNotch(this)) {
            layoutParams.topMargin = SystemUtils.getForegroundActivityState();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) collapsingContainer.getLayoutParams();
            layoutParams1.bottomMargin = (int) DisplayUtils.dpToPx(8);
            collapsingContainer.setLayoutParams(layoutParams1);
        } else {
            layoutParams.topMargin += SystemUtils.getForegroundActivityState();
        }
    }

    public void setActionBarTitle(String title) {
        // The text is set only when CollectionUtils.isNotEmpty accepts the title; otherwise both
        // title views keep their previous text.
        if (CollectionUtils.isNotEmpty(title)) {
            actionBarTitleView.setText(title);
            titleView.setText(title);
        }
    }

    public void loadBannerImage(ImageManager imageManager, String bannerLocal) {
        bannerImage.buildOption(imageManager, bannerLocal, false)
                .placeholder(R.drawable.afp).display(bannerImage);
    }

    public void bindAlbumBanner(ImageManager imageManager, BaseVideoBean.AlbumBannerBean albumBanner) {
        this.albumBanner = albumBanner;
        BaseVideoBean.VideoTopicBean topic = this.albumBanner.getTopic();
        // With no topic, the topic row's visibility is not changed here.
        if (topic != null) {
            topicContainer.setVisibility(VISIBLE);
            topicIconArea.setAuthIcons(topic.getTopic_icons());
            topicIconArea.loadSubImage(topic.getCertificationImg());

            topicNameView.setText(topic.getTname());
            FollowParams followParams = FollowModel.buildFollowParamsWithTid(topic.getEname(), topic.getTid(), "视频播单");
            // The follow button gets the topic's ename and tid, and builds with auto-hide on.
            final FollowView.Builder builder = new FollowView.Builder()
                    .withView(followView)
                    .withStyle("standardanimator")
                    .withLottieRes("lottie/news_video_detail_subscribe.json")
                    .withAutoHide(true)
                    .withParams(followParams);
            builder.build();
        }
        // The video count is turned into a string and placed into a formatted string resource.
        String videoCount = this.albumBanner.getVideoCount() + "";
        videoCount = getContext().getString(R.string.a36, videoCount);
        videoCountView.setText(videoCount);

        int playCount = this.albumBanner.getPlayCount();
        // A play count of 0 or less hides both the count and its icon. Share counts below follow
        // the same rule.
        if (playCount > 0) {
            String viewCount = getContext().getString(R.string.a32,
                    StringUtils.formatCountString(getContext(), playCount + ""));
            playCountView.setText(viewCount);
            playCountView.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
        } else {
            playCountView.setVisibility(GONE);
            playIcon.setVisibility(GONE);
        }

        int shareCount = this.albumBanner.getShareCount();
        if (shareCount > 0) {
            String shareCountString = getContext().getString(R.string.a33,
                    StringUtils.formatCountString(getContext(), shareCount + ""));
            shareCountView.setText(shareCountString);
            shareCountView.setVisibility(VISIBLE);
            shareIcon.setVisibility(VISIBLE);
        } else {
            shareCountView.setVisibility(GONE);
            shareIcon.setVisibility(GONE);
        }
        loadBannerImage(imageManager, this.albumBanner.getImage());
        setActionBarTitle(this.albumBanner.getTitle());
        // Favorite state is looked up by album id. It must come after albumBanner is set, because
        // refreshPushSwitch reads the album id.
        setFavorite(AlbumFavoriteHelper.isFavorite(albumBanner.getId()), false);
    }

    /**
     * Shows the header fully by scrolling the bound list back to its first item.
     */
    public void expand() {
        // layoutManager comes from the base class; while it is null, nothing is scrolled.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public int computeScrollOffset(RecyclerView listView, int scrolled) {
        // The scrolled argument is ignored; the offset is read from the list itself.
        if (listView == null) {
            return 0;
        }
        return listView.computeVerticalScrollOffset();
    }

    @Override
    protected int adjustScrollDelta(int linearLayoutHeight, int scrolledHeight) {
        super.adjustScrollDelta(linearLayoutHeight, scrolledHeight);

        // Example: with a layout height of 800 and a top offset of 200, maxScrollOffset = 600. A
        // scroll of 200 gives alpha 1 − 200/600 × 1.5 = 0.5 and a top padding of −200. A scroll of
        // 400 gives alpha 0. A scroll of 700 is clamped to 600.
        if (maxScrollOffset <= 0) {
            maxScrollOffset = linearLayoutHeight - VideoUtils.getTopOffset();
        }

        // The title's bottom is captured only after layout gives it a positive value, and it is
        // not updated afterwards.
        if (titleBottom <= 0 && titleView.getBottom() > 0) {
            titleBottom = titleView.getBottom();
        }

        if (maxScrollOffset > 0) {
            if (scrolledHeight > maxScrollOffset) {
                scrolledHeight = maxScrollOffset;
            }
            float alpha = 1 - scrolledHeight * 1.0f / maxScrollOffset * 1.5f;
            setChildrenAlpha(collapsingContainer, alpha);
            collapsingContainer.setPadding(0, -scrolledHeight, 0, 0);

            // The action-bar title appears once the clamped scroll passes the title's bottom, and
            // hides again when scrolling back above it.
            if (scrolledHeight > titleBottom) {
                setActionBarTitleVisible(true);
            } else {
                setActionBarTitleVisible(false);
            }
        }

        // Returns the scroll after clamping to maxScrollOffset.
        return scrolledHeight;
    }

    private void setActionBarTitleVisible(boolean showTitle) {
        // Because of this guard, the fade runs only when visibility actually changes, not on every
        // scroll frame.
        if (showTitle == actionBarTitleShown) {
            return;
        }

        actionBarTitleShown = showTitle;
        // Any running fade is cancelled before the new one starts.
        actionBarTitleView.animate().cancel();
        actionBarTitleView.animate()
                .alphaBy(showTitle ? 0 : 1)
                .alpha(showTitle ? 1 : 0)
                .setDuration(500).start();
    }

    private void setChildrenAlpha(ViewGroup container, float alpha) {
        // Recurses into nested groups, so each group and every view inside it get the same alpha.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                setChildrenAlpha((ViewGroup) child, alpha);
            }
            child.setAlpha(alpha);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached and removed on detach, so theme changes reach the header only
        // while it is in a window.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isDefault) {
        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        deviceManager.setImageDrawable(backButton, R.drawable.a2v);
        deviceManager.setTextColor(actionBarTitleView, R.color.sv);
        deviceManager.setTextColor(titleView, R.color.sv);
        deviceManager.setImageDrawable(shareButton, R.drawable.a4k);

        deviceManager.setTextColor(topicNameView, R.color.sv);
        deviceManager.setTextColor(videoCountView, R.color.sv);

        deviceManager.setTextColor(playCountView, R.color.sv);
        deviceManager.setTextColor(shareCountView, R.color.sv);

        deviceManager.setViewBackground(playIcon, R.color.sx);
        deviceManager.setViewBackground(shareIcon, R.color.sx);
        deviceManager.setViewBackground(findViewById(R.id.b6v), R.color.sx);

        // The favorite icon follows the current favored flag, so it stays correct after a theme
        // switch.
        deviceManager.setImageDrawable(favButton,favored?R.drawable.a4g:R.drawable.a4h);
        deviceManager.setTextColor(shareCountView, R.color.sv);
        deviceManager.setViewBackground(pushSwitchView, R.drawable.hu);

    }


    public void setFavorite(boolean favorite,boolean showFavMsg)
    {
        // Returns early when the state is unchanged, so the icon and push switch are updated only
        // on a real change.
        if(favored == favorite)
            return;
        favored = favorite;
        CommonManager.getInstance().getDeviceManager().setImageDrawable(favButton,favored?R.drawable.a4g:R.drawable.a4h);
        refreshPushSwitch();
    }

    public void refreshPushSwitch()
    {
        // The switch is visible only for a favorite. It reads as on only when both system push and
        // the album's own push are enabled. This path reads albumBanner's id, so it relies on
        // bindAlbumBanner having run.
        if(favored)
        {
            ViewUtils.show(pushSwitchView);
            boolean systemPush = PushSwitch.isSystemPushEnabled();
            boolean specialPush = AlbumFavoriteHelper.isSpecialPushed(albumBanner.getId());
            boolean pushAnabled = systemPush&&specialPush;
            pushSwitchView.setText(pushAnabled?getResources().getString(R.string.hb):getResources().getString(R.string.hx));
            CommonManager.getInstance().getDeviceManager().setTextColor(pushSwitchView,R.color.sv);
            CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(pushSwitchView,(int) DisplayUtils.dpToPx(2),pushAnabled?R.drawable.a4j:R.drawable.a4i,0,0,0);
        }else{
            ViewUtils.gone(pushSwitchView);
        }


    }

}
