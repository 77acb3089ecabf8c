/*
 * A singleton that initialises, resumes and pauses the push engine and picks which push channels
 * the device uses. It also parses push payloads delivered to activities and reports the device's
 * push registration to the server, with one delayed retry. init only queues startPush as a pending
 * task on the engine, and refreshPushState later starts or stops push on a background task
 * according to PushSwitch.canReceivePush. The engine is initialised at most once, guarded by the
 * started flag. Failed registration reports schedule a retry through the main-thread retryHandler.
 */
package com.netease.nr.biz.push.newpush;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;
import com.netease.newsreader.support.push.PushController;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.compat.AndroidCodeCompat;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.PushStore;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.push.newpush.bean.BeanPush;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推送管理类
 */
public class PushManager2 {
    public static final LogTagBuilder log = LogTagBuilder.create(NTTagCategory.PUSH, "PushManager");
    private static volatile PushManager2 instance;
    /**
     * These app credentials are passed to buildInitArgs for the channels that need them.
     */
    private static String oppoAppKey = "YOUR_OPPO_APP_KEY";
    private static String oppoAppSecret = "YOUR_OPPO_APP_SECRET";
    private static String mzAppId = "YOUR_MZ_APP_ID";
    private static String mzAppKey = "YOUR_MZ_APP_KEY";
    private PushController pushEngine;
    /**
     * A main-looper handler that acts only on message what 1. It resends the device report with
     * isRetry true, so a second failure does not schedule yet another retry.
     */
    public static Handler retryHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                sendDevicesInfo(true);
            }
        }

    };
    /**
     * Set to true by the first initPushSdk call and never reset. A stopPush followed by startPush
     * therefore only pauses and resumes the engine and does not initialise it again.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private PushManager2() {
    }

    /**
     * PUSH_JG is always included. Each other channel is added only when its device or ROM check
     * passes, and PUSH_MZ and PUSH_VIVO also need their server config flag. For example, a device
     * where only SystemUtils.isHuaweiDevice() is true yields [PUSH_JG, PUSH_HW].
     */
    private List<NRPushCategory> getCategories() {

        List<NRPushCategory> categories = new ArrayList<>();
        categories.clear();
        categories.add(NRPushCategory.PUSH_JG);

        if (SystemUtils.isHuaweiDevice()) {
            categories.add(NRPushCategory.PUSH_HW);
        }

        if (RomUtils.isMeizu() && ServerConfigManager2.getInstance().isPushMeizuEnabled()) {
            categories.add(NRPushCategory.PUSH_MZ);
        }

        if (SystemUtils.isOppoDevice()) {
            categories.add(NRPushCategory.PUSH_OPPOP);
        }

        if (SystemUtils.isVivoDevice() && ServerConfigManager2.getInstance().isPushVivoEnabled()) {
            categories.add(NRPushCategory.PUSH_VIVO);
        }

        if (RomUtils.isXiaomi()) {
            categories.add(NRPushCategory.PUSH_XM);
        }
        return categories;
    }

    @NonNull
    private List<NRPushInitArgs> buildInitArgs() {
        List<NRPushInitArgs> argsList = new ArrayList<>();

        NRPushInitArgs MZinitArgs = new NRPushInitArgs(NRPushCategory.PUSH_MZ, mzAppId, mzAppKey);
        MZinitArgs.setExtField1(R.drawable.push_small);
        argsList.add(MZinitArgs);

        NRPushInitArgs OPPOinitArgs = new NRPushInitArgs(NRPushCategory.PUSH_OPPOP, oppoAppKey, oppoAppSecret);
        argsList.add(OPPOinitArgs);

        NRPushInitArgs XMinitArgs = new NRPushInitArgs(NRPushCategory.PUSH_XM, "YOUR_XM_APP_ID", "YOUR_XM_APP_KEY");
        argsList.add(XMinitArgs);

        return argsList;
    }

    /**
     * Double-checked locking. Because instance is volatile, no thread sees a partly constructed
     * object.
     */
    public static PushManager2 getInstance() {
        if (instance == null) {
            synchronized (PushManager2.class) {
                if (instance == null) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Push is not started here. The engine later runs the pending task, which calls startPush and
     * so initialises the SDK. The engine is fetched first so setPendingTask has a target before
     * initPushSdk has run.
     */
    public void init() {
        if (pushEngine == null) {
            pushEngine = NRSupport.getInstance().getPush();
        }
        pushEngine.setPendingTask(new Runnable() {
            @Override
            public void run() {
                startPush();
            }
        });
    }

    /**
     * The work runs as a CoreContext background task, so callers may use this from any thread.
     * Start or stop is chosen when the task runs, from the switches as they are then.
     */
    public void refreshPushState() {
        CoreContext.task().call(new Runnable() {
            @Override
            public void run() {
                if (PushSwitch.canReceivePush()) {
                    startPush();
                } else {
                    stopPush();
                }
            }
        }).enqueue();
    }

    /**
     * synchronized together with compareAndSet makes concurrent startPush calls initialise the
     * engine only once; any later call returns at once.
     */
    private synchronized void initPushSdk() {
        // 确保只initialize一次
        if (started.compareAndSet(false, true)) {
            pushEngine = NRSupport.getInstance().getPush();
            final List<NRPushCategory> categories = getCategories();
            // The engine takes the enabled categories as an array. The init argument list may hold
            // channels that are not in it.
            NRPushCategory[] temp = categories.toArray(new NRPushCategory[categories.size()]);

            List<NRPushInitArgs> argsList = buildInitArgs();
            pushEngine.init(BaseApplication.getInstance(), argsList, new PushEventListener(), temp);
        }
    }

    /**
     * initPushSdk must run before resume so the engine is initialised on first use. The guard
     * service is started on every call.
     */
    private void startPush() {
        Logger.info(log, "startPush");

        initPushSdk();
        pushEngine.resume(BaseApplication.getInstance());

        Intent intent = new Intent(BaseApplication.getInstance(), PushGuardService.class);
        AndroidCodeCompat.startServiceSafely(BaseApplication.getInstance(), intent);

    }

    /**
     * This only pauses the engine and stops the guard service, leaving the SDK initialised so the
     * next startPush just resumes it. pushEngine must already be set, by init or an earlier start.
     */
    private void stopPush() {
        Logger.info(log, "stopPush");

        pushEngine.pause(BaseApplication.getInstance());

        Intent intent = new Intent(BaseApplication.getInstance(), PushGuardService.class);
        AndroidCodeCompat.stopServiceSafely(BaseApplication.getInstance(), intent);

    }

    /**
     * Checks three sources in order and returns the first hit. First is the raw message under
     * template_activity_data, parsed down to its first BeanPush. Next is a Parcelable bean inside
     * the template_transmission_data bundle. Last is a push looked up in PushStore by
     * template_msgid. Returns null for a null intent or when all three come up empty.
     */
    public static BeanPush parseBeanFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        String data = intent.getStringExtra("template_activity_data");
        Logger.info(log, "通知栏data:" + data);
        if (!TextUtils.isEmpty(data)) {
            // Only the first element of the parsed list is used. A null or empty list falls
            // through to the next source.
            List<BeanPush> pushList = PushHelper.parsePushList(data, "");
            if (pushList != null && !pushList.isEmpty()) {
                BeanPush masterPush = pushList.get(0);
                if (masterPush != null) {
                    Logger.info(log, "通知栏bean:" + masterPush);
                    return masterPush;
                }
            }
        }


        BeanPush transBean = null;
        Bundle objectBundle = intent.getBundleExtra("template_transmission_data");
        if (objectBundle != null) {
            transBean = objectBundle.getParcelable("bundle_template_transmission_data");
        }
        if (transBean != null) {
            Logger.info(log, "透传bean:" + transBean);
            return transBean;
        }


        // 如果bundle中没有bean，通过transMsgId从数据库取
        String transMsgId = intent.getStringExtra("template_msgid");
        Logger.info(log, "透传bean的 msgid:" + transMsgId);
        if (!TextUtils.isEmpty(transMsgId)) {
            transBean = PushStore.queryPush(transMsgId);
            if (transBean != null) {
                Logger.info(log, "数据库bean:" + transBean);
                return transBean;
            }
        }

        return null;
    }

    /**
     * Empty strings are dropped; anything else goes to PushHelper.dealPushMsg tagged with the
     * source "jpush".
     */
    public static void handleJPushMessage(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }

        Logger.info(log, "dealJPushMsg msg=" + string);
        PushHelper.dealPushMsg(string, "jpush");
    }

    /**
     * The message is parsed only to record its arrival: the first BeanPush goes to statisticArrive
     * between galaxyStart and galaxyEnd, and galaxyEnd receives whatever galaxyStart returned. A
     * null or empty parse result is logged and nothing is recorded.
     */
    public static void handleXiaomiMessage(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }

        List<BeanPush> pushList = PushHelper.parsePushList(string, "xiaomi");
        if (pushList == null || pushList.isEmpty()) {
            Logger.error(log, "小米galaxy统计数据解析有误");
            return;
        }
        boolean canGalaxy = PushHelper.galaxyStart(false);
        PushHelper.statisticArrive(pushList.get(0));
        PushHelper.galaxyEnd(canGalaxy);
    }

    /**
     * 外部调起（推送、链接）冷启动时调用：不等首页，按推送开关立即启动或停止推送
     */
    public static void onOuterCalledLaunch() {
        getInstance().refreshPushState();
    }

    /**
     * The entry point for a first report; passing isRetry false lets a failure schedule one retry.
     */
    public static void reportDevicesInfo() {
        sendDevicesInfo(false);
    }

    private static void sendDevicesInfo(final boolean isRetry) {
        Logger.info(log, "sendDevicesInfo");
        // The request is built and queued on an IMMEDIATE-priority background task. If
        // RequestBuilder returns null, the attempt ends without a retry.
        CoreContext.task().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                BaseApplication appContext = BaseApplication.getInstance();
                try {
                    Request2 request = RequestBuilder.buildDevicePushRegisterRequest(appContext);
                    if (request == null) {
                        return;
                    }
                    ConfigTextRequest<BaseCodeMsgBean> requester = new ConfigTextRequest<>(request,
                            new ClassResponseParser<>(BaseCodeMsgBean.class));
                    requester.setListener(new ResponseListener<BaseCodeMsgBean>() {
                        @Override
                        public void onResponse(int id, BaseCodeMsgBean bean) {
                            // Only a bean whose code is the string "200" counts as success. A null
                            // bean or any other code is treated like a network error.
                            if (bean == null || !("200".equals(bean.getCode()))) {
                                retry(isRetry);
                            } else {
                                Logger.info(log, "register success");
                                if (retryHandler != null) {
                                    // A success cancels any retry still pending, such as one
                                    // queued by an earlier failed report.
                                    retryHandler.removeMessages(1);
                                }
                            }
                        }

                        @Override
                        public void onError(int id, VolleyError volleyError) {
                            retry(isRetry);
                        }
                    });
                    VolleyManager.add((Request) requester);
                } catch (Exception e) {
                    Logger.info(log, "sendDevicesInfo exception:" + e.toString());
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

    // 仅首次上报失败时安排一次延迟重试
    private static void retry(boolean isRetry) {
        // A failure of the retry itself is not retried again, so at most one retry follows a
        // failed first report.
        if (isRetry || retryHandler == null) {
            return;
        }
        Logger.info(log, "register retry");
        // Clearing pending messages first keeps only one retry queued even if several first
        // reports fail. The delay is 5 * 60 * 1000 ms, which is five minutes.
        retryHandler.removeMessages(1);
        Message message = retryHandler.obtainMessage(1);
        retryHandler.sendMessageDelayed(message, 5 * 60 * 1000);
    }
}
