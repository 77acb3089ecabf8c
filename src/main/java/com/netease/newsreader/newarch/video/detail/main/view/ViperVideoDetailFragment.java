/*
 * Runs the video detail screen. It sets up a player with numbered components, an end view for
 * replay or the next video, a state view, an ad strip below the player, and a child content
 * fragment found by tag. The presenter built in getViperPresenter gets the fragment's clicks,
 * touches, events, back presses, request results and failures, and calls back into the view
 * methods that show the cover, content, switch and ad data. onViewReady looks up views in a fixed
 * order: initVideoView comes after the state and ad views because it starts the presenter's
 * refresh. mCurrentDownloadUrl and mDownloadStatusListener tie the ad strip to download status;
 * the connectivity key registered in onCreate is dropped again in onDestroy.
 */
package com.netease.newsreader.newarch.video.detail.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.gotg.GotGManager;
import com.netease.gotg.v2.GotG2;
import com.netease.meteor.Danmaku;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.fragment.login.AccountLoginDialog;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageModel;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.fragment.BaseListDialogFragment;
import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.SoleVideoView;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.external.SessionIdGenerator;
import com.netease.newsreader.common.player.components.external.VvxEventComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.sns.ui.base.BaseActionMenuDialogWithShare;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.ad.AdItemConverter;
import com.netease.newsreader.newarch.base.ToastErrorListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.list.base.AdItemViewBinder;
import com.netease.newsreader.newarch.video.detail.content.view.ViperVideoDetailContentFragment;
import com.netease.newsreader.newarch.video.detail.content.view.widget.VideoDetailEndView;
import com.netease.newsreader.newarch.video.detail.main.VideoDetailContract;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailInteractorProviderImpl;
import com.netease.newsreader.newarch.video.detail.main.presenter.VideoDetailPresenter;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailRouter;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;
import com.netease.util.system.SystemUtils;

import java.util.List;

/**
 * Implements the detail contract's view side. The presenter reads state through getters such as
 * getVideoPlayer and isPlayerShowing, and pushes changes through the show and set methods.
 */
public class ViperVideoDetailFragment extends BaseRequestFragment implements
        VideoDetailContract.VideoDetailView {
    /**
     * 视频播放器
     */
    private SoleVideoView mVideoView;

    /**
     * 重播或下一个视频显示
     */
    private VideoDetailEndView mEndView;

    /**
     * 全局StateView
     */
    private CommonStateView mStateView;

    /**
     * 放映完整内容前，要显示的视频缩略图
     */
    private ImageView mCoverImage;

    /**
     * 操作栏按钮
     */
    private View mActionBarButton;

    /**
     * 操作栏图标
     */
    private ThemeImageView mActionBarIcon;
    /**
     * 视频播放窗口所在内容布局
     */
    private View mPlayerLayout;

    /**
     * Ad strip views, looked up in initAdViews and filled only by updateAdView.
     */
    private RelativeLayout mAdContainer;
    private TextView mAdLabel;
    private View mAdBtn;
    private TextView mAdTitle;
    /**
     * Assigned only in addContentFragment. Until then every comment, footer and summary method
     * that reads it returns early or answers false.
     */
    private ViperVideoDetailContentFragment mContentFragment;

    /**
     * Shown in place of mAdTitle while the download status is one of 1001 to 1007.
     */
    private RelativeLayout mDownloadProgress;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public VideoDetailContract.VideoDetailPresenter getDetailPresenter() {
        // Calls super.getFragmentPresenter rather than the override below. The override delegates
        // back here, so this avoids an endless loop between the two.
        return (VideoDetailContract.VideoDetailPresenter) super.getFragmentPresenter();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        // Each call builds a new presenter from the fragment arguments, this view, a new
        // interactor provider and a router bound to the current activity. createPresenter and
        // getOrCreatePresenter both come here.
        return new VideoDetailPresenter(getArguments(), this,
                new VideoDetailInteractorProviderImpl(),
                new VideoDetailRouter(getActivity())
        );
    }

    /**
     * Shared by updateAdView for the label text and for binding the ad's action button.
     */
    private AdItemConverter mAdItemConverter = new AdItemConverter();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells GotGManager a video load started and builds two GotG2 instances for this context,
        // the second tagged "PageRequest".
        GotGManager.startVideoLoad();

        GotG2.getFactory().withContext(getContext()).build();
        GotG2.getFactory().withContext(getContext()).withTags(new String[]{"PageRequest"}).build();

        disableOptionsMenu();
        // After this, onEvent receives "key_connectivity_change" until onDestroy unregisters it.
        registerConnectivity();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    @Override
    public FragmentPresenter getFragmentPresenter() {
        // Same presenter that getDetailPresenter returns, cast down to the base fragment presenter
        // type.
        return getDetailPresenter();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public FragmentPresenter getFragmentCommentPresenter() {
        // The comment presenter is the detail presenter itself, not a separate object.
        return getDetailPresenter();
    }

    @Override
    public Presenter getOrCreatePresenter() {
        return getViperPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        // Layout that holds the ids looked up in onViewReady and the content fragment container
        // R.id.mm.
        return R.layout.lr;
    }

    @Override
    protected com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The state view and the ad views are looked up before initVideoView asks the presenter
        // to refresh, so view callbacks it triggers, such as showVideoInfo, find them assigned.
        initStateView(view);
        // Ad views must be assigned before the refresh started in initVideoView, because
        // showVideoInfo reads mAdContainer straight away.
        initAdViews(view);
        initVideoView(view);
        initActionBar(view);
        // Runs after initVideoView, so the player layout gets its margin once the player
        // components are in place.
        setupPlayerMargin(view);
        // Registered last, after every view this fragment answers for is assigned.
        registerActivityCallback();
    }

    private void initAdViews(View v) {
        mAdContainer = (RelativeLayout) v.findViewById(R.id.c_);
        mAdLabel = (TextView) v.findViewById(R.id.ce);
        mAdBtn = v.findViewById(R.id.c0);
        mAdTitle = (TextView) v.findViewById(R.id.b9m);
        mDownloadProgress = (RelativeLayout) v.findViewById(R.id.c7);
    }

    private void setupPlayerMargin(View view) {
        mPlayerLayout = view.findViewById(R.id.pl);
        // Centers a 16:9 player vertically. On a 1920 by 1080 screen the player is 1080 * 9 / 16 =
        // 607.5 high, so the margin is (1920 - 607.5) / 2 = 656.25, truncated to 656.
        int topMargin = (int) ((SystemUtils.getScreenHeightPixels(true) - SystemUtils.getScreenWidthPixels(true) * 9f / 16f) / 2f);
        ((ViewGroup.MarginLayoutParams) mPlayerLayout.getLayoutParams())
                .topMargin = topMargin;
    }

    private void initActionBar(View rootView) {
        // The action bar container id comes from a different R class than the rest of this layout.
        View actionBar = rootView.findViewById(com.netease.vopen.R.id.action_bar_container);
        mActionBarButton = actionBar.findViewById(R.id.a7);
        mActionBarIcon = (ThemeImageView) actionBar.findViewById(R.id.a6);

        mActionBarButton.setVisibility(View.VISIBLE);
        // Clicks reach onClick, where this id asks the presenter for the next video.
        mActionBarButton.setOnClickListener(this);
    }

    /**
     * 设置播放窗口布局是否可见
     */
    public void setPlayerLayoutVisible(boolean visible) {
        // Skipped while the fragment has no view, so the call is harmless before onViewReady or
        // after the view is torn down.
        if (getView() != null)
            ViewUtils.setVisibility(mPlayerLayout, visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected StateViewStub createErrorView(ViewStub errorStub) {
        // Error view built from its own drawable and string, a zero and a null listener.
        return new StateViewStub(
                errorStub, R.drawable.alw, R.string.a3_, 0, null, true);
    }

    @Override
    protected void handleLoadResult(boolean isRefresh, boolean empty, Object data) {
        // The loaded data must be a BaseVideoBean; any other type fails the cast.
        loadVideoData(isRefresh, empty, (BaseVideoBean) data);
    }

    @Override
    protected boolean shouldAutoLoad() {
        // The base class auto-loads only when the presenter reports landscape.
        return getDetailPresenter().isLandscape();
    }

    public BaseVideoBean getVideoBean() {
        // getData2 forwards this value, so it also gives null.
        return null;
    }

    @Override
    protected VolleyRequest<BaseVideoBean> buildRequest(boolean empty) {
        // The request comes from the presenter whatever the empty flag is.
        return getDetailPresenter().getRecommendRequest();
    }

    protected void loadVideoData(boolean isRefresh, boolean empty, BaseVideoBean videoBean) {
        // On a refresh that brought a non-empty bean, a content fragment that is attached but
        // hidden hides the player layout. The presenter is told about the change in every case.
        if (isRefresh && CollectionUtils.isNotEmpty(videoBean)) {
            if (isFragmentShown(getChildFragmentManager().findFragmentByTag("biz_video_detail_fragment_tag")))
                ViewUtils.setVisibility(mPlayerLayout, View.GONE);
        }
        getDetailPresenter().onVideoChanged(isRefresh, videoBean);
    }

    @Override
    public Object getData2() {
        return getVideoBean();
    }

    @Override
    public void onFailure3(boolean isRefresh, VolleyError error) {
        // The base class handles the failure first, then the presenter gets its error callback.
        super.onFailure3(isRefresh, error);
        getDetailPresenter().onRequestError();
    }

    @Override
    public void setBackVisible(boolean show) {
        // Always passes false, so calls with true, such as the one at the end of the cover
        // animation, still keep the back control hidden.
        super.setBackVisible(false);
    }

    @Override
    protected boolean handleBackPressed() {
        // A related video consumes the back press whatever the parent reports.
        return getDetailPresenter().isRelativeVideo() || super.handleBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is left wholly to the presenter. Its result decides whether the event is
        // consumed.
        return getDetailPresenter().onTouchEvent(event);
    }

    /**
     * 触摸事件是否落在内容区域内
     */
    @Override
    public boolean onTouchVideo(MotionEvent event) {
        // R.id.mm is also the container addContentFragment uses for the content fragment.
        return getView() != null && ViewUtils.isEventInView(event, getView().findViewById(R.id.mm));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the action bar button wired in initActionBar is handled; other ids do nothing.
            case R.id.a7:
                getDetailPresenter().playNext();
                break;
        }
    }

    @Override
    public boolean handleEvent(int eventType, IEventData data) {
        // Type 5 returns true without calling super only when a next video exists. Types 1 and 13
        // notify the presenter and still fall through to super, as do all other types.
        if (eventType == 5) {
            if (getDetailPresenter().hasNextVideo()) return true;
        } else if (eventType == 1) {
            getDetailPresenter().onNetworkChanged();
        } else if (eventType == 13) {
            getDetailPresenter().releasePlayer();
        }
        return super.handleEvent(eventType, data);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier mTheme, View root) {
        super.onApplyTheme(mTheme, root);

        // The state view and the lazily made end view may not exist yet when a theme is applied,
        // hence the null checks.
        if (mStateView != null) {
            mStateView.applyTheme2();
        }

        if (mEndView != null) {
            mEndView.applyTheme2();
        }

        // Re-renders the ad strip under the new theme. This does nothing when the playing video
        // has no soft ad.
        updateAdView(getDetailPresenter().getPlayingVideo());

        LoadingViewHelper.applyTheme(getContext(), CommonManager.getInstance().getDeviceManager(), mPlayerLayout);

        ThemeManager.getInstance().setImageDrawable(mActionBarIcon, R.drawable.a2v);
    }

    @Override
    public void onNextClick() {
        // End view callbacks, wired by getEndView().setCallback(this) in initVideoView.
        getDetailPresenter().hideEndView();
    }

    @Override
    public void onManualSkip() {
        // A manual skip passes false and an automatic skip passes true to the same presenter
        // method.
        getDetailPresenter().onPlayStateChanged(false);
    }

    @Override
    public void onAutoSkip() {
        getDetailPresenter().onPlayStateChanged(true);
    }


    @Override
    public void onEvent(String cmd, int v1, int v2, Object o) {
        super.onEvent(cmd, v1, v2, o);
        // Only the connectivity key pauses playback; other commands reach just the base class.
        if ("key_connectivity_change".equals(cmd)) {
            getDetailPresenter().pausePlayback();
        }
    }

    @Override
    public DurationTimer getGalaxyTracker() {
        return getStatTimer();
    }

    public void initVideoView(View view) {
        mVideoView = (SoleVideoView) view.findViewById(R.id.bs7);
        // Components go into numbered slots. The later getComponent calls look them up by class.
        mVideoView.setComponent(6, ComponentFactory.createControl(getContext()));
        mVideoView.setComponent(7, ComponentFactory.createBottomProgress(getContext()));
        mVideoView.setComponent(9, ComponentFactory.createBulletScreen(getContext()));
        mVideoView.setComponent(8, ComponentFactory.createGesture(getContext()));
        mVideoView.setComponent(10, ComponentFactory.createExternalComponent());
        // Gives the event component the id currently held by SessionIdGenerator.
        mVideoView.getComponent(VvxEventComp.class).setVideoId(SessionIdGenerator.getInstance().getId());
        PlayerContract.PlayerView playerView = ComponentFactory.createVideoDecoration(getContext());
        mVideoView.setComponent(11, playerView);
        // 1.7777778 is 16 / 9, the same ratio setupPlayerMargin uses to place the player.
        mVideoView.setRatio(1.7777778f);
        mVideoView.getComponent(ScreenModeComponent.class).setScreenMode(1);
        mVideoView.setComponent(12, ComponentFactory.createFloatAd(getContext()));
        // Creates the end view here; without this, isPlayerShowing stays false and every end view
        // setter does nothing.
        getEndView().setCallback(this);

        // Starts the presenter's refresh only after every component is set, so callbacks it
        // triggers find the player ready.
        getDetailPresenter().onRefresh();
    }

    private void initStateView(View view) {
        mStateView = (CommonStateView) view.findViewById(R.id.mq);

        // Pressing the state view's button reports the play as complete to the presenter.
        mStateView.setStateContent(R.drawable.alw, R.string.ad7, R.string.ad6,
                new StateViewStub.SimpleStateListener() {
                    @Override
                    public void onButtonClick(View v) {
                        getDetailPresenter().onPlayComplete();
                    }
                });
    }

    @Override
    public void showCoverBitmap(Bitmap bitmap, int offsetY) {
        if (getView() == null) return;
        setBackVisible(false);
        // The player is made fully transparent while the cover image slides into its place.
        mVideoView.setAlpha(0.0f);
        mCoverImage = (ImageView) getView().findViewById(R.id.a10);
        // 使用Bitmap的副本
        mCoverImage.setImageBitmap(Bitmap.createBitmap(bitmap));
        mCoverImage.setBackgroundColor(getResources().getColor(R.color.o2));
        mCoverImage.setVisibility(View.VISIBLE);
        int statusBarHeight = SystemUtils.getForegroundActivityState();
        // The cover starts at the caller's offset minus the value read from
        // getForegroundActivityState. With offsetY 800 and 60, it starts at 740.
        mCoverImage.setY(offsetY - statusBarHeight);
        // After 200 ms the cover moves linearly for 250 ms to the player's y.
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCoverImage.animate().y(mVideoView.getY())
                        .setDuration(250).setInterpolator(new LinearInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // At the end the player becomes visible, the cover is hidden and
                                // the presenter shows the end view.
                                mVideoView.setAlpha(1.0f);
                                mCoverImage.setVisibility(View.GONE);
                                setBackVisible(true);
                                getDetailPresenter().showEndView();
                            }
                        }).start();
            }
        }, 200);
    }

    /**
     * Creates the end view once and then returns the same instance.
     */
    private VideoDetailEndView getEndView() {
        if (mEndView != null) {
            return mEndView;
        }
        mEndView = new VideoDetailEndView(getContext());
        return mEndView;
    }

    @Override
    public void showDetailContent() {
        // The bundle is used only when the content fragment must be added.
        Bundle intentBundle = getDetailPresenter().getIntentBundle();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                "biz_video_detail_fragment_tag");

        if (isFragmentShown(fragment)) {
            // This path runs only for an attached, hidden content fragment. A missing one goes to
            // addContentFragment, and one that is attached and visible is left as it is.
            showContentFragment(ft, fragment);
        } else if (fragment == null || !fragment.isAdded()) {
            addContentFragment(intentBundle, ft);
        }
    }

    private void showContentFragment(FragmentTransaction ft, Fragment fragment) {
        // The show is committed before restoreContent runs, and restoreContent is called only for
        // the expected content type.
        ft.show(fragment).commitAllowingStateLoss();
        if (!(fragment instanceof ViperVideoDetailContentFragment)) return;
        ((ViperVideoDetailContentFragment) fragment)
                .restoreContent(getDetailPresenter().getIntentBundle());
    }

    private void addContentFragment(Bundle intentBundle, FragmentTransaction ft) {
        String detailFragName = VideoDetailPresenter.getContentFragmentName();
        // With no content fragment name from the presenter, nothing is added and mContentFragment
        // stays as it was.
        if (TextUtils.isEmpty(detailFragName)) return;
        logDebug("initContentFragment");
        // The intent bundle becomes the new fragment's arguments.
        mContentFragment = (ViperVideoDetailContentFragment) Fragment.instantiate(getContext(), detailFragName, intentBundle);
        if (mContentFragment != null) {
            mContentFragment.setCallback(getDetailPresenter().getContentProvider());
            // The pending scroll to top follows the presenter's meteor flag.
            mContentFragment.setPendingScrollToTop(getDetailPresenter().isMeteorOpen());
        }
        // Added under the same tag that showDetailContent, loadVideoData and clearDanmu search
        // for.
        ft.add(R.id.mm, mContentFragment, "biz_video_detail_fragment_tag")
                .commitAllowingStateLoss();
        // mContentFragment is set by now, so this hides the new fragment's footer.
        setCommentEnabled(false);
    }

    /**
     * True only when the fragment is attached but hidden. A visible fragment returns false.
     */
    private boolean isFragmentShown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.isHidden();
    }

    @Override
    public void clearDanmu() {
        // Once the view is gone (the presenter's onDetach) there is no content part to hide: a child manager asked
        // for after onDestroy fails the fragment's detach.
        if (getView() == null) return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                "biz_video_detail_fragment_tag");

        // Only a content fragment that is attached and visible gets hidden; others are left as
        // they are.
        if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
            ft.hide(fragment).commitAllowingStateLoss();
            // Runs the hide at once, so refreshExposure sees the fragment already hidden.
            getChildFragmentManager().executePendingTransactions();
            if (!(fragment instanceof ViperVideoDetailContentFragment)) return;
            ((ViperVideoDetailContentFragment) fragment).refreshExposure();
        }
    }

    @Override
    public boolean isCommentOpen() {
        // False when no content fragment exists.
        return mContentFragment != null && mContentFragment.isCommentEditing();
    }

    @Override
    public void setCommentEnabled(boolean enable) {
        if (mContentFragment == null) return;
        mContentFragment.setFooterVisible(enable);
    }

    @Override
    public void setButtons(int... enableButtons) {
        // Hides the function buttons before setting them up again from the given ids; an empty
        // list is passed on as it is.
        mVideoView.getComponent(FuncButtonComp.class).hide();
        mVideoView.getComponent(FuncButtonComp.class).setupFuncButtons(enableButtons);
    }

    @Override
    public void onVideoDetailShow() {
        // Hides the controls, then starts playback and sets play-when-ready.
        mVideoView.getComponent(ControlComponent.class).hide();
        mVideoView.play();
        mVideoView.setPlayWhenReady(true);
    }

    @Override
    public void setDanmuVisible(boolean visible) {
        // This is a no-op before initVideoView assigns the player.
        if (mVideoView == null) return;
        if (visible) {
            // Visible maps to enabling the screen mode component and hidden to disabling it.
            mVideoView.getComponent(ScreenModeComponent.class).enable();
        } else {
            mVideoView.getComponent(ScreenModeComponent.class).disable();
        }
    }

    @Override
    public long getVideoPosition() {
        // Gives 0 before the player exists.
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public boolean isTabShowing() {
        // True only when the end view exists and is currently shown.
        return isPlayerShowing() && mEndView.isShown();
    }

    @Override
    public void hideCommentPanel() {
        if (!isPlayerShowing()) return;
        // Like the setters below, this quietly does nothing before the end view exists.
        mEndView.pauseCountDown();
    }

    @Override
    public void showTabIndex(int index) {
        if (!isPlayerShowing()) return;
        mEndView.setInCountDown(index);
    }

    @Override
    public void setMeteorVisible(boolean autoPlaySwitchVisible) {
        if (!isPlayerShowing()) return;
        mEndView.setAutoPlaySwitchVisible(autoPlaySwitchVisible);
    }

    public void setEndViewData(String vid, String cover, String nextCover, String nextTitle, long length) {
        if (!isPlayerShowing()) return;
        // Passes the end view the current video's data together with the next video's cover and
        // title.
        mEndView.bindVideo(vid, cover, nextCover, nextTitle, length);
    }

    @Override
    public boolean isPlayerShowing() {
        // mEndView is only created by getEndView, which initVideoView calls. Until then every
        // end-view setter guarded by this check does nothing.
        return mEndView != null;
    }

    @Override
    public void showVideoSwitch(BaseVideoBean mBaseVideoBean, BaseVideoBean next) {
        // With no next video the normal controls show. Otherwise the end view gets the next
        // video's data and becomes the control component's custom end view.
        if (next == null) {
            mVideoView.getComponent(ControlComponent.class).show();
        } else {
            setEndViewData(mBaseVideoBean.getVid(), mBaseVideoBean.getCover(), next
                    .getCover(), next
                    .getTitle(), mBaseVideoBean.getLength() * 1000);
            mVideoView.getComponent(ControlComponent.class).setCustomEndView(mEndView);
        }
    }

    @Override
    public void showVideoInfo(BaseVideoBean videoBean) {
        // The strip is hidden first, so a video without a download ad leaves it hidden.
        mAdContainer.setVisibility(View.GONE);

        // Drops the listener for the previous ad's download URL before any new one is attached, so
        // at most one URL is listened to at a time.
        if (!TextUtils.isEmpty(mCurrentDownloadUrl)) {
            AdDownloadManageModel.removeListener(mCurrentDownloadUrl, mDownloadStatusListener);
            mCurrentDownloadUrl = null;
        }

        if (videoBean == null || videoBean.getSoftAdInfo() == null) {
            return;
        }
        AdItemBean ad = videoBean.getSoftAdInfo();
        // Marks the ad's custom params as synced before its action is read.
        ad.getCustomParams().setSynced(true);
        AdItemBean.ExtraAction action = AdHelper.getRightBottomAction(ad);
        // Only a right-bottom action of type "download" registers a listener and shows the strip;
        // any other ad leaves it hidden.
        if (action != null && TextUtils.equals("download", action.getActionType())) {
            mCurrentDownloadUrl = AdHelper.getDownloadUrl(action);

            AdDownloadManageModel.addListener(mCurrentDownloadUrl, mDownloadStatusListener);
            updateAdView(videoBean);
        }

    }

    /**
     * Called again on theme changes and on every download status change, so it redraws the whole
     * strip each time.
     */
    private void updateAdView(BaseVideoBean videoBean) {
        if (videoBean == null || videoBean.getSoftAdInfo() == null) {
            return;
        }
        AdItemBean ad = videoBean.getSoftAdInfo();
        AdItemBean.ExtraAction action = AdHelper.getRightBottomAction(ad);
        if (action != null && TextUtils.equals("download", action.getActionType())) {
            //如果是下载类广告，绑定下载状态
            AdDownloadManageModel.AdDlBean dlBean = null;
            // With no URL recorded, dlBean stays null and the status falls back to 1008.
            if (!TextUtils.isEmpty(mCurrentDownloadUrl)) {
                dlBean = AdDownloadManageModel.getAdDlBeans().get(mCurrentDownloadUrl);
            }

            mAdContainer.setVisibility(View.VISIBLE);

            mAdLabel.setText(mAdItemConverter.getTagOrDefault(ad));
            mAdTitle.setText(ad.getTitle());
            AdItemViewBinder.bindExtraAction(mAdBtn, ad, action, mAdItemConverter);

            ThemeManager.getInstance().setTextColor(mAdLabel, R.color.t7);
            ThemeManager.getInstance().setViewBackground(mAdLabel, R.drawable.d8);

            ThemeManager.getInstance().setTextColor(mAdTitle, R.color.t1);
            ThemeManager.getInstance().setViewBackground(mAdContainer, R.color.tc);

            // Without a download entry the status is 1008: the title shows and the progress is
            // hidden.
            int status = dlBean != null ? dlBean.extra.status : 1008;

            // Statuses 1001 to 1007 swap the title for the progress view. Any value outside 1001
            // to 1008 leaves both visibilities as they were.
            switch (status) {
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                case 1007:
                    mAdTitle.setVisibility(View.GONE);
                    mDownloadProgress.setVisibility(View.VISIBLE);
                    AdItemViewBinder.updateDownloadProgress(mDownloadProgress, dlBean);
                    break;
                case 1008:
                    mAdTitle.setVisibility(View.VISIBLE);
                    mDownloadProgress.setVisibility(View.GONE);

                    break;
            }

        }
    }

    /**
     * Ignores the status it gets and redraws from the presenter's playing video, which reads the
     * current status from the download model.
     */
    private AdDownloadManageModel.StatusListener mDownloadStatusListener = new AdDownloadManageModel.StatusListener() {
        @Override
        public void onStatusChanged(int status) {
            updateAdView(getDetailPresenter().getPlayingVideo());
        }
    };

    /**
     * Download URL whose status is being listened to; null when none is registered.
     */
    private String mCurrentDownloadUrl;

    @Override
    public SoleVideoView getVideoPlayer() {
        return mVideoView;
    }

    @Override
    public ViperVideoDetailContentFragment getContentFragment() {
        return mContentFragment;
    }

    @Override
    public void setPlayerVisible(boolean visible) {
        // Does nothing before initStateView has run.
        if (mStateView == null) return;
        mStateView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible && getView() != null) {
            // Showing the state view hides the player layout. Hiding it leaves the layout as it
            // is.
            ViewUtils.setVisibility(mPlayerLayout, View.GONE);
        }

        // Runs whether the state view is shown or hidden, hiding any visible content fragment.
        clearDanmu();
    }

    @Override
    public void refreshRecommend() {
        // Asking for the recommendation again makes the error view visible.
        setErrorViewVisible(true);
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        // A refresh shows the player layout again unless the player is full screen.
        if (isRefresh && getView() != null && !getDetailPresenter().isFullScreen()) {
            ViewUtils.setVisibility(mPlayerLayout, View.VISIBLE);
        }

        return super.loadNetData(isRefresh);
    }

    @Override
    public void finishPlayer() {
        // Shows the toast only while attached to an activity.
        if (getActivity() != null) {
            ToastUtils.showTextRes(getActivity(), R.string.a3w);
        }
    }

    private void showListDialog() {
        // Each helper below dismisses any open dialog of the given class. showStandardDialog is
        // the exception: it passes NRStandardDialog to DialogFactory.showDialogFragment.
        DialogFragment.dismissExisting(getActivity(), BaseListDialogFragment.class);
    }

    private void showReplyDialog() {
        DialogFragment.dismissExisting(getActivity(), ReplyDialog.class);
    }

    private void showLoginDialog() {
        DialogFragment.dismissExisting(getActivity(), AccountLoginDialog.class);
    }

    private void showShareDialog() {
        DialogFragment.dismissExisting(getActivity(), BaseActionMenuDialogWithShare.class);
    }

    private void showStandardDialog() {
        DialogFactory.showDialogFragment(getActivity(), NRStandardDialog.class);
    }

    private void showMenuFragment() {
        MenuFragment.dismissExisting(getActivity(), MenuFragment.class);
    }

    private void showSnsSelect() {
        SnsSelectFragment.dismissExisting(getActivity(), SnsSelectFragment.class);
    }

    @Override
    public void resumeVideo() {
        if (getActivity() == null) {
            return;
        }
        // Dialogs and menus are cleared in this order before the content fragment is refreshed.
        showSnsSelect();
        showMenuFragment();
        showStandardDialog();
        showReplyDialog();
        showLoginDialog();

        // The share dialog is dismissed, the data refreshed and page entry reported only when a
        // content fragment exists.
        if (mContentFragment != null) {
            showShareDialog();
            mContentFragment.notifyDataChanged();
            mContentFragment.onPageEnter();
        }
        showListDialog();
    }

    @Override
    public boolean isMeteorEnabled() {
        ViperVideoDetailContentFragment fragment = getContentFragment();
        if (fragment == null) return false;
        // True if comment editing, the social-network selector or the menu is active on the
        // content fragment.
        return getContentFragment().isCommentEditing() ||
                getContentFragment().isSnsSelectShowing() ||
                getContentFragment().isMenuShowing();
    }

    private void disableOptionsMenu() {
        setHasOptionsMenu(false);
    }

    private void registerConnectivity() {
        // Uses the same key that onEvent checks and that unregisterConnectivity removes.
        NRSupport.getInstance().getCache().register("key_connectivity_change", this);
    }

    private void unregisterConnectivity() {
        NRSupport.getInstance().getCache().unregister("key_connectivity_change", this);
    }

    @Override
    public void onValue(String value) {

    }

    @Override
    public void showDanmakuList(List<Danmaku> danmakus, boolean replace, int timeMs) {
        // Passes the list and the replace flag on to the presenter.
        getDetailPresenter().showMeteorList(danmakus, replace);
    }

    @Override
    public void bindHost(Danmaku danmaku) {
        // Sends the single danmaku to the presenter's showMeteor.
        getDetailPresenter().showMeteor(danmaku);
    }

    @Override
    public void onDestroy() {
        if (mCoverImage != null) {
            // Stops any running cover slide before the fragment goes away.
            mCoverImage.animate().cancel();
        }
        unregisterConnectivity();

        // Removes the ad download listener if one is still registered, before the base class is
        // destroyed.
        if (!TextUtils.isEmpty(mCurrentDownloadUrl)) {
            AdDownloadManageModel.removeListener(mCurrentDownloadUrl, mDownloadStatusListener);
        }

        super.onDestroy();
    }


    private void registerActivityCallback() {
        // Registers only when the host activity is a BaseActivity; other hosts are skipped.
        if (!(getActivity() instanceof BaseActivity)) return;
        ((BaseActivity) getActivity()).registerCallback(this);
    }

    @Override
    public void setShareVisible(boolean show) {
        // Toggles the action bar button that initActionBar made visible.
        mActionBarButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadCommentSummary(ConfigRequest<CommentSummaryBean> request) {
        // The listener is attached before the request is sent. A null response, or no content
        // fragment, drops the summary.
        request.setListener(new ToastErrorListener<CommentSummaryBean>() {
            @Override
            public void onResponse(int responseCode, CommentSummaryBean responseData) {
                if (responseData == null) return;
                if (mContentFragment == null) return;
                mContentFragment.updateSummary(responseData);
            }
        });
        // Sent through the base request path as a raw VolleyRequest.
        sendRequest((VolleyRequest) request);
    }
}
