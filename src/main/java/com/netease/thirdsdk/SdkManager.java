/*
 * Starts third-party and in-app SDKs at launch and connects the web SDK's request, storage, image
 * and report hooks to the app's own network and cache code. initSdk is the main entry point. It
 * queues crash handling, push wakeup, MAM and GeXiang setup on the shared task queue, and starts
 * digital union on its own short-lived HandlerThread. It then runs live player, business module,
 * DNS host upload and web SDK setup on the caller's thread. initBackground and initMainProcessSdk
 * only queue QMWrapper.start. fabricEnabled and digitalUnionEnabled are read during those steps,
 * so set them before initSdk.
 */
package com.netease.thirdsdk;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.constants.RequestFactory;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.net.dns.DnsManager;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.player.http.TraceHttpClient;
import com.netease.newsreader.common.player.nelive.NELivePlayerHelper;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.storage.StorageUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.sdkevent.SdkEventHandler;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.activity.CrashHandler;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.account.AccountSyncHelper;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.nr.biz.push.wakeup.PushWakeupHelper;
import com.netease.nr.biz.push.wakeup.jobscheduler.PushJobScheduler;
import com.netease.nr.biz.vopen.VopenManager;
import com.netease.sdk.AppConfig;
import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.offline.pretask.PreRequestAction;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.request.SdkBridge;
import com.netease.thirdsdk.api.fabric.IFabricApi;
import com.netease.thirdsdk.digitalunion.DigitalUnionWrapper;
import com.netease.thirdsdk.gexiang.GeXiangWrapper;
import com.netease.thirdsdk.mam.MamAgent;
import com.netease.thirdsdk.qm.QMWrapper;
import com.netease.util.crypto.SystemUtils;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkManager {
    /**
     * Set once CrashHandler has been installed on a task-queue thread. Atomic because the report
     * methods read it from whatever thread calls them.
     */
    private static AtomicBoolean crashInitialized = new AtomicBoolean(false);

    /**
     * When false, initCrashReporter skips Fabric, and reportHistoryPath and reportPatchInfo return
     * at once.
     */
    public static boolean fabricEnabled = true;

    public static boolean hotPatchEnabled = true;

    /**
     * Read only in initSdk; false means the digital union thread is never created.
     */
    public static boolean digitalUnionEnabled = true;

    /**
     * Returns immediately; QMWrapper.start runs later on the shared task queue.
     */
    public static void initBackground() {
        initDeferred();
    }

    /**
     * SDKs only the main process runs: the QM statistics service, started off the caller's thread.
     */
    public static void initMainProcessSdk() {
        // Takes the same path as initBackground: it posts runDeferredInit to the task queue.
        initDeferred();
    }

    /**
     * The queued worker task and the digital union thread may still be running when this method
     * returns. Nothing later in this method can rely on crash handling already being installed.
     */
    public static void initSdk() {
        initOnWorkerThread();

        if (digitalUnionEnabled) {
            initDigitalUnion();
        }

        NELivePlayerHelper.init();
        initBizModules();

        // Needs server config to be available. If the NA HTTP DNS item is null, this step does
        // nothing.
        preResolveHosts();

        initWebSdk();
    }

    private static void preResolveHosts() {
        NAHttpDNSCfgItem naHttpDnsItem = ServerConfigManager2.getInstance().getNahttpdnsServer();
        if (naHttpDnsItem != null) {
            // Gives the configured host list and its TTL to the NA HTTP DNS proxy ahead of any
            // request that uses them.
            DnsManager.getInstance().getNaHttpDnsProxy().uploadHosts(naHttpDnsItem.getValueBean().getHosts(), naHttpDnsItem.getValueBean().getTtl());
        }
    }

    private static void initDeferred() {
        CoreContext.getTaskQueue().post(new Runnable() {
            @Override
            public void run() {
                runDeferredInit();
            }
        }).start();
    }

    private static void initOnWorkerThread() {
        CoreContext.getTaskQueue().post(new Runnable() {

            @Override
            public void run() {
                // Runs first in this task, so uncaught errors from the SDK setup that follows in
                // the same task reach the crash handler.
                initCrashReporter();
                initPushWakeup();
                MamAgent.getInstance().init(BaseApplication.getInstance());
                GeXiangWrapper.getInstance().init(BaseApplication.getInstance());
                // register SdkEvent
                SdkEventHandler.getInstance().register2();
            }
        }).start();
    }


    private static void initCrashReporter() {
        // Guarded by the flag, so later calls after a successful setup leave the handler chain as
        // it is.
        if (!isCrashInitialized()) {
            // Read before Fabric is initialized. CrashHandler therefore receives the handler that
            // existed before this method ran, not one Fabric may install.
            Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

            if (fabricEnabled) {
                initFabric();
            }

            CrashHandler.getInstance().init(BaseApplication.getInstance(), oldHandler);
            // Set only after CrashHandler.init returns. The report methods therefore never touch
            // Fabric before crash setup is complete.
            crashInitialized.set(true);
            Logger.info("SDKManager", "crash init ok");
        }
    }


    /**
     * Tags every Fabric report with device id, channel and process name. The Fabric service is
     * fetched again for each call.
     */
    private static void initFabric() {
        BaseApplication application = BaseApplication.getInstance();
        SdkToggle.getService(IFabricApi.class).init(application);

        SdkToggle.getService(IFabricApi.class).setUserId(SystemUtils.getDeviceId());

        SdkToggle.getService(IFabricApi.class).setCustomValue("channel", SystemUtils.getChannel());
        SdkToggle.getService(IFabricApi.class).setCustomValue("processName", SystemUtils.getProcessName());
    }

    /**
     * Three guards in order: the Fabric flag, finished crash setup, and the Fabric service
     * reporting itself initialized. If any is false, the call silently does nothing.
     */
    public static void reportHistoryPath(String historyPath) {
        if (!fabricEnabled)
            return;
        if (!isCrashInitialized()) {
            return;
        }

        if (!SdkToggle.getService(IFabricApi.class).isInitialized()) {
            return;
        }

        SdkToggle.getService(IFabricApi.class).setCustomValue("history_path", historyPath);
    }

    /**
     * Same three guards as reportHistoryPath. The patch name is stored under the patch_info key.
     */
    public static void reportPatchInfo(String patchName) {
        if (!fabricEnabled)
            return;
        if (!isCrashInitialized()) {
            return;
        }

        if (!SdkToggle.getService(IFabricApi.class).isInitialized()) {
            return;
        }

        SdkToggle.getService(IFabricApi.class).setCustomValue("patch_info", patchName);
    }

    public static boolean isCrashInitialized() {
        return crashInitialized.get();
    }

    private static void runDeferredInit() {
        QMWrapper.start();
    }

    private static void initBizModules() {
        VopenManager.init();
    }

    /**
     * Configures AppConfig with user agent, proxy address and frontend URL. It then registers the
     * bridge the web SDK uses for requests, storage, image loading and report data.
     */
    private static void initWebSdk() {
        // init AppConfig
        AppConfig.getInstance().init(BaseApplication.getInstance(), com.netease.newsreader.support.utils.sysinfo.AppConfig.isAvatarBuildEnabled());
        AppConfig.getInstance().setUserAgent(WebBridgeUtils.getUserAgent());
        AppConfig.getInstance().setProxyAddress(NetworkUtils2.getProxyAddress(BaseApplication.getInstance()));
        // Starts as the fixed frontend URL. Each request task aimed at that fixed URL later
        // replaces it with a per-user query URL.
        AppConfig.getInstance().setFrontendUrl(UrlConfig.FRONTEND_FT_URL);
        AppConfig.registerBridge(new SdkBridge() {
            @Override
            public PreRequestAction createRequest(final RequestTask task) {
                return new PreRequestAction() {
                    @Override
                    public void execute() {
                        com.netease.sdk.utils.Logger.debug("Request", task.toString());
                        // A task whose URL equals the fixed frontend URL is rewritten to a query
                        // URL built from the current user id and city. For example, with no
                        // location fix, info is null and city is passed as null.
                        if (TextUtils.equals((UrlConfig.FRONTEND_FT_URL), task.getUrl())) {
                            LocationInfo info = LocationController.getInstance().getLocation();
                            String city;
                            if (info == null) {
                                city = null;
                            } else {
                                city = info.city;
                            }
                            // The query URL is built twice, once for AppConfig and once for the
                            // task. Both builds use the same user id and city read at this moment.
                            AppConfig.getInstance().setFrontendUrl(
                                    RequestFactory.buildQueryUrl(CommonManager.getInstance().getAccountManager().getData().getUserId(), city)
                            );
                            task.setUrl(
                                    RequestFactory.buildQueryUrl(CommonManager.getInstance().getAccountManager().getData().getUserId(), city)
                            );
                        }
                        // The request is built from the task. Its body and content type are then
                        // overridden so the task's own data and headers take precedence.
                        ConfigRequest<String> request = new ConfigRequest<String>(
                                RequestBuilder.buildFromRequestTask(task),
                                new StringResponseParser()) {

                            @Override
                            public byte[] getBody() throws AuthFailureError {
                                // String data is sent as its bytes in the platform default
                                // charset. Any other data falls back to the request's own body,
                                // and a null body becomes an empty array rather than null.
                                if (task.getData() != null && task.getData() instanceof String) {
                                    return ((String) task.getData()).getBytes();
                                }
                                byte datas[] = super.getBody();
                                return datas == null ? new byte[0] : datas;
                            }

                            @Override
                            public String getBodyContentType() {
                                // The task's Content-Type header is used only when its value is a
                                // String. Otherwise the request's default content type applies.
                                if (task.getHeaders() != null && task.getHeaders().get("Content-Type") instanceof String) {
                                    return (String) task.getHeaders().get("Content-Type");
                                }
                                return super.getBodyContentType();
                            }
                        };
                        request.setListener(new ResponseListener<String>() {
                            @Override
                            public void onResponse(int id, final String response) {
                                // The callback runs on the task queue rather than the thread
                                // delivering the response. A task with no callback silently drops
                                // the result.
                                CoreContext.getTaskQueue().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (task.getCallback() != null) {
                                            task.getCallback().onSuccess(response);
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void onError(int id, final VolleyError error) {
                                CoreContext.getTaskQueue().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (task.getCallback() != null) {
                                            // Only the error message reaches the callback. This
                                            // can be null when the VolleyError carries no message.
                                            task.getCallback().onError(error.getMessage());
                                        }
                                    }
                                }).start();
                            }
                        }).setDecodeEnabled(false);
                        VolleyManager.add(request);
                    }
                };
            }

            @Override
            public Object getStorage(String key) {
                // Reads from the object_cache store, capped at 1024 × 1024 × 512 bytes (512 MB).
                // Writes go through FileCacheUtils.put instead.
                return StorageUtils.getCache(AppConfig.getInstance().getContext(), "object_cache", 1024L * 1024 * 512).get(key);
            }

            @Override
            public void putStorage(String key, Object dto) {
                FileCacheUtils.put(AppConfig.getInstance().getContext(), key, dto);
            }

            @Override
            public void loadImage(ImageView img, String url, int placeholder) {
                // If the load fails, the placeholder resource is shown. No separate loading
                // placeholder is set.
                Glide.with(BaseApplication.getInstance()).load(url).error(placeholder).into(img);
            }

            @Override
            public void removeStorage(String key) {
                Glide.with(BaseApplication.getInstance()).load(key).preload();
            }

            @Override
            public ReportInfo createReportInfo(String url) {
                String dns = null;
                try {
                    // Resolves only the host part of the URL through the player's HTTP client.
                    dns = TraceHttpClient.getInstance().resolveHost(Uri.parse(url).getHost());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // On UnknownHostException the report still carries a DNS value: an empty
                    // string.
                    dns = "";
                }
                ReportInfo info = new ReportInfo();
                info.setVersion(SystemUtils.getVersion());
                info.setSystem(PlayerUtils.buildUserAgent());
                info.setNetwork(NetworkUtils2.getNetworkType());
                info.setDns(dns);
                info.setDeviceId(SystemUtils.getDeviceId());
                info.setChannel(SystemUtils.getChannel());
                return info;
            }
        });
    }

    /**
     * Runs one attempt on a dedicated HandlerThread. The finally block quits that thread whether
     * init succeeds or throws, and any Exception is logged rather than rethrown.
     */
    private static void initDigitalUnion() {
        final HandlerThread duInitThread = new HandlerThread("Digital Union Init");
        duInitThread.start();
        Handler duInitHandler = new Handler(duInitThread.getLooper());
        duInitHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DigitalUnion", "Digital union start init");
                try {
                    DigitalUnionWrapper.getInstance().init(BaseApplication.getInstance());
                    String channelId = com.netease.newsreader.support.utils.sysinfo.AppConfig.getChannelId(BaseApplication.getInstance());
                    // The channel id is sent Base64-encoded together with the device id.
                    DigitalUnionWrapper.getInstance().go(BaseApplication.getInstance(), Encrypt.getBase64Str(channelId), SystemUtils.getDeviceId());
                } catch (Exception e) {
                    Logger.error("DigitalUnion", "Error " + e.toString());
                } finally {
                    duInitThread.quit();
                }
            }
        });
    }

    /**
     * Applies the current enable setting: enabled starts the push job scheduler, disabled stops
     * it. Either way, account sync is then enabled on the task queue.
     */
    public static void initPushWakeup(){
        if (PushWakeupHelper.isEnabled()){
            PushJobScheduler.start(BaseApplication.getInstance());
        }else {
            PushJobScheduler.stop(BaseApplication.getInstance());
        }

        CoreContext.getTaskQueue().post(new Runnable() {
            @Override
            public void run() {
                AccountSyncHelper.enableAccountSync(BaseApplication.getInstance());
            }
        }).start();
    }
}
