/*
 * Drives a user profile page. The owning fragment constructs it, bindView finds the layout's stubs
 * and sticky layout, and updateProfile fills the top bar, the header and a newly built tab bottom
 * view from one profile bean. The inherited topBarView, headerView and bottomView fields share the
 * work: each scroll reads offsets from the header and feeds them to both the top bar and the
 * header, so the two move together. A follow-guide bubble is armed ten seconds after each
 * updateProfile and is shown only while the sticky layout is stuck to the top and the page is
 * resumed; otherwise it is deferred through the isPaused, pendingFollowGuide and followGuideReady
 * flags. Menus, share sheets and block dialogs open over the fragment's activity and send the
 * user's choice back to the presenter.
 */
package com.netease.nr.biz.info.profile.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.FollowCellImpl;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.view.decorationpopview.DecorPopViewController;
import com.netease.nr.base.view.decorationpopview.DecorPopViewImpl;
import com.netease.nr.biz.info.base.view.BaseInfoView;
import com.netease.nr.biz.info.profile.ProfileContract;
import com.netease.nr.biz.info.profile.ProfileHelper;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.pc.defriend.DefriendListFragment;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;

import java.util.List;

/**
 * 个人信息页面View
 */
public class ProfilePagePresenter extends BaseInfoView<ProfileTopBarPresenter, ProfileHeaderHolder, ProfileTabBottomView, SimpleProfileBean, ProfileContract.ProfileActions> implements ProfileContract.ProfileView, NRStickyLayout.StickyStateCallback {
    private View contentView;
    private MenuFragment menuFragment;
    private ViewStub stateViewStub;
    private ViewStub errorViewStub;
    private CommonStateView stateView;
    private Fragment fragment;
    private FragmentActivity activity;
    private FragmentManager childFragmentManager;
    private ViewStub blockedViewStub;
    private NRStickyLayout stickyLayout2;
    /**
     * Read once from the fragment arguments in the constructor; when true, every profile update
     * scrolls the sticky layout straight to its stuck position.
     */
    private boolean scrollToSticky = false;
    private Handler handler;
    private Runnable followGuideRunnable;
    /**
     * Set by onPauseView and cleared by onResumeView; the delayed follow-guide runnable checks it
     * before showing anything.
     */
    private boolean isPaused;
    /**
     * Set when the delayed guide fires while the page is paused; onResumeView consumes it, but
     * only if the layout is sticky at that moment.
     */
    private boolean pendingFollowGuide;
    /**
     * Becomes true once the ten-second delay has run and false when the bubble is actually shown,
     * so onStickyChanged can retry the guide whenever the layout sticks again.
     */
    private boolean followGuideReady;

    /**
     * The fragment must already be attached, because its activity and child fragment manager are
     * captured here. If the fragment has null arguments, scrollToSticky stays false.
     */
    public ProfilePagePresenter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.childFragmentManager = fragment.getChildFragmentManager();
        topBarView = new ProfileTopBarPresenter(this.fragment);
        if (DataUtils.isNotNull(this.fragment.getArguments())) {
            this.scrollToSticky = this.fragment.getArguments().getBoolean("args_scroll_to_stick", false);
        }
    }

    @Override
    public void bindView(View rootView) {
        // Must run before updateProfile or showLoadError, since those dereference stickyLayout2
        // and the stubs found here.
        contentView = rootView;
        stateViewStub = (ViewStub) ViewUtils.findView(rootView, R.id.de);
        errorViewStub = (ViewStub) ViewUtils.findView(rootView, R.id.wn);
        blockedViewStub = (ViewStub) ViewUtils.findView(rootView, R.id.vt);
        stickyLayout2 = rootView.findViewById(R.id.bas);
        if (stickyLayout2 != null) {
            setStickyLayout(stickyLayout2);
            // Margins depend on the measured heights of the top bar and the header, which are zero
            // before layout, so the adjustment is deferred until after the sticky layout's next
            // layout pass.
            stickyLayout2.post(new Runnable() {
                @Override
                public void run() {
                    adjustLayoutMargins();//保证在stickyLayOut渲染完成后才设置marginTop
                }
            });
        }
        stickyLayout2.setStickViewStateCallBack(this);
        headerView = new ProfileHeaderHolder(getPresenter(), fragment);
        headerView.bindView(contentView);
        topBarView.setTopBarBg((AdaptableTopBarBg) rootView.findViewById(R.id.bia));
        // Shows the placeholder only for anonymous viewers; refresh then applies the theme to
        // whatever is visible.
        showEmptyState();
        refresh();
    }

    /**
     * Pushes content below the top bar. It adds the top bar height to the sticky layout's margin,
     * pads view a54 by any sticky height the top bar and half the header do not cover, and moves
     * each stub below the header. Example: sticky height 200, top bar 120, header 100 gives 200 -
     * 120 - 50 = 30, so a54 gains 30 of padding and the error stub gains 200 + 50 = 250 of margin.
     * With a sticky height of 150 the value is -20: there is no padding, and the error stub gets
     * 150 + 50 + 20 = 220.
     */
    private void adjustLayoutMargins() {
        ViewGroup.LayoutParams lp=stickyLayout2.getLayoutParams();
        if(lp instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) lp).topMargin+=topBarView.getTopBar().getHeight();
            stickyLayout2.setLayoutParams(lp);
        }

        // The whole layout has already moved down by the top bar height, so the sticky view needs
        // no extra offset of its own.
        stickyLayout2.setStickyViewMarginTop(0);
        View v1 = contentView.findViewById(R.id.a54);
        int topActionBarHeight = topBarView.getTopBar().getHeight();
        int uselessPaddingHeight = topBarView.getStickyHeight() - topActionBarHeight - getStickyMargin() / 2;
        v1.setPadding(v1.getPaddingLeft(), v1.getPaddingTop() + (uselessPaddingHeight > 0 ? uselessPaddingHeight : 0), v1.getPaddingRight(), v1.getPaddingBottom());

        ViewGroup.LayoutParams lp2 = errorViewStub.getLayoutParams();
        if (lp2 instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams vgp2 = (ViewGroup.MarginLayoutParams) lp2;
            vgp2.topMargin +=topBarView.getStickyHeight() + getStickyMargin()/2;
            if (uselessPaddingHeight < 0){
                vgp2.topMargin -= uselessPaddingHeight;
            }
            errorViewStub.setLayoutParams(lp2);
        }
        ViewGroup.LayoutParams lp3 = stateViewStub.getLayoutParams();
        if (lp3 instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams vgp3 = (ViewGroup.MarginLayoutParams) lp3;
            // The state and blocked stubs sit below a54's measured height plus the top bar, and
            // also below the extra padding when it was added.
            vgp3.topMargin +=v1.getHeight() + topBarView.getTopBar().getHeight();
            if (uselessPaddingHeight > 0){
                vgp3.topMargin += uselessPaddingHeight;
            }
            stateViewStub.setLayoutParams(lp3);
        }
        ViewGroup.LayoutParams lp4 = blockedViewStub.getLayoutParams();
        if (lp4 instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams vgp4 = (ViewGroup.MarginLayoutParams) lp4;
            vgp4.topMargin +=v1.getHeight() + topBarView.getTopBar().getHeight();
            if (uselessPaddingHeight > 0){
                vgp4.topMargin += uselessPaddingHeight;
            }
            blockedViewStub.setLayoutParams(lp4);
        }

    }

    private void showEmptyState() {
        if (getPresenter().isAnonymous()) {
            // A ViewStub can inflate only once, so the inflated view is kept and reused on later
            // calls.
            if (stateView == null) {
                stateView = (CommonStateView) stateViewStub.inflate();
            }
            stateView.setStateContent(R.drawable.alx, R.string.ak9, 0, null);
            ViewUtils.show(stateView);
            headerView.reset();
        }
    }

    @Override
    public void bindData(SimpleProfileBean data) {
        updateProfile(data);
    }

    /**
     * Each call builds a new ProfileTabBottomView on the same content view and replaces the
     * previous reference before any tabs are set.
     */
    @Override
    public void updateProfile(SimpleProfileBean profile) {
        topBarView.bindTopBar(profile);
        headerView.bindData(profile);
        bottomView = new ProfileTabBottomView(getContext(), childFragmentManager);
        bottomView.bindView(contentView);
        bottomView.setTabs(ProfileHelper.createTabBottomViewData(profile, getPresenter().getTabType()));

        // Posted so the header's visible height reflects the new data. Nested scrolling is turned
        // on only when the follow bar has a non-zero height.
        stickyLayout2.post(new Runnable() {
            @Override
            public void run() {
                if (stickyLayout2 == null) {
                    return;
                }
                if (getFollowBarHeight()!=0){
                    stickyLayout2.setEnableNestedScroll(true);
                }
                //自动滑动到sticky位置
                if (scrollToSticky) {
                    stickyLayout2.stickToTop();
                }
            }
        });
        // Restarts the ten-second follow-guide countdown for this profile.
        initFollowCell();
        refresh();
    }

    @Override
    public void refresh() {
        // Null checks are needed because bindView calls refresh before any profile has created the
        // bottom view.
        if (headerView != null) {
            headerView.refresh();
        }
        if (bottomView != null) {
            bottomView.refresh();
        }
        if (stateView != null) {
            CommonManager.getInstance().getDeviceManager().setBackground(stateView, R.color.sx);
            stateView.applyTheme2();
        }
    }


    @Override
    public void showDefriendLimit() {
        // Reached when the block list is full. The positive button opens the block list screen,
        // but only if the host activity is not finishing.
        GalaxyEventSender.sendPopup("超出屏蔽人数_弹窗");
        DialogFactory.createSimpleDialog().setMessage(getContext().getResources().getString(R.string.fg))
                .setPositiveText(getContext().getResources().getString(R.string.et))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        if (activity != null && !activity.isFinishing()) {
                            Intent intent = FragmentLauncher.createIntent(getContext(), DefriendListFragment.class.getName(), "DefriendListFragment", null);
                            getContext().startActivity(intent);
                            GalaxyEventSender.sendPopup("超出屏蔽人数_清理");
                        }
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                }).show(activity);
    }

    @Override
    public void showMenuItems(List<MenuItemBean> items) {
        // The menu is kept in a field so its own item listener can dismiss it after passing the
        // chosen item to the presenter.
        menuFragment = new MenuFragment.MenuFragmentBuilder(activity)
                .setMenuItems(items)
                .setItemClickListener(new ItemClickListener<MenuItemBean>() {
                    @Override
                    public void onItemClick(MenuItemBean item) {
                        getPresenter().onMenuItemClick(item);
                        if (menuFragment != null && menuFragment.isShowing()) {
                            menuFragment.dismiss();
                        }
                    }
                }).build();
        menuFragment.show(activity);
    }

    public void showProfile(final SimpleProfileBean profile) {
        // Opens a share sheet without the email type; the argument bundle is built from the
        // profile for whichever share type the user picks. The cast requires the host activity to
        // be the app's own FragmentActivity subclass.
        new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String shareType) {
                return ProfileHelper.createShareBundle(profile, shareType);
            }
        }.useTypesWithoutEmail()
                .setTitle(activity.getString(R.string.y5))
                .setTargetFragment(fragment)
                .show((com.netease.newsreader.common.base.activity.FragmentActivity) activity);
    }

    @Override
    public void showDefriendDialog() {
        DialogFactory.createSimpleDialog()
                .setTitle((CharSequence) getContext().getResources().getString(R.string.fd))
                .setMessage(getContext().getResources().getString(R.string.fc))
                .setPositiveText(getContext().getResources().getString(R.string.es))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        // Confirming the dialog asks the presenter to block this user.
                        getPresenter().defriend(true);
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        return false;
                    }
                }).show(activity);
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showText(getContext(), msg);
    }

    @Override
    public void onPauseView() {
        // The bubble is hidden on pause; a guide that fires while paused is deferred through
        // pendingFollowGuide.
        isPaused = true;
        //隐藏关注引导弹窗
        DecorPopViewController.getInstance().hide();


    }

    @Override
    public void onResumeView() {
        isPaused = false;
        // If the layout is not sticky on resume, pendingFollowGuide stays true until a later
        // resume. followGuideReady is also true by then, so onStickyChanged can show the guide
        // first.
        if (pendingFollowGuide && stickyLayout2 != null && stickyLayout2.isSticky()) {
            //在当前stickyLayOut吸顶状况下展示follow弹窗
            showFollowGuide();
            pendingFollowGuide = false;
        }
    }

    /********* fragment 对外接口 start ***********/

    /**
     * A load ended; without a profile the error view offers a retry.
     */
    @Override
    public void onLoadFinished() {
        // A null profile after loading means nothing can be shown, so the retry view appears
        // instead.
        if (getPresenter() != null && getPresenter().getProfile() == null) {
            showLoadError();
        }
    }

    public void showLoadError() {
        // Before inflation the stub still has a parent, so the first call inflates it and wires
        // the retry button. Later calls only make it visible again: once inflated,
        // ViewStub.setVisibility is forwarded to the inflated view, which is also how the retry
        // button hides it.
        if (errorViewStub.getParent() != null) {
            ((CommonStateView) errorViewStub.inflate())
                    .setStateContent(R.drawable.alw, R.string.ad7, R.string.ad6, new StateViewStub.SimpleStateListener() {
                        @Override
                        public void onButtonClick(View v) {
                            getPresenter().refreshProfile();
                            errorViewStub.setVisibility(View.GONE);
                        }
                    });
        } else {
            errorViewStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoTabView() {
        // Replaces the tab area with a placeholder and stops the sticky layout from scrolling
        // itself, since there are no tabs to scroll to.
        CommonStateView blockedStateView = (CommonStateView) blockedViewStub.inflate();
        blockedStateView.setStateContent(R.drawable.alx, R.string.ag8, 0, null);
        blockedStateView.setFullScreen(false);
        stickyLayout2.setStickSelfCanScroll(false);
    }

    public void setPresenter(ProfileContract.ProfileActions actions) {
        // The top bar receives the same actions object, so its buttons reach the same presenter as
        // this view.
        super.setPresenter(actions);
        topBarView.setPresenter(actions);
    }

    /********* fragment 对外接口 end ***********/

    /**
     * 关注状态改变
     */
    @Override
    public void updateFollowButton(boolean followed, boolean needAnimation) {
        headerView.updateFollowButton(followed, needAnimation);
    }

    /**
     * The same five offsets go to the top bar and the header so their scroll animations stay in
     * step.
     */
    public void updateLayoutOffsets(int followOffset, int topBarHeight, int stickyMargin, int bottomOffset, int followBarHeight) {
        topBarView.updateOffsets(followOffset, topBarHeight, stickyMargin, bottomOffset, followBarHeight);
        headerView.scaleHeadOnScroll(followOffset, topBarHeight, stickyMargin, bottomOffset, followBarHeight);
    }

    public int getFollowBarHeight() {
        return headerView.getVisibleHeight();
    }

    public int getBottomOffset() {
        return headerView.getVisibleTop();
    }

    @Override
    public void refreshFollowInfo(String title) {
        headerView.refreshFollowInfo(title);
    }

    private int getStickyOffset() {
        return topBarView.getStickyHeight();
    }

    @Override
    public void onScrolled(int offset, float relative) {
        super.onScrolled(offset, relative);
        // All offsets are measured again from the live views on every scroll event, not cached.
        updateLayoutOffsets(offset, topBarView.getTopBar().getHeight(), getStickyOffset(), getBottomOffset(), getFollowBarHeight());
    }

    @Override
    public void onStickyChanged(boolean isSticky) {
        // Leaving the sticky state hides a visible bubble. Entering it shows the guide only after
        // the ten-second delay has already run.
        if (!isSticky && DecorPopViewController.getInstance().isShowing()) {
            DecorPopViewController.getInstance().hide();
        } else if (isSticky && followGuideReady) {
            //引导已就绪,尝试弹出follow气泡
            showFollowGuide();
        }
    }


    /**
     * 顶部关注Cell气泡展示
     */
    public void initFollowCell() {
        // The bubble is anchored on the top bar's follow cell and bound to the shared controller,
        // which shows or hides it later.
        getTopBarView().getTopBar().applyCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {
            @Override
            public void accept(@NonNull FollowCellImpl followCell) {

                DecorPopViewImpl view = new DecorPopViewImpl.Builder().setAnchor(followCell)
                        .setText(followCell.getContext().getString(R.string.a2z)).setShown(true)
                        .setFollowType(DecorPopViewController.FollowType.USER).build();
                DecorPopViewController.getInstance().bind(view);
            }
        });

        // The handler and runnable are each created once. Removing the callback before posting
        // means repeated profile updates restart the ten-second countdown instead of stacking
        // several runs.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (followGuideRunnable == null) {
            followGuideRunnable = new Runnable() {
                @Override
                public void run() {
                    //10s后执行
                    if (isPaused) {//处于后台
                        pendingFollowGuide = true;
                    } else {
                        //stickyLayout 是否处于吸顶状态
                        if (stickyLayout2 != null && stickyLayout2.isSticky()) {
                            showFollowGuide();
                        }
                    }

                    // Set after every run, even right after showFollowGuide cleared it, so a later
                    // change to the sticky state can try again.
                    followGuideReady = true;
                }
            };
        }

        handler.removeCallbacks(followGuideRunnable);
        handler.postDelayed(followGuideRunnable, 10 * 1000);
    }

    private void showFollowGuide() {
        //先判断是否已经关注
        String followId;
        // Requires a loaded profile. User type 2 is checked against the ename and every other type
        // against the user id; nothing is shown if that id is already followed.
        int userType = getPresenter().getProfile().getUserType();
        if (userType == 2) {
            followId = getPresenter().getProfile().getEname();
        } else {
            followId = getPresenter().getProfile().getUserId();
        }
        boolean isFollowed = FollowModel.isFollowed(followId);
        if (isFollowed) {
            return;
        }

        //距上次展示关注引导至少间隔一天
        boolean shouldShow = NewsDateUtils.isAtLeastDaysApart(NewsDateUtils.parseToMillis(NewsDateUtils.getCurrentDateTime()),
                ConfigDefault.getLastUserFollowGuideShowTime(), 1);
        if (shouldShow) {
            DecorPopViewController.getInstance().show();
            // Cleared only when the bubble is really shown; the day-limit case leaves it true.
            followGuideReady = false;
        }
    }


    /********* 展示推荐列表--start *********/

    @Override
    public void loadRecommend(String source, String memberId) {
        if (bottomView != null) {
            bottomView.loadRecommend(source, memberId);
        }
    }
    /********* 展示推荐列表--end *********/

    @Override
    public void refreshRecommend() {
        if (bottomView != null) {
            bottomView.refreshRecommend();
        }
    }

    public void selectAllTab() {
        if (bottomView != null) {
            bottomView.selectAllTab();
        }

    }

    /**
     * The sticky margin is the header's head height, used when positioning the stubs and when
     * computing scroll offsets.
     */
    public int getStickyMargin() {
        return headerView.getHeadHeight();
    }

    @Override
    public int getLayoutId() {
        return R.layout.i3;
    }

    @Override
    public void releaseFollowView() {
        // Cancels a pending follow-guide run so it cannot fire after the view's follow UI has been
        // released.
        if (handler != null && followGuideRunnable != null) {
            handler.removeCallbacks(followGuideRunnable);
        }
        headerView.releaseFollowView();
    }
}
