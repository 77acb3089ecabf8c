/*
 * Routes push notifications and outside links to the screens they target. dispatchPushIntent and
 * dispatchOuterUri parse their input into an OuterCalledBean, which handleOuterCalled then routes
 * by launch state. If the caller is the first activity and the launch is not folded, the bean is
 * queued and the ad screen opens. Otherwise it jumps at once when the queue is empty, and is
 * queued when it is not. The static queue outerCalledBeans, newest first, is emptied only by
 * checkToJumpFromMain. The startMain methods launch MainActivity with optional extras.
 */
package com.netease.nr.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.push.badge.BadgeManager;
import com.netease.nr.biz.push.newpush.ApiPushActivity;
import com.netease.nr.biz.push.newpush.OuterCalledBean;
import com.netease.nr.biz.push.newpush.OuterCalledHelper;
import com.netease.nr.biz.push.newpush.PushHelper;
import com.netease.nr.biz.push.newpush.PushManager2;
import com.netease.nr.biz.push.newpush.bean.BeanPush;
import com.netease.nr.phone.main.MainActivity;
import com.netease.util.system.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * push及外部调起的分发控制
 */
public class PushDispatchController {

    /**
     * Pending launches, newest at index 0; only checkToJumpFromMain clears it.
     */
    private static List<OuterCalledBean> outerCalledBeans = new ArrayList<>();

    /**
     * 处理push或外部调起的intent
     */
    public static void dispatchPushIntent(Activity activity, Intent intent) {
        Logger.info("DispatchController", "onPushNext intent:" + intent);
        if (activity == null || intent == null) {
            return;
        }
        // API-type pushes go straight to ApiPushActivity and never touch the queue.
        BeanPush beanPush = PushManager2.parseBeanFromIntent(intent);
        if (PushHelper.isApiPush(beanPush)) {
            ApiPushActivity.start(activity, beanPush);
            return;
        }

        // A parsed push takes priority over the intent's data URI; if neither yields a bean, only
        // a warning is logged.
        OuterCalledBean outerCalledBean = null;
        if (beanPush != null) {
            outerCalledBean = OuterCalledHelper.parseFromPush(beanPush);
        }
        else if (intent.getData() != null) {
            outerCalledBean = OuterCalledHelper.parseFromUri(intent.getData());
        }

        if (outerCalledBean == null) {
            Logger.warn("DispatchController", "onPushNext outerCalledBean is null");
            return;
        }
        handleOuterCalled(activity, outerCalledBean);
    }

    public static void dispatchOuterUri(Activity activity, Uri uri) {

        if (uri == null) {
            return;
        }

        // Used only for the log line below; routing reads launch state again in
        // resolveLaunchState.
        boolean isInBackground = !SystemUtils.isAppInForeground2();
        Logger.info("DispatchController", "onOuterCalledInApp uri:" + uri + ";isInBackground:" + isInBackground + ";activity:" + activity);

        handleOuterCalled(activity, OuterCalledHelper.parseFromUri(uri));
    }

    private static void handleOuterCalled(Activity activity, OuterCalledBean outerCalledBean) {

        if (outerCalledBean == null) {
            return;
        }

        boolean isFirstActivity = ActivityInfoController.isFirstActivity(activity);
        boolean isFolded = outerCalledBean.isFolded();

        // Stored on the bean together with isFirstActivity before the open event is reported and
        // the branch is chosen.
        int status = resolveLaunchState(activity);
        outerCalledBean.setStatus(status, isFirstActivity);
        Logger.info("DispatchController", "handleOuterCalled isFirstActivity:" + isFirstActivity + " context:" + activity + ";sOuterCalledBean:" + outerCalledBean);

        OuterCalledHelper.handleOpenEvent(outerCalledBean.getSchemeUri(), outerCalledBean.getOpenPath(), isFirstActivity);

        // The push badge is cleared for every non-null bean, whichever branch follows.
        BadgeManager.getInstance().clearPushBadge();

        // If the caller is the first activity and the launch is not folded, the bean goes to the
        // front of the queue, ads are enabled and the ad screen opens. The jump then waits for
        // checkToJumpFromMain. Otherwise an empty queue means an immediate jump, and a non-empty
        // queue gets the bean at its front.
        if (isFirstActivity && !isFolded) {
            outerCalledBeans.add(0, outerCalledBean);
            AdItemUtils.setEnabled(true);
            PushManager2.onOuterCalledLaunch();

            NewsJumper.openAd(activity, true);
        } else if (outerCalledBeans.isEmpty()) {
            jumpToOuterCalled(activity, outerCalledBean, new OuterCalledCallback() {
                @Override
                public void onResult(Uri uri, boolean isSuccess) {
                    // After a successful, unfolded jump from status 1 or 2, the ad-show screen
                    // opens too; status 0 (foreground) skips it.
                    if (status != 0
                            && isSuccess && !isFolded) {
                        NewsJumper.openAdShow(activity, false);
                    }

                    // When the jump failed, the main task is brought forward instead.
                    if (!isSuccess) {
                        selectMainTab();
                    }
                }
            });
        } else {
            outerCalledBeans.add(0, outerCalledBean);
        }
    }

    /**
     * 0：应用在前台；1：存在其他Activity；2：其他情况
     */
    private static int resolveLaunchState(Activity current) {
        // For example, a backgrounded app with one other live activity besides current gives 1;
        // with only current or none it gives 2.
        int status;
        if (SystemUtils.isAppInForeground2()) {
            status = 0;
        } else {
            status = ActivityInfoController.getActivities(new ActivityInfoController.ActivityFilter() {
                @Override
                public boolean accept(Activity activity) {
                    return activity != current;
                }
            }).size() > 0
                    ? 1
                    : 2;
        }
        return status;
    }

    private static void selectMainTab() {
        int mainTaskId = MainActivity.getMainTaskId();
        // -1 means no main task is recorded, so nothing is brought forward.
        if (mainTaskId == -1) {
            return;
        }
        SystemUtils.bringTaskToFront(mainTaskId);
    }

    /**
     * 依次跳转等待列表中的调起，然后清空列表
     */
    public static void checkToJumpFromMain(Context context, OuterCalledCallback callback) {
        Logger.info("DispatchController", "checkToJumpFromMain sOuterCalledWaitingList.size=" + outerCalledBeans.size());

        if (outerCalledBeans.isEmpty()) {
            return;
        }

        // Iterates from index 0, so the newest queued launch starts first; the callback fires once
        // per item.
        for (OuterCalledBean item : outerCalledBeans) {
            jumpToOuterCalled(context, item, callback);
        }

        // Cleared only after every item was attempted, so each queued bean is jumped at most once.
        outerCalledBeans.clear();
    }

    private static void jumpToOuterCalled(Context context, OuterCalledBean outerCalledBean, OuterCalledCallback callback) {
        Logger.info("DispatchController", "checkToJump outerCalledBean:" + outerCalledBean);

        if (outerCalledBean == null) {
            return;
        }

        Intent intent = outerCalledBean.getJumpIntent();
        // The open event is sent before any start attempt, even when the intent is null.
        OuterCalledHelper.sendOpenEvent(outerCalledBean);

        boolean jumpSuccess = false;
        // A null intent or context leaves jumpSuccess false and skips startActivity.
        if (intent != null && context != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jumpSuccess = true;
        }

        if (callback != null) {
            callback.onResult(outerCalledBean.getSchemeUri(), jumpSuccess);
        }
    }

    /**
     * 开始主页,有过渡效果淡入
     */
    public static void startMainFadeIn(Context context) {
        if (context == null) {
            return;
        }
        Logger.info("DispatchController", "onADNext context:" + context);
        Bundle bundle = new Bundle();
        // Adds KEY_FADE_IN=true to the extras handed to MainActivity.createIntent.
        bundle.putBoolean("KEY_FADE_IN", true);
        startMainActivity(context, bundle);
    }

    public static void startMainDefault(Context context) {
        // A null bundle means the intent carries no extra arguments.
        startMainActivity(context, null);
    }

    public static void startMainActivity(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Logger.info("DispatchController", "startMainActivity");
        context.startActivity(MainActivity.createIntent(context, bundle));
    }

    public interface OuterCalledCallback {
        void onResult(Uri uri, boolean isSuccess);
    }
}
