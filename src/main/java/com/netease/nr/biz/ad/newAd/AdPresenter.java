/*
 * Runs the launch ad screen. When the view is created, it decides whether a mobile-data reminder
 * dialog must come first, registers for sticky EventBus events, starts loading the startup ad when
 * none is cached, and arms a 3-second fallback that routes onward. Ad info arrives through an
 * async LaunchAdEvent and reaches the view on the main thread through timeoutHandler. View
 * callbacks cancel the fallback, post exposure and duration reports to the shared report handler
 * and hand off to the router. Destruction queues ext-cache deletion and a background prefetch of
 * the next startup ad.
 */
package com.netease.nr.biz.ad.newAd;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.Logger;
import com.netease.gotg.GotGManager;
import com.netease.gotg.v2.GotG2;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.galaxy.GalaxyEvents;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.util.ActivityChecker;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.nr.base.activity.LaunchAdCache;
import com.netease.nr.base.activity.MainLauncher;
import com.netease.nr.base.activity.StartupEvent;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.analytics.LogAnalysisModel;
import com.netease.patch.tinker.TinkerManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class AdPresenter
        extends EmptyFragmentPresenter<AdContract.AdView, AdContract.AdUseCaseProvider, AdContract.Router>
        implements AdContract.AdListener {

    /**
     * True when the flow reminder must be answered first. While it is true, onViewCreated does not
     * arm the timeout and a load event does not show the ad; onConfirm does both instead.
     */
    private volatile boolean shouldShowAd = false;
    /**
     * Written on the async EventBus thread and read on the main thread, hence volatile. It decides
     * whether onConfirm shows the ad or closes, and which page-leave name onDestroyView records.
     */
    private volatile boolean hasLaunchDataLoaded = false;
    /**
     * The first event's info is kept; later events do not replace it.
     */
    private volatile LaunchAdInfo launchAdInfo = null;
    /**
     * When a cached ad exists, no load is started here and StartupEvent does not route onward, so
     * the screen waits for the ad event or the timeout.
     */
    private volatile boolean hasCachedLaunchAd = false;

    private long adShowStartTime;
    /**
     * Set by a landing click, by the countdown end or by a skip, and read in onDestroy.
     */
    private boolean adShown = false;

    private final Handler mainHandler = LaunchAdCache.getReportHandler();

    /**
     * Stops a second LaunchAdEvent from showing the ad again; onDestroyView resets it.
     */
    private volatile boolean isAdShowing = false;

    public AdPresenter(AdContract.AdView view, AdContract.AdUseCaseProvider useCaseProvider, AdContract.Router router) {
        super(view, useCaseProvider, router);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(AdContract.log, "AdPresenter -- onAttach --");
        LogAnalysisModel.getInstance().reportEvent(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TinkerManager.loadTestPatch();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(AdContract.log, "AdPresenter -- onPause --");
        LogAnalysisModel.getInstance().reportEvent(2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(AdContract.log, "AdPresenter - onViewCreated -");
        hasCachedLaunchAd = LaunchAdCache.hasAdCache();
        // A reminder is needed only when flow is enabled, the device is not on Wi-Fi, and the
        // remind flag, read with default false, is not set.
        shouldShowAd = AppConfig.isFlowEnabled(Core.getContext()) && !NetworkUtils2.isWifi(Core.getContext()) && !ConfigDefault.getAdFlowRemind(false);
        // The sticky registration still delivers a LaunchAdEvent posted before this point. The
        // isRegistered check avoids registering twice when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        // Registration happens before this check, but without a view the dialog, the load and the
        // timeout are all skipped.
        if (getView2() == null) {
            return;
        }

        if (shouldShowAd) {
            getView2().showFlowRemindDialog();
        }

        if (!hasCachedLaunchAd) {
            loadStartupAd();
        }

        // While the dialog is up, the timeout is armed only after the user confirms.
        if (!shouldShowAd) {
            scheduleTimeout();
        }
    }

    /**
     * Bound to the main looper, so messages sent from the async event thread reach the view on the
     * UI thread.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 4112: show the loaded launch ad on the main thread
            if (msg.what == 4112 && getView2() != null) {
                getView2().showAd(launchAdInfo);
            }

            // 4113: waiting for the ad timed out
            if (msg.what == 4113) {
                Logger.debug(AdContract.log, "duo to time out, jump to main.");
                if (getRouter() != null) {
                    getRouter().requestAd();
                }
            }
        }
    };

    /**
     * Replaces any pending timeout so that only one is queued. For example, a call in
     * onViewCreated followed by one in onConfirm restarts the 3000 ms window from the confirm.
     */
    private void scheduleTimeout() {
        if (timeoutHandler.hasMessages(4113)) {
            timeoutHandler.removeMessages(4113);
        }

        Message message = Message.obtain();
        // Asynchronous messages (API 22 and later) are not held back by synchronization barriers,
        // so the fallback fires even while layout traversals are pending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            message.setAsynchronous(true);
        }
        message.what = 4113;
        timeoutHandler.sendMessageDelayed(message, 3000L);
    }

    private void cancelTimeout() {
        if (timeoutHandler.hasMessages(4113)) {
            timeoutHandler.removeMessages(4113);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(AdContract.log, "AdPresenter - onDestroyView -");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The page-leave name depends on whether any ad data arrived before the view went away.
        if (this.hasLaunchDataLoaded) {
            GalaxyEvents.recordPageLeave("启动");
        } else {
            GalaxyEvents.recordPageLeave("启动_空白");
        }

        isAdShowing = false;
    }

    /**
     * EventBus calls onEventAsync methods on a background thread. When no reminder dialog is
     * pending and no ad is cached, the startup event routes straight on.
     */
    public void onEventAsync(StartupEvent event) {
        Logger.debug(AdContract.log, "NewsColumnDb init complete.");
        if (!shouldShowAd && !hasCachedLaunchAd && getRouter() != null) {
            getRouter().requestAd();
        }
    }

    public void onEventAsync(LaunchAdCache.LaunchAdEvent event) {
        Logger.debug(AdContract.log, "LaunchAdLoadCompleteEvent init complete.");
        if (hasLaunchDataLoaded == false) {
            hasLaunchDataLoaded = true;
        }

        if (launchAdInfo == null) {
            launchAdInfo = event.info;
        }

        // Drops the sticky copy so a later registration does not replay the same ad.
        EventBus.getDefault().removeStickyEvent(LaunchAdCache.LaunchAdEvent.class);

        // With the dialog up, showing is left to onConfirm.
        if (!shouldShowAd) {
            if (isAdShowing) {
                Logger.debug(AdContract.log, "Ad is showing return!!!");
                return;
            }

            isAdShowing = true;

            // Off the main thread the show is sent to timeoutHandler as message 4112; on the main
            // thread the view is called directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Message message = Message.obtain();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    message.setAsynchronous(true);
                }
                message.what = 4112;
                timeoutHandler.sendMessage(message);
            } else {
                if (getView2() != null) {
                    getView2().showAd(launchAdInfo);
                }
            }
        }
    }

    @Override
    public void onConfirm() {
        if (getView2() == null) {
            return;
        }

        // Confirming restarts the fallback. It then either posts a close of the activity when no
        // data has arrived yet, or shows the stored ad and clears the sticky event.
        scheduleTimeout();
        if (!hasLaunchDataLoaded) {
            new Handler().post(new CloseActivityTask(this.getView2().getActivity()));
        } else if (launchAdInfo != null) {
            getView2().showAd(launchAdInfo);
            EventBus.getDefault().removeStickyEvent(LaunchAdCache.LaunchAdEvent.class);
        }
    }

    @Override
    public void onCancel() {
        if (getView2() == null) {
            return;
        }

        // Declining the reminder finishes the activity without routing through the router.
        FragmentActivity activity = getView2().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void loadStartupAd() {
        // Runs PreloadStartupAdTask on the shared task executor.
        Core.getTaskExecutor().submit(new PreloadStartupAdTask()).start();
    }

    public void onAdClicked(View view, int pos) {
        if (getView2() == null) {
            return;
        }
        // The pending ad item in LaunchAdCache supplies the landing target. For multi-landing
        // items, pos selects which page.
        AdItemBean adItemBean = LaunchAdCache.pendingAdItem.get();
        if (adItemBean == null) {
            return;
        }

        String url;
        if (adItemBean.isMultiLandingPage()) {
            url = AdHelper.getMultiLandingUrl(adItemBean, pos);
        } else {
            url = AdHelper.getLandingUrl2(adItemBean);
        }

        // Only URLs starting with "http" go on to hide the ad and open the landing page.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }

        getView2().hideAd();
        GotG2.newGotgInfo()
                .tags(new String[]{"AdShow"})
                .withTag(new GotG2.TagInfo(GotG2.Type.NATIVE));
        adShown = true;

        Handler handler = LaunchAdCache.getReportHandler();
        if (handler != null) {
            // The landing page opens on the report handler. LandingPageTask holds the activity
            // weakly and rechecks it there.
            handler.post(new LandingPageTask(pos, getView2().getActivity()));
        }
        ConfigDefault.setNeedShowArticle(false);
    }

    public void prefetchStartupAd() {
        // Skipped when there is no interactor or it yields no use case.
        if (getInteractor() == null || getInteractor().createUseCase() == null) {
            return;
        }
        Core.getTaskExecutor().submit(new PrefetchStartupAdTask()).start();
    }

    public void clearAdCache() {
        Core.getTaskExecutor().submit(new CacheControlTask(false)).start();
    }

    public void prefetchLandingPage() {
        // Posts CacheControlTask with true, which deletes the ad ext cache on the report handler.
        mainHandler.post(new CacheControlTask(true));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!adShown && hasCachedLaunchAd) {
            GotG2.newGotgInfo()
                    .tags(new String[]{"AdShow"})
                    .withTag(new GotG2.TagInfo(GotG2.Type.NATIVE));
        }
        if (hasLaunchDataLoaded) {
            prefetchLandingPage();
        }
        // Removes the pending timeout so it cannot route after destruction, then queues the
        // prefetch of the next startup ad.
        cancelTimeout();
        prefetchStartupAd();
    }

    @Override
    public void onImageShown() {
        // Once the image is on screen the countdown, not the fallback, decides when to leave.
        cancelTimeout();

        if (!LaunchAdCache.launchAdReady) {
            LaunchAdCache.launchAdReady = true;
        }

        GotGManager.startSplashAd(true);
        LogAnalysisModel.getInstance().reportEvent(4);
        GotG2.newGotgInfo()
                .tags(new String[]{"AdShow"}).send();
        Logger.debug(AdContract.log, "ad show start ...");
        // This start time is used by onSkip to compute how long the ad was shown.
        adShowStartTime = System.currentTimeMillis();
        mainHandler.post(new ShowAdTask(launchAdInfo));
    }

    @Override
    public void onCountDownFinish() {
        // Without a router, the countdown end neither marks the ad shown nor routes.
        if (getRouter() != null) {
            Logger.debug(AdContract.log, "ad show end ...");
            GotG2.newGotgInfo()
                    .tags(new String[]{"AdShow"})
                    .withTag(new GotG2.TagInfo(GotG2.Type.NATIVE));
            adShown = true;
            getRouter().requestAd();
        }
    }

    @Override
    public void onSkip() {
        if (getRouter() != null) {
            GotG2.newGotgInfo()
                    .tags(new String[]{"AdShow"})
                    .withTag(new GotG2.TagInfo(GotG2.Type.NATIVE));
            adShown = true;
            Logger.debug(AdContract.log, "ad show skip ...");
            getRouter().requestAd();
            // The duration is measured from onImageShown; for example, a start at 10,000 ms and a
            // skip at 12,500 ms report 2500 ms.
            mainHandler.post(new ShowAdStatsTask(launchAdInfo, System.currentTimeMillis() - adShowStartTime));
        }
    }

    /**
     * Requests STARTUP ads with cache reads allowed and prefetch off, for the current launch.
     */
    static final class PreloadStartupAdTask implements Runnable {

        @Override
        public void run() {
            AdUseCase auc = new AdUseCase();
            auc.setRequestValues(new AdUseCase.RequestValues("STARTUP",
                    AdItemUtils.join("1", "2")).requestCache(true).prefetch(false));
            auc.execute();
        }
    }

    /**
     * The activity is held weakly so that a queued task does not keep a finished screen alive.
     */
    static final class LandingPageTask implements Runnable {

        private WeakReference<Activity> activityRef;
        private int position;

        public LandingPageTask(int pos, Activity activity) {
            this.position = pos;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            AdItemBean adItemBean = LaunchAdCache.pendingAdItem.get();
            if (adItemBean != null) {
                Activity activity = activityRef.get();
                if (ActivityChecker.isInvalid(activity)) {
                    return;
                }

                // Main is started first so the landing page opens above it, and the launch
                // activity finishes last.
                MainLauncher.startMainDefault(activity);

                if (adItemBean.isMultiLandingPage()) {
                    AdHelper.doMultiLandingAction2(activity, adItemBean, new AdHelper.LandingOptions().setIndex(position));
                } else {
                    AdHelper.doLandingAction3(activity, adItemBean);
                }

                activity.finish();
            }
        }
    }

    /**
     * The mirror image of the preload: it first makes sure the ad manager is valid, then requests
     * with cache off and prefetch on.
     */
    static final class PrefetchStartupAdTask implements Runnable {

        @Override
        public void run() {
            LaunchAdCache.ensureAdManagerValid();
            AdUseCase auc = new AdUseCase();
            auc.setRequestValues(new AdUseCase.RequestValues("STARTUP",
                    AdItemUtils.join("1", "2")).requestCache(false).prefetch(true));
            auc.execute();
        }
    }

    /**
     * Holds the activity weakly, and after a validity check resolves the launch state and finishes
     * it.
     */
    static final class CloseActivityTask implements Runnable {

        WeakReference<Activity> activityRef;

        public CloseActivityTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (ActivityChecker.isInvalid(activity)) {
                return;
            }

            MainLauncher.resolveLaunchState(activity);
            activity.finish();
        }
    }

    /**
     * Reports only when the pending ad item matches the launch info by id. For example, a
     * launchInfo.id of 7 and a pending extraId of 8 drop the report. Subclasses supply showAd, and
     * any run override must call super.
     */
    static abstract class LaunchAdTask implements Runnable {

        LaunchAdInfo launchInfo;

        public LaunchAdTask(LaunchAdInfo launchInfo) {
            this.launchInfo = launchInfo;
        }

        @CallSuper
        @Override
        public void run() {
            LaunchAdCache.ensureAdManagerValid();
            AdItemBean adItemBean = LaunchAdCache.pendingAdItem.get();
            if (launchInfo == null || adItemBean == null) {
                return;
            }

            if (launchInfo.id != adItemBean.extraId) {
                return;
            }

            showAd(adItemBean);
        }

        abstract void showAd(AdItemBean bean);
    }

    static class ShowAdTask extends LaunchAdTask {

        public ShowAdTask(LaunchAdInfo launchInfo) {
            super(launchInfo);
        }

        @Override
        void showAd(AdItemBean adItemBean) {
            AdHelper.exposeShow(adItemBean);
        }
    }

    /**
     * Sends the skip interval measured in onSkip for the matching ad item.
     */
    static class ShowAdStatsTask extends LaunchAdTask {
        private long showDurationMs;

        public ShowAdStatsTask(LaunchAdInfo launchInfo, long durationMs) {
            super(launchInfo);
            this.showDurationMs = durationMs;
        }

        @Override
        void showAd(AdItemBean adItemBean) {
            AdHelper.exposeSkipInterval(adItemBean, showDurationMs);
        }
    }

    /**
     * true deletes the ad ext cache; false deletes the main ad cache.
     */
    static class CacheControlTask implements Runnable {
        boolean isPrefetch = false;

        public CacheControlTask(boolean isPrefetch) {
            this.isPrefetch = isPrefetch;
        }

        @Override
        public void run() {
            if (isPrefetch) {
                LaunchAdCache.deleteAdExtCache();
            } else {
                LaunchAdCache.deleteAdCache();
            }
        }
    }
}
