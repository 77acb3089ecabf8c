/*
 * Shows a subscription source's icon, its name with auth badges, and either a follow button or an
 * extra link button. Call bind to fill in the icon and name and to build the follow view. Call
 * bindExtraButton to show or hide the link button; showing it hides the follow view. Call
 * adjustFollowLayout afterwards to place the name next to whichever button stays visible. The
 * follow callback reaches the FollowListener when the follow status becomes a secondary type.
 * Theme changes are received only while the view is attached.
 */
package com.netease.newsreader.newarch.video.detail.content.view.widget;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.video.detail.content.entity.SubsItemBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;

import java.util.List;

public class SubscriptionContainer extends FrameLayout implements View.OnClickListener, ThemeManager.ThemeListener {

    private ViewGroup rootView;
    private IconAreaView subsIcon;
    private NameAuthView nameAuthView;
    private FollowView followView;
    private View extraButtonLayout;
    private NTESImageView2 extraButtonIcon;
    private TextView extraButtonText;
    /**
     * Used both to register for theme changes and to apply colors and backgrounds.
     */
    private ThemeApplier themeManager = CommonManager.getInstance().getDeviceManager();
    /**
     * Stays null until bind gets a non-null bean; onClick and adjustFollowLayout fall back to an
     * empty id or name while it is null.
     */
    private SubsItemBean subsItem;
    private List<BeanProfile.AuthBean> authList;
    private String sourcePage;
    private StatusView.StatusCallback<FollowParams> followStatusListener;
    /**
     * A non-null button with a non-empty url is the case that replaces the follow view, in
     * bindExtraButton, adjustFollowLayout and onClick alike.
     */
    private BaseVideoBean.ExtraButton extraButton;
    private String sourceId;
    private FollowListener followListener;

    public SubscriptionContainer(@NonNull Context context) {
        this(context, null);
    }

    public SubscriptionContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptionContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before initViews and passed to every FollowView built in bind.
        followStatusListener = new StatusView.StatusCallback<FollowParams>() {
            @Override
            public void onDataUpdated(FollowParams followParams, boolean fromSticky) {
                if (followParams == null) {
                    return;
                }
                if (FollowTypeUtil.isSecondaryType(followParams.getFollowStatus())) {
                    // The listener may be null, for example after clearFollowListener, so a follow
                    // then goes unreported.
                    if (followListener != null) {
                        followListener.onFollowed();
                    }
                }
            }
        };
        initViews(context);
    }

    private void initViews(Context context) {
        // With this view as root, inflate attaches the layout here and returns this container, so
        // rootView is the container itself.
        rootView = (ViewGroup) inflate(context, R.layout.lu, this);
        View profileClickArea = rootView.findViewById(R.id.bc0);
        // Only this view is null-checked; the link button layout must exist in the layout, or the
        // listener call below throws.
        if (profileClickArea != null) {
            profileClickArea.setOnClickListener(this);
        }
        followView = (FollowView) rootView.findViewById(R.id.a_h);
        nameAuthView = (NameAuthView) rootView.findViewById(R.id.akh);
        subsIcon = (IconAreaView) rootView.findViewById(R.id.bsb);
        extraButtonLayout = rootView.findViewById(R.id.xo);
        extraButtonLayout.setOnClickListener(this);
        extraButtonText = (TextView) extraButtonLayout.findViewById(R.id.xq);
        extraButtonIcon = (NTESImageView2) extraButtonLayout.findViewById(R.id.xp);
    }

    public void bind(LifecycleOwner lifecycleOwner, String sourcePage, SubsItemBean subsItemBean, List<BeanProfile.AuthBean> authList) {
        // A null bean leaves the earlier item, auth list and views as they were.
        if (subsItemBean != null) {
            this.sourcePage = sourcePage;
            this.subsItem = subsItemBean;
            this.authList = authList;
            bindIconAndName(lifecycleOwner);
            // Built from the item's ename, tid and content id, with a fixed type label.
            FollowParams params = FollowModel.buildFollowParamsWithTidContent(subsItem.getEname(), subsItem.getTid(), "视频", subsItem.getContentId());
            // A new builder configures the follow view on every bind, with its style, auto-hide,
            // animation file, params and callback.
            new FollowView.Builder()
                    .withView(followView)
                    .withStyle("standardanimator")
                    .withAutoHide(true)
                    .withLottieRes("lottie/news_video_detail_subscribe.json")
                    .withParams(params)
                    .withCallback(followStatusListener)
                    .build();
        }
    }

    public void bindExtraButton(String sourceId, BaseVideoBean.ExtraButton extraButton) {
        // Both are stored even when null, so later clicks and layout changes use the latest
        // values.
        this.sourceId = sourceId;
        this.extraButton = extraButton;
        // Only a non-null button with a non-empty url is shown; the else branch hides the link
        // button and leaves the follow view's visibility as it is.
        if (extraButton != null && CollectionUtils.isNotEmpty(extraButton.getUrl())) {
            ViewUtils.show(extraButtonLayout);
            ViewUtils.gone(followView);
            // A null name falls back to a default label; an empty name is kept.
            String name = extraButton.getName() == null ? "查看更多" : extraButton.getName();
            ViewUtils.setStringIfChanged(extraButtonText, name);
            String img = extraButton.getImg();
            boolean isShowIcon = CollectionUtils.isNotEmpty(img);
            // The icon is hidden when there is no image URL, and loaded only when shown.
            ViewUtils.setVisibility(extraButtonIcon, isShowIcon ? VISIBLE : GONE);
            if (isShowIcon) {
                extraButtonIcon.loadImage(img);
            }
        } else {
            ViewUtils.gone(extraButtonLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bc0: {
                // Without a bound item, the profile is opened with an empty id.
                NewsJumper.openProfile(getContext(), new ProfileArgs().id(subsItem == null ? "" : subsItem.getTid()));
                break;
            }
            case R.id.xo: {
                if (extraButton != null) {
                    NewsJumper.openUrl(getContext(), extraButton.getUrl());
                    // The event is sent only when a button is bound.
                    GalaxyEventSender.sendEntranceCityFrom("详情回流", null, sourceId);
                }
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so theme changes only reach an attached
        // container.
        themeManager.addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeManager.removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        themeManager.setViewBackground(this, R.color.sx);
        themeManager.setViewBackground(extraButtonLayout, R.drawable.hx);
        themeManager.setTextColor(extraButtonText, R.color.t1);
    }

    private void bindIconAndName(LifecycleOwner lifecycleOwner) {
        if (subsItem == null) {
            return;
        }
        // Loads the main icon and the certification badge over it.
        subsIcon.loadImage(subsItem.getIconUrl());
        subsIcon.loadSubImage(subsItem.getCertificationImg());
        nameAuthView.bind(lifecycleOwner, new NameAuthView.NameAuthParams().name(subsItem.getSubsTitle()).incentiveInfoList(authList));
    }

    /**
     * Run after bind and bindExtraButton, since it reads both the extra button and the bound item.
     */
    public void adjustFollowLayout() {
        if (extraButton != null && CollectionUtils.isNotEmpty(extraButton.getUrl())) {
            followView.setVisibility(View.GONE);
            alignNameToButton();
            return;
        }
        // With no bound item, the follow state is checked for an empty name.
        boolean isFollowed = FollowModel.isFollowed(subsItem != null ? subsItem.getEname() : "");
        if (!isFollowed) {
            // Posted so that the follow view's x position and the container width reflect a
            // finished layout; it runs only when the source is not followed.
            followView.post(new Runnable() {
                @Override
                public void run() {
                    // The button width is taken as 36dp rather than measured. For example, at
                    // density 2 (72px), with x 330, right margin 0 and container width 360, 330 +
                    // 72 > 360, so the button is moved.
                    float followViewWidth = DisplayUtils.dpToPx(36);
                    RelativeLayout.LayoutParams followLayoutParams = (RelativeLayout.LayoutParams) followView.getLayoutParams();
                    // 关注按钮超出容器右边界时改为靠右对齐，名称放在按钮左侧
                    if (followView.getX() + followViewWidth + followLayoutParams.rightMargin > getWidth()) {
                        // Anchoring to 0 drops the RIGHT_OF rule, so only the parent-right rule
                        // places the button.
                        followLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                        followLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        followView.setLayoutParams(followLayoutParams);
                        RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) nameAuthView.getLayoutParams();
                        nameLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.a_h);
                        nameAuthView.setLayoutParams(nameLayoutParams);
                        // The name's width changes with its new rule, so its maximum width is
                        // recomputed.
                        updateNameMaxWidth();
                    }
                }
            });
        }
    }

    private void updateNameMaxWidth() {
        // Posted so the name's width reflects the changed layout rules.
        nameAuthView.post(new Runnable() {
            @Override
            public void run() {
                float nameWidth = nameAuthView.getWidth();
                float widthReserve = 0f;
                // Space is reserved for the auth badges: 16dp for one, 23dp for two, and none for
                // no list or other counts. For example, a 300px name with two badges at density 2
                // gets a maximum width of 300 - 46 = 254.
                if (authList != null) {
                    if (authList.size() == 1) {
                        widthReserve = DisplayUtils.dpToPx(16);
                    } else if (authList.size() == 2) {
                        widthReserve = DisplayUtils.dpToPx(16 + 7);
                    }
                }
                // When the reserve would use the whole width, the maximum width is left unchanged.
                if (nameWidth - (int) widthReserve > 0) {
                    nameAuthView.setNameMaxWidth((int) (nameWidth - widthReserve));
                }
            }
        });
    }

    private void alignNameToButton() {
        // Runs only when bindExtraButton has shown the link button; the name is then placed to the
        // left of it.
        if (extraButtonLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) nameAuthView.getLayoutParams();
            nameLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.xo);
            nameAuthView.setLayoutParams(nameLayoutParams);
            updateNameMaxWidth();
        }
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    public void clearFollowListener() {
        followListener = null;
    }

    public interface FollowListener {
        void onFollowed();
    }
}
