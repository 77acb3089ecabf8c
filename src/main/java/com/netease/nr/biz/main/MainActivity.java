/*
 * Runs the main screen's startup, resume, back-press exit and tab-badge logic. On a first creation
 * (no saved state) onCreate starts push, sync, configuration and account work at once and posts
 * more work on a Handler after 1, 5 and 10 seconds. Each resume refreshes the feed count and
 * finishes a pending exit. Back presses first pop the fragment back stack, then may show a dialog,
 * start an exit task for logged-in users, or need a second press within 2000 ms before exitApp
 * finishes the activity. Tab views are found by the tag addTab gives them, so badge helpers depend
 * on addTab having built the tabs.
 */
package com.netease.nr.biz.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.event.EventDispatcher;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.net.request.ResponseListener;
import com.netease.newsreader.framework.net.request.parser.ResponseParser;
import com.netease.newsreader.framework.threadpool.ThreadPool;
import com.netease.newsreader.framework.threadpool.ThreadTask;
import com.netease.newsreader.framework.util.JsonParser2;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.image.ImageCacheManager;
import com.netease.newsreader.newarch.loader.RequestHelper;
import com.netease.newsreader.newarch.media.helper.MediaHelper;
import com.netease.newsreader.newarch.network.NetworkRequest;
import com.netease.newsreader.newarch.news.column.ColumnManager;
import com.netease.newsreader.newarch.news.list.base.NewsListConfig;
import com.netease.nr.base.activity.BaseActivity;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.app.AppHelper;
import com.netease.nr.base.config.ConfigCommentFollow;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.config.ConfigPlugin;
import com.netease.nr.base.config.explorerconfig.ExplorerConfig;
import com.netease.nr.base.config.serverconfig.ServerConfig;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.newsreader.support.request.bean.BaseCodeBean;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.exchange.ExchangeHelper;
import com.netease.nr.biz.exchange.bean.ExchangeAppBean;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.nr.biz.pc.account.msg.MessageNotifier;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
import com.netease.nr.biz.pc.commentfollow.bean.FeedCountBean;
import com.netease.nr.biz.pc.main.UserInfoLoader;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.nr.biz.pc.score.openapp.ScoreOpenAppManager;
import com.netease.nr.biz.pc.sync.PcSyncHelper;
import com.netease.nr.biz.plugin.innerapp.InnerAppDialog;
import com.netease.nr.biz.plugin.innerapp.InnerAppHelper;
import com.netease.nr.biz.plugin.manager.PluginManager;
import com.netease.nr.biz.push.newpush.PushManager;
import com.netease.nr.biz.push.timed.TimedPushHelper;
import com.netease.nr.biz.push.timed.TimedPushTask;
import com.netease.nr.biz.push.wakeup.WakeupHelper;
import com.netease.nr.biz.score.exit.ExitTaskManager;
import com.netease.nr.biz.setting.SettingManager;
import com.netease.nr.biz.subscribe.helper.SubscribeHelper;
import com.netease.nr.biz.sync.SyncHelper;
import com.netease.nr.phone.main.MainNewsTabFragment;
import com.netease.thirdsdk.sentry.SentryHelper;
import com.netease.thirdsdk.sentry.SentrySendService;
import com.netease.util.alarm.AlarmHelper;
import com.netease.util.app.AppPrefs;
import com.netease.util.data.MapResults;
import com.netease.util.device.DeviceInfo;
import com.netease.util.event.EventCenter;
import com.netease.util.fragment.FragmentTabManager;
import com.netease.util.jni.ReadSoUtil;
import com.netease.util.soload.SoLoadUtil;

import java.util.Map;

/**
 * Listens for view clicks and message-count changes; initBaseView, onClick and onMyNotifyUpdated
 * have empty bodies in this class.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MessageNotifier.MessageNotifyListener {

    /**
     * Launches the screen built by createIntent.
     */
    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    /**
     * The intent targets com.netease.nr.phone.main.MainActivity, not this class, so start() opens
     * that screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, com.netease.nr.phone.main.MainActivity.class);
    }

    private static final String TAG = MainActivity.class.getName();

    /**
     * Bound to the thread that constructs the activity; runs the delayed startup tasks and the
     * back-press reset, and onDestroy removes only the reset task.
     */
    private final Handler handler = new Handler();
    /**
     * Non-null only after bindSentryService bound the service, which lets unbindSentryService skip
     * the unbind otherwise.
     */
    private SentrySendService.SentryConnection sentryConnection;
    /**
     * True for 2000 ms after the first back press that reaches doExit2; a second press in that
     * window exits.
     */
    private boolean backPressedOnce = false;

    private final Runnable resetBackPressedTask = new Runnable() {
        @Override
        public void run() {
            backPressedOnce = false;
        }
    };

    /**
     * Replaced by the 1-second startup task and released in onDestroy.
     */
    private ScoreOpenAppManager scoreManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Startup work runs only when no saved state is passed, so a recreated activity restoring
        // state does not repeat push, sync or request setup.
        if (savedInstanceState == null) {

            // The callbacks posted here are not removed in onDestroy, so this one checks
            // isDestroyed before touching the activity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    // Releases any earlier manager before deciding whether to create a new one, so
                    // at most one is active.
                    if (scoreManager != null) {
                        scoreManager.release();
                        scoreManager = null;
                    }
                    // The manager is created only for a logged-in user.
                    if (AccountHelper.isLoggedIn()) {
                        scoreManager = new ScoreOpenAppManager(MainActivity.this, "score_open_app_key");
                        scoreManager.start();
                    }
                }
            }, 1000);

            MediaHelper.init();

            // Image cache setup is deferred by 5 seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
                    if (imageCacheManager != null) {
                        imageCacheManager.init();
                    }
                }
            }, 5 * 1000);


            // Exchange, browse-time and account reports are deferred by 10 seconds; each one
            // checks its own ExchangeHelper condition before doing work.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestExchangeApp();
                    reportBrowseTime();
                    uploadOfficialAccounts();
                }
            }, 10 * 1000);

            // Push, app, city and timed-push setup run only if the native library is already
            // loaded; otherwise timed push is stopped and a load is started below, but this branch
            // is not run again in this call.
            if (SoLoadUtil.isLoaded()) {
                initPush();
                AppHelper.init();
                CityHelper.init();
                TimedPushHelper.start();
                // The only place syncStarted becomes true.
                if (BaseApplication.getInstance().isLoggedIn()) {
                    syncStarted = true;
                    SyncHelper.startSync();
                }
            } else {
                TimedPushHelper.stop();
            }

            if (!SoLoadUtil.isLoaded()) {
                SoLoadUtil.load();
            }

            // Runs once: while the logout flag is unset, any logged-in state is cleared and the
            // flag is then set, so later launches skip this block.
            if (!ConfigDefault.hasLogout()) {
                if (AccountHelper.isLoggedIn()) {
                    AccountHelper.setLoggedIn(false);
                }
                ConfigDefault.setLogout(true);
            }

            ColumnManager.reset();
            SubscribeHelper.init();

            // Sync runs with the arguments false and true, and only when the helper reports it is
            // needed.
            if (PcSyncHelper.isSyncNeeded()) {
                PcSyncHelper.sync(false, true);
            }

            // The profile result flows to handleProfile.
            requestProfile();

            // The notifier is given this activity as listener, so notify changes reach
            // onNotifyChanged.
            EventCenter.getInstance().register(new MessageNotifier(this));

            SettingManager.getInstance().apply();

            // Uses the stored program, or "" when none is saved.
            NewsListConfig.setProgram(ConfigDefault.getProgram(""), true);

            ConfigDefault.setShowNetLayerInVideo(true);

            bindSentryService();

            // The timed push task runs on the thread pool instead of the UI thread.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    TimedPushTask.execute();
                }
            });

            syncAccount();

            ExplorerConfig.init();

        }
    }

    /**
     * Stays false unless onCreate starts the sync for a logged-in user.
     */
    private boolean syncStarted;

    protected boolean isSyncStarted() {
        return syncStarted;
    }

    /**
     * Skips the account sync when the device id is null or empty.
     */
    private void syncAccount() {
        String uid = DeviceInfo.getUdid();
        if (!TextUtils.isEmpty(uid)) {
            SyncHelper.syncAccounts(uid);
        }
    }

    /**
     * The response is parsed into ExchangeAppBean; a bean with code 1 is saved, its follow-up
     * exchange request is sent and its message saved, while any other code makes the processor
     * return null instead of the bean.
     */
    private void requestExchangeApp() {
        if (ExchangeHelper.isEnabled(getContext())) {
            sendRequest(new NetworkRequest<>(RequestFactory.getExchangeAppRequest(),
                    new ResponseParser() {
                        @Override
                        public Object parse(String response) {
                            return parseExchangeApp(response);
                        }

                        public ExchangeAppBean parseExchangeApp(String response) {
                            return JsonParser2.fromJson(response, ExchangeAppBean.class);
                        }
                    }).process(new NetRequest.ResultProcessor<ExchangeAppBean>() {
                @Override
                public ExchangeAppBean process(ExchangeAppBean bean) {
                    if (bean != null && bean.getCode() == 1) {
                        ExchangeHelper.save(bean);
                        MainActivity.this.sendRequest(ExchangeHelper.getExchangeRequest());
                        ExchangeHelper.saveMessage(bean.getMsg());
                    } else {
                        bean = null;
                    }
                    return bean;
                }
            }));
        }
    }

    /**
     * The feed count is requested on every resume; the check runs only until finishCheck marks it
     * done.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestFeedCount();
        if (!isChecked()) {
            runCheck();
            finishCheck();
        }
        Log.d("EXIT_LOG", "MainActivity onResume  isExit: " + ExitTaskManager.getInstance().isExitPending());
        // The pending flag is cleared before exitApp so that a later resume does not exit again.
        if (ExitTaskManager.getInstance().isExitPending()) {
            ExitTaskManager.getInstance().setExitPending(false);
            exitApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Type 10001 carries an IntEventData whose value is the tab index; every other type is passed
     * to the base class.
     */
    @Override
    public boolean onEvent(int type, IEventData data) {
        // switches to the tab index carried by the event
        if (type == 10001) {
            getTabHost().setCurrentTab(((IntEventData) data).getData());
            return true;
        }
        return super.onEvent(type, data);
    }

    /**
     * True only when the fragment tagged "navi_news" is added, is a MainNewsTabFragment and
     * reports its tab visible.
     */
    protected boolean isNewsTabShowing() {
        final Fragment f = getSupportFragmentManager().findFragmentByTag("navi_news");
        return f != null && f.isAdded() && f instanceof MainNewsTabFragment && ((MainNewsTabFragment) f).isTabVisible();
    }

    /**
     * getIntent() still returns the intent that started the activity, so a new non-empty column
     * tid is copied into it for later readers; an empty or missing tid keeps the previous value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String tid = intent.getStringExtra("news_column_tid");
            if (!TextUtils.isEmpty(tid) && getIntent() != null) {
                getIntent().putExtra("news_column_tid", tid);
            }

        }
    }

    /**
     * Clears column ids, plugin info and session, unbinds the sentry service, and flushes the
     * reporter only after the base class has been destroyed.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(resetBackPressedTask);

        if (scoreManager != null) {
            scoreManager.release();
            scoreManager = null;
        }

        BaseApplication.getInstance().releaseResources();
        NewsListConfig.setColumnId("");
        NewsListConfig.setSubColumnId("");

        ConfigPlugin.setPluginInfo("");
        BaseApplication.getInstance().clearSession();

        unbindSentryService();

        super.onDestroy();

        GalaxyReporter.flush();
    }

    /**
     * Ignored unless the activity is resumed; a popped fragment consumes the press, and any
     * exception is printed and swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (resumed()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (!fragmentManager.popBackStackImmediate()) {
                    if (InnerAppHelper.canShowDialog(this, DeviceInfo.getDeviceId())) {
                        InnerAppDialog dialog = InnerAppDialog.getInstance();
                        dialog.show(this);
                        GalaxyClickLogger.logClick("邮箱大师曝光");
                    } else {
                        handleBackExit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set after the exit task starts once, so later presses by a logged-in user fall through to
     * the double-press exit.
     */
    private boolean exitHandled = false;

    /**
     * The first press by a logged-in user starts the exit task instead of exiting; its pending
     * flag is later read in onResume, which then calls exitApp.
     */
    public void handleBackExit() {
        if (AccountHelper.isLoggedIn() && !exitHandled) {
            ExitTaskManager.getInstance().start();
            exitHandled = true;
        } else {
            doExit2();
        }
    }

    /**
     * Example: a press at 0 ms shows the toast and schedules the reset for 2000 ms; a press at
     * 1500 ms exits, while a press at 2500 ms counts as a first press again.
     */
    public void doExit2() {
        Log.d("EXIT_LOG", "MainActivity onResume  doExit() mClickBack: " + backPressedOnce);
        if (!backPressedOnce) {
            Log.d("EXIT_LOG", "MainActivity onResume  doExit() 11111: ");
            backPressedOnce = true;
            ToastHelper.show(this, R.string.a3e);
            handler.postDelayed(resetBackPressedTask, 2000);
        } else {
            Log.d("EXIT_LOG", "MainActivity onResume  doExit() 2222: ");
            exitApp();
        }
    }

    /**
     * The wakeup alarm is cancelled, its registration tag removed, then registered again, so the
     * register call does not see the old tag.
     */
    private void exitApp(){
        WakeupHelper.cancel(MainActivity.this);
        AppPrefs.remove("pref_key_wakeup_alarm_register_tag");
        WakeupHelper.register(MainActivity.this);

        // Example: a stored 57 is logged as "57", 150 as "100+"; zero or negative values are not
        // logged, and the value is removed after logging so it is reported once.
        int max_browse_pos = AppPrefs.getInt("headline_max_browse_pos");
        if (max_browse_pos > 0) {
            GalaxyClickLogger.logBrowsePos(max_browse_pos > 100 ? "100+" : "" + max_browse_pos);
            AppPrefs.remove("headline_max_browse_pos");
        }

        // Releases app helpers and stops push before the alarm is started and the activity
        // finishes.
        AppHelper.release();
        PushManager.getInstance().stop();
        AlarmHelper.start(getContext());

        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The indicator view is inflated without being attached and tagged with tabTag, which
     * findTabView later matches; only the "navi_pc" tab shows its R.id.vn view, and any exception
     * is printed and the tab is skipped.
     */
    protected void addTab(FragmentTabManager tabHost, LayoutInflater inflater,
                          String tabTag, Class clazz, int iconResId, int textColorResId,
                          int spaceResId, int textResId) {
        try {
            View view = inflater.inflate(R.layout.fq, tabHost.getTabHost().getTabWidget(), false);
            view.setBackgroundResource(spaceResId);
            view.setTag(tabTag);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.vm);
            TextView tvText = (TextView) view.findViewById(R.id.vp);
            ivIcon.setImageResource(iconResId);

            tvText.setTextColor(getResources().getColorStateList(textColorResId));
            tvText.setText(textResId);

            if ("navi_pc".equals(tabTag)) {
                view.findViewById(R.id.vn).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.vn).setVisibility(View.GONE);
            }

            // The tab is added with a null argument bundle for the fragment class.
            tabHost.add(tabHost.getTabHost().newTabSpec(tabTag).setIndicator(view), clazz, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * call() runs on the thread pool to get the data, and onResult passes it on; the upload and
     * its timestamp happen only when the data is non-empty.
     */
    private void uploadOfficialAccounts() {
        if (ExchangeHelper.needsOfficialAccountUpload()) {
            ThreadPool.execute(new ThreadTask() {
                @Override
                public Object call() {
                    return getData();
                }

                @Override
                public void onResult(Object result) {
                    saveData((String) result);
                }

                public String getData() {
                    return ExchangeHelper.getOfficialAccountsData();
                }

                public void saveData(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        SyncHelper.uploadAccounts(data);
                        ConfigDefault.setUploadOfficialAccountsTime(System.currentTimeMillis());
                    }
                }
            });
        }
    }

    /**
     * The report data is read on the thread pool and then sent as a browse request with the
     * argument 6.
     */
    public void reportBrowseTime() {
        if (ExchangeHelper.needsBrowseReport()) {
            ThreadPool.execute(new ThreadTask() {
                @Override
                public Object call() {
                    return getData();
                }

                @Override
                public void onResult(Object result) {
                    saveData((String) result);
                }

                public String getData() {
                    return ExchangeHelper.getBrowseReportData();
                }

                public void saveData(String data) {
                    MainActivity.this.sendRequest(new NetworkRequest<>(RequestFactory.createBrowseRequest(6, data),
                            new ResponseParser() {
                                @Override
                                public Object parse(String response) {
                                    return parseBaseCode(response);
                                }

                                public BaseCodeBean parseBaseCode(String str) {
                                    return JsonParser2.fromJson(str, BaseCodeBean.class);
                                }
                            }
                    ).process(new NetRequest.ResultProcessor<BaseCodeBean>() {
                        @Override
                        public BaseCodeBean process(BaseCodeBean bean) {
                            // The browse report time is stored only when the code string equals
                            // "1", so a failed or unparsed reply leaves the time unchanged.
                            if (bean != null && TextUtils.equals(bean.getCode(), "1")) {
                                ExchangeHelper.setBrowseReportTime(System.currentTimeMillis());
                            }
                            return bean;
                        }
                    }));
                }
            });
        }
    }

    /**
     * The badge is set up as soon as the tab host exists.
     */
    protected void onTabHostCreated(TabHost ths) {
        updatePcTabBadge(ths);
    }

    /**
     * When the "navi_pc" tab is found, the tab is shown, its R.id.lg view hidden and its R.id.vn
     * view shown; the R.id.vn view is looked up only inside a found tab.
     */
    private void updatePcTabBadge(TabHost ths) {
        final View tabView = findTabView(ths, "navi_pc");
        View badge = tabView != null ? tabView.findViewById(R.id.vn) : null;
        if (tabView != null) {
            tabView.setVisibility(View.VISIBLE);
            View imageView = tabView.findViewById(R.id.lg);
            if (imageView != null) {
                if (PluginManager.isPluginEnabled(10003)) {
                }
                imageView.setVisibility(View.GONE);

                badge.setVisibility(View.VISIBLE);
            }
        } else if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any animation on R.id.ax0 before the badge check, on every tab change.
     */
    protected void onTabChanged(TabHost ths, String tabId) {
        View ivBackgroundAnim = findViewById(R.id.ax0);
        if (ivBackgroundAnim != null) {
            ivBackgroundAnim.clearAnimation();
        }
        hidePcBadgeForTab(ths, tabId);
    }

    /**
     * Scans the tab views in order and returns the first whose tag equals tabTag; returns null for
     * a null host, an empty tag, a missing widget or no match.
     */
    protected View findTabView(TabHost tabHost, String tabTag) {
        View tabView = null;
        if (tabHost != null && !TextUtils.isEmpty(tabTag)) {
            TabWidget tabWidget = tabHost.getTabWidget();
            if (tabWidget != null) {
                for (int i = 0; i < tabWidget.getTabCount(); i++) {
                    final View v = tabWidget.getChildTabViewAt(i);
                    if (v != null) {
                        String tag = (String) v.getTag();
                        if (tabTag.equals(tag)) {
                            tabView = v;
                            break;
                        }
                    }
                }
            }
        }

        return tabView;
    }

    /**
     * The badge is hidden only when the "navi_pc" tab is selected and the 10003 plugin reports it
     * is shown.
     */
    private void hidePcBadgeForTab(TabHost tabHost, String tabId) {
        if ("navi_pc".equals(tabId)) {
            if (PluginManager.isPluginShown(10003))
                hidePcBadge(tabHost);
        }
    }

    /**
     * Hides the R.id.lg view inside the "navi_pc" tab, if that tab exists.
     */
    private void hidePcBadge(TabHost ths) {
        final View tabView = findTabView(ths, "navi_pc");
        if (tabView != null) {
            tabView.findViewById(R.id.lg).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initBaseView() {
    }

    public TabHost getTabHost() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    protected void onMyNotifyUpdated() {
    }

    /**
     * Both result and bean are ignored; only the hook is called.
     */
    @Override
    public void onNotifyChanged(boolean result, PCMyNotifyBean bean) {
        onMyNotifyUpdated();
    }

    /**
     * The loader's map result is passed straight to handleProfile.
     */
    private void requestProfile() {
        sendRequest(UserInfoLoader.loadUserInfo(BaseApplication.getInstance(), new RequestHelper.ResponseCallback<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> result) {
                handleProfile(result);
            }
        }));
    }

    /**
     * Sent only for a logged-in user; errors are ignored, so a failed request leaves the stored
     * count unchanged.
     */
    public void requestFeedCount() {
        if (AccountHelper.isLoggedIn()) {
            ApiRequest r = RequestFactory.getFeedCountRequest();
            final NetworkRequest<FeedCountBean> req = new NetworkRequest<>(
                    r, new ResponseParser() {
                @Override
                public Object parse(String response) {
                    return parseFeedCount(response);
                }

                public FeedCountBean parseFeedCount(String str) {
                    return JsonParser2.fromJson(str, FeedCountBean.class);
                }
            }, new ResponseListener<FeedCountBean>() {
                @Override
                public void onSuccess(int requestId, FeedCountBean response) {
                    handleFeedCount(response);
                }

                @Override
                public void onError(int requestId, VolleyError error) {
                }
            }
            );
            sendRequest(req);
        }
    }

    /**
     * A null bean is dropped; the count is stored, and a positive count posts the new-tag event,
     * only if the user is still logged in when the reply arrives; event 102 is dispatched either
     * way.
     */
    private void handleFeedCount(FeedCountBean bean) {
        if (bean != null) {
            if (AccountHelper.isLoggedIn()) {
                if (bean.getFeedcount() > 0) {
                    EventDispatcher.getInstance().post("key_notify_new_tag", Integer.valueOf(10003));
                }
                ConfigCommentFollow.setFeedCount(bean.getFeedcount());
            }
            dispatchActivityEvent(102, bean);
        }
    }

    /**
     * Push is enabled only when it is not registered and not blocked, and the library path is
     * non-empty and ready.
     */
    private void initPush() {
        if (!PushManager.isRegistered() && !PushManager.isPushBlocked() && !TextUtils.isEmpty(ReadSoUtil.getInstance().getSoPath()) && ReadSoUtil.getInstance().isReady()) {
            PushManager.enable(true, true);
        }
    }

    /**
     * The wallet check below runs even when the profile data is null.
     */
    private void handleProfile(Map<String, Object> data) {
        if (data != null) {
            BeanProfile bean = (BeanProfile) MapResults.fromMap(data);
            boolean hasNew = bean != null && bean.getNotifyNewTag();
            if (hasNew) {
                EventDispatcher.getInstance().post("key_notify_new_tag", Integer.valueOf(10003));
            }
        }
        String walletUrl = ServerConfig.getInstance().getWalletUrl();
        String pcWalletText = ConfigDefault.getPCWalletText("");
        // Example: a stored "" and a new non-empty URL differ, so the URL is stored, the flag set
        // and the event posted; a later call with the same URL posts nothing.
        if (!TextUtils.isEmpty(walletUrl) && !walletUrl.equals(pcWalletText)) {
            ConfigDefault.setPCWalletText(walletUrl);
            ConfigDefault.setPCWalletListFlag(true);
            EventDispatcher.getInstance().post("key_notify_new_tag", Integer.valueOf(10003));
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; nothing is bound while sentry is
     * disabled.
     */
    private void bindSentryService() {
        if (SentryHelper.isEnabled()) {
            Intent i = new Intent(this, SentrySendService.class);
            sentryConnection = new SentrySendService.SentryConnection();
            bindService(i, sentryConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Runs from onDestroy and skips the unbind when no connection was created.
     */
    private void unbindSentryService() {

        if (sentryConnection != null) {
            unbindService(sentryConnection);
        }
    }
}
