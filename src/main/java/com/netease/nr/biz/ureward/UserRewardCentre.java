/*
 * Sends task sign-in requests for a logged-in user and shows the result in a floating view over
 * the top activity. init registers lifecycle callbacks: they keep a soft reference to the last
 * resumed non-excluded activity and detach the float view on pause. It also adds a cache listener
 * that triggers signing. updateUserTasks needs a login. It seeds signedTaskIds with defaults, then
 * replaces them with the server's list. signUserTask sends only for IDs in that list, drops an ID
 * once the server reports it done, and attaches TaskFloatView to the tracked activity's content
 * frame. All state is static and shared by these paths.
 */
package com.netease.nr.biz.ureward;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.ureward.api.TaskApi;
import com.netease.nr.biz.ureward.beans.UserTaskBean;
import com.netease.nr.biz.ureward.beans.UserTaskIdsBean;
import com.netease.nr.biz.ureward.widget.TaskFloatView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户签到集点
 */
public class UserRewardCentre {

    /**
     * Soft reference, so the tracked activity can still be garbage collected. It is replaced on
     * each resume of a non-excluded activity and is not cleared on pause.
     */
    private static SoftReference<Activity> topActivity;
    private static List<String> excludedActivities;
    /**
     * IDs that may still be signed. It is null until updateUserTasks runs past its login check,
     * and while null every signing attempt is a no-op.
     */
    private static List<String> signedTaskIds;
    /**
     * Assigned by reference to signedTaskIds in updateUserTasks and used until a successful server
     * answer replaces it.
     */
    private static List<String> defaultTaskIds = new ArrayList<String>() {
        {
            add("10000");
            add("10001");
            add("10002");
            add("10003");
            add("10004");
            add("20001");
            add("20002");
            add("20003");
            add("20004");
            add("20005");
            add("20006");
            add("30000");
        }
    };

    /**
     * After this call, each share-completion callback delivered through ShareCallbackRegistry runs
     * signUserTask("").
     */
    public final static void registerLoginListener() {
        com.netease.newsreader.support.sns.share.ShareCallbackRegistry.addCompleteListener(loginListener);
    }

    /**
     * 初始化
     *
     * @param excludedActivities 排除的Activities
     */
    public static void init(Application application, List<String> excludedActivities) {
        Log.i("", "UserRewardCentre.init");
        UserRewardCentre.excludedActivities = excludedActivities;
        // Only non-excluded activities become the attach target. Pausing one detaches the float
        // view from whichever screen it was on.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (isExcludedActivity(activity.getClass().getName())) {
                    return;
                }
                topActivity = new SoftReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isExcludedActivity(activity.getClass().getName())) {
                    return;
                }
                TaskFloatView.getInstance(BaseApplication.getInstance()).detach();
            }

        });

        // When the cache reports the player's auto-play is prepared, an empty task id is signed.
        // That request is sent only if "" is present in signedTaskIds.
        NRSupport.getInstance().getCache().addListener("key_player_auto_play_prepared", new EventListener() {
            @Override
            public void onEvent(String what, int code, int errorStatus, Object response) {
                if (TextUtils.equals(what, "key_player_auto_play_prepared")) {
                    signUserTask("");
                }
            }
        });
    }

    private static boolean isExcludedActivity(String className) {
        // A null or empty exclusion list excludes nothing; matching is by fully qualified class
        // name.
        return CollectionUtils.isNotEmpty(excludedActivities) && excludedActivities.contains(className);
    }

    /**
     * 请求用户签到集点接口列表
     */
    public static void updateUserTasks() {
        Log.i("", "UserRewardCentre.updateUserTasks");
        // A logged-out user keeps the previous signedTaskIds, which may still be null.
        if (!isLoggedIn()) {
            return;
        }
        signedTaskIds = defaultTaskIds; // 设置默认的已签到列表

        Request2 request = TaskApi.getTaskConfigRequest();
        // With no request built, the defaults remain the active list.
        if (request == null) {
            return;
        }

        ConfigRequest configRequest = new ConfigRequest<UserTaskIdsBean>(request, new ClassResponseParser<UserTaskIdsBean>(UserTaskIdsBean.class) {

            @Override
            public UserTaskIdsBean parseNetworkResponse(String json) {
                Log.i("", "UserRewardCentre.updateUserTasks response.jsonStr:" + json);
                // Parsing is unchanged from the superclass; this override only logs the raw body.
                UserTaskIdsBean resultData = super.parseNetworkResponse(json);
                return resultData;
            }
        });

        configRequest.setListener(new ResponseListener<UserTaskIdsBean>() {
            @Override
            public void onResponse(int requestId, UserTaskIdsBean response) {
                Log.i("", "UserRewardCentre.updateUserTasks Success");
                // Only code "0" with non-null data replaces the list. Any other code, a null parse
                // or onError leaves the defaults in place.
                if (isSuccessResponse(response)) {
                    signedTaskIds = response.getData();
                }
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                Log.i("", "UserRewardCentre.updateUserTasks Error:" + error.getMessage());
            }
        });
        // boundMobileListener is added right after this request is queued, and it signs an empty
        // task id on each event it receives.
        VolleyManager.add(configRequest);
        // 监听手机号绑定状态更新
        NRSupport.getInstance().getCache().addListener("key_bound_mobile_updated", boundMobileListener);
    }

    /**
     * 请求用户签到集点接口
     *
     * @param taskId 签到任务ID
     */
    public static void signUserTask(String taskId) {
        // With no click listener, the float view's action opens the activity URL, provided an
        // active activity is tracked.
        signUserTaskWithListener(taskId, null);
    }

    /**
     * 带监听回调的用户签到集点接口
     *
     * @param taskId   签到任务ID
     * @param listener 获得点击事件的listener
     */
    public static void signUserTaskWithListener(String taskId, final View.OnClickListener listener) {
        Log.i("", "UserRewardCentre.signUserTask(" + taskId + ")");
        // Three gates: network connected, user logged in, and the id present in signedTaskIds. So
        // nothing is sent before updateUserTasks has set the list.
        if (!canSignUserTask(taskId)) {
            return;
        }
        Request2 request = TaskApi.buildTaskRequest(taskId);
        if (request == null) {
            return;
        }

        // Custom parser that turns anything other than code "0" with non-null data into null. That
        // null then fails isSuccessResponse in handleSignResult.
        ResponseParser<UserTaskBean> responseParser = new ResponseParser<UserTaskBean>() {
            @Override
            public UserTaskBean parseNetworkResponse(String jsonStr) {
                Log.i("", "UserRewardCentre.signUserTask response.jsonStr:" + jsonStr);
                UserTaskBean data = GsonUtils.fromJson2(jsonStr, UserTaskBean.class);
                if (data != null &&
                    TextUtils.equals(data.getCode(), "0") &&
                    data.getData() != null) {
                    return data;
                }
                return null;
            }
        };

        ConfigRequest configRequest = new ConfigRequest<UserTaskBean>(request, responseParser);
        configRequest.setListener(new ResponseListener<UserTaskBean>() {
            @Override
            public void onResponse(int requestId, UserTaskBean response) {
                Log.i("", "UserRewardCentre.signUserTask Success");
                handleSignResult(response, listener);
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                Log.i("", "UserRewardCentre.signUserTask Error:" + error.getMessage());
            }

            // Example: a done response for "10001" removes that id, so a later
            // signUserTask("10001") fails isTaskInList and sends nothing. The float view is still
            // shown for this response unless all five display fields are empty.
            private void handleSignResult(UserTaskBean response,
                                          View.OnClickListener listener) {
                if (!isSuccessResponse(response)) {
                    return;
                }

                final UserTaskBean.UserTaskData data = response.getData();
                final String taskId = data.getTaskId();
                final String activityUrl = data.getActivityUrl();
                boolean done = data.isDone();

                if (!TextUtils.isEmpty(taskId)) {
                    if (done &&
                        signedTaskIds != null) {
                        signedTaskIds.remove(taskId);
                    }

                    if (isEmptyTaskData(data)) {
                        return;
                    }

                    // Any exception while building or attaching the float view, such as from
                    // getContentView when the tracked activity is gone, is caught and only
                    // printed.
                    try {
                        // A caller-supplied listener is used as is. With no active activity this
                        // branch is also taken, passing a null listener when none was given.
                        // Otherwise a click opens activityUrl through NewsJumper.
                        if (listener != null || !hasActiveActivity()) {
                            TaskFloatView.getInstance(BaseApplication.getInstance())
                                    .setTaskData(data)
                                    .setActionClickListener(listener)
                                    .attachTo(getContentView());
                        } else {
                            TaskFloatView.getInstance(BaseApplication.getInstance())
                                    .setTaskData(data)
                                    .setActionClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.i("", "UserRewardCentre.gotoWeb:" + activityUrl);
                                            NewsJumper.openUrl(BaseApplication.getInstance(), activityUrl);
                                        }
                                    })
                                    .attachTo(getContentView());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // True only when icon, coin, toast, activity name and URL are all empty. In that case
            // nothing is shown, even though a done id was already removed.
            private boolean isEmptyTaskData(UserTaskBean.UserTaskData data) {
                return TextUtils.isEmpty(data.getIcon()) &&
                       TextUtils.isEmpty(data.getCoin()) &&
                       TextUtils.isEmpty(data.getToast()) &&
                       TextUtils.isEmpty(data.getActivityName()) &&
                       TextUtils.isEmpty(data.getActivityUrl());
            }
        });
        VolleyManager.add(configRequest);
    }

    /**
     * Attach target is the android.R.id.content frame of the tracked activity's decor view, so it
     * needs the soft reference to still hold a live activity.
     */
    private static FrameLayout getContentView() {
        Window window = topActivity.get().getWindow();
        FrameLayout contextView = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
        return contextView;
    }

    /**
     * Walks each link in turn: reference, activity, window and decor view must all be present, and
     * the activity must not be finishing.
     */
    private static boolean hasActiveActivity() {
        return topActivity != null &&
               topActivity.get() != null &&
               !topActivity.get().isFinishing() &&
               topActivity.get().getWindow() != null &&
               topActivity.get().getWindow().getDecorView() != null;
    }

    /**
     * Shared success rule for both endpoints: code exactly "0" and data present.
     */
    private static boolean isSuccessResponse(BaseDataBean response) {
        return response != null &&
               TextUtils.equals(response.getCode(), "0") &&
               response.getData() != null;
    }

    /**
     * 发起签到请求前条件检查
     */
    private static boolean canSignUserTask(String taskId) {
        return NetworkUtils2.isNetworkConnected(BaseApplication.getInstance()) &&
               isLoggedIn() &&
               isTaskInList(taskId);
    }

    private static boolean isLoggedIn() {
        return CommonManager.getInstance()
                            .getAccountManager()
                            .isLogin();
    }

    private static boolean isTaskInList(String taskId) {
        // A null or empty list, or an id not in it, gives false. contains uses equals, so ""
        // passes only if the list holds an empty string.
        return signedTaskIds != null &&
               signedTaskIds.size() > 0 &&
               signedTaskIds.contains(taskId);
    }

    /**
     * Empty implementation of every callback, so init overrides only resume and pause.
     */
    private static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    /**
     * Added in updateUserTasks; signs an empty task id on any event and ignores the event's
     * arguments.
     */
    private static EventListener boundMobileListener = new EventListener() {
        @Override
        public void onEvent(String what, int code, int errorStatus, Object response) {
            signUserTask("");
        }
    };

    /**
     * Added by registerLoginListener; each completed share signs an empty task id, and the
     * platform argument is ignored.
     */
    private final static ShareCallbackRegistry.ShareCompleteListener loginListener = new ShareCallbackRegistry.ShareCompleteListener() {
        @Override
        public void onComplete(String platform) {
            signUserTask("");
        }
    };

}
