/*
 * Tracks the app's activity lifecycle to classify each launch as a cold, warm or hot boot, and
 * forwards timing signals for loads, ads, pictures and video to the reporter classes.
 * attachBaseContext resets state and reports the cold start; init then installs the lifecycle
 * callbacks, the event sink and the flush receiver. All state lives in static fields shared by the
 * lifecycle callbacks and the public signal methods. Collected data leaves through the EventSink,
 * flushed on demand or by the repeating alarm.
 */
package com.netease.gotg;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.gotg.cache.ActivityLifecycleAdapter;
import com.netease.gotg.cache.IdleFlusher;
import com.netease.gotg.cache.UniqueIdCache;
import com.netease.gotg.dispatch.EventSink;
import com.netease.gotg.dispatch.HandlerEventDispatcher;
import com.netease.gotg.process.AppForeground;
import com.netease.gotg.report.ActivityReporter;
import com.netease.gotg.report.AdReporter;
import com.netease.gotg.report.BootReporter;
import com.netease.gotg.report.LoadDataReporter;
import com.netease.gotg.report.OtherReporter;

import java.util.ArrayList;
import java.util.List;

public class GotGManager {

    public static String TAG = "GotG";

    /**
     * Registered in init and unregistered whenever any activity is created.
     */
    private static IdleFlusher lifecycleTracker = new IdleFlusher();
    /**
     * Names of created, not yet destroyed, non-ignored activities; because it is a list, two
     * instances of one class count twice and each destroy removes one entry.
     */
    private static List<String> activeActivities = new ArrayList<>();
    /**
     * True once the current visit has reported its boot; an activity stop while the app is no
     * longer in the foreground clears it, so the next start can report a hot boot.
     */
    private static boolean isNewSession;
    private static String firstActivityName;
    private static String splashActivityName;
    private static List<String> ignoredActivities;
    /**
     * Set by startSplashAd, cleared by endSplashAd and whenever onNewActivity detects a new boot.
     */
    private static boolean splashAdShowing;
    /**
     * Set in init to the caller's sink, or to a HandlerEventDispatcher when none is given.
     */
    private static EventSink dataListener;

    /**
     * Resets the per-process state and reports a cold boot with true; the ignored list is stored
     * by reference.
     */
    public static void attachBaseContext(String first, String splash, List<String> ignored) {
        Log.i(TAG, "attachBaseContext");
        UniqueIdCache.clear();
        activeActivities.clear();
        firstActivityName = first;
        splashActivityName = splash;
        ignoredActivities = ignored;
        isNewSession = true;
        splashAdShowing = false;
        BootReporter.reportBootCold(true);
    }

    /**
     * Each call registers the lifecycle callbacks and broadcast receiver again, so calling it
     * twice duplicates every report.
     */
    public static void init(Application application, EventSink listener) {
        Log.i(TAG, "init");
        lifecycleTracker.register();
        if (listener == null) {
            dataListener = new HandlerEventDispatcher();
        } else {
            dataListener = listener;
        }
        registerLifecycle(application);
        GotGBroadcastReceiver.register(application);
    }

    private static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String name = activity.getClass().getName();
                Log.i(TAG, "onActivityCreated.activtyName:" + name);
                // Runs for ignored activities too, since the ignore check happens only inside
                // onNewActivity.
                lifecycleTracker.unregister();
                // The boot is classified before the activity joins activeActivities, so an empty
                // list there means no other tracked activity is alive.
                onNewActivity(name);
                ActivityReporter.reportCreated(name);
                if (!isIgnored(name)){
                    activeActivities.add(name);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                String name = activity.getClass().getName();
                Log.i(TAG, "onActivityStarted.activtyName:" + name);
                onActivityForeground(name);
                ActivityReporter.reportStarted(name);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getName();
                Log.i(TAG, "onActivityResumed.activtyName:" + name);
                ActivityReporter.reportResumed(name);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String name = activity.getClass().getName();
                Log.i(TAG, "onActivityPaused.activtyName:" + name);
                ActivityReporter.reportPaused(name);
                // Pausing the splash activity ends any splash ad; the end is reported only if one
                // was marked showing.
                if (TextUtils.equals(splashActivityName, name)) {
                    GotGManager.endSplashAd();
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                String name = activity.getClass().getName();
                Log.i(TAG, "onActivityStopped.activtyName:" + name);
                // Only a true flag is re-checked, so once false it stays false until a new boot or
                // a foreground start sets it again.
                if (isNewSession) {
                    isNewSession = AppForeground.isAppInForeground(activity.getBaseContext());
                }
                ActivityReporter.reportStopped(name);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String name = activity.getClass().getName();
                Log.i(TAG, "onActivityDestroyed.activtyName:" + name);
                if (!isIgnored(name)){
                    activeActivities.remove(name);
                }
                ActivityReporter.reportDestroyed(name);
            }
        });
    }

    /**
     * Checks in priority order, skipping ignored names. A pending cold boot is reported with
     * false. Otherwise an empty activeActivities means a warm boot. Otherwise a hot boot is
     * reported only when the first activity is created again and BootReporter reports a hot boot.
     * Each case starts a new session and clears the splash flag. Example: creating any tracked
     * activity after all others were destroyed gives a warm boot.
     */
    private static void onNewActivity(String activityName) {
        if (isIgnored(activityName)) {
            return;
        }
        if (BootReporter.isColdBootPending()) {
            isNewSession = true;
            splashAdShowing = false;
            BootReporter.reportBootCold(false);
        }else if (activeActivities.size() == 0) {
            isNewSession = true;
            splashAdShowing = false;
            BootReporter.reportBootWarm();
        } else if (BootReporter.isHotBoot() && TextUtils.equals(firstActivityName, activityName)) {
            isNewSession = true;
            splashAdShowing = false;
            BootReporter.reportBootHot(false);
        }
    }

    /**
     * Example: the user leaves and returns to a single tracked screen; the stop set isNewSession
     * to false and the size is 1, so a hot boot is reported with true and the session restarts.
     */
    private static void onActivityForeground(String activityName) {
        if (isIgnored(activityName)){
            return;
        }
        if (!isNewSession && activeActivities.size() == 1){
            isNewSession = true;
            BootReporter.reportBootHot(true);
        }

    }

    private static boolean isIgnored(String activityName) {
        return CollectionUtils.isNotEmpty(ignoredActivities) && ignoredActivities.contains(activityName);
    }

    public static boolean isSplashAdShowing() {
        return splashAdShowing;
    }

    public static EventSink getDataListener() {
        return dataListener;
    }

    /**
     * This and the following signal methods only log and forward to a reporter; apart from the
     * splash ad pair, none of them changes the session state.
     */
    public static void startLocalLoad(String tag) {
        Log.i(TAG, "loadLocalStart");
        LoadDataReporter.reportLocalStart(tag);
    }

    public static void endLocalLoad(String tag) {
        Log.i(TAG, "loadLocalEnd");
        LoadDataReporter.reportLocalEnd(tag);
    }

    public static void startNetLoad(String tag, boolean needLocal) {
        Log.i(TAG, "loadNetStart");
        LoadDataReporter.reportNetStart(tag, needLocal);
    }

    public static void endNetLoad(String tag, boolean success, String failMsg) {
        Log.i(TAG, "loadNetEnd");
        LoadDataReporter.reportNetEnd(tag, success, failMsg);
    }

    public static void startCacheAdRequest(String tag) {
        Log.i(TAG, "requestCacheAdStart");
        AdReporter.reportCacheStart(tag);
    }

    public static void endCacheAdRequest(String tag) {
        Log.i(TAG, "requestCacheAdEnd");
        AdReporter.reportCacheEnd(tag);
    }

    public static void startNetAdRequest(String tag) {
        Log.i(TAG, "requestNetAdStart");
        AdReporter.reportRequestStart(tag, true);
    }

    public static void endNetAdRequest(String tag) {
        Log.i(TAG, "requestNetAdEnd");
        AdReporter.reportRequestEnd(tag, true);
    }

    public static void startHeadlineSign(String tag, boolean auto) {
        Log.i(TAG, "signHeadlineContentStart");
        OtherReporter.reportLoadState(tag, auto);
    }

    public static void startGestureSign(String tag, boolean auto) {
        Log.i(TAG, "signGestureStart");
        OtherReporter.reportPullRefresh(tag, auto);
    }

    public static void startPicsLoad() {
        Log.i(TAG, "signPicsLoadStart");
        OtherReporter.reportPicsStart();
    }

    public static void endPicsLoad() {
        Log.i(TAG, "signPicsLoadEnd");
        OtherReporter.reportPicsEnd();
    }

    public static void firstPicLoaded() {
        Log.i(TAG, "signPicsLoadFirstPicEnd");
        OtherReporter.reportFirstPic();
    }

    /**
     * Does nothing before init sets the sink.
     */
    public static void sendGotGData() {
        Log.i(TAG, "sendGotGData");
        if (dataListener != null) {
            dataListener.flush();
        }
    }

    /**
     * Zero disables scheduling. An interval below 30 seconds still fires first after 30 seconds
     * and then repeats at the given interval; for example, 10000 gives a first fire at now plus
     * 30000 and then one every 10000 ms, which Android may batch. Because the request code and
     * action are the same, a later call replaces the earlier alarm.
     */
    public static void startAlarm(Context context, long interval) {
        Log.i(TAG, "startAlarm4SendData>>intervalMillis:" + interval);
        if (interval == 0) {
            return;
        }
        // delay 30s at least interval.
        long startTime = (interval < 30 * 1000) ? (SystemClock.elapsedRealtime() + 30 * 1000) : SystemClock.elapsedRealtime() + interval;
        AlarmManager alarmMgr =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(GotGBroadcastReceiver.ACTION_SEND_DATA);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, interval, pi);
    }

    /**
     * Reports the refresh start even when the argument is false; only a true argument makes
     * endSplashAd report the end.
     */
    public static void startSplashAd(boolean splashAdShowing) {
        Log.i(TAG, "signSplashAdStart");
        AdReporter.reportSplashAd("REFRESH_START");
        GotGManager.splashAdShowing = splashAdShowing;
    }

    /**
     * Repeated calls report the end at most once, since the flag is cleared here.
     */
    public static void endSplashAd() {
        Log.i(TAG, "signSplashAdEnd");
        if (splashAdShowing) {
            AdReporter.reportSplashAd("REFRESH_END");
        }
        splashAdShowing = false;
    }

    public static void startVideoLoad() {
        Log.i(TAG, "signVideoLoadStart");
        OtherReporter.reportVideoStart();
    }

    public static void startVideoContent() {
        Log.i(TAG, "signVideoContentStart");
        OtherReporter.reportVideoContent();
    }
}
