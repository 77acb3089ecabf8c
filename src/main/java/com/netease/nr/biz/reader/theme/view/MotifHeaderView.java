/*
 * Drives a motif page header: icon, banner, title, introduction, join and favourite counts, the
 * follow button, and the matching title and follow cells in the top bar. refreshData binds the top
 * bar and motif info from the controller's motif scope, shares one FollowParams between both
 * follow buttons and starts a follow guide that fires ten seconds later. Scrolling the top view
 * sets the shared alpha field, which fades the top-bar title and follow cells in as the header
 * follow button nears the top bar. Background colours arrive through onOffsetsChanged and are
 * reapplied on each theme change. initViews must run first, since pushController and the views are
 * set only there.
 */
package com.netease.nr.biz.reader.theme.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.cm.core.Core;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.FollowCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.state.DefaultTopBarStateImpl;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.util.ContextUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.subsfeed.RecentlyViewedFollowManager;
import com.netease.newsreader.newarch.view.topbar.TopBarItemsKt;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.view.decorationpopview.DecorPopViewController;
import com.netease.nr.base.view.decorationpopview.DecorPopViewImpl;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.push.FollowPushController;
import com.netease.nr.biz.reader.follow.push.FollowPushView;
import com.netease.nr.biz.reader.follow.push.IFollowPushProvider;
import com.netease.nr.biz.reader.theme.ReadExpertMotifContract;

public class MotifHeaderView extends MotifDetailSubPresenter implements ReadExpertMotifContract.ScrollListener {


    private NTESImageView2 iconView;
    private RatioByWidthImageView bannerView;
    private MyTextView titleView;
    private FoldTextView introView;
    private MyTextView joinCountView;
    private MyTextView favCountView;
    private FollowView followView;
    private ViewGroup container;

    private TopBarContainer topBar;

    public MotifHeaderView(ReadExpertMotifContract.Presenter controller, ReadExpertMotifContract.MotifDetailView fragment, @NonNull TopBarContainer topBar) {
        super(controller, fragment);
        this.topBar = topBar;
    }

    /**
     * Background colours by theme: entry 0 is used in day theme and entry 1 in night theme. A
     * value of 0 means no colour, and applyTheme then changes nothing; onOffsetsChanged replaces
     * the whole array.
     */
    private int[] colors = new int[]{0, 0};

    /**
     * Fade level for the top-bar title and follow cells, written by onTopViewScrolled and
     * reapplied by initTopBar and setupTopBar; it starts at 0, so both cells begin fully
     * transparent.
     */
    private float alpha;

    @Override
    public void initViews(View parent) {
        iconView = ViewUtils.findView(parent, R.id.ajg);
        titleView = ViewUtils.findView(parent, R.id.ajk);
        introView = ViewUtils.findView(parent, R.id.aj0);
        container = ViewUtils.findView(parent, R.id.aj7);
        joinCountView = ViewUtils.findView(parent, R.id.ajj);
        favCountView = ViewUtils.findView(parent, R.id.aj5);
        followView = ViewUtils.findView(parent, R.id.zp);
        bannerView = ViewUtils.findView(parent, R.id.bia);
        initTopBar(parent);
        initPushFollow(parent);
    }

    @Override
    public void refreshData() {
        setupTopBar();
        bindMotifInfo();
    }

    /**
     * Puts an item in cell 0 of the right-hand component whose click asks the controller to share
     * through the hosting activity, then reapplies the current alpha so the follow cell keeps the
     * fade level set by scrolling.
     */
    private void setupTopBar() {
        if (topBar != null) {
            topBar.updateCell(0, "component_right", TopBarItemsKt.createReportItem(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getController().share((FragmentActivity) getFragment().getActivity());
                }
            }));
            topBar.forEachCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {
                @Override
                public void accept(@NonNull FollowCellImpl impl) {
                    impl.setAlpha(alpha);
                }
            });
        }
    }

    /**
     * Built in initPushFollow and used on theme change, pause and destroy, and as the callback of
     * both follow buttons, so any of those before initViews would hit null.
     */
    private FollowPushView pushController;

    @Override
    public void onThemeChanged(@NonNull ThemeApplier applier, View parent) {
        introView.setFoldTextColor(CommonManager.getInstance().getDeviceManager().getColorStateList3(getFragment().getContext(), R.color.sv));
        CommonManager.getInstance().getDeviceManager().setTextColor(introView, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(joinCountView, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(favCountView, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setViewBackground(iconView, R.drawable.og);
        pushController.playSwitchAnimation();
        // Picks the day or night entry of colors again, since the theme flag has just changed.
        applyTheme();
    }


    /**
     * Bottom of the follow button measured from its parent's top; -1 until the first scroll event
     * computes it, after which it is never recomputed.
     */
    private int followTop = -1;

    @Override
    public void onTopViewScrolled(int topViewOffsetTop, float scrolledPercent) {
        if (topBar == null) {

            return;
        }
        float topBarHeight = topBar.getHeight();

        if (followTop < 0) {
            // 初始化 follow 的底部位置
            View followParent = (View) followView.getParent();
            followTop = followParent.getTop() + followView.getBottom();
        }

        // Fading starts once the scroll passes the point where the button's top meets the bottom
        // of the top bar, and grows over the button's height. Example: parent top 200, button top
        // 100, height 40 and top bar 80 give followStart 300 and progressStart 220; a scroll of
        // 200 gives alpha 0 and 240 gives (240 - 220) / 40 = 0.5. From followTop (340 here) onward
        // alpha is fixed at 1.
        if (topViewOffsetTop < followTop) {
            // 还没滚动到喜欢按钮贴近顶部
            float followStart = ((View) followView.getParent()).getTop() + followView.getTop();
            float scrolled = topViewOffsetTop;
            float progressStart = followStart - topBarHeight;

            alpha = scrolled <= progressStart ? 0 : (scrolled - progressStart) / followView.getHeight();
        } else {
            alpha = 1;
        }
        topBar.forEachCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl impl) {
                impl.setAlpha(alpha);
            }
        });
        topBar.forEachCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {
            @Override
            public void accept(@NonNull FollowCellImpl impl) {
                // The follow cell is made invisible while alpha is 0, so it takes no taps while
                // fully transparent.
                impl.setVisibility(Float.compare(alpha, 0) > 0 ? View.VISIBLE : View.INVISIBLE);
                impl.setAlpha(alpha);
            }
        });
    }

    private void initPushFollow(View parent) {
        NTESLottieView lottieView = ViewUtils.findView(parent, R.id.a_8);
        ViewStub stub = ViewUtils.findView(parent, R.id.awi);
        // The payload hands the push controller the current motif info on demand, and the builder
        // ties the guide stub and lottie view to the header follow button.
        pushController = new FollowPushController.FollowPushControllerBuilder().setGuideStub(stub)
                .setFollowView(followView).setLottieView(lottieView)
                .setType(IFollowPushProvider.Type.MOTIF).setPayload(new FollowPushView.PayloadHolder() {
                    public NewsItemBean.MotifInfo getMotifInfo() {
                        return getController().getMotifScope().getMotifInfo();
                    }

                    @Override
                    public Object getValue() {
                        return this.getMotifInfo();
                    }

                    @Override
                    public boolean hasValue() {
                        // Reports a value only when the motif is followed locally and its subject
                        // status equals 1.
                        return FollowModel.isSubjectFollowedLocal(getController().getMotifScope().getMotifId())
                                && FollowModel.getSubjectStatus(getController().getMotifScope().getMotifId()) == 1;
                    }

                }).build();
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused lets the delayed guide runnable put off the guide until onResume instead of
        // showing it over a paused page.
        paused = true;
        pushController.hideGuidePopup();
        DecorPopViewController.getInstance().hide();
    }

    private boolean guidePending;
    private boolean paused;

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // A guide put off by a pause is shown only if canScrollSticky allows; otherwise
        // guidePending stays set and the next resume tries again.
        if (guidePending && canScrollSticky()) {
            showFollowGuide();
            guidePending = false;
        }
    }

    private void showFollowGuide() {
        // Shows the pop-up only for a motif not followed locally and at least one day after the
        // last recorded guide time. guideShown is cleared only when the pop-up is shown, which
        // stops onModeChanged from showing it again.
        if (!FollowModel.isSubjectFollowedLocal(getController().getMotifScope().getMotifId())
                && NewsDateUtils.isAtLeastDaysApart(NewsDateUtils.parseToMillis(NewsDateUtils.getCurrentDateTime()), ConfigDefault.getLastMotifFollowGuideShowTime(), 1)) {
            DecorPopViewController.getInstance().show();
            guideShown = false;
        }
    }

    /**
     * Set when the ten-second timer fires and cleared once showFollowGuide shows the pop-up; while
     * set, returning to motif mode tries the guide again.
     */
    private boolean guideShown;

    /**
     * 绑定顶栏关注引导，并在 10 秒后尝试显示
     */
    private void scheduleGuide() {
        // Binds a pop-up anchored to the top-bar follow cell, so a later DecorPopViewController
        // show displays it there.
        topBar.forEachCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {

            @Override
            public void accept(@NonNull FollowCellImpl impl) {
                DecorPopViewImpl popView = new DecorPopViewImpl.Builder().setAnchor(impl).setText(impl.getContext().getString(R.string.js)).setShown(true).setFollowType(DecorPopViewController.FollowType.MOTIF).build();
                DecorPopViewController.getInstance().bind(popView);
            }
        });

        if (guideRunnable == null) {
            guideRunnable = new Runnable() {
                @Override
                public void run() {
                    guideShown = true;
                    if (paused) {
                        guidePending = true;
                    } else if (canScrollSticky()) {
                        showFollowGuide();
                    }
                }
            };
        }
        // Removing the queued runnable first means each refreshData restarts the ten-second wait
        // instead of queuing a second guide.
        container.removeCallbacks(guideRunnable);
        container.postDelayed(guideRunnable, 10000);
    }

    /**
     * Created on the first scheduleGuide and reused, so removeCallbacks finds the instance posted
     * before.
     */
    private Runnable guideRunnable;

    @Override
    public void onModeChanged(boolean motifMode) {
        super.onModeChanged(motifMode);
        // Leaving motif mode hides a showing pop-up; returning tries the guide only if the timer
        // fired without the pop-up being shown.
        if (!motifMode) {
            if (DecorPopViewController.getInstance().isShowing()) {
                DecorPopViewController.getInstance().hide();
            }
        } else if (guideShown) {
            showFollowGuide();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        pushController.release();
    }

    private void initTopBar(View parent) {
        topBar.forEachCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl impl) {
                impl.setAlpha(alpha);
            }
        });
        // Posted so the top bar has been laid out and reports its real height before the sticky
        // margin and banner size are set from it.
        parent.post(new Runnable() {
            @Override
            public void run() {
                getFragment().getStickyLayout().setStickyViewMarginTop(topBar.getHeight());
                adjustBannerHeight();
            }
        });
        applyTheme();
    }

    private void applyTheme() {
        // Night theme reads colors[1], so any array given to onOffsetsChanged needs at least two
        // entries.
        int color = colors[CommonManager.getInstance().getDeviceManager().isNightTheme() ? 1 : 0];
        if (color == 0) return;
        container.setBackgroundColor(color);
        // The same colour fills the header container, the top bar's default state and the status
        // bar.
        topBar.forEachCell("top_bar_default_state", new CellConsumer<DefaultTopBarStateImpl>() {
            @Override
            public void accept(@NonNull DefaultTopBarStateImpl impl) {
                impl.setBackgroundColor(color);
            }
        });
        StatusBarUtils.setStatusBarColor2(getFragment().getActivity(), color);
    }

    @Override
    public void onOffsetsChanged(int[] offsets, boolean hasBackground) {
        if (iconView == null) return;
        // With a background present the icon becomes a fixed drawable with a corner radius of 8.
        if (hasBackground) {
            iconView.loadImageByResId(R.drawable.acx);
            iconView.setRoundRectRadius(8);
        }
        colors = offsets;
        applyTheme();
    }

    private void updateFavCountText(int favNum) {
        // A negative count or missing view leaves the text as it is; a count of 0 or an empty
        // formatted string hides the view.
        if (favNum < 0 || favCountView == null) {
            return;
        }
        String favNumStr = StringUtils.formatCountString(BaseApplication.getInstance(), String.valueOf(favNum));
        if (favNum > 0 && !TextUtils.isEmpty(favNumStr)) {
            ViewUtils.show(favCountView);
            favCountView.setText(String.format(Core.getContext().getString(R.string.a09), favNumStr));
        } else {
            ViewUtils.gone(favCountView);
        }
    }

    private void bindMotifInfo() {
        iconView.loadImage(getController().getMotifScope().getMotifInfo().getIcon());
        topBar.setTitle(getController().getMotifScope().getMotifInfo().getName());
        titleView.setText(getController().getMotifScope().getMotifInfo().getName());

        introView.setText(getController().getMotifScope().getMotifInfo().getIntroduction());
        ViewUtils.show(iconView);

        int joinCount = getController().getMotifScope().getMotifInfo().getJoinCount();
        int favNum = getController().getMotifScope().getMotifInfo().getFavNum();
        String joinCountStr = StringUtils.formatCountString(BaseApplication.getInstance(), String.valueOf(joinCount));
        String favNumStr = StringUtils.formatCountString(BaseApplication.getInstance(), String.valueOf(favNum));
        // Each count shows only when positive and its formatted string is not empty; otherwise its
        // view is set to gone.
        if (joinCount > 0 && !TextUtils.isEmpty(joinCountStr)) {
            ViewUtils.show(joinCountView);
            joinCountView.setText(String.format(Core.getContext().getString(R.string.j1), joinCountStr));
        } else {
            ViewUtils.gone(joinCountView);
        }
        if (favNum > 0 && !TextUtils.isEmpty(favNumStr)) {
            ViewUtils.show(favCountView);
            favCountView.setText(String.format(Core.getContext().getString(R.string.a09), favNumStr));
        } else {
            ViewUtils.gone(favCountView);
        }


        // Binds both follow buttons, then lets the push controller show its guide and starts the
        // ten-second timer for the top-bar guide.
        bindFollowAll(followView, topBar, getController().getMotifScope().getMotifInfo());
        pushController.showGuideIfNeeded();
        scheduleGuide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width changes with orientation, so the banner ratio and height are worked out
        // again.
        adjustBannerHeight();
    }

    private void adjustBannerHeight() {
        Activity activity = ContextUtils.getActivity(bannerView.getContext());
        if (activity == null) return;
        float screenWidth = DisplayUtils.getScreenWidth(activity);
        float topBarHeight = topBar.getHeight();
        // A top bar height of 0 means layout has not yet happened, and the banner is left
        // unchanged.
        if (topBarHeight == 0 || bannerView == null) return;
        // Banner height is the top bar height minus the icon's top margin, and the ratio is screen
        // width over that height. Example: top bar 200, margin 50 and screen width 1080 give
        // height 150 and ratio 7.2.
        float bannerHeight = topBarHeight - ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).topMargin;
        bannerView.setWHRatio(screenWidth / bannerHeight);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.height = (int) bannerHeight;
        bannerView.setLayoutParams(layoutParams);
    }

    /**
     * Both follow buttons use the same style and report to pushController as their callback.
     */
    private void bindFollow(FollowView follow, FollowParams params) {
        new FollowView.Builder().withStyle("standard_red").withView(follow).withParams(params).withCallback(pushController).build();
    }

    private void bindTopBarFollow(TopBarContainer topBar, FollowParams params) {
        topBar.forEachCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {
            @Override
            public void accept(@NonNull FollowCellImpl impl) {
                new FollowView.Builder().withStyle("standard_red").withView(impl).withParams(params).withCallback(pushController).build();
            }
        });
    }


    private void bindFollowStatus(FollowParams params) {
        // The lottie view is visible only when the follow status is of the secondary type.
        pushController.setLottieVisible(FollowTypeUtil.isSecondaryType(params.getFollowStatus()));
        pushController.setStatusListener(new StatusView.StatusCallback<FollowParams>() {
            @Override
            public void onDataUpdated(FollowParams data, boolean userVisible) {
                // Each update copies the follow count into the motif info and redraws the
                // favourite count; only a user-visible change to a secondary status also hides the
                // follow pop-up and adds the motif to the recently viewed list.
                if (data != null && getFragment() != null) {
                    getController().getMotifScope().getMotifInfo().setFavNum(data.getFollowCount());
                    updateFavCountText(getController().getMotifScope().getMotifInfo().getFavNum());
                    if (userVisible) {
                        if (FollowTypeUtil.isSecondaryType(data.getFollowStatus())) {
                            DecorPopViewController.getInstance().hide();
                            RecentlyViewedFollowManager.getInstance().addMotif(getController().getMotifScope().getMotifInfo());
                        }
                    }
                }
            }
        });
    }

    private void bindFollowAll(FollowView followView, TopBarContainer topBar, NewsItemBean.MotifInfo info) {
        // One FollowParams, built from the motif id and seeded with its favourite count, goes to
        // the header button, the top-bar cell and the status listener.
        FollowParams params = FollowModel.buildTypedFollowParams(info.getId());
        params.setGFrom("主题详情页");
        params.setFollowCount(info.getFavNum());
        ViewUtils.show(followView);
        bindFollow(followView, params);
        bindTopBarFollow(topBar, params);
        bindFollowStatus(params);
    }
}
