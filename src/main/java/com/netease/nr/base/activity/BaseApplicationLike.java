/*
 * Application delegate that runs startup in two phases and brackets each phase with timing events.
 * onBaseContextAttached installs MultiDex and the patch loader, and initialises the core context
 * and the database URI factory. It also decides once whether this is the main process, and only
 * there starts the launch-timing events. onCreate stores the singleton, runs setup for every
 * process, then main-process setup, and records the time at which main-process setup finished. It
 * also answers BaseApplication's reflective receiver calls by delegating to ReceiverManager, and
 * keeps launch flags that other code reads and sets.
 */
package com.netease.nr.base.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.gotg.GotGManager;
import com.netease.gotg.v2.GotG2;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.addownload.PackageChangeReceiver;
import com.netease.newsreader.common.base.monitor.LeakMonitor;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.db.helper.NRDBHelperCallback;
import com.netease.nr.base.receiver.NetReceiver;
import com.netease.nr.base.receiver.ReceiverManager;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.biz.gotg.PerformanceEventReporter;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;
import com.netease.nr.biz.push.newpush.PushActivity;
import com.netease.nr.biz.push.newpush.PushManager2;
import com.netease.nr.biz.resident.ResidentManager;
import com.netease.nr.biz.ureward.UserRewardCentre;
import com.netease.patch.tinker.TinkerManager;
import com.netease.thirdsdk.SdkManager;
import com.netease.util.system.SystemUtils;
import com.tencent.tinker.entry.ApplicationLike;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

@SuppressWarnings("unused")
public class BaseApplicationLike extends ApplicationLike {
    /**
     * Set at the start of onCreate; still null during onBaseContextAttached.
     */
    private static BaseApplicationLike instance;
    private static String TAG = "com.netease.nr.base.activity.BaseApplicationLike";
    /**
     * Activity class names passed to GotGManager and UserRewardCentre; the static block seeds the
     * list with PushActivity's name.
     */
    private static List<String> unusedActivityNames = new ArrayList<>();

    static {
        unusedActivityNames.add(PushActivity.class.getName());
    }
    /**
     * Defaults to true and changes only through setIsStartedNormal.
     */
    private boolean mIsStartedNormal = true;
    /**
     * Wall-clock millis when main-process setup in onCreate finished; stays 0 in other processes
     * and before that point.
     */
    private long mInitTime;
    private boolean mIsFromFoldPush;
    /**
     * Computed in onBaseContextAttached and reused by onCreate, which relies on attach having run
     * first; until then it is false.
     */
    private boolean isMainProcess = false;

    public BaseApplicationLike(Application application, final int tinkerFlags,
                               final boolean tinkerLoadVerifyFlag, final long applicationStartElapsedTime,
                               final long applicationStartMillisTime, final Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static BaseApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // Captured before any setup, so the launch events below measure from the very start of
        // attach.
        long time = System.currentTimeMillis();
        super.onBaseContextAttached(base);
        // MultiDex has to be installed before classes from secondary dex files are used, so it
        // runs right after super and before the rest.
        MultiDex.install(base);
        TinkerManager.installTinker(BaseApplicationLike.this);
        CoreContext.init(getApplication());
        CommonManager.getInstance().getGreenDaoManager().setUriFactory(new NRDBHelperCallback());
        CoreContext.newTask().task(new Runnable() {
            @Override
            public void run() {
                // The builder is discarded; building it on a background task loads OkHttp's
                // classes early without blocking attach.
                new OkHttpClient.Builder();
            }
        }).submit();

        // Evaluated once per process; every event call here and in onCreate is gated on it.
        isMainProcess = SystemUtils.isMainProcess();
        if (isMainProcess) {
            GotG2.setListener(new com.netease.gotg.v2.ReportManager());
            // Both event calls take the time captured at entry as their start, so attach work
            // before this line is included.
            GotG2.createEvent().setStartTime(time);
            GotG2.createEvent().addTags("LaunchWithAd",
                    "LaunchWithOutAd",
                    "AppAttachBaseCtx",
                    "WhiteScreenShow")
                    .setStartTime(time);
            GotGManager.attachBaseContext(AdActivity.class.getName(), AdActivity.class.getName(), unusedActivityNames);
            // Closes the attach phase with a NATIVE-typed send of the AppAttachBaseCtx tag.
            GotG2.createEvent()
                    .addTags("AppAttachBaseCtx")
                    .send(new GotG2.TagInfo(GotG2.Type.NATIVE));
        }
    }

    @Override
    public void onCreate() {
        // Assigned first so code reached from super.onCreate and the init helpers can already use
        // getInstance.
        instance = this;

        // Each phase below follows the same pattern: a plain send before the work and a
        // NATIVE-typed send with the same tag after it. The AppOnCreate pair spans the whole
        // method.
        if (isMainProcess) {
            GotG2.createEvent()
                    .addTags("AppOnCreate")
                    .send();
        }

        super.onCreate();

        if (isMainProcess) {
            GotG2.createEvent()
                    .addTags("AppOnCreate4All")
                    .send();
        }

        // Runs in every process, including non-main ones; the flag only gates events and a few
        // steps inside.
        doOnCreate4AllProcess(isMainProcess);

        if (isMainProcess) {
            GotG2.createEvent()
                    .addTags("AppOnCreate4All")
                    .send(new GotG2.TagInfo(GotG2.Type.NATIVE));
        }

        if (isMainProcess) {
            GotG2.createEvent()
                    .addTags("AppOnCreate4Main")
                    .send();

            doOnCreate4MainProcess();

            GotG2.createEvent()
                    .addTags("AppOnCreate4Main")
                    .send(new GotG2.TagInfo(GotG2.Type.NATIVE));

            // Set only after main-process setup completes, so getInstance().getInitTime() stays 0
            // until then and in other processes.
            mInitTime = System.currentTimeMillis();
        }

        if (isMainProcess) {
            GotG2.createEvent()
                    .addTags("AppOnCreate")
                    .send(new GotG2.TagInfo(GotG2.Type.NATIVE));
        }
    }

    /**
     * Order matters: cached server config loads first because the SDK toggle and the background
     * flags read it. Network, SDKs and module groups then initialise in sequence, and
     * config-driven system tweaks and the feedback database run later on a background task.
     */
    private void doOnCreate4AllProcess(boolean isMainProcess) {
        if (isMainProcess) {
            GotG2.createEvent()
                    .addTags("AppOnCreate4AllFun1")
                    .send();
        }

        // Loads server config from cache before anything reads it; getSdkToggle below depends on
        // this having run.
        ServerConfigManager2.getInstance().loadConfigFromCache();

        if (isMainProcess) {
            GotG2.createEvent()
                    .addTags("AppOnCreate4AllFun1")
                    .send(new GotG2.TagInfo(GotG2.Type.NATIVE));
        }

        // Toggle info is set before initNetworkFramework and initSdk, which run next and come
        // after it.
        SdkToggle.setToggleInfo(ServerConfigManager2.getInstance().getSdkToggle());
        AppInitializer.initNetworkFramework(isMainProcess);

        SdkManager.initSdk();

        AppInitializer.initCoreModules();
        AppInitializer.initSupportModules(isMainProcess);
        AppInitializer.initCommonModules();

        // Only non-main processes set the WebView data suffix; the main process keeps the default.
        if (!isMainProcess) {
            SystemUtils.setWebViewDataSuffix();
        }

        // These config checks run on a background task, so their effects apply asynchronously and
        // may land after onCreate returns.
        CoreContext.newTask().task(new Runnable() {
            @Override
            public void run() {
                if (ServerConfigManager2.getInstance().isHookReceiver()) {
                    ReceiverManager.getInstance().addHwWhiteList();
                }
                if (ServerConfigManager2.getInstance().isXposedHookEnabled()) {
                    SystemUtils.disableXposedHooks();
                }
                if (!ServerConfigManager2.getInstance().isOpenFinalizerWatchdogDaemon()) {
                    SystemUtils.stopFinalizerWatchdog();
                }

                // Init Db
                UriFactory.init(getApplication(), "feedback.db");

                if (DebugToolsHelper.isHiddenApiDialogClosed()) {
                    SystemUtils.disableHiddenApiWarning();
                }

            }
        }).submit();
    }

    /**
     * Main-process setup: queues the launch ad request and the startup preload as IMMEDIATE
     * background tasks, then registers lifecycle tracking, logging, leak monitoring, push,
     * receivers and helpers on the calling thread.
     */
    private void doOnCreate4MainProcess() {
        CoreContext.newTask().priority(Priority.IMMEDIATE).task(new Runnable() {
            @Override
            public void run() {
                LaunchAdCache.requestLaunchPageAd();
            }
        }).submit();

        CoreContext.newTask().priority(Priority.IMMEDIATE).task(new Runnable() {
            @Override
            public void run() {
                StartupPreloader.preloadData();
            }
        }).submit();

        GotGManager.init(getApplication(), new PerformanceEventReporter());

        ActivityInfoController.registerLifecycle(getApplication());

        GalaxyTracker.setGalaxyLogging(DebugToolsHelper.isGalaxyLogEnabled());

        LeakMonitor.getInstance().init(getApplication());

        PushManager2.getInstance().init();
        // new Handler() binds to the calling thread's Looper, so this has to run on a thread with
        // one; onCreate runs on the main thread. The delay comes from server config.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushManager2.getInstance().reportDevicesInfo();
            }
        }, ServerConfigManager2.getInstance().getPushServiceDelayStart());

        GotG2.createEvent()
                .addTags("AppOnCreate4MainFun2")
                .send();

        SdkManager.initMainProcessSdk();

        GotG2.createEvent()
                .addTags("AppOnCreate4MainFun2")
                .send(new GotG2.TagInfo(GotG2.Type.NATIVE));
        // getApplication().registerReceiver goes through BaseApplication, so this receiver may be
        // kept by ReceiverManager instead of the platform.
        initNetReceiver();

        UserRewardCentre.init(getApplication(), unusedActivityNames);

        // Starts the resident manager 5000 ms (5 s) after setup, on the thread that created the
        // Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ResidentManager.getInstance().start4(getApplication());
            }
        }, 5000L);

        PersonalCenterHelper.observeLoginStatus();
        PersonalCenterHelper.observeProfileRequest();
        PackageChangeReceiver.register(getApplication());
    }

    private void initNetReceiver() {
        // Listens for the connectivity-change broadcast, matched by its action string.
        IntentFilter netFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        NetReceiver netReceiver = new NetReceiver();
        getApplication().registerReceiver(netReceiver, netFilter);
    }

    /**
     * Called reflectively from BaseApplication.registerReceiver; returning true means
     * ReceiverManager kept the receiver and the platform registration is skipped.
     */
    public boolean onApplicationRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return ReceiverManager.getInstance().register(receiver, filter);
    }

    /**
     * Reflective counterpart used by BaseApplication.unregisterReceiver; returning true skips the
     * platform unregister.
     */
    public boolean onApplicationUnregisterReceiver(BroadcastReceiver receiver) {
        return ReceiverManager.getInstance().unregister(receiver);
    }

    public boolean isStartedNormal() {
        return mIsStartedNormal;
    }

    public void setIsStartedNormal(boolean isStartedNormal) {
        mIsStartedNormal = isStartedNormal;
    }

    public boolean isFromFoldPush() {
        return mIsFromFoldPush;
    }

    public void setIsFromFoldPush(boolean fromFoldPush) {
        mIsFromFoldPush = fromFoldPush;
    }

    public long getInitTime() {
        return mInitTime;
    }
}
