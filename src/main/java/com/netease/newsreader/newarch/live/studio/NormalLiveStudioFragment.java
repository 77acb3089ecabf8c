/*
 * Runs a live-broadcast page as one fragment. It builds the video player, the tab pager, the
 * comment panel, the support animations, the floating red-packet layer and the paid-content cards,
 * and it is the view for several presenters. The LiveRoomContract presenter created in onCreate
 * drives the page through callbacks such as bindPageData, setTabs, playVideo and setLoadingStatus.
 * Child tab fragments get data through sendEvent with numeric ids and answer through handleEvent.
 * Share, favorite, key-point, danmaku and lottery presenters are created lazily from page data and
 * released in onDestroyView. Shared flags (headerCollapsed, isLandscape, lotteryShown, commentOff)
 * decide what each callback may show, so the order of orientation changes, header toggles and
 * presenter callbacks decides what is visible.
 */
package com.netease.newsreader.newarch.live.studio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.Logger;
import com.netease.meteor.Danmaku;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.NTESImageLoader;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.player.ImmersiveModeHelper;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.model.StreamInfo;
import com.netease.newsreader.common.player.components.ComponentFactory;
import com.netease.newsreader.common.player.components.external.DanmakuComp;
import com.netease.newsreader.common.player.components.external.ExternalProgressComp;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.TabItem;
import com.netease.newsreader.newarch.live.share.DanmakuContract;
import com.netease.newsreader.newarch.live.share.DanmakuPresenterImpl;
import com.netease.newsreader.newarch.live.share.KeyPointContract;
import com.netease.newsreader.newarch.live.share.KeyPointPresenterImpl;
import com.netease.newsreader.newarch.live.share.SharePresenter;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.live.studio.avatar.UserAvatarAdapter;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomRouteData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveHintData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveVideo;
import com.netease.newsreader.newarch.live.studio.data.bean.SupportInfo;
import com.netease.newsreader.newarch.live.studio.data.page.LiveMessagePage;
import com.netease.newsreader.newarch.live.studio.data.page.LiveRoomPair;
import com.netease.newsreader.newarch.live.studio.hongbao.HongbaoContract;
import com.netease.newsreader.newarch.live.studio.hongbao.MarqueeContainer;
import com.netease.newsreader.newarch.live.studio.hongbao.RedPacketPresenter;
import com.netease.newsreader.newarch.live.studio.hongbao.bean.LotteryBean;
import com.netease.newsreader.newarch.live.studio.sub.ChatRoomFragment;
import com.netease.newsreader.newarch.live.studio.sub.LiveRoomFragment;
import com.netease.newsreader.newarch.live.studio.sub.host.LiveHostFragment;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.widget.ItemSelectPopup;
import com.netease.newsreader.newarch.live.studio.widget.LiveAlertButton;
import com.netease.newsreader.newarch.live.studio.widget.LiveHintTextView;
import com.netease.newsreader.newarch.live.studio.widget.LiveSourceLayout;
import com.netease.newsreader.newarch.live.studio.widget.LoveSupportView;
import com.netease.newsreader.newarch.live.studio.widget.MultiVideoLayout;
import com.netease.newsreader.newarch.live.studio.widget.SurpriseRainLayout;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveSourceInfo;
import com.netease.newsreader.newarch.news.list.live.biz.paid.LivePayBottomDialogFragment;
import com.netease.newsreader.newarch.news.list.live.widget.MilkLiveStatusTagView;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.newarch.view.RatioByWidthRelativeLayout;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.view.decorationview.DecorationBitmapFactory;
import com.netease.nr.base.view.decorationview.DecorationView;
import com.netease.nr.base.view.decorationview.LaunchConfig;
import com.netease.nr.base.view.slidingtab.SimpleSlidingTabLayout;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.favorite.FavoritePresenterImpl;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.tie.comment.common.CommentCallbackAdapter;
import com.netease.nr.biz.tie.comment.controller.LiveReplyController;

import java.util.ArrayList;
import java.util.List;

public class NormalLiveStudioFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
    KeyPointContract.KeyPointView, DanmakuContract.DanmakuView, SnsSelectContract.SnsSelectView,
    LiveRoomContract.LiveRoomView, HongbaoContract.HongbaoView, LiveHintTextView.OnHintClickListener, LoveSupportView.OnSupportStartListener
    , DecorationView.DecorAnimationEndListener, FavoriteContract.FavoriteView {
    /**
     * Argument key for the live id. onCreate reads it, and an empty or missing id finishes the
     * host activity before any presenter is built.
     */
    private static final String PARAM_LIVE_ID = "ARGS_KEY_LIVE_ID";

    /**
     * 播放器弹出窗
     */
    private ItemSelectPopup playerPopup;

    /**
     * Vertical slide of contentView. animateHeaderIn and animateHeaderOut cancel the running slide
     * before starting a new one, so only one slide runs at a time; onDestroyView cancels it too.
     */
    private ViewPropertyAnimator translateAnimator;

    /**
     * Comment input controller. setLoadingState replaces it on every call, and many callbacks
     * check it for null because it exists only after that call.
     */
    private LiveReplyController commentPanel;
    private Interpolator interpolator = new LinearInterpolator();

    private ViewPager viewPager;
    private View contentView;

    private NTESVideoView videoView;

    /**
     * Set in onPause and cleared in PlayerCallback.onPlayFlowReady. While it is set, a play flow
     * that becomes ready does not ask the key-point presenter to display points for the current
     * source.
     */
    private boolean paused;
    /**
     * True once addHostFragment has attached the host page. From then on setLoadingStatus and
     * scrollToEmptyTab do nothing, and online and notify counts are forwarded to children as
     * events.
     */
    private boolean hostAdded;
    /**
     * Set only by disableComment. While true, handleEvent skips reply submission, input is reset
     * instead of opened, and the support button stays hidden in landscape.
     */
    private boolean commentOff = false;

    private ClickHandler clickHandler;

    private String liveId;
    private String liveUrl;

    private DanmakuPresenterImpl chatPresenter;
    private RedPacketPresenter lotteryPresenter;
    /**
     * Main room presenter. It stays null when onCreate finishes the activity for a missing id,
     * which is why lifecycle methods check it before use.
     */
    private LiveRoomContract.RoomPresenter presenter;

    /**
     * Support statistics shared by both support views through setData. onSupportCountChanged
     * writes the latest count into it.
     */
    private SupportInfo supportStats;
    /**
     * Last support count the presenter reported. onDestroyView subtracts it from the count held in
     * supportStats before it reports the living status.
     */
    private int supportCount;
    /**
     * Favorite state from setFavoritedState. It chooses between the two favorite icons in
     * bindActionButtons, setFavoritedState and applyThemeDetails.
     */
    private boolean supported;

    private KeyPointPresenterImpl pointPresenter;
    private MultiVideoLayout multiVideoView;
    private View actionBar;

    private DecorationView decorationView;
    /**
     * Reusable two-int buffer for getSupportLocation, allocated on first use.
     */
    private int[] touchLocation;
    /**
     * Time of the previous support tap in milliseconds, read and overwritten by isDoubleTap.
     */
    private long lastTapTime;
    /**
     * Set by setHongbaoHidden. While true, showLottery returns at once, so no wiggle or marquee
     * update happens.
     */
    private boolean hongbaoHidden;

    /**
     * 是否隐藏红包(礼包)图层
     */
    private boolean lotteryShown;
    private LoveSupportView supportView;
    private LoveSupportView localSupportView;
    private View supportArea;
    private CommonStateView stateView;
    private MarqueeContainer marqueeView;

    /**
     * Updated only in onConfigurationChanged, and only when a player already exists. Until then it
     * keeps its default of false.
     */
    private boolean isLandscape;

    /**
     * One builder reused for every decoration launch. Each caller sets type(...) right before
     * build(), so the launch type of one call does not leak into the next.
     */
    private LaunchConfig.Builder decorConfig = new LaunchConfig.Builder().defaults();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The soft-input mode is set before super.onCreate, so the keyboard neither resizes nor
        // pans the full-screen window when the comment input opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        ((FragmentActivity) this.getActivity()).setupFullScreen();

        // Missing arguments and an empty id end the page here. The return leaves presenter,
        // supportStats and liveStatistic unset.
        liveId = getArguments() == null ? null : getArguments().getString(PARAM_LIVE_ID);
        if (!DataUtils.isNotEmpty(liveId)) {
            getActivity().finish();
            return;
        }
        supportStats = new SupportInfo();
        supportStats.setPostId(liveId);
        presenter = new LiveStudioPresenter(this, new LiveStudioModel(liveId));
        liveStatistic = new StudioStatsReporter(liveId);

        // Subscribes this fragment to the cache feature that onEvent handles. onDestroyView
        // removes the subscription with the same key.
        NRSupport.getInstance().getCache().register("key_switch_to_normal_live", this);
        CommonManager.getInstance().getAccountManager().observeLoginStatus(this, new Observer<Boolean>() {

            @Override
            public void onChanged(@NonNull Boolean aBoolean) {
                // Acts only after a login, when the page data is already loaded and its pay type
                // is 2. It then removes the paid overlays and asks the presenter to resume
                // playback.
                if (aBoolean && presenter != null && pageData != null) {
                    if (pageData.getPayType() == 2) {
                        showPaidContent();
                        presenter.resumePlayback();
                    }
                }
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click handler must exist before any view gets it as a listener below.
        clickHandler = new ClickHandler();

        initDecorationView();

        supportArea = view.findViewById(R.id.aa2);
        supportArea.setOnClickListener(clickHandler);
        contentView = view.findViewById(R.id.b1j);
        stateView = (CommonStateView) ViewUtils.findView(view, R.id.wm);
        // Error state view. Its button retries by calling presenter.start again, the same call the
        // first load makes.
        stateView.setStateContent(R.drawable.alw, R.string.ad7, R.string.ad6,new StateViewStub.SimpleStateListener(){

            @Override
            public void onButtonClick(View clickedView) {
                if (presenter != null) {
                    presenter.start();
                }
            }
        });
        // A zero-duration slide moves contentView up by the o8 dimension at once, so it starts
        // hidden until toggleHeader slides it back in.
        animateHeaderOut(0);
        initActionBar(view);

        ViewUtils.setClickListenerById(view, R.id.a8, clickHandler);
        ViewUtils.setClickListenerById(view, R.id.a2w, clickHandler);
        ViewUtils.setClickListenerById(view, R.id.b1j, clickHandler);

        // The theme is applied before presenter.start, so the views that the first presenter
        // callbacks fill are already themed.
        applyTheme(true);
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * Builds a full-window decoration view that plays the support animations and reports their end
     * to onDecorAnimationEnd. loadSupportGranule swaps its image provider once a cached image
     * exists.
     */
    private void initDecorationView() {
        decorationView = new DecorationView(getContext());
        decorationView.setDecorAnimationEndListener(this);
        decorationView.setProvider(DecorationBitmapFactory.createProviderForImage(getContext(), ""));
        decorationView.setSupprotLaunchType(new LaunchConfig.Builder().defaults().allTypes().build());
        decorationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachDecorationView();
    }

    /**
     * Places the decoration view as the last child of the window's decor view. A ViewGroup draws
     * children in order, so last means on top. When the view is already attached it is removed and
     * added again to move it to the end; otherwise it is simply added.
     */
    private void attachDecorationView() {
        if (getActivity() != null) {
            final ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
            int index = -1;
            for (int i = 0; i < decor.getChildCount(); i++) {
                if (decor.getChildAt(i) == decorationView) {
                    index = i;
                }
            }
            if (index == -1) {
                decor.addView(decorationView);
            } else {
                decor.removeViewAt(index);
                decor.addView(decorationView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Each resume asks the presenter to refresh the room, so data that changed while the page
        // was hidden is reloaded.
        super.onResume();
        if (presenter != null) {
            presenter.refreshRoom();
        }
    }

    @Override
    public void onPause() {
        // Playback is paused before the paused flag is set. The next ready play flow then clears
        // the flag without displaying key points.
        if (presenter != null) {
            presenter.pausePlayback();
        }
        paused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        // 退到后台时，暂停视频播放
        setPlaybackActive(false);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // The living status gets the difference between the count in supportStats and the last
            // presenter count; for example 15 and 12 report 3. It is reported before destroy so
            // the presenter can still send it.
            presenter.updateLivingStatus(supportStats.getSupportNum() - supportCount);
            presenter.destroy();
        }
        if (chatPresenter != null) {
            chatPresenter.onDetach();
        }
        if (shareController != null) {
            shareController.onHide();
        }
        if (pointPresenter != null) {
            pointPresenter.onDetach();
        }
        // The lottery presenter is also nulled, so a later call to setHongbaoHidden does not reach
        // a released presenter.
        if (lotteryPresenter != null) {
            lotteryPresenter.release();
            lotteryPresenter = null;
        }
        if (orderPresenter != null) {
            orderPresenter.onDetach();
        }
        // Final statistics are reported with the fragment's stat timer before the view goes away.
        if (liveStatistic != null) {
            liveStatistic.reportStats(getStatTimer());
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        NRSupport.getInstance().getCache().unregister("key_switch_to_normal_live", this);
        // bpm and bph are the info and cover views that switchToVideo animates; their animations
        // are cleared here.
        if (getView() != null) {
            View view = getView().findViewById(R.id.bpm);
            if (view != null) {
                view.clearAnimation();
            }
            view = getView().findViewById(R.id.bph);
            if (view != null) {
                view.clearAnimation();
            }
        }

        super.onDestroyView();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.s8;
    }

    @Override
    protected String getPageName() {
        // Falls back to a fixed label when the id is empty, so the page name is never null.
        return DataUtils.isNotEmpty(liveId) ? liveId : "unknown id";
    }

    /**
     * Sets the action bar's background and height from resources, then hides it. showTopButton
     * brings it back once content is bound.
     */
    private void initActionBar(View view) {
        actionBar = view.findViewById(com.netease.vopen.R.id.action_bar);
        actionBar.setBackgroundResource(R.drawable.aj);
        actionBar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.o7);
        hideActionBar();
    }

    @Override
    public void bindPageData(@NonNull LivePageData page) {
        // First binding of the page. headerDark is reset so applyThemeDetails uses the
        // light-header colors, and the share and order presenters are created; both skip creation
        // when they already exist.
        headerDark = false;
        this.pageData = page;
        initShareController(page);
        initOrderPresenter(page);
    }

    @Override
    public void updatePageData(@NonNull LivePageData page) {
        this.pageData = page;
        // Forwards the new page to child fragments as event 20001. Unlike bindPageData it also
        // starts the key-point plugin and loads the support image.
        sendEvent(20001, page);
        initShareController(page);
        initOrderPresenter(page);
        initKeyPointPlugin(page);

        loadSupportGranule(page.getSupportGranuleUrl());
    }

    /**
     * Runs off the main thread through Core.task. When the image is already cached, the decoration
     * view gets an image provider for it. Otherwise this call only asks the image loader for a
     * local path and leaves the current provider in place. Empty urls return at once.
     */
    private void loadSupportGranule(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                if (ImageCacheUtils.isCached(url)) {
                    decorationView.setProvider(DecorationBitmapFactory.createProviderForImage(getContext(), url));
                } else {
                    NTESImageLoader.getInstance().getLocalPath(url);
                }
            }
        }).enqueue();
    }

    @Override
    public void bindRoomData(@NonNull LiveRoomData header) {
        // Room data goes to child tabs as event 20002, and the statistics reporter counts one
        // event per binding.
        sendEvent(20002, header);
        if (liveStatistic != null) {
            liveStatistic.countEvent();
        }
    }

    @Override
    public void onChatRoomRoute(@NonNull ChatRoomRouteData data) {
        sendEvent(20003, data);
    }

    @Override
    public void showChatRoom(@NonNull ChatRoomData data, boolean fake) {
        // The fake flag is stored on the data itself before it goes out as event 20004, so
        // receivers read it from the data.
        data.setFake(fake);
        sendEvent(20004, data);
    }

    @Override
    public void onPageDataLoaded(@NonNull LivePageData pageData) {
        sendEvent(20006, pageData);
    }

    @Override
    public void appendMessages(List<ChatRoomMessage> messages) {
        if (chatPresenter != null) {
            chatPresenter.showMessages(messages, 0);
        }
    }

    @Override
    public void onDanmakuSent(String message, boolean success) {
        // Empty messages are dropped. A successful send shows the message normally; a failed one
        // is shown through the colored path with -1.
        if (chatPresenter != null && DataUtils.isNotEmpty(message)) {
            if (success) {
                chatPresenter.sendMessage(message);
            } else {
                chatPresenter.sendColoredMessage(message, -1);
            }
        }
    }

    /**
     * Hides the pay notice (bpg), the live card (acm), the purchase info (bpd) and the count label
     * (am), then stops the player from auto-playing and shows the action bar. Both callers resume
     * playback through the presenter right after.
     */
    private void showPaidContent() {
        ViewUtils.gone(ViewUtils.findView(getView(), R.id.bpg));
        ViewUtils.gone(ViewUtils.findView(getView(), R.id.acm));
        ViewUtils.gone(ViewUtils.findView(getView(), R.id.bpd));
        if (videoView != null) {
            videoView.setPlayWhenReady(false);
        }
        ViewUtils.setVisibilityById(getView(),R.id.am,View.GONE);
        showTopButton();
    }

    @Override
    public boolean handleEvent(int id, IEventData data) {
        // Event 20005 carries a RoomItemData and submits the pending reply unless comments are
        // off. Event 20007 carries hint data: status 1 updates the hint only while a
        // LiveRoomFragment is the primary page, status 2 only while a ChatRoomFragment is, and any
        // other status always updates it. Every path ends in super.handleEvent.
        if (id != 20005) {
            if (id == 20007 && hintView != null) {
                LiveHintData hintData = (LiveHintData) data;
                switch (hintData.getStatus()) {
                    case 1:
                        if(!(((SimpleFragmentPagerAdapter)viewPager.getAdapter()).getPrimaryItem() instanceof LiveRoomFragment)) {
                            return super.handleEvent(id, data);
                        }
                        break;
                    case 2:
                        if(!(((SimpleFragmentPagerAdapter)viewPager.getAdapter()).getPrimaryItem() instanceof ChatRoomFragment)) {
                            return super.handleEvent(id, data);
                        }
                        break;
                    default:
                        break;
                }
                hintView.updateHint(hintData);
            }
        } else if (!commentOff && commentPanel != null) {
            RoomItemData roomItem = (RoomItemData)data;
            commentPanel.getData().setRoomItem(roomItem);
            commentPanel.submitReply();
        }
        return super.handleEvent(id, data);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createDefaultBar(this);
    }

    @Override
    public void setTextPair(String message, String imageUrl) {
        // The top card stub amy is shared with bindRoomInfo. Once either method has inflated it,
        // the stub is gone from the hierarchy and the null check returns early for any later call.
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.amy);
        if (stub == null) {
            return;
        }
        RatioByWidthRelativeLayout view = (RatioByWidthRelativeLayout) stub.inflate();
        ViewUtils.showById(view, R.id.ace);
        ViewUtils.goneById(view, R.id.d0);
        view.setWHRatio(3.9f);
        // The image is loaded from message. The action bar title is set from imageUrl only when
        // message is empty and imageUrl is not.
        ViewUtils.setImageOrDefault((NTESImageView2) view.findViewById(R.id.a32), getImageLoader(), message, R.drawable.ak);
        if (!DataUtils.isNotEmpty(message) && DataUtils.isNotEmpty(imageUrl)) {
            setActionBarTitle(imageUrl);
        }
        showTopButton();
    }

    @Override
    public void bindRoomInfo(String imgeUrl, LiveRoomInfo roomInfo) {
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.amy);
        if (stub == null) {
            return;
        }
        // Same stub as setTextPair but with the room layout (d0) instead of ace and a 2.4 ratio.
        // With a null roomInfo only the image is bound.
        RatioByWidthRelativeLayout view = (RatioByWidthRelativeLayout) stub.inflate();
        ViewUtils.goneById(view, R.id.ace);
        ViewUtils.showById(view, R.id.d0);
        view.setWHRatio(2.4f);
        ViewUtils.setImageOrDefault((NTESImageView2) view.findViewById(R.id.a32), getImageLoader(), imgeUrl, R.drawable.ak);
        if (DataUtils.isNotNull(roomInfo)) {
            if (DataUtils.isNotEmpty(roomInfo.getTitle())) {
                TextView title = (TextView) view.findViewById(R.id.d2);
                title.setText(roomInfo.getTitle());
                CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.fa);
            }
            TextView date = (TextView) view.findViewById(R.id.d1);
            // Start time formatted by LiveUtils, then placed into the h_ format string.
            String dateText = LiveUtils.formatDateTime(getContext(), roomInfo.getStartTime(), "");
            date.setText(getResources().getString(R.string.h_, dateText));
            CommonManager.getInstance().getDeviceManager().setTextColor(date, R.color.fa);
            LiveAlertButton alert = (LiveAlertButton) view.findViewById(R.id.cz);
            alert.setAlertData(roomInfo);
            CommonManager.getInstance().getDeviceManager().setBackground(view.findViewById(R.id.d0), R.color.f4);
        }
        showTopButton();
    }

    @Override
    public void showMessage(String status) {
        // Score board stub. It inflates once; later calls find no stub and return.
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.b_k);
        if (stub == null) {
            return;
        }
        View view = stub.inflate();
        int type = -1;
        // Dispatches on hashCode first and confirms with equals, which yields type 0 to 4, or -1
        // when nothing matches. For example "goal" gives type 1 and "worldcup" gives type 2; both
        // pick the vx image, types 3 and 4 pick vw, and -1 paints a plain color. status must not
        // be null because hashCode is called on it.
        int hashCode = status.hashCode();
        if (hashCode != 3184) {
            if (hashCode != 98274) {
                if (hashCode != 108845) {
                    if (hashCode != 3178259) {
                        if (hashCode == 36234604 && status.equals("worldcup")) {
                            type = 2;
                        }
                    } else if (status.equals("goal")) {
                        type = 1;
                    }
                } else if (status.equals("")) {
                    type = 3;
                }
            } else if (status.equals("")) {
                type = 4;
            }
        } else if (status.equals("")) {
            type = 0;
        }
        switch (type) {
            case 0:
            case 1:
            case 2:
                ViewUtils.setImageResById(getView(), R.id.a32, R.drawable.vx);
                break;
            case 3:
            case 4:
                ViewUtils.setImageResById(getView(), R.id.a32, R.drawable.vw);
                break;
            default:
                ViewUtils.setImageResById(getView(), R.id.a32, R.color.b9);
                break;
        }
        // Loads the digital font from the assets path once and applies it to both score labels.
        Typeface fontFace = CommonManager.getInstance().getFontManager().loadTypeface(getActivity(), Typeface.NORMAL, "fonts/DS-DIGI.TTF");
        TextView homeScore = (TextView) ViewUtils.findView(view, R.id.a3w);
        if (homeScore != null) {
            homeScore.setTypeface(fontFace);
        }
        TextView awayScore = (TextView) ViewUtils.findView(view, R.id.f5);
        if (awayScore != null) {
            awayScore.setTypeface(fontFace);
        }
        showTopButton();
    }

    /**
     * Configures the player view bsi. It puts control, bottom progress, bullet screen and gesture
     * components in slots 6, 7, 9 and 8, and routes guide, screen-mode and immersive events to
     * PlayerCallback and playerEvents. With danmaku on, a danmaku presenter is created and two
     * function buttons (10 and 11) are shown; otherwise only button 10 is. Returns null when the
     * player view is missing. Otherwise it makes the view visible and attaches it to the room
     * presenter.
     */
    private NTESVideoView createVideoView(String liveUrl, boolean showDanmaku) {
        NTESVideoView view = (NTESVideoView) ViewUtils.findView(getView(), R.id.bsi);
        if (view == null) {
            return null;
        }

        PlayerCallback playerCallback = new PlayerCallback();
        view.setRatio(VIDEO_RATIO);
        view.addListener(playerCallback);
        view.setComponent(6, ComponentFactory.createControl(getContext()));
        view.setComponent(7, ComponentFactory.createBottomProgress(getContext()));
        view.setComponent(9, ComponentFactory.createBulletScreen(getContext()));
        view.setComponent(8, ComponentFactory.createGesture(getContext()));

        view.getComponent(FuncButtonComp.class).setGuideListener(playerCallback);
        view.getComponent(ScreenModeComponent.class).addListener(playerCallback);
        view.getComponent(ScreenModeComponent.class).addListener(playerEvents);
        view.getComponent(ExternalProgressComp.class).setGuideListener(playerCallback);
        if (showDanmaku) {
            chatPresenter = new DanmakuPresenterImpl(this);
            view.getComponent(FuncButtonComp.class).setupFuncButtons(10, 11);
        } else {
            view.getComponent(FuncButtonComp.class).setupFuncButtons(10);
        }
        // Orientation changes from the screen-mode component are delayed by 500 ms.
        view.getComponent(ScreenModeComponent.class).setOrientationDelay(500);

        view.setVisibility(View.VISIBLE);
        presenter.attachPlayer(view);
        return view;
    }

    @Override
    public void playVideo(LiveVideo video, boolean showDanmaku) {
        // The player stub bs9 inflates only once. A second playVideo finds no stub and returns, so
        // only one player is created through this path.
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(),R.id.bs9);
        if (stub == null) {
            return;
        }
        stub.inflate();
        // A null video gives an empty url. showEgg then shows the header toggle button a2w.
        videoView = createVideoView(video == null ? "" : LiveUtils.getPlayUrl(video), showDanmaku);
        showEgg();
    }

    @Override
    public void addHostFragment() {
        hostAdded = true;
        LiveHostFragment hostFragment = LiveHostFragment.newInstance();
        // commitAllowingStateLoss lets the host page be added even after the activity has saved
        // its state. The player is released and the presenter enters fullscreen right after.
        getChildFragmentManager().beginTransaction().add(R.id.brm, hostFragment).commitAllowingStateLoss();
        presenter.releasePlayer();
        presenter.enterFullscreen();
    }

    /**
     * Latest page data from bindPageData or updatePageData. The login observer and showPayDialog
     * read its pay type.
     */
    private LivePageData pageData;
    /**
     * True while contentView is slid in (collapsed layout). It blocks popups, pauses playback and
     * hides the online count.
     */
    private boolean headerCollapsed;

    /**
     * Plays a paid stream in the player view. The stub is inflated when it still exists, and the
     * method stops when no player view exists. Otherwise the live card is hidden, a player is
     * built with danmaku, and the url is played at once.
     */
    private void playPaidVideo(@NonNull String url, LiveMessagePage pageData) {
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.bs9);
        if (stub != null) {
            stub.inflate();
        }
        if ((View) ViewUtils.findView(getView(), R.id.bsi) == null) {
            return;
        }
        ViewUtils.gone((RatioByWidthRelativeLayout) ViewUtils.findView(getView(), R.id.acm));
        videoView = createVideoView(url, true);
        BaseSource source = new BaseSource(url);
        videoView.setMedia(source);
        videoView.play();
        videoView.setPlayWhenReady(true);
        setActionBarTitle(getString(R.string.l0));
        // The count label am shows the page count through the il format string.
        setItemCount(pageData.getCount());
    }

    private void showLiveCard(String imageUrl, LiveRoomInfo roomInfo, final LiveMessagePage pageData) {
        // headerDark is set so applyThemeDetails later keeps the light title and date colors for
        // this dark card.
        headerDark = true;
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.xa);
        if (stub != null) {
            stub.inflate();
        }
        RatioByWidthRelativeLayout view = (RatioByWidthRelativeLayout) ViewUtils.findView(getView(), R.id.acm);
        if (view == null) {
            return;
        }
        ViewUtils.show(view);
        view.setWHRatio(2.4f);
        ViewUtils.setImageOrDefault((NTESImageView2) view.findViewById(R.id.bpn), getImageLoader(), imageUrl, R.drawable.ak);
        setItemCount(pageData.getCount());
        showTopButton();
        if (DataUtils.isNotNull(roomInfo)) {
            if (DataUtils.isNotEmpty(roomInfo.getTitle())) {
                TextView title = (TextView) ViewUtils.findView(view, R.id.x9);
                ViewUtils.setStringIfChanged(title, roomInfo.getTitle());
                CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.sv);
            }
            TextView date = (TextView) ViewUtils.findView(view, R.id.x_);
            ViewUtils.setStringIfChanged(date, getString(R.string.h_,
                    LiveUtils.formatDateTime(getContext(), roomInfo.getStartTime(), "")));
            CommonManager.getInstance().getDeviceManager().setTextColor(date, R.color.fa);
            LiveAlertButton alert = (LiveAlertButton) ViewUtils.findView(view, R.id.abj);
            alert.bindRoom(roomInfo, 1);
            CommonManager.getInstance().getDeviceManager().setBackground(view.findViewById(R.id.a2q), R.color.f4);
        }
        // 直播状态的边贴
        if (pageData.isHasMore()) {
            TextView status = (TextView) ViewUtils.findView(view, R.id.acb);
            ViewUtils.show(status);
            CommonManager.getInstance().getDeviceManager().setTextColor(status, R.color.t5);
            CommonManager.getInstance().getDeviceManager().setTextDrawables(status, (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                    R.drawable.a_4, 0, 0, 0);
            ViewUtils.gone(ViewUtils.findView(view, R.id.aup));
        } else {
            bindPriceInfo(view, pageData);
            TextView status = (TextView) ViewUtils.findView(view, R.id.acb);
            ViewUtils.gone(status);
        }
    }

    @Override
    public void showPurchaseInfo(String imageUrl, LiveMessagePage pageData, int contentType) {
        // Purchase stub bpe, inflated on first use; bpd is the inflated layout.
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.bpe);
        if (stub != null) {
            stub.inflate();
        }
        View view = ViewUtils.findView(getView(), R.id.bpd);
        ViewUtils.show(view);
        if (view == null) {
            return;
        }
        ViewUtils.setImageOrDefault((NTESImageView2) view.findViewById(R.id.bpn), getImageLoader(), imageUrl, R.drawable.ak);
        MilkLiveStatusTagView statusView = (MilkLiveStatusTagView) ViewUtils.findView(getView(),R.id.acf);
        if (statusView != null) {
            // Maps content type to tag status: 1 to 0, 2 to 1, 3 to 2. Any other type keeps the
            // tag's current status.
            if (contentType == 2) {
                statusView.setStatus(1);
            } else if (contentType == 3) {
                statusView.setStatus(2);
            } else if (contentType == 1) {
                statusView.setStatus(0);
            }
            CommonManager.getInstance().getDeviceManager().setBackground(statusView, R.drawable.ng);
        }

        setActionBarTitle(getString(R.string.l0));
    }

    @Override
    public void showPayNotice(LiveRoomPair pair, LiveRoomInfo roomInfo, LiveMessagePage pageData) {
        // Shares stub bpi and layout bpg with showPayInfo. This variant shows room title, date and
        // price, where showPayInfo shows the summary block.
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.bpi);
        if (stub != null) {
            stub.inflate();
        }
        int paidLayoutId = R.id.bpg;
        View paidLayout = (View) ViewUtils.findView(getView(), paidLayoutId);
        ViewUtils.show(paidLayout);
        if (paidLayout == null) {
            return;
        }
        bindLiveInfoWithPrice(paidLayout,pageData,roomInfo);
        bindTeamInfo(paidLayout,pair);
        bindActionButtons(paidLayout,pageData);
    }

    @Override
    public void showPayInfo(LiveRoomPair pair, LiveMessagePage pageData) {
        ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.bpi);
        if (stub != null) {
            stub.inflate();
        }
        int paidLayoutId = R.id.bpg;
        View paidLayout = (View) ViewUtils.findView(getView(), paidLayoutId);
        ViewUtils.show(paidLayout);
        if (paidLayout == null) {
            return;
        }
        bindLiveSummary(paidLayout,pageData);
        bindTeamInfo(paidLayout,pair);
        bindActionButtons(paidLayout,pageData);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    private void bindLiveInfoWithPrice(View paidLayout, LiveMessagePage pageData, final LiveRoomInfo roomInfo) {
        headerDark = false;
        // liveUrl is taken from the page title and later read by the watch button. An empty value
        // hides the whole info block bpj, and nothing else is bound.
        liveUrl = pageData.getTitle();
        if (TextUtils.isEmpty(liveUrl)) {
            ViewUtils.gone(ViewUtils.findView(paidLayout, R.id.bpj));
            return;
        }
        View liveInfoLayout = (View) ViewUtils.findView(paidLayout, R.id.bpj);
        CommonManager.getInstance().getDeviceManager().setBackground(liveInfoLayout,R.color.tc);
        // Stub bpo inflates once. Title, date, alert and price are bound only on that first call,
        // and a later call leaves them as they are.
        ViewStub stub = (ViewStub) ViewUtils.findView(paidLayout, R.id.bpo);
        if (stub != null) {
            View view = stub.inflate();
            if (DataUtils.isNotNull(roomInfo)) {
                if (DataUtils.isNotEmpty(roomInfo.getTitle())) {
                    TextView title = (TextView) ViewUtils.findView(view, R.id.x9);
                    if(title != null){
                        // The 21-unit text size is set here in code, before the title text is
                        // assigned.
                        title.setTextSize(21.0f);
                    }
                    ViewUtils.setStringIfChanged(title, roomInfo.getTitle());
                    CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t1);
                }
                TextView date = (TextView) ViewUtils.findView(view, R.id.x_);
                ViewUtils.setStringIfChanged(date, getString(R.string.h_,
                        LiveUtils.formatDateTime(getContext(), roomInfo.getStartTime(), "")));
                CommonManager.getInstance().getDeviceManager().setTextColor(date, R.color.t5);
                LiveAlertButton alert = (LiveAlertButton) ViewUtils.findView(view, R.id.abj);
                alert.bindRoom(roomInfo, 1);
            }
            bindPriceInfo(paidLayout,pageData);
        }
    }

    private void bindLiveSummary(View paidLayout, LiveMessagePage pageData) {
        ViewStub stub = (ViewStub) ViewUtils.findView(paidLayout, R.id.bpl);
        if (stub != null) {
            stub.inflate();
        }
        // Summary block aum inside the paid layout. Its stub bpl inflates on first use.
        View summaryLayout = (View) ViewUtils.findView(paidLayout, R.id.aum);
        ViewUtils.show(summaryLayout);
        if (summaryLayout == null) {
            return;
        }
        View liveInfoLayout = (View) ViewUtils.findView(paidLayout, R.id.bpj);
        CommonManager.getInstance().getDeviceManager().setBackground(liveInfoLayout, R.color.tc);
        TextView title = (TextView) ViewUtils.findView(paidLayout, R.id.ack);
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t1);
        TextView joinCount = (TextView) ViewUtils.findView(paidLayout, R.id.abp);
        CommonManager.getInstance().getDeviceManager().setTextColor(joinCount, R.color.t5);
        TextView scoreTip = (TextView) ViewUtils.findView(paidLayout, R.id.abk);
        CommonManager.getInstance().getDeviceManager().setTextColor(scoreTip, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setTextDrawables(scoreTip,
                (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                R.drawable.a_9, 0, 0, 0);
        TextView watchButton = (TextView) ViewUtils.findView(paidLayout, R.id.acn);
        ViewUtils.setClickListener(watchButton, clickHandler);
        CommonManager.getInstance().getDeviceManager().setTextColor(watchButton, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setBackground(watchButton, R.drawable.dh);
        CommonManager.getInstance().getDeviceManager().setTextDrawables(watchButton,
                (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                R.drawable.a__, 0, 0, 0);
        RecyclerView avatarList = (RecyclerView) ViewUtils.findView(paidLayout, R.id.ac1);
        if (pageData != null) {
            ViewUtils.setStringIfChanged(title, pageData.getRoomId());
            // With a positive count, at most the first four avatars are shown. For example count
            // 12 with 7 avatars shows 4 and uses the ir string; count 3 uses is. A count of zero
            // or less shows the in string and hides the avatar list.
            int count = pageData.getCount();
            if (count > 0) {
                List<String> avatars = pageData.getItems();
                List<String> shownAvatars = DataUtils.isNotEmpty(avatars) && avatars.size() > 4
                        ? avatars.subList(0, 4) : avatars;
                ViewUtils.setStringIfChanged(joinCount, String.format(BaseApplication.getInstance()
                        .getString(count > 4 && DataUtils.isNotEmpty(avatars) ? R.string.ir : R.string.is), count));
                ViewUtils.show(joinCount);
                if (avatarList != null && DataUtils.isNotEmpty(avatars)) {
                    avatarList.setVisibility(View.VISIBLE);
                    avatarList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    avatarList.addItemDecoration(new UserAvatarAdapter.SpaceDecoration());
                    avatarList.setAdapter(new UserAvatarAdapter(shownAvatars));
                }
            } else {
                ViewUtils.setStringIfChanged(joinCount, BaseApplication.getInstance().getString(R.string.in));
                ViewUtils.gone(avatarList);
            }
            // The watch button is shown only when the page title (held in liveUrl) is non-empty.
            liveUrl = pageData.getTitle();
            ViewUtils.setVisibility(watchButton, TextUtils.isEmpty(liveUrl) ? View.GONE : View.VISIBLE);
        }
        bindPriceInfo(paidLayout, pageData);
    }

    private void bindTeamInfo(View paidLayout,LiveRoomPair pair) {
        TextView team1Name = (TextView)ViewUtils.findView(paidLayout,R.id.abv);
        CommonManager.getInstance().getDeviceManager().setTextColor(team1Name,R.color.t1);
        TextView team2Name = (TextView)ViewUtils.findView(paidLayout,R.id.abr);
        CommonManager.getInstance().getDeviceManager().setTextColor(team2Name,R.color.t1);
        View divider = (View)ViewUtils.findView(paidLayout,R.id.abw);
        CommonManager.getInstance().getDeviceManager().setBackground(divider,R.color.tb);
        TextView joinedPeople = (TextView)ViewUtils.findView(paidLayout,R.id.abl);
        CommonManager.getInstance().getDeviceManager().setTextColor(joinedPeople,R.color.t7);

        // Only team two, the people label and the divider depend on the pair. The divider hides
        // when the pair's value is empty; a null pair leaves the texts as they are.
        if(pair != null) {
            ViewUtils.setStringIfChanged(team2Name,pair.getKey());
            String crown = pair.getValue();
            ViewUtils.setStringIfChanged(joinedPeople,crown);
            ViewUtils.setVisibility(divider, TextUtils.isEmpty(crown) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Price block shared by the live card and the paid layouts. The cursor fills yuanPrice and the
     * last message id fills milkPrice, which gets a strike-through paint flag.
     */
    private void bindPriceInfo(View paidLayout,LiveMessagePage pageData) {
        View priceLayout = (View) ViewUtils.findView(paidLayout, R.id.aup);
        ViewUtils.show(priceLayout);
        TextView yuanPrice = (TextView) ViewUtils.findView(paidLayout, R.id.u0);
        CommonManager.getInstance().getDeviceManager().setTextColor(yuanPrice,R.color.sq);
        TextView milkPrice = (TextView) ViewUtils.findView(paidLayout, R.id.ao2);
        CommonManager.getInstance().getDeviceManager().setTextColor(milkPrice,R.color.t7);
        if (milkPrice != null) {
            milkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (pageData != null) {
            String yuanString = pageData.getCursor();
            // A value is shown only when it is non-empty and parses above -1. "0" and "12.5" are
            // shown, "-1" hides the label.
            if (DataUtils.isNotEmpty(yuanString) && Double.parseDouble(yuanString) > -1) {
                ViewUtils.setStringIfChanged(yuanPrice,String.format(getContext().getString(R.string.iv),yuanString));
                ViewUtils.show(yuanPrice);
            } else {
                ViewUtils.gone(yuanPrice);
            }
            String milkString = pageData.getLastMessageId();
            if (DataUtils.isNotEmpty(milkString) && Double.parseDouble(milkString) > -1) {
                ViewUtils.setStringIfChanged(milkPrice,String.format(BaseApplication.getInstance().getString(R.string.iq), milkString));
                ViewUtils.show(milkPrice);
            } else {
                ViewUtils.gone(milkPrice);
            }
        }
    }

    /**
     * Themes the buy bar and wires buy (k5), favorite (bpp) and calendar (bpq) to clickHandler.
     * The favorite icon follows supported.
     */
    private void bindActionButtons(View paidLayout,LiveMessagePage pageData) {
        View actionsLayout = (View) ViewUtils.findView(paidLayout, R.id.bpf);
        CommonManager.getInstance().getDeviceManager().setBackground(actionsLayout,R.color.sx);
        View buyButton = (View) ViewUtils.findView(paidLayout, R.id.k5);
        CommonManager.getInstance().getDeviceManager().setBackground(buyButton,R.color.sq);
        ViewUtils.setClickListener(buyButton, clickHandler);
        View buyImage = (View) ViewUtils.findView(paidLayout, R.id.k7);
        CommonManager.getInstance().getDeviceManager().setBackground(buyImage,R.color.ta);
        TextView buyText = (TextView) ViewUtils.findView(paidLayout, R.id.k4);
        CommonManager.getInstance().getDeviceManager().setTextColor(buyText,R.color.sv);
        TextView sharePrompt = (TextView) ViewUtils.findView(paidLayout, R.id.tb);
        CommonManager.getInstance().getDeviceManager().setTextColor(sharePrompt,R.color.sv);
        ImageView shareFuncView = (ImageView) ViewUtils.findView(paidLayout, R.id.bpp);
        ViewUtils.setClickListener(shareFuncView, clickHandler);
        CommonManager.getInstance().getDeviceManager().setImageResource(shareFuncView,!supported ? R.drawable.a5t : R.drawable.a5s);
        ImageView calendarShare = (ImageView) ViewUtils.findView(paidLayout, R.id.bpq);
        ViewUtils.setClickListener(calendarShare, clickHandler);
        CommonManager.getInstance().getDeviceManager().setImageResource(calendarShare,R.drawable.alb);

        if (pageData != null) {
            // The share prompt uses the cursor with the same above -1 rule as bindPriceInfo.
            String milkString = pageData.getCursor();
            if (DataUtils.isNotEmpty(milkString) && Double.parseDouble(milkString) > -1) {
                ViewUtils.setStringIfChanged(sharePrompt,String.format(getContext().getString(R.string.iv),milkString));
                ViewUtils.show(sharePrompt);
            } else {
                ViewUtils.gone(sharePrompt);
            }
        }
    }

    @Override
    public void showRoomPurchase(String imageUrl, LiveRoomInfo roomInfo, LiveMessagePage pageData) {
        showLiveCard(imageUrl, roomInfo, pageData);
    }

    /**
     * 标题
     */
    private TextView floatText;

    private AnimatorSet rotateAnimator;
    private View hongbaoView;
    private NTESImageView2 floatImage;
    private View floatLayout;

    private boolean isHongbaoLayer;

    @Override
    public void showFloatLayer(LivePageData.FloatLayer layer) {
        bindFloatLayer(layer);
    }

    /**
     * Binds the floating corner layer. It stops when the float type is "0", or when the type is
     * empty and the target and icon urls are not both set. A non-empty type other than "0" goes on
     * even with an empty icon, as the existing comment says.
     */
    private void bindFloatLayer(LivePageData.FloatLayer layer) {
        if(!DataUtils.isNotNull(layer)) {
            return;
        }
        String targetUrl = layer.getFloatUrl();
        String imageUrl = layer.getIconUrl();
        String typeUrl = layer.getFloatType();
        // icon为空的情况也需要继续
        if( (TextUtils.isEmpty(typeUrl) && !DataUtils.areNotEmpty(targetUrl,imageUrl)) || "0".equals(typeUrl)) {
            return;
        }
        // Float type "5" selects the red-packet mode. The image then comes from a local drawable,
        // and a RedPacketPresenter drives the title, the url and the marquee.
        isHongbaoLayer = "5".equals(typeUrl);
        floatLayout = (View) ViewUtils.findView(getView(), R.id.zd);
        if(!DataUtils.isNotNull(floatLayout)) {
            return;
        }
        floatImage = (NTESImageView2) floatLayout.findViewById(R.id.ze);
        ViewUtils.setClickListener(floatImage,clickHandler);
        // The target url is stored as a tag under the image's own id. ClickHandler reads it from
        // there, and showUrl may replace it later.
        floatImage.setTag(R.id.ze,targetUrl);
        ImageView closeButton = (ImageView)floatLayout.findViewById(R.id.ly);
        ViewUtils.setClickListener(closeButton,clickHandler);
        if (isHongbaoLayer) {
            floatImage.loadImageByResId(R.drawable.a9i);
            floatText = (TextView)floatLayout.findViewById(R.id.zc);
            floatText.setVisibility(View.VISIBLE);
            hongbaoView = floatLayout.findViewById(R.id.b0h);
            marqueeView = (MarqueeContainer) ViewUtils.findView(getView(),R.id.aeg);

            lotteryPresenter = new RedPacketPresenter(new HongbaoContract.FloatLayerHolder(layer),this);
            lotteryPresenter.start();

            // An idle presenter right after start means nothing is running. The layer and marquee
            // are then hidden, the presenter is released, and lotteryShown is set, so later
            // callbacks keep the layer closed.
            if (!lotteryPresenter.isIdle()) {
                ViewUtils.show(marqueeView);
                ViewUtils.show(floatLayout);
            } else {
                ViewUtils.gone(marqueeView);
                ViewUtils.gone(floatLayout);
                lotteryPresenter.release();
                lotteryShown = true;
            }
        } else {
            ViewUtils.setImage(floatImage,getImageLoader(),imageUrl);
            ViewUtils.show(floatLayout);
        }
    }

    @Override
    public void showLottery(int level, LotteryBean.DataBean redPacket) {
        // Ignored without an activity, before the red-packet view exists, or while the layer is
        // hidden for landscape.
        if (getActivity() == null || hongbaoView == null || hongbaoHidden) {
            return;
        }
        // A positive level wiggles the red packet. The AnimatorSet is built once and restarted on
        // each call: rotation steps 0, 10, -10, 6, -6, 3, -3, 0 degrees over 1000 ms. A level of
        // zero or below only hides the marquee.
        if (level > 0) {
            if (rotateAnimator == null) {
                rotateAnimator = new AnimatorSet();
                rotateAnimator.setDuration(1000L);
                rotateAnimator.playTogether(
                        ObjectAnimator.ofFloat(hongbaoView,"rotation",0f,10f,-10f,6f,-6f,3f,-3f,0f)
                );
            }

            rotateAnimator.start();
            if (marqueeView != null && redPacket != null) {
                // The marquee is shown and updated only in portrait and while the layer is not
                // closed; otherwise it is hidden.
                if (isLandscape || lotteryShown) {
                    ViewUtils.gone(marqueeView);
                } else {
                    ViewUtils.show(marqueeView);
                    marqueeView.updateLottery(redPacket);
                }
            }
        } else if (marqueeView != null){
            marqueeView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showRoomDetail(String title, LiveRoomInfo roomInfo, LiveMessagePage pageData) {
        // A non-empty page title is treated as a playable url and starts the paid video; otherwise
        // the live card is shown with title as its image url.
        if (!TextUtils.isEmpty(pageData.getTitle())) {
            playPaidVideo(pageData.getTitle(), pageData);
        } else {
            showLiveCard(title, roomInfo, pageData);
        }
    }

    @Override
    public void showTitle(String title) {
        if (floatText != null) {
            floatText.setText(title);
        }
    }

    @Override
    public void showUrl(String url) {
        // Replaces the tag that the float click reads, so later taps open the new url. Empty urls
        // are ignored.
        if (floatImage != null && !TextUtils.isEmpty(url)) {
            floatImage.setTag(R.id.ze, url);
        }
    }

    @Override
    public void setFloatVisible(boolean visible) {
        if (marqueeView != null) {
            marqueeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    /**
     * Called with isLandscape on each configuration change. Hiding removes the red packet, marquee
     * and layer. Showing restores the marquee only while the lottery runs, and restores the other
     * two unless lotteryShown is set. For example, after the close button was tapped, rotating
     * back to portrait leaves all three hidden.
     */
    public void setHongbaoHidden(boolean hongbaoHidden) {
        this.hongbaoHidden = hongbaoHidden;
        if (hongbaoHidden) {
            ViewUtils.gone(hongbaoView);
            ViewUtils.gone(marqueeView);
            ViewUtils.gone(floatLayout);
        } else {
            if (isLandscape || lotteryShown) {
                ViewUtils.gone(marqueeView);
            } else if (lotteryPresenter != null && lotteryPresenter.isLotteryRunning()){
                ViewUtils.show(marqueeView);
            }
            ViewUtils.setVisibility(hongbaoView, lotteryShown ? View.GONE : View.VISIBLE);
            ViewUtils.setVisibility(floatLayout, lotteryShown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Mutates the layout params of the tab strip and avatar block in place. Every path centers the
     * tabs. When shown, the avatar's left margin is et for a followed source and eu otherwise;
     * when not shown, the margin is left unchanged.
     */
    private void setPlayerTitleFrame(boolean show,boolean subscribed, View container) {
        SimpleSlidingTabLayout tabLayout = (SimpleSlidingTabLayout)container.findViewById(R.id.bdk);
        RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams)tabLayout.getLayoutParams();
        RelativeLayout avatar = (RelativeLayout)container.findViewById(R.id.bdo);
        RelativeLayout.LayoutParams avatarLayoutParam = (RelativeLayout.LayoutParams)avatar.getLayoutParams();

        if (!show) {
            tabLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            if (subscribed) {
                avatarLayoutParam.leftMargin = (int) getResources().getDimension(R.dimen.et);
                tabLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                avatarLayoutParam.leftMargin = (int) getResources().getDimension(R.dimen.eu);
                tabLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
    }

    private boolean isPlayerLocked() {
        // True when the control component reports its view 4 as visible; updateOnlineCount then
        // skips showing the action bar.
        return videoView != null && videoView.getComponent(ControlComponent.class).isViewVisible(4);
    }

    @Override
    public void bindChatSource(String imageUrl, final LiveSourceInfo source) {
        View host = getView();
        if (host == null) {
            return;
        }
        // The follow state from FollowModel picks the avatar margin. With no source the frame is
        // reset to centered tabs only.
        if (DataUtils.isNotNull(source)) {
            setPlayerTitleFrame(true, FollowModel.isFollowed(source.getEname()),host);
            ((LiveSourceLayout)host.findViewById(R.id.b9t)).bindSource(imageUrl, source);
        } else {
            setPlayerTitleFrame(false, false,host);
        }
    }

    @Override
    public void setLoadingState(boolean isMixPlay, boolean isAd) {
        ViewGroup parent = (ViewGroup) ViewUtils.findView(getView(), R.id.nj);
        // Builds a new reply controller in container nj on each call and keeps it in commentPanel.
        // One CommentListener serves as both reply listener and action listener. The local support
        // view is embedded into the comment bar, and the line button starts hidden until key
        // points exist.
        LiveReplyController controller = new LiveReplyController((FragmentActivity) getActivity(),parent);
        commentPanel = controller;
        controller.getCommentLayout().setHint(getString(R.string.hc));
        CommentListener listener = new CommentListener();
        controller.setListener(listener);
        controller.getCommentLayout().setInputVisible(true);
        controller.getCommentLayout().setActionListener(listener);
        controller.getCommentLayout().setLineButtonVisible(false);
        controller.getCommentLayout().setSupportView(getLocalSupportView());
    }

    @Override
    public void showVideos(List<LiveVideo> multiVideo) {
        // Empty lists and a missing layout leave the previous multi-video state.
        if(!DataUtils.isNotEmpty(multiVideo)) {
            return;
        }
        MultiVideoLayout multiVideoLayout = (MultiVideoLayout)
                ViewUtils.findView(getView(), R.id.ak1);
        if (multiVideoLayout == null) {
            return;
        }
        List<MultiVideoLayout.VideoItem> itemList = new ArrayList<>();
        for (LiveVideo video : multiVideo) {
            MultiVideoLayout.VideoItem item = new MultiVideoLayout.VideoItem();
            item.setUrl(LiveUtils.getPlayUrl(video));
            // A video is marked selected when LiveUtils reports it as a replay; onVideoClick turns
            // that flag into a repeatable retry source.
            item.setSelected(LiveUtils.isReplayVideo(video));
            item.setTitle(video.getTitle());
            itemList.add(item);
        }
        multiVideoLayout.setVideos(itemList);
        multiVideoLayout.setOnItemClickListener(clickHandler);
        multiVideoView = multiVideoLayout;
    }

    /**
     * State 1 shows the loading view adu, state 2 shows the error state view, and any other value
     * hides both. After the host page is added the call is ignored.
     */
    @Override
    public void setLoadingStatus(int playerState) {
        if(hostAdded) {
            return;
        }
        ViewUtils.setVisibilityById(getView(),R.id.adu,playerState != 1 ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(stateView, playerState != 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        if (DataUtils.isNotEmpty(message)) {
            ToastHelper.showText(getContext(), message);
        }
    }

    @Override
    public void setFavoritedState(boolean favorite, boolean fromUser) {
        // The favorite icon on the paid layout and the comment bar both follow the new state.
        supported = favorite;
        ImageView shareFuncView = (ImageView) ViewUtils.findView(getView(), R.id.bpp);
        CommonManager.getInstance().getDeviceManager().setImageResource(shareFuncView, !supported ? R.drawable.a5t : R.drawable.a5s);
        if (commentPanel != null) {
            commentPanel.getCommentLayout().setFavorite(favorite);
        }
    }

    @Override
    public void showLoginRequired() {
        AccountRouter.startLogin(getActivity(),
                new AccountLoginArgs().galaxyLoginPageFrom("")
                        .titleText(getActivity().getString(R.string.ab9)),
                new LoginOptions().setSelected(true));
    }

    @Override
    public void setActionBarTitle(String title) {
        ViewUtils.setTextById(actionBar, com.netease.vopen.R.id.action_bar_title, title);
    }

    @Override
    public void showLiveStatusIcon(int status) {
        // The icon is made visible for every status. Statuses 1 to 3 pick an image; any other
        // value keeps the previous one.
        NTESImageView2 statusIcon = (NTESImageView2) ViewUtils.findView(getView(), R.id.acd);
        ViewUtils.show(statusIcon);
        switch (status) {
            case 1:
                ViewUtils.setImageRes(statusIcon, R.drawable.aa3);
                break;
            case 2:
                ViewUtils.setImageRes(statusIcon, R.drawable.aa4);
                break;
            case 3:
                ViewUtils.setImageRes(statusIcon, R.drawable.aa6);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateOnlineCount(int count, boolean isHost) {
        // For viewers the count goes to am and stays hidden while the header is collapsed. The
        // action bar is shown unless the header is collapsed or the player is locked. For the host
        // the count goes to bq1 and am is hidden.
        if (!isHost) {
            ViewUtils.setTextByIdWithVisibility(getView(), R.id.am, getString(R.string.aaz, count), true);
            ViewUtils.setVisibilityById(getView(), R.id.am, headerCollapsed ? View.GONE : View.VISIBLE);
            if (!headerCollapsed && !isPlayerLocked()) {
                showTopButton();
            }
        } else {
            showTopButton();
            ViewUtils.goneById(getView(), R.id.am);
            ViewUtils.setTextByIdWithVisibility(getView(), R.id.bq1, getString(R.string.aaz, count), true);
        }
        // Once the host page exists it also receives the count as event 20011, and notifyCount
        // forwards its value as 20012.
        if (hostAdded) {
            sendEvent(20011, new IntEventData(count));
        }
    }

    @Override
    public void notifyCount(int count) {
        if (hostAdded) {
            sendEvent(20012, new IntEventData(count));
        }
    }

    @Override
    public void onSupportCountChanged(int count) {
        // The new count is stored both locally and in supportStats. Only the support view for the
        // current orientation refreshes its icon: the inflated one in landscape, the comment-bar
        // one in portrait.
        supportCount = count;
        supportStats.setSupportNum(count);
        if (isLandscape) {
            if (getSupportView() != null) {
                getSupportView().updateIcon(true);
            }
        } else if (getLocalSupportView() != null) {
            getLocalSupportView().updateIcon(true);
        }
    }

    @Override
    public void showSportsInfo(LiveRoomData.Sports sports) {
        // When LiveUtils.isNba accepts the source, the away team fills the first (home) slots and
        // the home team the second; otherwise the order is kept.
        if (LiveUtils.isNba(sports.getSource())) {
            setTeams(sports.getAwayTeamName(), sports.getAwayTeamFlag(), sports.getHomeTeamName(), sports.getHomeTeamFlag());
        } else {
            setTeams(sports.getHomeTeamName(), sports.getHomeTeamFlag(), sports.getAwayTeamName(), sports.getAwayTeamFlag());
        }
    }

    private void setTeams(String homeName, String homeImage, String awayName, String awayImage) {
        ViewUtils.setTextById(getView(), R.id.a3v, homeName);
        ViewUtils.setImageById(getView(), R.id.a3t, getImageLoader(), homeImage);
        ViewUtils.setTextById(getView(), R.id.f4, awayName);
        ViewUtils.setImageById(getView(), R.id.f3, getImageLoader(), awayImage);
    }

    @Override
    public void showShareInfo(String homeScore, String awayScore, String resultDescription) {
        // Empty scores keep the previous text, while the description is always written, even when
        // empty.
        if (DataUtils.isNotEmpty(homeScore)) {
            ViewUtils.setTextById(getView(), R.id.a3w, homeScore);
        }
        if (DataUtils.isNotEmpty(awayScore)) {
            ViewUtils.setTextById(getView(), R.id.f5, awayScore);
        }
        ViewUtils.setTextById(getView(), R.id.b_m, resultDescription);
    }

    @Override
    public void showMatchResult(String result) {
        if (DataUtils.isNotEmpty(result)) {
            ViewUtils.setTextByIdWithVisibility(getView(), R.id.b_d, result, true);
        }
    }

    @Override
    public void refreshView() {
        applyTheme(true);
    }

    @Override
    public void onValue(String message) {
        if (DataUtils.isNotEmpty(message)) {
            ToastHelper.showText(getContext(),message);
        }
    }

    @Override
    public void setMiddleVisibility(int middleVisibility) {
        ViewUtils.setVisibility(contentView, middleVisibility);
    }

    @Override
    public void showContent() {
        setMiddleVisibility(View.VISIBLE);
    }

    @Override
    public void hideContent() {
        setMiddleVisibility(View.GONE);
    }

    @Override
    public void showRoomInfo(String title, String time, String desc) {
        // Wraps the three strings in a LiveRoomInfo and binds it with no image through the shared
        // top-card stub.
        LiveRoomInfo roomInfo = new LiveRoomInfo();
        roomInfo.setRoomName(title);
        roomInfo.setStartDate(time);
        roomInfo.setRoomDes(desc);
        bindRoomInfo(null, roomInfo);
    }

    @Override
    public void setLaunchLivingTipVisibility(int visibility, boolean showLaunchLivingTip) {
        // The tip follows visibility only when showLaunchLivingTip is true; otherwise it is
        // hidden.
        ViewUtils.setVisibility(hintView, showLaunchLivingTip ? visibility : View.GONE);
    }

    @Override
    public void switchCoverOrPlayer(boolean showCoverOrPlayer, boolean animVideoSmall) {
        // Cover acm and player are exclusive: true shows the cover and hides the player.
        ViewUtils.setVisibilityById(getView(), R.id.acm, showCoverOrPlayer ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(videoView, showCoverOrPlayer ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResult(String obj) {
        onValue(obj);
    }

    @Override
    public void joinChatRoom(String chatId) {
        if (presenter != null) {
            // Joining a chat room releases the player; the chat id is not used here.
            presenter.releasePlayer();
        }
    }

    @Override
    public void updateFollowStatus(String anchorActive, boolean isFollowed) {
        if (getView() != null) {
            setPlayerTitleFrame(DataUtils.isNotEmpty(anchorActive), isFollowed, getView());
        }
    }

    @Override
    public void showNotice(String title, String content) {
        onValue(DataUtils.isNotEmpty(content) ? content : title);
    }

    @Override
    public void scrollToSuperDanmu(int superDanmuListPosition) {
        // Reuses the count-click path, so the pager moves to the empty-title tab and children get
        // event 20009 with the position.
        onCountClicked(superDanmuListPosition);
    }

    @Override
    public void resetView() {
        setLoadingStatus(1);
    }

    @Override
    public void showReplayArchive(String replayAddArchiveId) {
        NewsJumper.openVideoDetail(getContext(), replayAddArchiveId);
    }

    @Override
    public void updateState(int intValue) {
        setLoadingStatus(intValue);
    }

    @Override
    public void showSurpriseRain(String url) {
        // The rain layout bcp is inflated from stub bcq on first use and found directly
        // afterwards.
        SurpriseRainLayout rainLayout = (SurpriseRainLayout) ViewUtils.findView(getView(), R.id.bcp);
        if (rainLayout == null) {
            ViewStub stub = (ViewStub) ViewUtils.findView(getView(), R.id.bcq);
            if (stub != null) {
                rainLayout = (SurpriseRainLayout) stub.inflate();
            }
        }
        if (rainLayout != null) {
            rainLayout.startRain(url);
        }
    }

    /**
     * Player width-to-height ratio in portrait. Landscape sets 0 instead, and portrait restores
     * this value.
     */
    private static final float VIDEO_RATIO = 1.78f;

    /**
     * Listens to screen-mode changes of every player built by createVideoView.
     */
    private ImmersiveModeHelper playerEvents = new ImmersiveModeHelper(this);


    @Override
    public void setTabs(@NonNull List<TabItem> tabs, int initialPage) {
        viewPager = (ViewPager)
                ViewUtils.findView(getView(), R.id.bsm);
        if (viewPager != null) {
            viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), tabs));
            // Keeps up to five pages on each side of the current one alive, so tab fragments are
            // not destroyed while the user swipes.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setCurrentItem(initialPage);
            viewPager.addOnPageChangeListener(this);
        }

        SimpleSlidingTabLayout tabLayout = (SimpleSlidingTabLayout) ViewUtils.findView(getView(),R.id.bdk);
        if (tabLayout != null) {
            tabLayout.setDistributeEvenly(false);
            tabLayout.setViewPager(viewPager);
        }

        View tabContainer = (View)ViewUtils.findView(getView(), R.id.bdi);
        if (tabContainer != null) {
            ViewPager.LayoutParams params = (ViewPager.LayoutParams)tabContainer.getLayoutParams();
            // Marks the tab container as a ViewPager decor view. ViewPager then lays it out as a
            // fixed header instead of treating it as a page.
            params.isDecor = true;
        }
    }

    /**
     * 将playhead调整至指定位置
     */
    @Override
    public void showKeyPoint(StreamInfo info, boolean autoPlay) {
        if (playerPopup != null) {
            playerPopup.setSelectedItem(info);
        }
        // The popup selection is updated in any case, but the player seeks to the stream's offset
        // only when autoPlay is true.
        if (videoView != null && DataUtils.isNotNull(info) && autoPlay) {
            videoView.seekTo(info.getOffset());
        }
    }

    @Override
    public void showDanmakuList(List<Danmaku> assets, boolean showInitial, int count) {
        if (videoView != null) {
            // Only the asset list reaches the danmaku component; showInitial and count are not
            // used here.
            videoView.getComponent(DanmakuComp.class).prepare(assets);
        }
    }

    @Override
    public void bindHost(Danmaku danmaku) {
        if (videoView != null) {
            videoView.getComponent(DanmakuComp.class).insert(danmaku);
        }
    }

    @Override
    public void onHintClicked() {
        sendEvent(20008, null);
    }

    @Override
    public void onCountClicked(int cacheState) {
        scrollToEmptyTab();
        sendEvent(20009,new IntEventData(cacheState));
    }

    /**
     * Selects a tab whose title equals the empty string. The loop does not stop, so with several
     * such tabs the last one wins. Nothing happens once the host page is added or before the view
     * exists.
     */
    private void scrollToEmptyTab() {
        if(hostAdded) {
            return;
        }
        View parent = getView();
        if(parent == null) {
            return;
        }
        ViewPagerForSlider pager = (ViewPagerForSlider) parent.findViewById(R.id.bsm);
        int count = pager.getAdapter().getCount();
        // 找标题为空的tab
        for(int i = 0;i<count;i++) {
            if("".equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void showShareDialog(SnsSelectFragment.ShareDialogBuilder shareDialogBuilder) {
        // The dialog targets this fragment, so results come back to it, and a share click event is
        // sent.
        shareDialogBuilder.setTargetFragment(this).show((FragmentActivity) getActivity());
        GalaxyEventSender.sendClick("live_share");
    }

    @Override
    public void showKeyPoints(List<StreamInfo> videoList) {
        // Stops when the fragment is detached or has no view, since the popup needs a parent view.
        if (getContext() == null || getView() == null || isAdded() == false) {
            return;
        }
        final boolean hasVideos = DataUtils.isNotEmpty(videoList);
        // The popup is created once in container bso and reused; later calls only replace its
        // items.
        if (playerPopup == null) {
            ViewGroup popupParent = (ViewGroup) ViewUtils.findView(getView(), R.id.bso);
            playerPopup = new ItemSelectPopup(getContext(), popupParent);
            playerPopup.setItemSelectListener(clickHandler);
        }
        playerPopup.setItems(videoList);
        // The popup opens only when videos exist, the device is in portrait, and the header is not
        // collapsed.
        if (hasVideos && !WindowUtils.isLandscapeConfig(BaseApplication.getInstance().getResources().getConfiguration()) && !headerCollapsed) {
            playerPopup.show();
        }
        if (videoView != null) {
            videoView.getComponent(FuncButtonComp.class).setFuncData(videoList);
        }
        // With key points the comment bar shows the line button and opens input, or only resets it
        // when comments are off. Without them the line button is hidden.
        if (commentPanel != null) {
            if (hasVideos) {
                commentPanel.getCommentLayout().setLineButtonVisible(true);
                if(commentOff) {
                    commentPanel.getCommentLayout().resetInput();
                } else {
                    commentPanel.openInput();
                }
            } else {
                commentPanel.getCommentLayout().setLineButtonVisible(false);
            }
        }
    }

    private boolean isDoubleTap() {
        // Two taps less than 1000 ms apart count as a double tap. Taps at 5000 and 5600 ms give
        // true. The stored time is overwritten on every call, so a third tap at 5900 also gives
        // true.
        boolean doubleTap = System.currentTimeMillis() - lastTapTime < 1000;
        lastTapTime = System.currentTimeMillis();
        return doubleTap;
    }

    private int[] getSupportLocation(View view) {
        if (touchLocation == null) {
            touchLocation = new int[2];
        }
        // Fills the shared buffer with the on-screen position of bcf and lifts the y value by 10
        // dp. Each call rewrites both slots, so the two calls in onSupport read matching values.
        view.findViewById(R.id.bcf).getLocationOnScreen(touchLocation);
        touchLocation[1] -= DisplayUtils.dpToPx(10f);
        return touchLocation;
    }

    @Override
    public void onSupportStart(float x, float y) {
        if (decorationView != null) {
            // Launch type 1 is used when a support gesture starts at a touch point.
            decorationView.launchAt(x, y, decorConfig.type(1).build());
        }
    }

    @Override
    public boolean onSupport(MilkSupportView view, SupportItem position) {
        boolean abort = false;
        // While the red-packet layer is open, visible, and the screen is in portrait, it slides
        // right by 85 % of its measured width and fades to half opacity over 260 ms. A 200 px wide
        // layer moves 170 px. It moves only from translation 0, so repeated taps do not stack.
        if (!lotteryShown) {
            if (floatLayout != null && ViewUtils.isVisible(floatLayout) && !isLandscape) {
                float tx = floatLayout.getTranslationX();
                if (tx == 0) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(floatLayout, "translationX", tx, floatLayout.getMeasuredWidth() * 0.85f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(floatLayout, "alpha", 1f, 0.5f);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animator1, animator2);
                    set.setDuration(260);
                    set.start();
                }
            }
        }

        if (decorationView != null) {
            // A double tap launches decoration type 3 and a single tap type 2, both at the support
            // icon.
            if (isDoubleTap()) {
                decorationView.launchAt(getSupportLocation(view)[0], getSupportLocation(view)[1], decorConfig.type(3).build());
            } else {
                decorationView.launchAt(getSupportLocation(view)[0], getSupportLocation(view)[1], decorConfig.type(2).build());
            }
        }

        GalaxyEventSender.sendSupport(liveId);

        // abort is never changed, so the method always returns false.
        return abort;
    }

    @Override
    public void onDecorAnimationEnd() {
        // When the decoration animation ends, the layer moved by onSupport slides back to 0 and
        // full opacity over 260 ms, under the same conditions that moved it out.
        if (!lotteryShown) {
            if (floatLayout != null && ViewUtils.isVisible(floatLayout) && !isLandscape) {
                float tx = floatLayout.getTranslationX();
                if (tx != 0) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(floatLayout, "translationX", tx, 0);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(floatLayout, "alpha", 0.5f, 1);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animator1, animator2);
                    set.setDuration(260);
                    set.start();
                }
            }
        }
    }

    @Override
    public void disableComment() {
        // Without a comment panel nothing changes and commentOff stays false.
        if (commentPanel != null) {
            commentPanel.getCommentLayout().setCommentDisabled(true);
            ViewUtils.gone(getSupportView());
            ViewUtils.gone(supportArea);
            commentOff = true;
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier helper, View view) {
        super.onApplyTheme(helper, view);
        if (view == null) {
            return;
        }
        helper.setBackground(view, R.color.sx);
        LoadingViewHelper.applyTheme(getContext(), helper, view.findViewById(R.id.adu));
        helper.setImageResource((ImageView)view.findViewById(R.id.a2w),R.drawable.lp);
        helper.setBackground(view.findViewById(R.id.bdi), R.drawable.bi);
        helper.setBackground(view.findViewById(R.id.bdk), R.drawable.vz);
        ViewPagerForSlider.applyTabTheme(getActivity(), helper, view.findViewById(R.id.bdk), 0);
        helper.setTextColor((TextView)view.findViewById(R.id.bq1), R.color.s1);
        helper.setBackground(view.findViewById(R.id.bq1), R.drawable.df);
        helper.setImageResource((ImageView)view.findViewById(R.id.b41), R.drawable.a_2);
        helper.setTextColor((TextView)view.findViewById(R.id.a3w),R.color.ry);
        helper.setTextColor((TextView)view.findViewById(R.id.f5),R.color.ry);
        helper.setTextColor((TextView)view.findViewById(R.id.a3v),R.color.ry);
        helper.setTextColor((TextView)view.findViewById(R.id.f4),R.color.ry);
        helper.setTextColor((TextView)view.findViewById(R.id.b_m),R.color.rz);
        helper.setTextColor((TextView)view.findViewById(R.id.b_d),R.color.s0);
        if (playerPopup != null) {
            playerPopup.applyTheme();
        }
        if (commentPanel != null) {
            commentPanel.getCommentLayout().applyTheme(helper);
        }
        // supportStats is only null when onCreate ended early. Otherwise the local support view is
        // created here if needed and themed.
        if (supportStats != null) {
            getLocalSupportView().applyTheme2();
        }
        if (isLandscape && getSupportView() != null) {
            getSupportView().applyTheme2();
        }
        helper.setImageResource((ImageView)view.findViewById(R.id.a8),R.drawable.a2v);
        helper.setTextColor((TextView)view.findViewById(com.netease.vopen.R.id.action_bar_title),R.color.ac);
        if (stateView != null) {
            stateView.applyTheme2();
        }
        applyThemeDetails(helper, view);
    }



    /**
     * Themes views that may or may not exist yet, such as the paid layouts, price labels and card
     * title. headerDark picks light text on the dark live card and normal text colors otherwise.
     */
    private void applyThemeDetails(ThemeApplier helper, @NonNull View view) {
        helper.setTextColor((TextView)ViewUtils.findView(view, R.id.x9), headerDark ? R.color.sv : R.color.t1);
        helper.setTextColor((TextView)ViewUtils.findView(view, R.id.x_), headerDark ? R.color.sv : R.color.t5);
        helper.setBackground(view.findViewById(R.id.a2q), R.color.f4);

        TextView livingStatus = (TextView)ViewUtils.findView(view, R.id.acb);
        helper.setTextColor(livingStatus, R.color.t5);
        helper.setTextDrawables(livingStatus, (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                R.drawable.a_4, 0, 0, 0);

        helper.setTextColor((TextView)ViewUtils.findView(view, R.id.ack), R.color.t1);
        helper.setTextColor((TextView)ViewUtils.findView(view, R.id.abp), R.color.t5);
        TextView scoreTip = (TextView)ViewUtils.findView(view, R.id.abk);
        helper.setTextColor(scoreTip, R.color.t5);
        helper.setTextDrawables(scoreTip, (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                R.drawable.a_9, 0, 0, 0);

        TextView watchingCount = (TextView)ViewUtils.findView(view, R.id.acn);
        helper.setTextColor(watchingCount, R.color.t5);
        helper.setBackground(watchingCount, R.drawable.dh);
        helper.setTextDrawables(watchingCount, (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                R.drawable.a__,0,0,0);

        TextView yuanPrice = (TextView)ViewUtils.findView(view, R.id.u0);
        helper.setTextColor(yuanPrice, R.color.sq);
        helper.setTextDrawables(yuanPrice, (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                0,0, R.drawable.a_5,0);

        TextView milkPrice = (TextView)ViewUtils.findView(view, R.id.ao2);
        helper.setTextColor(milkPrice, R.color.t7);

        helper.setBackground(view.findViewById(R.id.bpj), R.color.tc);

        helper.setBackground(ViewUtils.findView(view, R.id.bpf), R.color.sx);

        helper.setBackground(ViewUtils.findView(view, R.id.k5), R.color.sq);

        View buyImage = (View) ViewUtils.findView(view, R.id.k7);
        CommonManager.getInstance().getDeviceManager().setBackground(buyImage,R.color.ta);

        View divider = (View)ViewUtils.findView(view,R.id.abw);
        CommonManager.getInstance().getDeviceManager().setBackground(divider,R.color.tb);

        helper.setTextColor((TextView)ViewUtils.findView(view, R.id.k4), R.color.sv);
        TextView sharePrompt = (TextView)ViewUtils.findView(view, R.id.tb);
        helper.setTextColor(sharePrompt, R.color.sv);
        helper.setTextDrawables(sharePrompt, (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), 3),
                0,0, R.drawable.a_6,0);

        helper.setImageResource((ImageView) ViewUtils.findView(view, R.id.bpp),
                !supported ? R.drawable.a5t : R.drawable.a5s);
        helper.setImageResource((ImageView) ViewUtils.findView(view, R.id.bpq),R.drawable.alb);
    }


    /**
     * One listener for plain clicks, multi-video picks and key-point picks, created in
     * onViewCreated and attached to every clickable view on the page.
     */
    private final class ClickHandler implements View.OnClickListener, MultiVideoLayout.OnVideoClickListener, ItemSelectPopup.OnItemSelectListener {

        @Override
        public void onVideoClick(@NonNull MultiVideoLayout.VideoItem item) {
            // The chosen video becomes a retry source. Replay videos are repeatable, and the live
            // id is set as stream url. The presenter plays it, and the line button hides because
            // the key-point line no longer applies.
            RetrySource source = new RetrySource(item.getUrl());
            source.setRepeatable(item.isSelected());
            source.setStreamUrl(liveId);

            presenter.setRetrySource(source);
            if (commentPanel != null) {
                commentPanel.getCommentLayout().setLineButtonVisible(false);
            }
        }

        @Override
        public void onItemSelect(StreamInfo entity, int realTime) {
            if (pointPresenter != null) {
                // Real-time 0 sets key-point mode 1 and any other value mode 2. The selected
                // stream is then sought to with autoPlay.
                pointPresenter.setMode(realTime == 0 ? 1 : 2);
            }
            showKeyPoint(entity,true);
            if (realTime == 0) {
                GalaxyEventSender.sendClick("");
            } else {
                GalaxyEventSender.sendClick("");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.b1j:
                    if (headerCollapsed) {
                        toggleHeader();
                    }
                    break;
                case R.id.a8:
                    // The back button a8 leaves landscape by switching the screen mode to 1; in
                    // portrait it finishes the activity.
                    if (WindowUtils.isLandscape(getContext())) {
                        if (videoView != null) {
                            videoView.getComponent(ScreenModeComponent.class).setScreenMode(1);
                        }
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case R.id.a2w:
                    toggleHeader();
                    break;
                case R.id.acn:
                    // Watch button. While the player is set to play and its state is neither 4 nor
                    // 1, only a toast is shown. A player in state 3 that is paused is resumed.
                    // Otherwise switchToVideo starts the url, so repeated taps do not restart a
                    // running stream.
                    if (!TextUtils.isEmpty(liveUrl)) {
                        if (videoView != null && videoView.getPlayWhenReady() && videoView.getPlaybackState() != 4
                                && videoView.getPlaybackState() != 1) {
                            ToastHelper.showTextRes(BaseApplication.getInstance(),R.string.iu);
                        } else if (videoView != null && videoView.getPlaybackState() == 3 && !videoView.getPlayWhenReady()) {
                            videoView.setPlayWhenReady(true);
                        } else {
                            switchToVideo(liveUrl);
                        }
                    }
                    break;
                case R.id.ze:// 浮层
                    // A missing tag becomes the string "null" through String.valueOf, which is why
                    // that text is rejected along with empty urls.
                    String url = String.valueOf(v.getTag(R.id.ze));
                    if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                        if (isHongbaoLayer) {
                            NewsJumper.openTransparentWeb(getContext(),url);
                            GalaxyEventSender.sendFloatClick(liveId);
                        } else {
                            NewsJumper.openUrl(getContext(),url);
                        }
                    }
                    break;
                case R.id.ah:
                    if (orderPresenter != null) {
                        orderPresenter.bindParams(shareInfo);
                    }
                    break;
                case R.id.ly:// 关闭浮层
                    // Closing the layer hides all three views, stops their animations and releases
                    // the lottery presenter. lotteryShown then stays set, so rotation and later
                    // lottery ticks keep the layer hidden.
                    if (floatLayout != null) {
                        ViewUtils.gone(hongbaoView);
                        ViewUtils.gone(marqueeView);
                        ViewUtils.gone(floatLayout);
                        lotteryShown = true;
                        if (hongbaoView != null) {
                            hongbaoView.clearAnimation();
                        }
                        if (marqueeView != null) {
                            marqueeView.clearAnimation();
                        }
                        if (rotateAnimator != null) {
                            rotateAnimator.end();
                        }
                        if (lotteryPresenter != null) {
                            lotteryPresenter.release();
                        }
                    }
                    break;
                case R.id.aa2:
                    // The full-width support area forwards its tap to the inflated support view.
                    getSupportView().performClick();
                    break;
                case R.id.k5:
                    // Buying needs a login first; logged-in users get the pay dialog.
                    if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                        AccountRouter.startLogin(getContext(), new AccountLoginArgs().galaxyLoginPageFrom(""),
                                        LoginOptions.DEFAULT);
                    } else {
                        showPayDialog();
                    }
                    break;
                case R.id.bpp:
                    if (shareController != null) {
                        shareController.toggleFavorite();
                    }
                    break;
                case R.id.bpq:
                    if (orderPresenter != null) {
                        orderPresenter.bindParams(shareInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showPayDialog() {
        // Opens only when an activity exists and the page's pay type is 2. The room id and name
        // are always passed; the prices only when a pay config exists.
        if (getActivity() != null && pageData != null && pageData.getPayType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("room_id",pageData.getRoomId());
            bundle.putString("room_name",pageData.getRoomName());
            if (pageData.getPayConfig() != null) {
                bundle.putInt("room_price",pageData.getPayConfig().getPresentPrice());
                bundle.putString("room_price_cyn",pageData.getPayConfig().getPresentPriceCNY());
            }
            LivePayBottomDialogFragment fragment = (LivePayBottomDialogFragment)Fragment.instantiate(getActivity(),LivePayBottomDialogFragment.class.getName(),bundle);
            fragment.showInActivity(getActivity());
        }
    }

    /**
     * Shows the count with the il format string and forces the label visible regardless of
     * headerCollapsed.
     */
    private void setItemCount(int count) {
        ViewUtils.setTextByIdWithVisibility(getView(), R.id.am,
                getString(R.string.il, count),
                true);
        ViewUtils.setVisibilityById(getView(),R.id.am, View.VISIBLE);
    }

    @Override
    public void showShareButton() {
        // Shows button ah and wires it to clickHandler, where a tap fills the order presenter with
        // shareInfo.
        View closeButton = ViewUtils.findView(getView(), R.id.ah);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(clickHandler);
        }
    }

    private void showEgg() {
        if (getView() == null) {
            return;
        }
        // a2w is the button that toggles the header; it appears once a player exists.
        getView().findViewById(R.id.a2w).setVisibility(View.VISIBLE);
    }

    private void showTopButton() {
        ViewUtils.show(actionBar);
    }

    private void hideActionBar() {
        ViewUtils.gone(actionBar);
    }

    /**
     * Slides contentView to translation 0 over 300 ms.
     */
    private void animateHeaderIn() {
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        translateAnimator = contentView.animate().translationY(0).setDuration(300).setInterpolator(interpolator);
        translateAnimator.start();
    }

    /**
     * True while the dark live card is bound. bindPageData and bindLiveInfoWithPrice clear it, and
     * showLiveCard sets it.
     */
    private boolean headerDark;
    private void animateHeaderOut(int delay) {
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        // Slides contentView up by the o8 dimension over the given duration. With 0 it jumps there
        // at once.
        translateAnimator = contentView.animate().translationY(-getResources().getDimension(R.dimen.o8)).setDuration(delay)
                .setInterpolator(interpolator);
        translateAnimator.start();
    }

    /**
     * Switches between the normal layout and the collapsed one in which contentView is slid in.
     * offset is o8 minus the tab height; with o8 = 400 px and a 100 px tab it is 300. Collapsing
     * gives the pager a 300 top margin but a -300 translation, so it starts where it was and
     * animates down. Expanding reverses both. Playback pauses on collapse, with danmaku and
     * buttons hidden, and resumes on expand.
     */
    private void toggleHeader() {
        View view = getView();
        if (view == null) {
            return;
        }
        View tabLayout = view.findViewById(R.id.a37);
        int offset = (int) getResources().getDimension(R.dimen.o8) - tabLayout.getHeight();

        View pager = view.findViewById(R.id.bsm);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();

        ImageView func = (ImageView)view.findViewById(R.id.a2w);
        if (headerCollapsed) {
            params.topMargin = 0;
            pager.setLayoutParams(params);
            pager.setTranslationY(offset);
            pager.animate().translationY(0).setDuration(300).start();

            animateHeaderOut(300);
            headerCollapsed = false;
            func.setImageLevel(0);
            if (videoView != null) {
                videoView.setPlayWhenReady(true);
                videoView.getComponent(DanmakuComp.class).setVisible(true);
            }
            setPlaybackActive(true);
        } else {
            params.topMargin = offset;
            pager.setLayoutParams(params);
            pager.setTranslationY(-offset);
            pager.animate().translationY(0).setDuration(300).start();

            animateHeaderIn();
            headerCollapsed = true;
            func.setImageLevel(1);
            if (videoView != null) {
                videoView.setPlayWhenReady(false);
                videoView.getComponent(FuncButtonComp.class).setVisible(false);
                videoView.getComponent(DanmakuComp.class).setVisible(false);
                ViewUtils.hide(multiVideoView);
                hideActionBar();
            }
            setPlaybackActive(false);
        }
    }

    /**
     * Only enables or disables the player's screen-mode component; without a player it does
     * nothing.
     */
    private void setPlaybackActive(boolean active) {
        if (videoView == null) {
            return;
        }
        if (active) {
            videoView.getComponent(ScreenModeComponent.class).enable();
        } else {
            videoView.getComponent(ScreenModeComponent.class).disable();
        }
    }

    /**
     * With a player, the url plays at once. Otherwise the info view slides up by its own height
     * and the cover slides down by pw minus that height over 300 ms; with pw 500 and a 120 px info
     * view the cover moves 380 px. When the animation ends the cover is reset, a player is built
     * if still missing, and the url plays.
     */
    private void switchToVideo(@NonNull final String url) {
        if (getView() == null) {
            return;
        }
        if (videoView != null) {
            playUrl(url);
            return;
        }
        final View coverView = getView().findViewById(R.id.bph);
        if (coverView == null) {
            return;
        }
        final View infoView = getView().findViewById(R.id.bpm);
        if (infoView == null) {
            return;
        }
        int dist = (int) getResources().getDimension(R.dimen.pw) - infoView.getHeight();
        infoView.setTranslationY(0f);
        infoView.animate().translationY(-infoView.getHeight()).setDuration(300).start();
        coverView.setTranslationY(0f);
        coverView.animate().translationY(dist).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (coverView != null) {
                    coverView.setTranslationY(0);
                }
                if (videoView == null) {
                    videoView = createVideoView(url, true);
                }
                playUrl(url);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Empty urls and a missing player are ignored. Otherwise a fresh BaseSource replaces the
     * current media and plays right away.
     */
    private void playUrl(String url) {
        if (videoView != null && !TextUtils.isEmpty(url)) {
            BaseSource source = new BaseSource(url);
            videoView.setMedia(source);
            videoView.play();
            videoView.setPlayWhenReady(true);
        }
    }

    /**
     * Callbacks of the comment panel. Input, send, line, favorite, share and more actions are
     * routed to the presenters of this fragment.
     */
    private final class CommentListener extends CommentCallbackAdapter implements LiveReplyController.ReplyListener {

        @Override
        public void onInputOpened() {
            // Opening input also moves the pager to the empty-title tab and sets the room id as
            // the reply text.
            scrollToEmptyTab();
            commentPanel.getData().setReplyText(presenter.getRoomId());
        }

        @Override
        public void onReplySubmitted(String content, List<PicsSelectItem> pics, RoomItemData roomItem, boolean keepPanelOnce) {
            // In landscape the input bar is hidden after each submit.
            if (WindowUtils.isLandscape(getActivity()) && commentPanel != null) {
                commentPanel.getCommentLayout().setInputVisible(false);
            }

            // Text is required: with empty content the method returns before the send, whatever
            // pictures are attached.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (DataUtils.isNotEmpty(content) || DataUtils.isNotEmpty(pics)) {
                presenter.sendComment(content, pics, roomItem, keepPanelOnce);
            }
        }

        @Override
        public void onSwitchLineClick() {
            if (playerPopup != null) {
                playerPopup.show();
            }
            // The line button opens the key-point popup and, unless comments are off, the input as
            // well.
            if (commentPanel != null && !commentOff) {
                commentPanel.openInput();
            }
            GalaxyEventSender.sendClick("");
        }

        @Override
        public void onFavoriteClick() {
            if (shareController != null) {
                shareController.toggleFavorite();
            }
        }

        @Override
        public void onShareClick() {
            if (orderPresenter != null) {
                orderPresenter.bindParams(shareInfo);
            }
        }

        @Override
        public void onMoreClick() {
            showMenu();
        }

        @Override
        public void onReplyCleared() {
        }
    }

    /**
     * Builds a new menu on each call. Item 1 toggles the favorite and item 4 toggles the app
     * theme; the menu is dismissed before either action.
     */
    private void showMenu() {
        if (getActivity() == null) {
            return;
        }
        menu = new MenuFragment.MenuFragmentBuilder(getActivity())
                .setItemClickListener(new ItemClickListener<MenuItemBean>() {
                    @Override
                    public void onItemClick(MenuItemBean entity) {
                        if (menu != null && menu.isShowing()) {
                            menu.dismissSafely();
                        }
                        switch (entity.getId()) {
                            case 1:
                                if (shareController != null) {
                                    shareController.toggleFavorite();
                                }
                                break;
                            case 4:
                                ThemeManager.getInstance().toggleTheme();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setMenuItems(LiveMenuFactory.buildMenuItems(liveId)).build();
        menu.showInActivity(getActivity());
    }

    /**
     * Last menu built by showMenu. Its item listener uses it to dismiss the menu.
     */
    MenuFragment menu;

    /**
     * Favorite presenter, created once from the first page data; later pages do not refresh its
     * parameters.
     */
    private FavoriteContract.FavoritePresenter shareController;
    private SnsSelectContract.SnsSelectPresenter orderPresenter;

    /**
     * Share parameters built in initOrderPresenter and passed to the order presenter on every
     * share click.
     */
    private SnsSelectContract.SnsSelectParams shareInfo;

    /**
     * Builds the favorite presenter only once, from the room id and name. The "live" skip type
     * marks the favorite's kind.
     */
    private void initShareController(@NonNull LivePageData entity) {
        if (shareController != null) {
            return;
        }
        FavoriteContract.FavoriteParam param = new FavoriteContract.FavoriteParam();
        param.setDocId(entity.getRoomId());
        param.setSkipType("live");
        param.setTitle(entity.getRoomName());

        shareController = new FavoritePresenterImpl(this, param);
        shareController.onShow();
    }

    private void initOrderPresenter(@NonNull LivePageData entity) {
        if (orderPresenter != null) {
            return;
        }
        // Title, subtitle and icon url come from the room id, name and description.
        SnsSelectContract.SnsSelectParams snsParam = new SnsSelectContract.SnsSelectParams(1);
        snsParam.setTitle(entity.getRoomId());
        snsParam.setSubtitle(entity.getRoomName());
        snsParam.setIconUrl(entity.getRoomDes());

        shareInfo = snsParam;

        orderPresenter = new SharePresenter(this);
        orderPresenter.onAttach();
    }

    /**
     * Statistics reporter created in onCreate. It counts room bindings, takes tab titles as event
     * names and reports once in onDestroyView.
     */
    private StudioStatsReporter liveStatistic;

    /**
     * Starts the key-point presenter only once, and only for a live that LiveUtils reports as
     * ended. Candidate urls come from the multi-video list. When that yields none, the single
     * video is used if its host trigger is not on. With no candidates no presenter is created.
     */
    private void initKeyPointPlugin(@NonNull LivePageData page) {
        if (pointPresenter != null) {
            return;
        }
        Logger.debug(getLogger(), "start plugin key point --------- ");
        if (!LiveUtils.isEnded(page)) {
            return;
        }
        List<String> candidates = new ArrayList<>();
        if (DataUtils.isNotEmpty(page.getMultiVideo())) {
            for (LiveVideo video : page.getMultiVideo()) {
                candidates.add(LiveUtils.getPlayUrl(video));
            }
        }
        if (!DataUtils.isNotEmpty(candidates)) {
            LiveVideo video = page.getVideo();
            if (DataUtils.isNotNull(video)) {
                if(!LiveUtils.isOn(video.getHostTrigger())) {
                    candidates.add(LiveUtils.getPlayUrl(video));
                }
            }
        }

        if(DataUtils.isNotEmpty(candidates)) {
            Logger.debug(getLogger(), "start plugin key point success --------- ");
            KeyPointContract.SelectionData selectionData = new KeyPointContract.SelectionData();
            selectionData.setSelectedId(page.getRoomName());
            selectionData.setSelectedIds(candidates);

            pointPresenter = new KeyPointPresenterImpl(this, selectionData);
            pointPresenter.onAttach();
        }
    }

    @Override
    public void onEvent(String feature, int eventId, int usage, Object o) {
        super.onEvent(feature, eventId, usage, o);

        // The cache event registered in onCreate switches the page to the unlocked content and
        // resumes playback.
        if ("key_switch_to_normal_live".equals(feature)) {
            showPaidContent();
            presenter.resumePlayback();
        }
    }

    @Override
    public void hideLoading(){
        // The hint view is looked up when loading ends, and this fragment becomes its click
        // callback; updateHintData does nothing before that.
        hintView = (LiveHintTextView) ViewUtils.findView(getView(), R.id.bmg);
        if (hintView != null) {
            hintView.setHintClickCallback(this);
        }
    }

    private LiveHintTextView hintView;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll step and page change resets the hint to status 0 with code 101 and no data.
        updateHintData();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        updateHintData();
    }

    private void updateHintData() {
        if (hintView != null) {
            hintView.updateHint(new LiveHintData(0, 101, null));
        }
    }

    /**
     * Player events. They sync key points, the popup, the action bar and the support button with
     * playback, seeks and fullscreen changes.
     */
    private final class PlayerCallback extends PlayerListenerAdapter {

        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            BaseSource source = videoView.getMedia();
            // Skipped while a patch ad plays. Otherwise key points are shown unless the page was
            // just paused, and a collapsed header keeps the player paused. paused is cleared
            // either way.
            if (!videoView.getComponent(PatchAdComponent.class).isPlaying()) {
                if (pointPresenter != null && !paused) {
                    pointPresenter.displayPoints(source.getUrl());
                }
                if (!headerCollapsed) {
                    videoView.getComponent(FuncButtonComp.class).setVisible(true);
                    setPlaybackActive(true);
                } else {
                    videoView.setPlayWhenReady(false);
                }
            }
            paused = false;
        }

        @Override
        public void onVisibilityChanged(boolean success) {
            // With the header expanded, control visibility drives the action bar and the
            // multi-video list. In landscape the support button shows only while controls are
            // hidden and comments are on.
            if (!headerCollapsed) {
                if (success) {
                    showTopButton();
                } else {
                    hideActionBar();
                }
                ViewUtils.setVisibility(multiVideoView, success ? View.VISIBLE : View.INVISIBLE);
                if (isLandscape) {
                    if (!success && !commentOff) {
                        ViewUtils.show(getSupportView());
                        ViewUtils.show(supportArea);
                    } else {
                        ViewUtils.gone(getSupportView());
                        ViewUtils.gone(supportArea);
                    }
                }
            }
        }

        @Override
        public void onSeekProgress(long position, boolean fromUser) {
            // Any user seek falls back to key-point mode 1 and selects the popup's first item; the
            // forward and backward handlers below do the same.
            if (fromUser) {
                if (pointPresenter != null) {
                    pointPresenter.setMode(1);
                }
                if (playerPopup != null) {
                    playerPopup.selectItem(0);
                }
            }
        }

        @Override
        public void onSeekForward(long position, long duration) {
            if (pointPresenter != null) {
                pointPresenter.setMode(1);
            }
            if (playerPopup != null) {
                playerPopup.selectItem(0);
            }
        }

        @Override
        public void onSeekBackward(long position, long duration) {
            if (pointPresenter != null) {
                pointPresenter.setMode(1);
            }
            if (playerPopup != null) {
                playerPopup.selectItem(0);
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            if (pointPresenter != null) {
                // The current media url is the key under which the key-point presenter tracks the
                // position.
                String key = videoView.getMedia().getUrl();
                pointPresenter.updatePosition(key, position);
            }
        }

        @Override
        public void onFullScreenChanged(boolean enabled) {
            // Fullscreen hides the pager, the rain layer and the popup container. The support
            // button appears only when the function buttons are not showing and comments are on.
            if (enabled) {
                ViewUtils.goneById(getView(), R.id.bsm);
                ViewUtils.goneById(getView(), R.id.bcp);
                ViewUtils.goneById(getView(), R.id.bso);
                if (videoView != null && !videoView.getComponent(FuncButtonComp.class).isShowing()
                        && !commentOff) {
                    ViewUtils.show(getSupportView());
                    ViewUtils.show(supportArea);
                }
            } else {
                ViewUtils.gone(getSupportView());
                ViewUtils.gone(supportArea);
            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a player nothing is adjusted, and isLandscape keeps its old value.
        if (videoView == null) {
            return;
        }
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // Landscape sets the player ratio to 0 and closes the popup, pay, share and menu
            // dialogs so none stays open over the fullscreen player.
            videoView.setRatio(0);
            if (playerPopup != null) {
                playerPopup.dismiss();
            }
            if (getActivity() != null) {
                LivePayBottomDialogFragment.dismissExisting(getActivity(),LivePayBottomDialogFragment.class);
                SnsSelectFragment.dismissExisting(getActivity(),SnsSelectFragment.class);
                MenuFragment.dismissExisting(getActivity(),MenuFragment.class);
            }
            getTopBar().setVisibility(View.GONE);
            ViewUtils.showById(getView(), R.id.a8);
        } else {
            videoView.setRatio(VIDEO_RATIO);
            ViewUtils.showById(getView(), R.id.bsm);
            ViewUtils.showById(getView(), R.id.bcp);
            ViewUtils.showById(getView(), R.id.bso);
            getTopBar().setVisibility(View.VISIBLE);
            ViewUtils.hideById(getView(), R.id.a8);

            final View host = getView();
            if (host != null) {
                // The margin is recomputed in a posted task, after layout, when the tab height is
                // measured. Collapsed uses o8 minus the tab height, expanded uses 0.
                host.post(new Runnable() {
                    @Override
                    public void run() {
                        View tabLayout = host.findViewById(R.id.a37);
                        int offset = headerCollapsed ? (int) Core.context().getResources().getDimension(R.dimen.o8) - tabLayout.getHeight() : 0;

                        View pager = host.findViewById(R.id.bsm);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)pager.getLayoutParams();
                        params.topMargin = offset;
                        pager.setLayoutParams(params);
                    }
                });
            }
        }
        if (commentPanel != null) {
            // In landscape the input is opened (unless comments are off) but its bar is hidden;
            // portrait shows the bar again.
            if (isLandscape && !commentOff) {
                commentPanel.openInput();
            }
            commentPanel.getCommentLayout().setInputVisible(!isLandscape);
        }
        setHongbaoHidden(isLandscape);
        if (multiVideoView != null) {
            multiVideoView.setOrientation(isLandscape);
        }
    }

    /**
     * Inflates the landscape support view from stub aa3 on first use and binds it to supportStats.
     * Returns null when neither the view nor the stub exists.
     */
    public LoveSupportView getSupportView() {
        if (supportView == null) {
            ViewStub viewStub = (ViewStub)ViewUtils.findView(getView(),R.id.aa3);
            if (viewStub != null) {
                supportView = (LoveSupportView)viewStub.inflate();
                supportView.setSupportAction(this);
                supportView.setData(supportStats);
            }
        }
        return supportView;
    }

    /**
     * Support view embedded in the comment bar. It is created on first use with the same
     * supportStats as the landscape view.
     */
    public LoveSupportView getLocalSupportView() {
        if (localSupportView == null) {
            localSupportView = new LoveSupportView(getContext());
            localSupportView.setSupportAction(this);
            localSupportView.setData(supportStats);
        }
        return localSupportView;
    }

    @Override
    protected boolean handleBackPressed() {
        // Back first closes an open popup, then leaves landscape through screen mode 1; only in
        // portrait does it reach the default handling.
        if (playerPopup != null && playerPopup.isShowing()) {
            playerPopup.dismiss();
            return true;
        }
        if(WindowUtils.isLandscapeConfig(getResources().getConfiguration())) {
            if (videoView != null) {
                videoView.getComponent(ScreenModeComponent.class).setScreenMode(1);
            }
            return true;
        }
        return super.handleBackPressed();
    }

    /**
     * Pager adapter over the tab list. It releases the player the first time the chat tab becomes
     * primary and reports every tab switch.
     */
    private final class PageAdapter extends SimpleFragmentPagerAdapter {

        /**
         * Ensures the player is released only the first time a ChatRoomFragment is primary, not on
         * each return to it.
         */
        private boolean chatFragmentShown;
        private List<TabItem> pages;

        PageAdapter(FragmentManager fm, @NonNull List<TabItem> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getFragment2(int position) {
            return pages.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getTitle();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (ChatRoomFragment.class.isInstance(object) && !chatFragmentShown) {
                presenter.releasePlayer();
                chatFragmentShown = true;
            }
        }

        @Override
        public void onPrimaryItemChanged(ViewGroup container, int position, Object old, Object now) {
            super.onPrimaryItemChanged(container, position, old, now);
            TabItem page = DataUtils.getItem(pages, position);
            // The tab title becomes the statistics event name and is sent as a tab event together
            // with the live id.
            if (DataUtils.isNotNull(page) && liveStatistic != null) {
                liveStatistic.setEventName(page.getTitle());
                GalaxyEventSender.sendPageTabX(liveId,"",page.getTitle());
            }
        }

    }
}
