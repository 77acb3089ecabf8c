/*
 * Runs the main tabbed screen. It builds the bottom tabs from NavigationModel, picks the starting
 * tab from the last session, the saved state or the incoming intent, and slides a search page over
 * the tabs with fragment transactions. Around the tabs it drives several overlays: a message popup
 * near the search bar, a bubble guide for ad downloads and subscriptions, a pull-refresh guide, an
 * exit recommendation dialog and permission prompts. Much of this is event driven: onCreate
 * registers the activity on the shared cache for five keys that onEvent dispatches, and onDestroy
 * unregisters the same five. Work that must run once per real launch sits in initFirstLaunch, and
 * dialogs that need the privacy agreement wait for PrivacyManager's callback.
 */
package com.netease.nr.phone.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.netease.PopupAuthorityManager;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.tabhost.NTTabHost;
import com.netease.gotg.v2.GotG2;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.activity.debug.MemoryMonitor;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageModel;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.account.flow.base.AccountFlow;
import com.netease.newsreader.common.account.flow.base.FailureChain;
import com.netease.newsreader.common.account.flow.base.FlowResult;
import com.netease.newsreader.common.account.flow.failure.DialogFailure;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.global.OpenInfo;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.event.BooleanEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.common.base.event.StringEventData;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.biz.priority.PriorityGate;
import com.netease.newsreader.common.biz.privacy.PrivacyCallback;
import com.netease.newsreader.common.biz.privacy.PrivacyManager;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.e.ConfigurationManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;
import com.netease.newsreader.common.serverconfig.item.custom.TabPopBubbleCfgItem;
import com.netease.newsreader.common.utils.ClipboardHelper;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.common.utils.ui.TabManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.subsfeed.RecentlyViewedFollowManager;
import com.netease.newsreader.newarch.view.PullRefreshGuideView;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.location.LocationService;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.AppInitController;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.activity.BaseApplicationLike;
import com.netease.nr.base.activity.LaunchAdCache;
import com.netease.nr.base.activity.PushDispatchController;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.config.popup.PopupConfigManager;
import com.netease.nr.base.floatnotice.FloatNoticeManager;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.base.receiver.ReceiverManager;
import com.netease.nr.biz.active.ActivationHelper;
import com.netease.nr.biz.audio.miniplayer.MiniPlayerController;
import com.netease.nr.biz.exit.ColumnRefreshTypeBean;
import com.netease.nr.biz.exit.ExitRecommendDialog;
import com.netease.nr.biz.exit.ExitRecommendManager;
import com.netease.nr.biz.exit.recommend.ExitRecommendFactory;
import com.netease.nr.biz.exit.recommend.ExitRecommendStrategy;
import com.netease.nr.biz.navi.MainNaviActivityView;
import com.netease.nr.biz.navi.MainNewsTabIndicatorView;
import com.netease.nr.biz.navi.MainTabIndicatorView;
import com.netease.nr.biz.navi.NaviActivityBean;
import com.netease.nr.biz.navi.NavigationBean;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.pc.account.msg.NotifyLoadTask;
import com.netease.nr.biz.pc.account.msg.PopupMsgView;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
import com.netease.nr.biz.plugin.util.PluginSwitch;
import com.netease.nr.biz.plugin.searchnews.bean.SearchParamBean;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchNewsFragment;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchNewsPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.impl.MiddlePagePresenter;
import com.netease.nr.biz.plugin.searchnews.view.MainNewsTabSearchView;
import com.netease.nr.biz.push.badge.BadgeManager;
import com.netease.nr.biz.push.newpush.PushManager2;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.pushguide.PushPermissionGuide;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.recommend.RecommendManager;
import com.netease.nr.biz.reader.medal.dialog.MedalPopupDialogManager;
import com.netease.nr.biz.update.AppUpdateHelper;
import com.netease.nr.phone.main.guide.bubble.BubbleBean;
import com.netease.nr.phone.main.guide.bubble.BubbleView;
import com.netease.sdk.offline.OffLineConfigFetcher;
import com.netease.thirdsdk.firebase.FirebaseWrapper;
import com.netease.util.crypto.SystemUtils;
import com.netease.util.scheme.SchemeUtils;
import com.netease.util.scheme.UriPathUtils;
import com.netease.util.theme.SkinSettingsHelper;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Besides being the screen, the activity is the listener for tab changes and same-tab reselection,
 * the positive and negative buttons of the permission dialog, shared-cache events, the result of
 * the notification load and the search page's show and hide state.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener, NTTabHost.OnSameTabSelectedListener, SimpleDialogListener, EventListener, NotifyLoadTask.NotifyLoadListener, SearchCallbacks.SearchStateCallback {
    private static final String TAG = "MainActivity";
    /**
     * Inflated lazily from a ViewStub by inflateBubbleView, so it and bubbleView stay null until
     * the first ad-download or subscription bubble; every reader checks for null first.
     */
    private RelativeLayout bubbleLayout;          // 气泡 guideline
    private BubbleView bubbleView;                // 气泡 guideline

    /**
     * The cache keys below are registered in onCreate, handled in onEvent and unregistered in
     * onDestroy; a key added here needs all three places.
     */
    private static final String EVENT_KEY_BUBBLE_SUBSCRIBE = "key_subscribe_bubble";      //气泡通知订阅页签
    private static final String KEY_NOTIFY_NEW_TAG = "key_notify_new_tag";      //气泡是否显示有新tag
    /**
     * 宣告我的权限弹框显示
     */
    private static final String KEY_CANCLE_POPUP_AUTHORITY = "key_cancle_popup_authority";

    /**
     * 跟踪关注状态
     */
    private static final String KEY_FOLLOW_STATUS_CHANGED = "key_follow_status_changed";

    /**
     * Builds a plain launch intent with no fade-in, because the null bundle skips the extra.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, null);
    }

    /**
     * Only KEY_FADE_IN is copied from the bundle; onCreate reads it back with a false default to
     * choose the enter animation, so a missing key means no fade.
     */
    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        if (bundle != null) {
            intent.putExtra("KEY_FADE_IN", bundle.getBoolean("KEY_FADE_IN"));
        }
        return intent;
    }

    /**
     * Makes the task-108 branch of handleEvent run at most once per activity instance; later 108
     * events go straight to the base class.
     */
    private boolean handledOuterCall;

    private NTTabHost tabHost;
    private TabManager tabSwitcher;
    private PopupMsgView popupMsgView;
    /**
     * Installed at activity level in onCreate, so it sees every touch before the views do, and it
     * only acts on ACTION_DOWN while the message popup is visible. setBubbleVisible(false)
     * detaches it again through setTouchListener(null).
     */
    private BaseActivity.TouchListener touchListener = new BaseActivity.TouchListener() {

        @Override
        public boolean onTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (popupMsgView != null && popupMsgView.getVisibility() == View.VISIBLE) {
                    // A tap on the user tab while the popup shows counts as a tap on the popup and
                    // is consumed, so the tab switch comes from onPopupMsgClicked's delayed
                    // switch.
                    MainTabIndicatorView userTab = findTabIndicator(tabHost, "navi_user");
                    if (userTab != null && ViewUtils.isEventInView(event, userTab)) {
                        onPopupMsgClicked();
                        return true;
                    }

                    // Any other tap outside the popup hides it and is consumed, so that first tap
                    // does not reach the content below.
                    if (!ViewUtils.isEventInView(event, popupMsgView)) {
                        setBubbleVisible(false, null);
                        return true;
                    }
                }
            }
            return false;
        }
    };
    private PullRefreshGuideView pullRefreshGuide;
    private MainNewsTabSearchView searchBarView;
    /**
     * True while the search fragment is shown; applyStatusBar reads it and onStateChanged posts it
     * to the list and video listeners.
     */
    private boolean searchShowing = false;
    private SearchNewsFragment searchFragment;
    private MiddlePagePresenter searchPresenter;
    /**
     * Created at construction, so it runs on the looper of the thread that builds the activity;
     * onDestroy removes the exit and bubble runnables from it.
     */
    private final Handler handler = new Handler();
    private PopupAuthorityManager authorityManager = new PopupAuthorityManager();                   //弹框权限管理
    /**
     * Plays the bounce animation on a tab indicator after a change or reselection; onDestroy
     * cancels any running bounce.
     */
    private MainTabBounceAnimator mainPresenter;
    /**
     * Set by the first back-out request and cleared 2000 ms later by resetExitRunnable; exitApp
     * finishes the activity only while it is true.
     */
    private boolean exitPending = false;
    private final Runnable resetExitRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    private final Runnable hideBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            dismissBubble();
        }
    };
    /**
     * Held only while the exit recommendation dialog is up; each dialog callback clears it and
     * onResume drops any leftover reference.
     */
    private ExitRecommendDialog exitDialog;
    private boolean exitRecommendShown = false;                 //本次启动期间退出App拦截只弹一次
    /**
     * Set when the exit dialog is dismissed without choosing to explore; the next onResume
     * consumes it and refreshes the home tab.
     */
    private boolean returnFromExitRecommend = false;
    private MainNaviActivityView naviView;
    private View statusBarSpacer;
    /**
     * Guards OffLineConfigFetcher.fetchConfig so the first-launch path and the storage-permission
     * grant together fetch at most once; onDestroy resets it.
     */
    private boolean offlineInited = false;
    /**
     * Kept so onDestroy can cancel a profile load still in flight.
     */
    private AccountFlow accountFlow;

    /**
     * True from showFontSizeBubble until the popup is hidden; onPopupMsgClicked uses it to route
     * taps on the shared popup view.
     */
    private boolean fontBubbleShowing = false;

    /**
     * Static, so it outlives the activity: -1 until the first onCreate, then the task id of the
     * latest instance created, and it is not reset on destroy.
     */
    private static int mainTaskId = -1;

    public static int getMainTaskId() {
        return mainTaskId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before content is added, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (getIntent() != null && getIntent().getBooleanExtra("KEY_FADE_IN", false)) {
            overridePendingTransition(R.anim.am, R.anim.ao);
        }
        super.onCreate(savedInstanceState);
        mainTaskId = getTaskId();
        // Runs before the layout is set; on recreation with a saved state it does nothing, so the
        // first-launch work is not repeated.
        initFirstLaunch(savedInstanceState);
        setContentView(R.layout.xa);

        final View contentView = findViewById(android.R.id.content);
        if (null != contentView) {
            // The listener removes itself on its first call, so the launch-type event fires
            // exactly once, just before the first frame of this screen is drawn.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Logger.d(TAG, "mainActivity -> onPreDraw");
                    // 移除，避免重复调用
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The splash-ad flag is cleared after it is read, so a later main-screen
                    // creation in the same process reports a launch without an ad unless the flag
                    // is set again.
                    if (!LaunchAdCache.launchAdReady) {
                        //没有闪屏广告
                        GotG2.createEvent()
                                .withNames(new String[]{"LaunchWithOutAd"})
                                .send(new GotG2.TagInfo(GotG2.Type.NATIVE));
                    } else {
                        //有闪屏广告
                        LaunchAdCache.launchAdReady = false;
                        GotG2.createEvent()
                                .withNames(new String[]{"LaunchWithAd"})
                                .send(new GotG2.TagInfo(GotG2.Type.NATIVE));
                    }
                    GotG2.createEvent().commit();
                    return true;
                }
            });
        }

        reportDisplayConfig();
        // The tab selection inside initTabHost can reach onTabChanged, which uses mainPresenter,
        // searchBarView and statusBarSpacer, so the animator and the search views are created
        // first.
        mainPresenter = new MainTabBounceAnimator();

        initSearch(savedInstanceState);
        initTabHost(savedInstanceState);
        // Needs the tabs to exist; before setupTabs findTabIndicator returns null and the call
        // would do nothing.
        refreshVideoTagIcon();

        BadgeManager.getInstance().registerResumeListener();

        // The guide, update and medal dialogs wait for the privacy agreement; if it is not yet
        // given they run from the callback once the user agrees.
        if (PrivacyManager.getInstance().isPrivacyAgreed()) {
            initAfterPrivacy();
        } else {
            PrivacyManager.getInstance().addCallback(this, new PrivacyCallback() {
                @Override
                public void onAgreed() {
                    initAfterPrivacy();
                }
            });

        }

        NRSupport.getInstance().getCache().register(EVENT_KEY_BUBBLE_SUBSCRIBE, this);
        NRSupport.getInstance().getCache().register("key_show_ad_download_hint", this);
        NRSupport.getInstance().getCache().register(KEY_NOTIFY_NEW_TAG, this);
        NRSupport.getInstance().getCache().register(KEY_CANCLE_POPUP_AUTHORITY, this);
        NRSupport.getInstance().getCache().register(KEY_FOLLOW_STATUS_CHANGED, this);

        authorityManager.registerListeners();
        PushPermissionGuide.getInstance().onAppLaunch(getContext());

        MiniPlayerController.getInstance().revertPlayer();
        // Attaches the activity-level touch handler that dismisses or opens the message popup.
        setTouchListener(touchListener);

        // Debug panel and memory monitor start only in debug builds; onDestroy stops the monitor
        // under the same flag.
        if (DebugToolsHelper.debugEnabled) {
            DebugToolsHelper.openDebugPanel(this);
            DebugToolsHelper.getDebugTools().onContextReady(BaseApplication.getInstance());
            MemoryMonitor.getInstance().start();
        }
        RecentlyViewedFollowManager.getInstance().loadFromConfig();
        FirebaseWrapper.getInstance().logEvent(this, "enter_main");
        ReceiverManager.getInstance().init();
    }

    private void reportDisplayConfig() {
        // Sends the app font size as the ordinal of the current size enum and the system
        // fontScale, both as strings, for example "2" and "1.15".
        GalaxyEventSender.sendFontState(String.valueOf(CommonManager.getInstance().getFontManager().getCurFontSize().ordinal()),
                String.valueOf(CoreContext.getAppContext().getResources().getConfiguration().fontScale));
    }

    private void showUpdateAndMedalDialogs() {
        // When PopupConfigManager reports a popup to show, the update and medal dialogs are
        // skipped for this creation so that popup has the screen.
        if (PopupConfigManager.shouldShowPopup()) {
            return;
        }

        AppUpdateHelper.showUpdateIfNeeded(this);

        MedalPopupDialogManager.create().show(this);
    }

    /**
     * 引导页
     */
    private void showPullRefreshGuide() {
        // The persisted flag is cleared right after inflating, so the guide appears on one launch
        // only; any touch on it hides it and removes it from the content view.
        if (ConfigDefault.getShowPullRefreshGuide(true)) {
            inflatePullRefreshGuide();
            ConfigDefault.setShowPullRefreshGuide(false);

            pullRefreshGuide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pullRefreshGuide.setVisibility(View.GONE);
                    ((ViewGroup) findViewById(android.R.id.content)).removeView(pullRefreshGuide);
                    return true;
                }
            });
        }
    }

    /**
     * Both steps need the privacy agreement, which onCreate checks before calling this directly or
     * through the callback.
     */
    private void initAfterPrivacy() {
        showPullRefreshGuide();

        showUpdateAndMedalDialogs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses selectTab with no saved state, so a missing or unknown tab name leaves the
        // current tab unchanged.
        selectTab(intent.getStringExtra("main_activity_tab_name"), intent.getStringExtra("main_activity_sub_tab_name"), null);
    }

    @SuppressWarnings("deprecation")
    private void initTabHost(Bundle savedInstanceState) {
        // tabSwitcher is created only when the tab host is found, and it owns the fragment
        // container that shows each tab's page.
        tabHost = (NTTabHost) this.findViewById(R.id.akp);
        if (tabHost != null) {
            tabHost.setup();
            tabHost.getTabWidget().setOrientation(LinearLayout.HORIZONTAL);
            tabHost.getTabWidget().setDividerDrawable(getResources().getDrawable(R.drawable.bj));
            tabHost.setOnSameTabSelectedListener(this);

            tabSwitcher = new TabManager(this, tabHost, R.id.az9);
            tabSwitcher.setOnTabChangeListener(this);
        }

        // Read before setupTabs because adding tabs can select the first one, and onTabChanged
        // overwrites the stored last tab tag.
        String tab = getLastExitTab();
        setupTabs();
        selectTab(tab, "", savedInstanceState);
    }

    private String getLastExitTab() {
        // 仅正常启动，且上次退出时有效的情况下，记录上次退出时停留的栏目导航
        String tab = NavigationModel.isBackTab(ConfigDefault.getLastExitTabTag()) && BaseApplicationLike.getInstance().isStartedNormal() ? ConfigDefault.getLastExitTabTag() : "";
        return tab;
    }

    private void selectTab(String tab, String subTab, Bundle savedInstanceState) {
        // The saved index is used only when switching by tag fails; with no saved state either,
        // the tab host keeps whatever tab it already has.
        if (!switchToTab(tab)) {
            if (savedInstanceState != null) {
                tabHost.setCurrentTab(savedInstanceState.getInt("main_activity_tab_index", 0));
            }
        }
        // The sub-tab is stored under the tab's tag in NavigationCache, even when the tab switch
        // itself failed.
        if (!TextUtils.isEmpty(subTab)) {
            NavigationCache.getInstance().putValue(tab, subTab);
        }

    }

    @Override
    public boolean handleEvent(int taskId, IEventData data) {
        // Task 10001 carries a tab index in IntEventData and selects it directly, bypassing the
        // tag lookup.
        if (taskId == 10001) {
            tabHost.setCurrentTab(((IntEventData) data).getData());
            return true;
        }
        if (taskId == 108 && !handledOuterCall) {
            // Asks PushDispatchController whether the launch came from outside; its callback can
            // move the user to the video tab when server config enables that for the push type.
            PushDispatchController.checkToJumpFromMain(this, (Uri uri, boolean firstRequest) -> {
                Logger.i(TAG, "afterHandleOuterCalled uri:" + uri);
                if (uri != null && null != uri.getScheme() && "push://".contains(uri.getScheme())) {
                    // push协议打开
                    if ("nc".equals(uri.getHost())) {
                        String type = UriPathUtils.getPathSegment(uri, 0);
                        if (!TextUtils.isEmpty(type)) {
                            if (NEWS_JUMP_TYPE_SHORTVIDEO.equals(type)) {
                                if (ServerConfigManager2.getInstance().isShortVideoPushBacklist()) {
                                    selectTab("navi_video", "Video_ShortVideo", null);
                                }
                            }
                        }
                    } else if (NTESREQUEST_JUMP_TYPE_VIDEO.equals(uri.getHost())) {
                        if (ServerConfigManager2.getInstance().isPushBacklistEnabled()) {
                            switchToTab("navi_video");
                        }
                    } else if (NTESREQUEST_JUMP_TYPE_SHORTVIDEO.equals(uri.getHost())) {
                        if (ServerConfigManager2.getInstance().isShortVideoPushBacklist()) {
                            selectTab("navi_video", "Video_ShortVideo", null);
                        }
                    }
                }
            });
            // Set after the check is started, so any later 108 event skips this branch and only
            // reaches the base class.
            handledOuterCall = true;
        }
        return super.handleEvent(taskId, data);
    }

    private static final String NEWS_JUMP_TYPE_SHORTVIDEO = "shortvideo";
    private static final String NTESREQUEST_JUMP_TYPE_VIDEO = "video";
    private static final String NTESREQUEST_JUMP_TYPE_SHORTVIDEO = "shortvideo";

    private void handleFoldPush() {
        // Called from onResume; the flag is cleared after one dispatch so later resumes do not
        // open the push history page again.
        if (BaseApplicationLike.getInstance().isFromFoldPush()) {
            PushDispatchController.dispatchOuterUri(this,
                    new Uri.Builder().scheme("newsapp").authority("nc").path("push_history").appendQueryParameter("from", "fold_push").build());
            BaseApplicationLike.getInstance().setIsFromFoldPush(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mini player is attached only between onStart and onStop; onStop also turns
        // AdItemUtils off.
        MiniPlayerController.getInstance().attachToActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MiniPlayerController.getInstance().detachFromActivity(this);
        AdItemUtils.setEnabled(false);
    }

    private void initSearch(Bundle savedInstanceState) {
        // On recreation the fragment manager may hold the old search fragment under its tag, and
        // it is reused instead of making a second one.
        if (savedInstanceState != null) {
            searchFragment = (SearchNewsFragment) getSupportFragmentManager().findFragmentByTag("search_news_fragment");
        }
        if (searchFragment == null) {
            SearchParamBean searchParamBean = new SearchParamBean();
            searchParamBean.source = "列表顶部";
            Bundle args = new Bundle();
            args.putSerializable("search_page_param", searchParamBean);
            searchFragment = (SearchNewsFragment) Fragment.instantiate(this, SearchNewsFragment.class.getName(), args);
        } else if (searchFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
        }
        searchBarView = (MainNewsTabSearchView) findViewById(com.netease.vopen.R.id.search_bar);
        // The presenter links the search fragment, the inner search bar and this activity, which
        // receives onStateChanged and onStateReset through SearchCallbacks.
        searchPresenter = new MiddlePagePresenter(new SearchNewsPresenter(searchFragment, "列表顶部"), new SearchPresenter(searchBarView, searchBarView.getInnerSearchBarView()), searchFragment, searchBarView.getInnerSearchBarView(), searchBarView, this);
        searchBarView.setPresenter(searchPresenter);
        ViewGroup.LayoutParams params = searchBarView.getLayoutParams();
        // Height is the base bar size plus the top inset on notch screens, for example 48 px plus
        // a 30 px inset gives 78 px, and 48 px on other screens.
        params.height = getResources().getDimensionPixelSize(R.dimen.sq) + (DeviceStateUtils.isNotchScreen() ? SystemUtils.getTopInset(this) : 0);
        searchBarView.setLayoutParams(params);
        searchFragment.setCallbacks(searchPresenter);
        statusBarSpacer = findViewById(R.id.bag);
        ViewGroup.LayoutParams statusBarParams = statusBarSpacer.getLayoutParams();
        statusBarParams.height = DeviceStateUtils.isNotchScreen() ? SystemUtils.getForegroundActivityState() : 0;
        statusBarSpacer.setLayoutParams(statusBarParams);
        // The spacer starts visible only on API 21 and 22 with the skin0_ skin; applyStatusBar
        // recomputes this later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && "skin0_".equals(SkinSettingsHelper.INSTANCE.getCurrentSkinType())) {
            statusBarSpacer.setVisibility(View.VISIBLE);
        } else {
            statusBarSpacer.setVisibility(View.GONE);
        }
        searchPresenter.onShow();
    }

    private void inflatePullRefreshGuide() {
        // Inflates once; later calls reuse the same guide view.
        if (pullRefreshGuide == null) {
            pullRefreshGuide = (PullRefreshGuideView) ((ViewStub) findViewById(R.id.avx)).inflate();
        }
    }

    private void initPopupMsg(PCMyNotifyBean.BubbleListBean bubbleBean, boolean dismissAndOpenSettings) {
        // Inflated once. The touch listener closes over the arguments of this first call only, so
        // whichever bubble first inflates the popup fixes the tap behaviour for every later
        // bubble; font-bubble taps are also routed through fontBubbleShowing.
        if (popupMsgView == null) {
            popupMsgView = (PopupMsgView) ((ViewStub) findViewById(R.id.au_)).inflate();
            popupMsgView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!dismissAndOpenSettings) {
                            onPopupMsgClicked();
                            if (bubbleBean != null) {
                                // The click event is reported only for server-sent message
                                // bubbles, which carry an id; the font bubble passes null.
                                GalaxyEventSender.sendBubbleActionEvent("消息", "点击", bubbleBean.getId());
                            }
                        } else {
                            dismissPopupAndOpenMessages();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void inflateBubbleView() {
        if (bubbleLayout == null) {
            // This listener returns false so touches pass through; it only dismisses the bubble
            // when the bubble is not tied to a tab.
            bubbleLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.aew)).inflate();
            bubbleLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (bubbleView != null && !bubbleView.matchesTab()) {
                        dismissBubble();
                    }
                    return false;
                }
            });

            bubbleView = (BubbleView) findViewById(R.id.jy);
            bubbleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (bubbleView != null) {
                            // A dismissible bubble opens its target pages; otherwise a tap
                            // switches to the video tab for a tab-matched bubble and to the user
                            // tab for the rest.
                            if (bubbleView.canDismiss()) {
                                onBubbleViewClicked();
                            } else {
                                String tabTag = bubbleView.matchesTab() ? "navi_video" : "navi_user";
                                switchToTab(tabTag);
                            }

                            BubbleBean bean = bubbleView.getBubbleBean();
                            // The click is reported only when the bubble carries a type.
                            if (null != bean && !TextUtils.isEmpty(bean.getType())) {
                                GalaxyEventSender.sendBubbleActionSimple(bean.getType(), "点击");
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 小视频定时气泡判断
     */
    private boolean shouldShowVideoBubble() {
        // The checks run in order and any of them stops the bubble: another bubble already
        // visible, the video new-tag switch 10006 on, the home tab not the default tab, no
        // matching server tip, or an unset interval or visit time.
        if (bubbleLayout != null && bubbleLayout.getVisibility() == View.VISIBLE) {
            return false;
        }
        //红点显示后,不需要再显示气泡
        if (PluginSwitch.isPluginEnabled(10006)) {
            return false;
        }

        //当前位于非首页页签,不需要显示气泡
        if (!NavigationModel.isDefaultTab("navi_home")) {
            return false;
        }

        TabPopBubbleCfgItem.TipsInfoBean tipsBean = getTipsBeanByTag("navi_video");
        if (null == tipsBean) {
            return false;
        }
        // The interval comes from the server tip; the last visit time is seeded by initFirstLaunch
        // and updated by onTabChanged whenever the video tab is opened.
        int validTime = tipsBean.getExpiredInterval();
        long lastClickTime = ConfigDefault.getLastVisitVideoTabTime();

        //无效配置,不需要显示视频气泡
        if (validTime <= 0 || lastClickTime <= 0) {
            return false;
        } else { //判断一下间隔是否达标
            long curTime = System.currentTimeMillis();
            // With a valid interval and a recorded visit, the decision is left to
            // isAtLeastDaysApart on the current time, the last visit and the interval; an interval
            // of 0 never gets here.
            return NewsDateUtils.isAtLeastDaysApart(curTime, lastClickTime, validTime);
        }
    }

    private TabPopBubbleCfgItem.TipsInfoBean getTipsBeanByTag(String tag) {
        // Returns null for an empty or missing tip list and when no tip matches.
        List<TabPopBubbleCfgItem.TipsInfoBean> tipsInfoBeans = ServerConfigManager2.getInstance().getTabPopTips();
        if (CollectionUtils.isEmpty(tipsInfoBeans)) {
            return null;
        }
        TabPopBubbleCfgItem.TipsInfoBean tipsBean = null;
        for (TabPopBubbleCfgItem.TipsInfoBean bean : tipsInfoBeans) {
            // Tips are stored by short name, so an ename of "video" matches the tag "navi_video";
            // the first match wins.
            if (TextUtils.equals("navi_" + bean.getEname(), tag)) {
                tipsBean = bean;
                break;
            }
        }
        return tipsBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user tab's new-tag icon is refreshed on every resume, picking up switch changes made
        // on other screens.
        refreshUserTagIcon();

        handleFoldPush();

        if (searchPresenter != null) {
            // Hot words are requested again on every resume, so the search bar hint can change
            // after returning from elsewhere.
            searchPresenter.requestHotWords();
        }

        if (naviView != null) {
            naviView.doOnResume();
        }

        if (exitDialog != null) {
            exitDialog = null;
        }

        // Consumes the flag set by the exit dialog so the home refresh runs once, after the screen
        // is back in front.
        if (returnFromExitRecommend) {
            returnFromExitRecommend = false;
            refreshHomeAfterExit();
        }
    }

    @Override
    protected void onPageReady() {
        super.onPageReady();
        if (shouldShowVideoBubble()) {
            getTipsBeanByTag("navi_video");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Push state is refreshed only when the activity comes back from stopped, not on first
        // start.
        PushManager2.getInstance().refreshPushState();
    }

    private boolean switchToTab(String tabTag) {
        // Returns false for an empty tag or before the tab widget exists, which lets selectTab
        // fall back to the saved index.
        if (TextUtils.isEmpty(tabTag) || tabHost == null || tabHost.getTabWidget() == null) {
            return false;
        }
        // When NavigationModel reports the tag as the default tab, this returns true without
        // calling setCurrentTab.
        if (NavigationModel.isDefaultTab(tabTag)) {
            return true;
        }

        int tabIndex = NavigationModel.getTabIndex(tabTag);
        // An index outside the tab widget, for example 5 with five tabs, fails rather than
        // selecting a wrong tab.
        if (tabIndex < 0 || tabIndex >= tabHost.getTabWidget().getTabCount()) {
            return false;
        }
        tabHost.setCurrentTab(tabIndex);

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (searchPresenter != null) {
            searchPresenter.onPause();
        }

        if (naviView != null) {
            naviView.doOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the same five cache keys, the badge and authority listeners,
        // pending handler callbacks and the profile flow are released before super.onDestroy.
        ReceiverManager.getInstance().release();
        MiniPlayerController.getInstance().hidePlayer();

        BadgeManager.getInstance().unregisterResumeListener();

        NRSupport.getInstance().getCache().unregister(EVENT_KEY_BUBBLE_SUBSCRIBE, this);
        NRSupport.getInstance().getCache().unregister(KEY_NOTIFY_NEW_TAG, this);
        NRSupport.getInstance().getCache().unregister(KEY_CANCLE_POPUP_AUTHORITY, this);
        NRSupport.getInstance().getCache().unregister("key_show_ad_download_hint", this);
        NRSupport.getInstance().getCache().unregister(KEY_FOLLOW_STATUS_CHANGED, this);

        authorityManager.unregisterListeners();
        if (mainPresenter != null) {
            mainPresenter.cancelBounce();
        }
        handler.removeCallbacks(resetExitRunnable);
        handler.removeCallbacks(hideBubbleRunnable);

        if (accountFlow != null) {
            accountFlow.cancel();
        }
        AppInitController.onMainDestroy();

        if (DebugToolsHelper.debugEnabled) {
            MemoryMonitor.getInstance().stop();
        }
        // searchPresenter is used without a null check here; it is always set by initSearch in
        // onCreate.
        searchPresenter.onHide();
        super.onDestroy();
        GalaxyManager.finishGalaxy();
        RecommendManager.getInstance().release();
        // Reset so a new activity instance may fetch the offline config again.
        offlineInited = false;
        ConfigurationManager.getInstance().clearConfigurationListeners();
    }

    @Override
    public void onTabChanged(String tag) {
        // Runs first so visiting the user or video tab clears that tab's new-tag icon and switch
        // before the rest of the change is handled.
        onTabTagChanged(tabHost, tag);
        FloatNoticeManager.getInstance().hide(true); // 切换tab时干掉FloatNotice
        String tabTitle = NavigationModel.getTitle(tag);
        ColumnState.setExtraValue(tabTitle);
        // Stored for the next launch, where getLastExitTab may reopen this tab.
        ConfigDefault.setLastExitTabTag(tag);
        GalaxyEventSender.logTabX(tabTitle);
        if ("navi_video".equals(tag)) {
            // Opening the video tab restarts the interval that shouldShowVideoBubble measures and
            // hides any bubble.
            ConfigDefault.setLastVisitVideoTabTime(System.currentTimeMillis());
            dismissBubble();
        }

        if (bubbleView != null && !bubbleView.matchesTab()) {
            dismissBubble();
        }

        // Broadcasts the new tag as event 101 to listeners on the activity.
        sendEvent(101, new StringEventData(tag));
        if (searchBarView != null) {
            // The search bar belongs to the home tab only and is hidden on every other tab.
            searchBarView.setVisibility("navi_home".equals(tag) ? View.VISIBLE : View.GONE);
        }
        applyTabView(findTabIndicator(tabHost, tag));
        // The status bar is recomputed because its colour and the spacer depend on whether home is
        // the current tab.
        applyStatusBar();
    }

    private void applyTabView(MainTabIndicatorView tabView) {
        // findTabIndicator can return null when the tag has no valid index, and that value is
        // passed on as is.
        mainPresenter.playBounce(tabView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by selectTab when the tab cannot be chosen by tag on recreation.
        outState.putInt("main_activity_tab_index", tabHost.getCurrentTab());
    }

    @Override
    protected void applyTheme(ThemeApplier applier) {
        super.applyTheme(applier);
        // Lazily inflated views are themed only if they already exist; new ones pick up the theme
        // when they are shown.
        applier.setViewBackgroundColor(tabHost, R.color.sx);
        applier.setViewBackground(findViewById(R.id.akq), R.color.b6);
        if (bubbleView != null) {
            applier.setViewBackground(bubbleView.findViewById(R.id.aex), R.drawable.a_q);
        }
        refreshTabIndicators();

        if (popupMsgView != null) {
            popupMsgView.applyTheme();
        }

        if (naviView != null) {
            naviView.refresh();
        }
    }

    private void setupTabs() {
        // Taken before tabs are added so the list holds the fragments the fragment manager
        // restored from a previous instance.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        // Tabs are added in the map's iteration order, and findTabIndicator and switchToTab index
        // the widget by NavigationModel.getTabIndex, so that index has to match this order.
        Map<String, NavigationBean> tabData = NavigationModel.getTabs();
        Collection<NavigationBean> tabList = tabData.values();
        for (NavigationBean bean : tabList) {
            MainTabIndicatorView indicatorView;
            // Only the home tab gets the news indicator subclass, which refreshHomeTabIndicator
            // depends on.
            if ("navi_home".equals(bean.getTag())) {
                indicatorView = new MainNewsTabIndicatorView(getContext());
            } else {
                indicatorView = new MainTabIndicatorView(getContext());
                // A placeholder tag or a tab with no fragment class gets an indicator that cannot
                // be focused or tapped.
                if ("navi_dummy".equals(bean.getTag()) || bean.getFragmentClass() == null) {
                    indicatorView.setFocusable(false);
                    indicatorView.setFocusableInTouchMode(false);
                    indicatorView.setEnabled(false);
                }
            }
            indicatorView.setTitleAndIcon(bean.getName(), bean.getDrawableRes());
            tabSwitcher.addTab(tabSwitcher.getTabHost().newTabSpec(bean.getTag()).setIndicator(indicatorView), bean.getFragmentClass(), null);
            indicatorView.applyTheme2();
        }

        // Must run after every tab is added, since hasTab decides what counts as stale.
        removeStaleNaviFragments(fragmentList);

        naviView = (MainNaviActivityView) findViewById(R.id.by);
        NaviActivityBean naviActivityBean = NavigationModel.getActivity();
        // The activity entry in the navigation bar is shown only when the model returns data that
        // reports itself valid; otherwise it is hidden.
        if (naviActivityBean != null && naviActivityBean.hasValidData()) {
            naviView.initData(naviActivityBean, true);
            naviView.setVisibility(View.VISIBLE);
        } else {
            naviView.setVisibility(View.GONE);
        }
    }

    private void removeStaleNaviFragments(List<Fragment> fragmentList) {
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                // Only restored fragments tagged with the navi_ prefix whose tab no longer exists
                // are removed; for example a "navi_old" fragment after its tab left the config.
                // The search fragment's tag does not match and stays.
                if (fragment != null && fragment.getTag() != null && fragment.getTag().startsWith("navi_") && !tabSwitcher.hasTab(fragment.getTag())) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    private void refreshTabIndicators() {
        // Returns quietly before the tab host is ready, so applyTheme can run early.
        if (tabHost == null || tabHost.getTabWidget() == null) {
            return;
        }
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            View view = tabHost.getTabWidget().getChildTabViewAt(i);
            // The instanceof check skips any child that is not a tab indicator instead of failing
            // on a cast.
            if (view instanceof MainTabIndicatorView) {
                ((MainTabIndicatorView) view).applyTheme2();
            }
        }
    }

    private void hideBubbleLayout() {
        if (bubbleLayout != null && bubbleLayout.getVisibility() == View.VISIBLE) {
            bubbleLayout.setVisibility(View.GONE);
        }
    }

    private void showBubbleLayoutDefault() {
        showBubbleLayout(0);
    }

    private void showBubbleLayout(int marginRight) {
        // Only a hidden layout is shown and repositioned, so a bubble already on screen keeps its
        // margins.
        if (bubbleLayout != null && bubbleLayout.getVisibility() == View.GONE) {
            bubbleLayout.setVisibility(View.VISIBLE);
            if (bubbleView != null && bubbleView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
                int defaultMargin = (int) DisplayUtils.dpToPx(getResources(), 14.0F);
                // A margin of 0 means the default 14 dp right margin; any other value is used as
                // pixels. The bottom margin is always 2 dp.
                lp.setMargins(0, 0, marginRight == 0 ? defaultMargin : marginRight, (int) DisplayUtils.dpToPx(getResources(), 2.0F));
            }
        }
    }

    @Override
    public void onSameTabSelected() {
        // Reselecting the current tab sends event 100 and replays the bounce on its indicator.
        sendEmptyEvent(100);
        applyTabView(findTabIndicator(tabHost, tabHost.getCurrentTabTag()));
    }

    public void refreshHomeTabIndicator(boolean showTip) {
        View indicatorBg = findTabIndicator(tabHost, "navi_home");
        // Returns without change when the home tab is missing or is not the news indicator type.
        if (!(indicatorBg instanceof MainNewsTabIndicatorView)) {
            return;
        }
        ((MainNewsTabIndicatorView) indicatorBg).setIconForTheme(getContext(), showTip);
    }

    public void dismissBubble() {
        // The pending hide runnable is removed first so a later timer cannot act on a bubble shown
        // again.
        handler.removeCallbacks(hideBubbleRunnable);
        if (bubbleView != null) {
            hideBubbleLayout();
        }
    }

    @Override
    public void onEvent(String key, int category, int type, Object arg1) {
        switch (key) {
            case "key_show_ad_download_hint": {
                // Task states 1001, 1005 and 1003 produce a hint; any other state leaves the
                // message empty and nothing is shown.
                int taskState = (Integer) arg1;
                String hintMessage = "";
                int count = 0;
                AdDownloadManageModel.AdDlBean adDlBean = null;
                switch (taskState) {
                    case 1001:
                        hintMessage = getString(R.string.adl);
                        break;
                    case 1005:
                        // With system push enabled the hint is skipped entirely, for this state
                        // and for 1003.
                        if (PushSwitch.isSystemPushEnabled()) {
                            return;
                        }

                        // Counts the download entries in state 1005 and keeps the last one seen
                        // for its app name.
                        for (Map.Entry<String, AdDownloadManageModel.AdDlBean> entry : AdDownloadManageModel.getAdDlBeans().entrySet()) {
                            if (entry.getValue().extra.status == 1005) {
                                count++;
                                adDlBean = entry.getValue();
                            }
                        }

                        String appName1 = AdDownloadManageModel.getAppName(adDlBean);

                        // Names longer than 12 GBK bytes are cut to 12 bytes plus an ellipsis;
                        // seven Chinese characters take 14 bytes and are shortened this way.
                        if (StringUtils.gbkByteLength(appName1) > 12) {
                            appName1 = StringUtils.truncateByBytes(appName1, 12) + "...";
                        }

                        // Exactly one matching app with a name shows that name; two matches show
                        // the count, for example 2, followed by the apps suffix.
                        if (count == 1 && !TextUtils.isEmpty(appName1)) {
                            hintMessage = getString(R.string.adk, appName1 + " ");
                        } else {
                            hintMessage = getString(R.string.adk, count + "个应用");
                        }
                        break;
                    case 1003:
                        if (PushSwitch.isSystemPushEnabled()) {
                            return;
                        }

                        // Same counting and naming as above, for entries in state 1003 and with
                        // its own message string.
                        for (Map.Entry<String, AdDownloadManageModel.AdDlBean> entry : AdDownloadManageModel.getAdDlBeans().entrySet()) {
                            if (entry.getValue().extra.status == 1003) {
                                count++;
                                adDlBean = entry.getValue();
                            }
                        }

                        String appName2 = AdDownloadManageModel.getAppName(adDlBean);

                        if (StringUtils.gbkByteLength(appName2) > 12) {
                            appName2 = StringUtils.truncateByBytes(appName2, 12) + "...";
                        }

                        if (count == 1 && !TextUtils.isEmpty(appName2)) {
                            hintMessage = getString(R.string.adm, appName2 + " ");
                        } else {
                            hintMessage = getString(R.string.adm, count + "个应用");
                        }
                        break;
                }

                // The bubble view is inflated and filled only when a message was built.
                if (!TextUtils.isEmpty(hintMessage)) {
                    inflateBubbleView();
                    BubbleBean hintBean = BubbleGuideFactory.createGuide(hintMessage);
                    bubbleView.setBubbleBean(hintBean);
                    showBubbleLayoutDefault();
                }
            }
            break;
            case EVENT_KEY_BUBBLE_SUBSCRIBE: {
                inflateBubbleView();
                // The subscription bubble always replaces any current bubble content.
                BubbleBean bean = BubbleGuideFactory.createAttentionGuide();
                bubbleView.setBubbleBean(bean);
                showBubbleLayoutDefault();

                // Exposure is reported only if the layout actually ended up visible, since
                // showBubbleLayout does nothing when the layout already shows.
                if (null != bubbleLayout && bubbleLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(bean.getType())) {
                    GalaxyEventSender.sendBubbleActionSimple(bean.getType(), "曝光");
                }
            }
            break;

            case KEY_NOTIFY_NEW_TAG: {
                // Only the value 10003 is handled; it turns on the user tab's new-tag switch,
                // notifies the search bar icon once, and refreshes the icon.
                if (arg1 instanceof Integer && 10003 == (int) arg1) {
                    if (!PluginSwitch.isPluginEnabled(10003)) {
                        PluginSwitch.setPluginEnabled(10003, true);
                        NRSupport.getInstance().getCache().post("key_main_search_right_icon_type", null);
                    }
                    refreshUserTagIcon();
                }
            }
            break;

            case KEY_CANCLE_POPUP_AUTHORITY:
                // A value of -1 starts the permission request, waiting for the privacy agreement
                // when it is not yet given.
                if (arg1 instanceof Integer && -1 == (int) arg1) {
                    if (PrivacyManager.getInstance().isPrivacyAgreed()) {
                        requestPermissions();
                    } else {
                        PrivacyManager.getInstance().addCallback(this, new PrivacyCallback() {
                            @Override
                            public void onAgreed() {
                                requestPermissions();
                            }
                        });
                    }
                }
                break;
            case KEY_FOLLOW_STATUS_CHANGED:
                if (arg1 instanceof FollowResultBean) {
                    FollowResultBean followResultBean = (FollowResultBean) arg1;
                    //取消关注，删除我最近浏览关注的记录
                    if (!followResultBean.isToFollow()) {
                        // A subscription result identifies the user by the ename of its profile
                        // info, other results by the follow user id.
                        if (followResultBean.isSub()) {
                            BeanProfile.DyUserInfo bean = followResultBean.getDyUserInfo();
                            if (CollectionUtils.isNotNull(bean)) {
                                String userId = bean.getEname();
                                RecentlyViewedFollowManager.getInstance().removeFollowUserById(userId);
                            }
                        } else {
                            String userId = followResultBean.getFollowUserId();
                            RecentlyViewedFollowManager.getInstance().removeFollowUserById(userId);
                        }
                    }
                }

                // A subject result is checked separately, so an argument of either type is handled
                // by its own branch.
                if (arg1 instanceof SubjectFollowResultBean) {
                    SubjectFollowResultBean subjectFollowResultBean = (SubjectFollowResultBean) arg1;
                    //取消关注专题，删除我最近浏览观点的记录
                    if (!subjectFollowResultBean.isToFollow()) {
                        SubjectFollowResultBean.Result result = subjectFollowResultBean.getResult();
                        if (CollectionUtils.isNotNull(result)) {
                            String motifId = result.getFavTopicId();
                            RecentlyViewedFollowManager.getInstance().removeMotif(motifId);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onNotifyLoaded(boolean success, PCMyNotifyBean bean) {
        // A successful load turns on the user tab's new-tag switch before the icon is refreshed.
        if (!PluginSwitch.isPluginEnabled(10003) && success) {
            PluginSwitch.setPluginEnabled(10003, true);
        }

        refreshUserTagIcon();

        // The font-size bubble takes the popup only when the load failed, it has never been shown
        // and the pull-refresh guide was not pending at startup; otherwise the message bubble data
        // decides.
        if (!success && !ConfigDefault.isFontSizeMainPageBubbleShowed() && shouldShowFontBubble) {
            showFontSizeBubble();
        } else {
            handleBubbleData(success, bean);
        }
    }

    private void handleBubbleData(boolean success, PCMyNotifyBean bean) {
        if (success) {
            // Only the first bubble in the list is used, and only if it has not been marked shown.
            if (bean != null && bean.getBubbList() != null && !bean.getBubbList().isEmpty()) {
                PCMyNotifyBean.BubbleListBean bubbleBean = bean.getBubbList().get(0);

                if (!bubbleBean.isShowed()) {
                    // Marked before showing, so a repeated delivery of the same bean does not show
                    // it twice.
                    bubbleBean.setShowed(true);
                    setBubbleVisible(true, bubbleBean);
                }

            } else {
                // An empty or missing list, like a failed load, hides any visible popup.
                setBubbleVisible(false, null);
            }
        } else {
            setBubbleVisible(false, null);
        }
    }

    private void setBubbleVisible(boolean visible, PCMyNotifyBean.BubbleListBean bubbleBean) {
        if (visible) {
            initPopupMsg(bubbleBean, false);
            NavigationModel.getTabIndex("navi_user");
            // The popup appears only when the user tab is not the default tab and the search bar
            // is in its default type, since the arrow points at the search bar's right icon.
            if (popupMsgView != null && bubbleBean != null && !NavigationModel.isDefaultTab("navi_user") && searchBarView.isDefaultSearchType()) {
                SystemUtils.getScreenWidth(false);
                int tabCount = tabHost.getTabWidget().getChildCount();
                if (tabCount != 0) {
                    popupMsgView.setBgMarginRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
                    int distance = getResources().getDimensionPixelOffset(R.dimen.hf);
                    // The arrow offset is the base margin plus half the icon width minus half the
                    // arrow size; with 12 px, a 40 px icon and a 10 px arrow it is 12 + 20 - 5 =
                    // 27 px.
                    int searchRightImageWidth = getResources().getDimensionPixelOffset(R.dimen.nu) + (searchBarView.getRightIconView().getWidth() / 2) - (distance / 2);
                    popupMsgView.setArrowRightMargin(searchRightImageWidth);
                }
                popupMsgView.setData(bubbleBean);
                popupMsgView.setVisibility(View.VISIBLE);
                GalaxyEventSender.sendBubbleActionEvent("消息", "曝光", bubbleBean.getId());
            }
        } else {
            // Hiding cancels the font bubble's timer and clears fontBubbleShowing, so the two
            // bubbles share one hide path.
            handler.removeCallbacks(dismissBubbleRunnable);
            fontBubbleShowing = false;
            if (popupMsgView != null) {
                setTouchListener(null);
                popupMsgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Evaluated when the activity is constructed, before onCreate clears the guide flag, so on the
     * launch that shows the pull-refresh guide the font bubble is held back.
     */
    private boolean shouldShowFontBubble = !ConfigDefault.getShowPullRefreshGuide(true);

    private void showFontSizeBubble() {

        // The shown flag is persisted first, so the font bubble appears once across launches even
        // if the positioning below is skipped.
        fontBubbleShowing = true;
        ConfigDefault.setFontSizeMainPageBubbleShowed(true);
        initPopupMsg(null, true);

        // Positioning is the same as for the message popup; only the text differs.
        if (popupMsgView != null && !NavigationModel.isDefaultTab("navi_user") && searchBarView.isDefaultSearchType()) {
            SystemUtils.getScreenWidth(false);
            int tabCount = tabHost.getTabWidget().getChildCount();
            if (tabCount != 0) {
                popupMsgView.setBgMarginRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
                int distance = getResources().getDimensionPixelOffset(R.dimen.hf);
                int searchRightImageWidth = getResources().getDimensionPixelOffset(R.dimen.nu) + (searchBarView.getRightIconView().getWidth() / 2) - (distance / 2);
                popupMsgView.setArrowRightMargin(searchRightImageWidth);
            }
            popupMsgView.setPlainText(getString(R.string.go));
            popupMsgView.setVisibility(View.VISIBLE);
        }

        // The font bubble hides itself after 3000 ms through dismissBubbleRunnable.
        handler.postDelayed(dismissBubbleRunnable, 3000);
    }

    /**
     * Shared by showFontSizeBubble's timer and the cancel in setBubbleVisible, so it must remain
     * one instance.
     */
    private Runnable dismissBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            setBubbleVisible(false, null);
        }
    };

    private void onPopupMsgClicked() {
        // A tap while the font bubble shows opens the settings flow instead of the message list.
        if (fontBubbleShowing) {
            dismissPopupAndOpenMessages();
            return;
        }
        setBubbleVisible(false, null);
        // The message list opens first; the user tab switch follows 800 ms later underneath it.
        startActivity(NewsJumper.buildNotifyMessageIntent(this, "气泡通知"));
        scheduleSwitchToUserTab();
    }

    private void scheduleSwitchToUserTab() {
        // The delay runs on the popup view, so nothing is scheduled before the popup has been
        // inflated.
        if (popupMsgView != null) {
            popupMsgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchToTab("navi_user");
                }
            }, 800);
        }
    }

    private void dismissPopupAndOpenMessages() {
        setBubbleVisible(false, null);
        // Opens settings and then the font size page, then switches to the user tab after the
        // delay.
        NewsJumper.openSettings(this);
        NewsJumper.openFontSize(this);
        scheduleSwitchToUserTab();
    }

    private void onBubbleViewClicked() {
        // Opens settings and then the ad download manager; the user tab switch follows after 1000
        // ms.
        NewsJumper.openSettings(getContext());
        NewsJumper.openAdDownloadManage(this);
        bubbleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchToTab("navi_user");
            }
        }, 1000);
    }

    @Override
    public void onStateChanged(boolean reset) {
        // reset true shows the search page over the tabs and locks tab changes; false hides it and
        // unlocks them.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (searchFragment == null) {
            return;
        }
        if (reset) {
            transaction.setCustomAnimations(R.anim.ay, 0, R.anim.ay, 0);
            // The first show adds the fragment under the tag that initSearch looks up on
            // recreation; later shows just unhide it.
            if (!searchFragment.isAdded()) {
                transaction.add(R.id.b4z, searchFragment, "search_news_fragment");
            } else {
                transaction.show(searchFragment);
            }
            searchShowing = true;
            if (tabHost != null) {
                // Tabs are disabled and cannot change while search is shown, so tab taps do not
                // switch pages under it.
                tabHost.setEnabled(false);
                tabHost.setCanChange(false);
            }
            NRSupport.getInstance().getCache().post("key_list_video_pause", searchShowing);
            sendEvent(304, new BooleanEventData(searchShowing));
        } else {
            transaction.setCustomAnimations(0, R.anim.az, 0, R.anim.az);
            if (searchFragment.isAdded()) {
                transaction.hide(searchFragment);
            }
            searchShowing = false;
            if (tabHost != null) {
                tabHost.setEnabled(true);
                tabHost.setCanChange(true);
            }
            NRSupport.getInstance().getCache().post("key_list_video_pause", searchShowing);
            sendEvent(304, new BooleanEventData(searchShowing));
        }
        // State loss is allowed so the call also works after onSaveInstanceState, and pending
        // transactions run now so the fragment is shown or hidden before the status bar is
        // recomputed.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        applyStatusBar();
    }

    @Override
    public void onBackPressed() {
        try {
            // A fragment on the back stack is popped first; only an empty back stack leads on to
            // the exit checks.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return;
            }
            //真正退出App前,判断是否有退出拦截推荐内容
            if (shouldShowExitRecommend()) {
                exitDialog = new ExitRecommendDialog();
                exitDialog.setListener(new ExitRecommendDialog.OnExitRecommendListener() {
                    @Override
                    public void onCancelled() {
                        exitDialog = null;
                        GalaxyEventSender.sendEntrance("退出拦截弹窗_消失");
                    }

                    // Back on the dialog sets exitPending first, so exitApp finishes at once
                    // without the confirm toast.
                    @Override
                    public void onBackPressed() {
                        exitDialog = null;
                        exitPending = true;
                        exitApp();
                    }

                    // Exploring refreshes the home tab now; dismissing without exploring leaves
                    // the refresh to onResume.
                    @Override
                    public void onDismissed(boolean explore) {
                        exitDialog = null;
                        returnFromExitRecommend = !explore;
                        if (explore) {
                            GalaxyEventSender.sendEntrance("退出拦截弹窗_更多精彩内容");
                            refreshHomeAfterExit();
                        }
                    }
                });
                exitDialog.showInActivity(this);
                GalaxyEventSender.sendEntrance("退出拦截弹窗_出现");
            } else {
                exitApp();
            }
        } catch (Exception npe) {
            npe.printStackTrace();
            Logger.i(TAG, npe.toString());
        }
    }

    private boolean shouldShowExitRecommend() {
        //本次启动只出现一次
        if (exitRecommendShown) {
            return false;
        }

        if (CollectionUtils.isEmpty(ExitRecommendManager.getCachedItems())) {
            return false;
        }

        ExitRecommendCfgItem.ExitRecommendCfgBean exitConfig = ServerConfigManager2.getInstance().getExitRecommendCfg();
        // No cached items, no remaining count in the server config or no strategy built from it
        // all skip the dialog.
        if (!ExitRecommendManager.hasCount(exitConfig)) {
            return false;
        }

        ExitRecommendStrategy strategy = ExitRecommendFactory.create(exitConfig);
        if (strategy == null) {
            return false;
        }
        exitRecommendShown = true;
        return strategy.shouldShow();
    }

    private void refreshHomeAfterExit() {
        // On the home tab the refresh event 100 goes out at once, tagged with the exit refresh
        // type.
        if (TextUtils.equals(tabHost.getCurrentTabTag(), "navi_home")) {
            ColumnRefreshTypeBean data = new ColumnRefreshTypeBean();
            data.setRefreshType("退出拦截");
            sendEvent(100, data);
        } else {
            // From another tab it switches to home, sets home's sub-tab in NavigationCache, and
            // sends the refresh 300 ms later so the switch settles first.
            switchToTab("navi_home");
            NavigationCache.getInstance().putValue("navi_home", "T1348647909107");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ColumnRefreshTypeBean data = new ColumnRefreshTypeBean();
                    data.setRefreshType("退出拦截");
                    sendEvent(100, data);
                }
            }, 300);
        }
    }

    @Override
    public void onStateReset() {
        // Forwards the search page's reset as event 305.
        sendEmptyEvent(305);
    }

    private void initFirstLaunch(Bundle savedInstanceState) {
        // Runs only on a fresh start; a recreated activity skips the profile load, notification
        // load, recommendation request and caches.
        if (savedInstanceState == null) {
            AppInitController.onMainCreate(this);
            loadAccountProfile();
            // The notification load reports back through onNotifyLoaded, which drives the message
            // and font bubbles.
            CompatHelper.getExecutor().execute(new NotifyLoadTask(this));
            ExitRecommendManager.requestRecommend();

            initLocalCache(true);

            // The offline config is fetched here only when storage is available; otherwise a later
            // storage grant fetches it.
            if (NRSupport.getInstance().getSettings().hasStorage() && !offlineInited) {
                OffLineConfigFetcher.fetchConfig();
                offlineInited = true;
            }

            // Seeds the video visit time on the first ever launch, so the video bubble interval
            // counts from then.
            if (ConfigDefault.getLastVisitVideoTabTime() <= 0) {
                ConfigDefault.setLastVisitVideoTabTime(System.currentTimeMillis());
            }

            // 加载ad下载缓存数据
            CoreContext.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    AdDownloadManageModel.loadAdDlBeans();
                }
            }).start();

            // Follow cache setup runs last in the fresh-start path.
            FollowModel.initCache();
        }
    }

    private void onProfileLoaded(BeanProfile profile) {
        // A profile that reports the new tag posts 10003 to KEY_NOTIFY_NEW_TAG, which onEvent
        // turns into the user tab's new-tag icon.
        boolean isNewWalletTag = profile != null && profile.getNotifyNewTag();
        if (isNewWalletTag) {
            NRSupport.getInstance().getCache().post(KEY_NOTIFY_NEW_TAG, 10003);
        }

        String loadedCardUrl = ServerConfigManager2.getInstance().getWalletText();
        String savedCardUrl = ConfigDefault.getPCWalletText("");
        // A wallet text from server config that differs from the saved one is stored, sets the
        // wallet list flag and raises the same new tag; an empty server value changes nothing.
        if (!TextUtils.isEmpty(loadedCardUrl) && !loadedCardUrl.equals(savedCardUrl)) {
            ConfigDefault.setPCWalletText(loadedCardUrl);
            ConfigDefault.setPCWalletListFlag(true);
            NRSupport.getInstance().getCache().post(KEY_NOTIFY_NEW_TAG, 10003);
        }
    }


    public void exitApp() {
        // The first call shows a toast and arms a 2000 ms window; a second call within it posts
        // app finish and ends the activity. A second press after 2.5 s starts over with a new
        // toast.
        if (!this.exitPending) {
            this.exitPending = true;
            ToastHelper.showTextRes(this, R.string.a9o);
            handler.postDelayed(resetExitRunnable, 2000);
        } else {
            NRSupport.getInstance().getCache().post("key_app_finish", null);
            AppInitController.onMainExit(this);
            this.finish();
        }
    }

    private void refreshUserTagIcon() {
        MainTabIndicatorView userTab = findTabIndicator(tabHost, "navi_user");
        // Shows the new-tag icon on the user tab from switch 10003 and asks the search bar's right
        // icon to refresh.
        if (userTab != null) {
            userTab.setNewTagIconVisible(PluginSwitch.isPluginEnabled(10003));
            NRSupport.getInstance().getCache().post("key_main_search_right_icon_type", null);
        }
    }

    private void refreshVideoTagIcon() {
        MainTabIndicatorView videoTab = findTabIndicator(tabHost, "navi_video");
        if (videoTab != null) {
            // Shows the video tab's new-tag icon from switch 10006.
            videoTab.setNewTagIconVisible(PluginSwitch.isPluginEnabled(10006));
        }
    }

    private void onTabTagChanged(TabHost tabHost, String tabTag) {
        if ("navi_user".equals(tabTag)) {
            // The icon is cleared only when disablePlugin returns true, so a switch that was
            // already off changes nothing.
            if (PluginSwitch.disablePlugin(10003)) {
                clearTabTagIcon(tabHost, "navi_user");
                NRSupport.getInstance().getCache().post("key_main_search_right_icon_type", null);
            }
        } else if ("navi_video".equals(tabTag)) {
            if (PluginSwitch.disablePlugin(10006)) {
                clearTabTagIcon(tabHost, "navi_video");
            }
        }
    }

    private MainTabIndicatorView findTabIndicator(TabHost tabHost, String tabTag) {
        // Returns null for a missing widget, empty tag or out-of-range index, and callers treat
        // null as nothing to update.
        if (tabHost == null || tabHost.getTabWidget() == null || TextUtils.isEmpty(tabTag)) {
            return null;
        }

        int tab = NavigationModel.getTabIndex(tabTag);
        if (tab < 0 || tab >= tabHost.getTabWidget().getTabCount()) {
            return null;
        }
        // The cast assumes every tab view is a MainTabIndicatorView, which setupTabs ensures for
        // the tabs it adds.
        MainTabIndicatorView userTabView = (MainTabIndicatorView) tabHost.getTabWidget().getChildTabViewAt(tab);
        return userTabView;
    }

    private void clearTabTagIcon(TabHost tabHost, String tag) {
        // Hides the new-tag icon for the given tag, if that tab exists.
        MainTabIndicatorView userTab = findTabIndicator(tabHost, tag);
        if (userTab != null) {
            userTab.setNewTagIconVisible(false);
        }
    }

    private void loadAccountProfile() {
        // The running flow is kept in accountFlow so onDestroy can cancel it; success goes to
        // onProfileLoaded and failures go to a dialog handler.
        accountFlow = AccountFlows2.fetchProfile()
                .start(null, new AccountFlow.ResultCallback2<BeanProfile>() {
                    @Override
                    public void onSuccess2(BeanProfile profile) {
                        onProfileLoaded(profile);
                    }

                    @Override
                    public void onFailure2(FlowResult.FlowFailure failure) {
                        new FailureChain(new DialogFailure.DialogFailureHandler(MainActivity.this)).dispatch(failure);
                    }
                });
    }

    private void initLocalCache(boolean hasPermission) {
        // Runs only on a normal start; otherwise the clipboard is left untouched.
        if (!BaseApplicationLike.getInstance().isStartedNormal()) {
            return;
        }

        // With hasPermission true the storage read permission is required; the denied path passes
        // false and reads the clipboard anyway.
        if (hasPermission && !NRSupport.getInstance().getSettings().hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        try {
            if (ClipboardHelper.getInstance().hasBracedPrefix()) {
                String clipText = ClipboardHelper.getInstance().getBracedText();
                if (!TextUtils.isEmpty(clipText)) {
                    long time = ClipboardHelper.getInstance().getNumberText();
                    // The number from the clipboard is a deadline in milliseconds: 0 means no
                    // limit, a time 60000 ms ahead opens the link, and a past time skips it.
                    boolean cover = time == 0 || System.currentTimeMillis() < time;
                    if (cover) {
                        Uri uri = Uri.parse(clipText);
                        OpenInfo.setOpenInfo(SchemeUtils.getStatKey(uri), SchemeUtils.encodeUri(uri));
                        SchemeUtils.open(this, uri);
                    }
                }
                // Once braced text is detected the clipboard is cleared whether or not a link
                // opened, so it is handled once.
                ClipboardHelper.getInstance().clearClip();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @MethodPriority(priority = 6)
    protected void grantedMultiplePermissions(String... permissions) {
        // Each granted permission is handled on its own, so several can arrive in one call.
        for (String permission : permissions) {
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                try {
                    LocationService locator = LocationController.getInstance().getLocator();
                    if (locator != null) {
                        locator.refresh(); // 申请地理位置权限后在定位
                    }
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                // Activation runs only after the phone state permission is granted.
                ActivationHelper.activateIfNeeded();
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                // A storage grant retries the clipboard check and fetches the offline config if it
                // has not run yet.
                initLocalCache(true);
                if (!offlineInited) {
                    OffLineConfigFetcher.fetchConfig();
                    offlineInited = true;
                }
            }
        }
    }

    /**
     * Caps how many times showPermissionDialog may be reached per stored counter.
     */
    private static final int VERSION_SHOW_PERMISSION = 2;

    @MethodOrder(order = 6)
    protected void deniedMultiplePermissions(String... permissions) {
        // A denial shows the permission hint and still reads the clipboard, skipping the storage
        // permission check.
        showPermissionDialog(this, this, null, getString(R.string.dt));
        initLocalCache(false);
    }

    public static void showPermissionDialog(FragmentActivity context, SimpleDialogListener listener, String title, String content) {
        if (context == null) {
            return;
        }
        // Trace from a counter of 0 with the home-page flag off: the first call only sets the flag
        // and counts 1, the second shows the dialog and counts 2, and later calls return at the
        // cap.
        int count = CommonConfigDefault.getVersionShowPermission(0);
        if (count >= VERSION_SHOW_PERMISSION) {
            return;
        }

        if (CommonConfigDefault.getPermissionHomePageShow(false)) {
            // Any exception while showing the dialog is printed; the counter still goes up.
            try {
                DialogFactory.createSimpleDialog()
                        .setTitle(title)
                        .setContent(content)
                        .setListener(listener)
                        .setNegativeTitle(context.getString(R.string.dw))
                        .show(context);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            CommonConfigDefault.setPermissionHomePageShow(true);
        }
        CommonConfigDefault.setVersionShowPermission(count + 1);
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
        // The positive button opens the app's settings page.
        NewsJumper.openLiteAppSettings(this);
        return false;
    }

    @Override
    protected void applyStatusBar() {

        boolean dark;
        int statusBarColor;
        // skin0_ always uses dark status bar icons unless night mode is on; other skins use them
        // only while search is showing or home is not the default tab.
        String key = SkinSettingsHelper.INSTANCE.getCurrentSkinType();
        switch (key) {
            case "skin0_":
                StatusBarUtils.setTransparentStatusBar(this);
                dark = !CommonManager.getInstance().getDeviceManager().isNightMode();
                statusBarColor = StatusBarUtils.setStatusBarMode(this, dark, true);
                break;
            default:
                StatusBarUtils.setTransparentStatusBar(this);
                dark = (searchShowing || !NavigationModel.isDefaultTab("navi_home")) && !CommonManager.getInstance().getDeviceManager().isNightMode();
                statusBarColor = StatusBarUtils.setStatusBarMode(this, dark, true);
                break;
        }
        if (statusBarSpacer != null) {
            final boolean isDefaultTab = NavigationModel.isDefaultTab("navi_home");
            // The spacer hides on the home tab with search closed, except on API 21 and 22 with
            // skin0_, where it stays visible; every other case shows it.
            statusBarSpacer.setVisibility(isDefaultTab && !searchShowing && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && "skin0_".equals(SkinSettingsHelper.INSTANCE.getCurrentSkinType())) ? View.GONE : View.VISIBLE);
        }
        // The spacer is tinted with the colour returned when the status bar mode was set.
        StatusBarUtils.setViewStatusBarColor(statusBarSpacer, statusBarColor);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is off for this screen.
        return false;
    }


    @Override
    protected void dispatchTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only while the popup delay equals 5 does touch affect the authority popup: down
                // cancels it and up suspends it.
                if (PopupAuthorityManager.popupDelaySeconds == 5) {
                    PopupAuthorityManager.suspendAuthority();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (PopupAuthorityManager.popupDelaySeconds == 5) {
                    PopupAuthorityManager.cancelAuthority();
                }
                break;
            default:
                break;
        }
        // The base class dispatch always runs after the popup handling.
        super.dispatchTouch(ev);
    }

    public void requestPermissions() {
        // Runs through PriorityGate at level 1. Request code 6 is the same number carried by the
        // annotations on the granted and denied handlers.
        PriorityGate.getInstance().runIfAllowed(1, new PriorityGate.Callback() {
            @Override
            public void execute() {
                // location is only requested when it is not already available
                if (NRSupport.getInstance().getSettings().hasLocation()) {
                    NRSupport.getInstance().getSettings().requestPermissions(
                            MainActivity.this,
                            6,
                            new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }
                    );
                } else {
                    NRSupport.getInstance().getSettings().requestPermissions(
                            MainActivity.this,
                            6,
                            new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                            }
                    );
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
        return false;
    }
}
