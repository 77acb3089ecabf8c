/*
 * Tracks the app's activities through one set of lifecycle callbacks that registerLifecycle
 * installs on the Application. Created activities go into the inherited activities map under
 * activityKey and leave it on destroy; started and stopped events update a weak visibility map,
 * which drives a running-apps upload once per return to the foreground; resumed events replace a
 * weak reference read by getCurrentActivity. On creation, a server flag picks between two init
 * paths that decide when to call AppInitController's resume and first-activity hooks. Queries over
 * the map filter by predicate, class or count.
 */
package com.netease.newsreader.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.nr.base.activity.AppInitController;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.biz.push.newpush.OuterCalledHelper;
import com.netease.nr.biz.push.newpush.PushActivity;
import com.netease.nr.biz.sync.upload.RunningAppUploader;
import com.netease.thirdsdk.qm.QMWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityInfoController extends com.netease.newsreader.common.base.activity.ActivityInfoController {

    public interface ActivityFilter {
        boolean accept(Activity activity);
    }


    /**
     * True from the first start of a foreground session until a stop leaves no activity visible.
     */
    private static boolean syncStarted = false;
    /**
     * Weak so a resumed activity that is later destroyed is not kept alive; get may then return
     * null.
     */
    private static WeakReference<Activity> currentActivityRef;


    /**
     * 记录各个 Activity 当前是否可见
     */
    private static WeakHashMap<Activity, Boolean> activityVisibility = new WeakHashMap<>();

    private static final int NULL_ACTIVITY_KEY = 0;

    public static int activityKey(Activity activity) {
        // Keys are hash codes, with 0 for null, so put and remove for the same instance hit the
        // same slot.
        return activity == null ? NULL_ACTIVITY_KEY : activity.hashCode();
    }

    /**
     * 判断当前 activity 是不是第一个展示的 activity
     */
    public static boolean isFirstActivity(final Activity activity) {
        // 启动页是第一个Activity
        if (activity instanceof AdActivity) {
            return true;
        }

        // Runs after onActivityCreated has added the activity, so the activity itself is excluded;
        // finishing ones are ignored, so A finishing while B is created still makes B first.
        final List<Activity> checkActivities = getActivities(new ActivityFilter() {
            @Override
            public boolean accept(Activity a) {
                return a != activity && !a.isFinishing();
            }
        });


        return checkActivities == null || checkActivities.size() == 0;
    }

    private static void initFirstActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // This older path calls the resume hook for every created activity, not just the first.
        AppInitController.onActivityResume(activity);

        if (isFirstActivity(activity)) {
            Logger.d("ActivityInfoController", "isFirstActivity:" + activity);
            // A push entry without external-call data is not treated as a real first screen, so
            // the first-activity hook is skipped.
            if ((activity instanceof PushActivity)
                    && OuterCalledHelper.parseFromIntent(activity.getIntent()) == null
                    ) {
                Logger.d("ActivityInfoController", "FirstActivity isPushActivity, but OuterCalledBean is null");
                return;
            }

            AppInitController.onFirstActivity(activity);
        }
    }

    /**
     * 判断是否是有效的push入口，push的入口并不固定，什么页面都有可能，所以用这个来判断
     * 同时满足条件：
     * 1、PushActivity
     * 2、intent 中能解析出外部调起的信息
     */
    private static boolean isValidPushActivity(Activity activity) {
        return (activity instanceof PushActivity)
                && OuterCalledHelper.parseFromIntent(activity.getIntent()) != null;
    }

    private static void initActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        boolean isPushActivity = isValidPushActivity(activity);
        boolean needDoFirstInit = false;
        boolean needDoAllInit = false;
        // An activity of any other type runs neither hook on this path.
        if (activity instanceof AdActivity || activity instanceof BaseActivity || isPushActivity) {
            //广告页、普通页面、有效的push入口页都需要all init
            needDoAllInit = true;
        }

        // A count of 1 means only this activity is registered, since onActivityCreated adds it
        // before calling here; a valid push entry opened on top of others gets only the resume
        // hook.
        if (activity instanceof AdActivity || (getActivityCount() == 1 && isPushActivity)) {
            //广告页或首次进入有效的push入口页都需要first init
            needDoFirstInit = true;
        }

        Logger.d("ActivityInfoController", "isValidPushActivity:" + isPushActivity + ";needDoAllInit:" + needDoAllInit + ";needDoFirstInit:" + needDoFirstInit);

        if (needDoAllInit) {
            AppInitController.onActivityResume(activity);
        }

        if (needDoFirstInit) {
            AppInitController.onFirstActivity(activity);
        }
    }

    public static void registerLifecycle(Application applicationContext) {
        applicationContext.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // Read on each creation, so a change in the server config affects only
                        // later activities.
                        boolean useNewInit = ServerConfigManager2.getInstance().isActivityInitLimited();
                        Logger.d("ActivityInfoController", "onCreate:" + activity + ";size:" + activities.size() + ";useNewInit:" + useNewInit);
                        // Added before init so the count and first-activity checks see this
                        // activity.
                        activities.put(activityKey(activity), activity);

                        if (useNewInit) {
                            initActivity(activity);
                        } else {
                            initFirstActivity(activity);
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Example: A starts and triggers the upload; B starts while A is visible
                        // and does not; once both are stopped the flag resets, so the next start
                        // uploads again.
                        if (!syncStarted) {
                            syncStarted = true;
                            RunningAppUploader.uploadRunningApps(RunningAppUploader.TYPE_BACK_TO_FORE);
                        }
                        activityVisibility.put(activity, true);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Clearing the old reference first leaves only the newly resumed activity
                        // reachable through getCurrentActivity.
                        if (currentActivityRef != null) {
                            currentActivityRef.clear();
                            currentActivityRef = null;
                        }
                        currentActivityRef = new WeakReference<Activity>(activity);
                        QMWrapper.pageStart(activity);
                    }


                    @Override
                    public void onActivityPaused(Activity activity) {
                        QMWrapper.pageStop(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        activityVisibility.put(activity, false);

                        //如果发现全局所有的activity都是不可见状态，则置空起始标记，以保证再次回到前台的时候可上传
                        boolean appShow = false;
                        // Any entry still marked true keeps the session open; the stopped activity
                        // was just set to false, so it never counts.
                        for (Map.Entry<Activity, Boolean> entry : activityVisibility.entrySet()) {
                            if (entry != null && entry.getKey() != null) {
                                Boolean visibility = entry.getValue();
                                if (visibility != null && visibility) {
                                    appShow = true;
                                    break;
                                }
                            }
                        }

                        if (!appShow) {
                            syncStarted = false;
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Logger.d("ActivityInfoController", "onDestroy:" + activity + ";size:" + activities.size());
                        // Removing from both maps here keeps destroyed activities out of counts
                        // and visibility checks.
                        activities.remove(activityKey(activity));

                        activityVisibility.remove(activity);
                    }
                }
        );
    }

    public static List<Activity> getActivities(ActivityFilter filter) {
        List<Activity> act;
        int progress;
        act = new ArrayList<>();
        // Walks the map by index and skips null values; a null filter accepts all. The result is
        // always a new list, empty when nothing matches.
        for (progress = 0; progress < activities.size(); progress++) {
            Activity a = activities.get(activities.keyAt(progress));
            if (a != null && (filter == null || filter.accept(a))) {
                act.add(a);
            }
        }

        return act;
    }

    /**
     * 判断当前集合中是否包含指定类型的 Activity
     */
    public static <T> boolean hasActivityOf(Class<T> classObject) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.valueAt(i);
            // isInstance is false for null, so an empty slot never matches.
            if (classObject.isInstance(activity)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether one of the app's activities is started (visible) now.
     */
    public static boolean hasVisibleActivity() {
        for (Map.Entry<Activity, Boolean> entry : activityVisibility.entrySet()) {
            // Same test that onActivityStopped uses to decide whether the app is still in the
            // foreground.
            if (entry != null && entry.getKey() != null && Boolean.TRUE.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    public static int getActivityCount() {
        return activities.size();
    }

    public static final Activity getCurrentActivity() {
        // Null before any resume, or once the last resumed activity has been collected.
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

}
