/*
 * Holds one shared ad SDK controller that a host app sets up once through init. init stores the
 * context, starts AdConfig and logging, records app, user, version, channel and region settings,
 * checks permissions and sends collected IDs at most once a day. Afterwards getAdFetch builds
 * per-slot AdFetch requests from a parameter map, and preload asks the server for image and video
 * lists and hands them to a listener. Cache saves, removals and clears each run on their own new
 * thread against AdCache, keyed by category and location. destroy resets the static state so a
 * later init runs its setup again.
 */
package com.netease.newad;

import android.content.Context;

import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.bo.PreloadItem;
import com.netease.newad.cache.AdCache;
import com.netease.newad.config.AdConfig;
import com.netease.newad.event.MMATracking;
import com.netease.newad.listener.AdUpdateListener;
import com.netease.newad.listener.IAdResponseListener;
import com.netease.newad.listener.PreloadListener;
import com.netease.newad.request.CollectRequest;
import com.netease.newad.request.PreloadRequester;
import com.netease.newad.response.AdResponse;
import com.netease.newad.response.PreloadResponse;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.DeviceInfo;
import com.netease.newad.tool.Tools;
import com.netease.newad.util.AdUtils;
import com.netease.newad.util.PermissionCheckUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:广告包初始化管理类<BR>
 */
public class AdManager implements Serializable {
    static final long serialVersionUID = -7906059568329000594L;

    /**
     * SDK 版本号
     */
    private static final String SDK_VERSION = "12.6.1";

    private static final String TAG = "AdManager";

    /**
     * sharedPreferences私有路径
     */
    public static final String PREFERENCES_PATH = "ntesepaddata";

    /**
     * 广告位的Key：location
     */
    public static final String KEY_LOCATION = "location";

    /**
     * 广告位类型的Key：category
     */
    public static final String KEY_CATEGORY = "category";

    /**
     * 广告位的Key：province
     */
    public static final String KEY_PROVINCE = "province";

    /**
     * 广告位类型的Key：city
     */
    public static final String KEY_CITY = "city";

    /**
     * 是否打开Log
     */
    public static boolean LOG_ENABLE = false;

    /**
     * AdManager的Context，用来存储各类配置
     */
    private Context mContext;

    /**
     * Created lazily by getInstance and set to null by destroy, so a call after destroy yields a
     * fresh instance whose context stays null until setContext or init supplies one.
     */
    private static AdManager sInstance = null;
    /**
     * Static guard for init: true until init has set up AdConfig and logging, then false until
     * destroy, so repeated init calls do nothing.
     */
    private static boolean mFirstTag = true;

    // 调用方App版本号
    private static String INVOKE_APP_VERSION = "";

    /**
     * Private so that instances come only from getInstance.
     */
    private AdManager() {

    }

    /**
     * 获取单例
     */
    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /**
     * 获取应用的上下文
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 设置应用的上下文
     */
    public void setContext(Context context) {
        // A null argument is ignored, keeping any context stored earlier.
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * 获取网易SDK广告请求对象
     */
    public AdFetch getAdFetch(Map<String, String> params, AdUpdateListener adUpdateListener) {
        // Same as the three-argument form with needNetworkInfo false, so no Wi-Fi or cell data is
        // attached.
        return getAdFetch(params, adUpdateListener, false);
    }

    /**
     * 获取网易SDK广告请求对象
     *
     * @param needNetworkInfo 是否需要附加网络WIFI/LBS数据,true表示需要附加
     */
    public AdFetch getAdFetch(Map<String, String> params, AdUpdateListener adUpdateListener, boolean needNetworkInfo) {
        try {
            // A null map throws here; the catch below turns that into a logged error and a null
            // return.
            String category = params.get(AdManager.KEY_CATEGORY);
            String location = params.get(AdManager.KEY_LOCATION);
            String province = params.get(AdManager.KEY_PROVINCE);
            String city = params.get(AdManager.KEY_CITY);
            // Category and location are required: if either is empty the method logs a warning and
            // returns null instead of an AdFetch.
            if (Tools.isEmpty(category)) {//报错误日志 参数为空判断
                AppLog.w("[AD_DATAHANDLING]_#BUILD#_AdManager-getAdFetch方法-" + "参数category为空！");
                return null;
            }
            if (Tools.isEmpty(location)) {
                AppLog.w("[AD_DATAHANDLING]_#BUILD#_AdManager-getAdFetch方法-" + "参数location为空！");
                return null;
            }
            // Province and city are optional; null becomes an empty string so AdFetch always
            // receives non-null values.
            if (province == null) {
                province = "";
            }
            if (city == null) {
                city = "";
            }
            AdFetch adFetch = new AdFetch(category, location, province, city, adUpdateListener);
            if (needNetworkInfo) {
                // Wi-Fi and cell data are read through the context stored by init or setContext,
                // converted to JSON and attached to the request.
                adFetch.setWifiInfoList(AdUtils.toJsonArray(AdUtils.getWifiInfoList(getContext())));
                adFetch.setCellInfos(AdUtils.toJsonObject(AdUtils.getCellInfos(getContext())));
            }
            return adFetch;
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_AdManager-getAdFetch方法-Exception-", e);
            return null;
        }
    }

    /**
     * 设置广告缓存地址
     *
     * @param cachePath 指定的缓存地址
     */
    public void setCachePath(String cachePath) {
        // Exceptions are logged and not rethrown, so a bad path does not reach the caller.
        try {
            AdConfig.setCachePath(cachePath);
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_AdManager-setCachePath方法-Exception-", e);
        }
    }

    /**
     * 缓存广告数据
     *
     * @param adInfo 要缓存的广告数据信息
     */
    public void saveAdCache(final List<AdInfo> adInfo) {
        class SaveCacheTask implements Serializable, Runnable {
            static final long serialVersionUID = -4351377404156796852L;

            @Override
            public void run() {
                try {
                    // A null or empty list does nothing.
                    if (adInfo != null && adInfo.size() > 0) {
                        for (AdInfo info : adInfo) {
                            AppLog.i("[AD_DATAHANDLING]_#CACHE#_AdManager-saveAdCache方法-Category = " + info.getCategory() +
                                    "-Location = " + info.getLocation());
                            // Each AdInfo is wrapped in an AdLocation, serialized to JSON and
                            // stored as bytes under its category and location.
                            AdLocation adLocation = new AdLocation(info.getAdItem(),
                                    info.getCategory(), info.getLocation());
                            String JSONData = adLocation.toJson();
                            AdCache.putAdData(
                                    adLocation.getCategory(),
                                    adLocation.getLocation(),
                                    JSONData.getBytes());
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("[AD_DATAHANDLING]_#CACHE#_AdManager-saveAdCache方法-Exception-", e);
                }
            }
        }
        // The call returns at once and gives no completion signal; because save, remove and clear
        // each start a separate thread, their order against each other is not fixed.
        new Thread(new SaveCacheTask()).start();
    }

    /**
     * 删除某个广告位的缓存
     */
    public void removeAdCache(final String category, final String location) {
        class RemoveCacheTask implements Serializable, Runnable {
            static final long serialVersionUID = -738204826425007577L;

            @Override
            public void run() {
                try {
                    // The location may list several slots separated by commas; for example "a,b"
                    // with category "c" removes the entries ("c","a") and ("c","b"). A null
                    // location throws here and is only logged on this thread.
                    String[] locations = location.split(",");
                    if (locations.length > 0) {
                        for (String l : locations) {
                            AppLog.i("[AD_DATAHANDLING]_#CACHE#_AdManager-removeAdCache方法-Category = " + category +
                                    "-Location = " + l);
                            AdCache.remove(category, l);
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("[AD_DATAHANDLING]_#CACHE#_AdManager-removeAdCache方法-Exception-", e);
                }
            }
        }
        new Thread(new RemoveCacheTask()).start();
    }

    /**
     * 清除广告缓存数据
     */
    public void clearAdCache() {
        class ClearCacheTask implements Serializable, Runnable {
            static final long serialVersionUID = -6257755620649455232L;

            @Override
            public void run() {
                try {
                    AdCache.clear();
                } catch (Exception e) {
                    AppLog.e("[AD_DATAHANDLING]_#CACHE#_AdManager-clearAdCache方法-Exception-", e);
                }
            }
        }
        // Clearing runs on its own thread like save and remove, so a save started just before or
        // after may land on either side of it.
        new Thread(new ClearCacheTask()).start();
    }

    /**
     * 设置log日志路径
     *
     * @param logFilePath 日志保存路径
     */
    public void setLogFilePath(String logFilePath) {
        try {
            AdConfig.setLogFilePath(logFilePath);
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_AdManager-setLogFilePath方法-Exception-", e);
        }
    }

    /**
     * log日志保存的最大字节数
     */
    public static void setLogMaxsize(long logMaxsize) {
        // Static, unlike the other setters, so it works without an instance; failures are only
        // logged.
        try {
            AdConfig.setLogMaxsize(logMaxsize);
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_AdManager-setLogMaxsize方法-Exception-", e);
        }
    }

    /**
     * 设置URS
     *
     * @param urs 用户名
     */
    public void setURS(String urs) {
        try {
            AdConfig.setURS(urs);
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_AdManager-setURS方法-Exception-", e);
        }
    }

    /**
     * 版本统计
     */
    public void setLoa(String app, String version, int buildVersion, String channel) {
        // Unlike setURS, exceptions from AdConfig here are not caught and reach the caller; inside
        // init they are caught by init's handler.
        AdConfig.setLoa(app, version, buildVersion, channel);
    }

    /**
     * 初始化
     *
     * @param context            全局的上下文
     * @param appid              appid
     * @param debug              是否为测试包
     * @param urs                urs
     * @param INVOKE_APP_VERSION 调用方App版本号
     * @param channel            渠道号
     * @param app                用于app统计数据，可以与 appid 不同
     * @param version            用于version统计数据
     * @param buildVersion       buildVersion
     * @param loaChannel         用于版本统计的channel
     * @param province           【可选】上次定位省名称
     * @param city               【可选】上次定位市名称
     */
    public void init(Context context, String appid, boolean debug, String urs, String INVOKE_APP_VERSION, String channel, String app, String version, int buildVersion, String loaChannel, String province, String city) {
        try {
            // Setup runs only on the first call, or the first call after destroy.
            if (mFirstTag) {
                // Returning before mFirstTag is cleared means a later call with a valid context
                // can still complete setup.
                if (context == null) {
                    AppLog.w("[AD_DATAHANDLING]_#BUILD#_AdManager-init方法-" + "参数context为空！");
                    return;
                }
                setContext(context);

                // AdConfig is initialized with the debug flag and context before logging starts
                // and before any of the setters below write into it.
                AdConfig.init(debug, context);

                AppLog.init();

                // The guard is cleared before the remaining setters, so if one of them throws, the
                // exception is logged and setup is not retried until destroy.
                mFirstTag = false;


                AdConfig.setAppID(appid);
                setURS(urs);
                // The parameter shadows the static field of the same name; setInvokeAppVersion
                // writes the static field that preload later reads.
                setInvokeAppVersion(INVOKE_APP_VERSION);
                // An empty channel leaves the channel already in AdConfig unchanged.
                setChannel(channel);
                setLoa(app, version, buildVersion, loaChannel);
                //设置省/市
                AdConfig.setDevice_Province(province);
                AdConfig.setDevice_City(city);

                //检查权限
                if (!PermissionCheckUtil.checkPermission(context)) {
                    // 添加错误日志 权限申请异常
                    AppLog.e("[AD_DATAHANDLING]_#BUILD#_AdManager-init方法-申请系统权限异常，请检查AndroidManifest.xml中的权限配置");
                }
                // A failed permission check is only logged; ID collection is still attempted.
                sendCollectIDs();
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_AdManager-init方法-Exception-", e);
        }
    }

    /**
     * 获取采集的IDs，并发送到服务器。
     * <p/>
     * 距上次发送成功超过24小时才会再次发送。
     */
    private static void sendCollectIDs() {
        try {
            // Stored value is the wall-clock time in milliseconds of the last successful upload;
            // it is empty before the first success.
            String prevCollectTime = AdConfig.readConfig(null, "ad_prev_collect_time");
            boolean bCanSend = false;

            if (Tools.isEmpty(prevCollectTime)) {
                bCanSend = true;
                AppLog.i("[AD_EVENT]_#REQUEST#_AdManager-sendCollectIDs方法-" + "first time to send collect id.");
            } else {
                // A value that is not a number makes parseLong throw, which the outer catch logs,
                // so no upload happens that time.
                long prevTime = Long.parseLong(prevCollectTime);
                long elapsed = System.currentTimeMillis() - prevTime;
                // The period is 24 * 3600 * 1000 = 86,400,000 ms: a last send 90,000,000 ms ago
                // triggers an upload, 80,000,000 ms ago does not, and a clock set backwards gives
                // a negative elapsed time and no upload.
                if (elapsed > 24 * 3600 * 1000) {//24小时为周期
                    bCanSend = true;
                    AppLog.i("[AD_EVENT]_#REQUEST#_AdManager-sendCollectIDs方法-" + "临时变量elapsed为" + elapsed + " should send id again.");
                }
            }

            if (bCanSend) {
                final class CollectResponseListener implements IAdResponseListener, Serializable {
                    static final long serialVersionUID = 984219193293416645L;

                    @Override
                    public void OnAdRequestComplete(AdResponse response) {
                        // The timestamp moves only on success, so a failed upload is tried again
                        // the next time init runs its setup.
                        if (response != null && response.isSuccess()) {
                            AppLog.i("[AD_EVENT]_#RESPONSE#_AdManager-sendCollectIDs方法-" + "collected id send success, update the send time.");
                            AdConfig.setConfig(null, "ad_prev_collect_time", Long.toString(System.currentTimeMillis()));
                        } else {
                            if (response != null) {
                                // A null response is ignored without any log.
                                AppLog.w("[AD_EVENT]_#RESPONSE#_AdManager-sendCollectIDs方法-" + "collected id send failed, 临时变量result为" + response.iResult);
                            }
                        }
                    }
                }
                CollectRequest collectRequest = new CollectRequest();
                collectRequest.StartRequest(new CollectResponseListener());
            } else {
                AppLog.i("[AD_EVENT]_#REQUEST#_AdManager-sendCollectIDs方法-" + "collected id do not send.临时变量bCanSend为" + bCanSend);
            }
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_AdManager-sendCollectIDs方法-Exception-", e);
        }
    }

    /**
     * Resets the init guard and drops the instance, and with it the stored context; the static app
     * version and AdConfig values are left as they are.
     */
    public void destroy() {
        mFirstTag = true;
        sInstance = null;
        AppLog.destroy();
    }

    /**
     * 设置埋点是否开启
     */
    public void setTracking(int b) {
        // Written straight into a static field of AdConfig with no check on the value.
        AdConfig.bTracking = b;
    }

    /**
     * 设置MMA tracking Code
     */
    public void setMMATracking(String trackingCode) {
        MMATracking.setTracking(trackingCode);
    }

    public void setMMATracking(String trackingCode, int version) {
        // The CPU flag is set before the tracking code is passed to MMATracking.
        MMATracking.setCPUFlag(version);
        MMATracking.setTracking(trackingCode);
    }

    /**
     * 设置版本号，不设置默认为空
     *
     * @param invokeAppVersion 更改后的版本号
     */
    public static void setInvokeAppVersion(String invokeAppVersion) {
        // Stored as given, including null, in a static field shared by all instances.
        INVOKE_APP_VERSION = invokeAppVersion;
    }

    /**
     * 获取在{@link #setInvokeAppVersion(String)}
     * 设置的版本号
     */
    public static String getInvokeAppVersion() {
        return AdManager.INVOKE_APP_VERSION;
    }

    /**
     * 设置渠道号，为空时不设置
     */
    public void setChannel(String channel) {
        if (!Tools.isEmpty(channel)) {
            AdConfig.setChannel(channel);
        }
    }


    /**
     * 预加载，拉取素材列表并回调
     */
    public void preload(PreloadListener preloadListener) {
        try {
            Map<String, String> preloadParams = new HashMap<>();
            preloadParams.put("app", AdConfig.getAppID());
            preloadParams.put("platform", "android");
            // netstat is "0" on Wi-Fi and "1" otherwise.
            preloadParams.put("netstat", DeviceInfo.isWifi() ? "0" : "1");
            // Empty unless setInvokeAppVersion or init has set a version.
            preloadParams.put("appversion", INVOKE_APP_VERSION);
            // The screen size string has its colon replaced by "x", so "1920:1080" becomes
            // "1920x1080".
            preloadParams.put("dq", DeviceInfo.getScreenHighAndWidth().replace(":", "x"));

            class PreloadResponseListener implements IAdResponseListener, Serializable {
                static final long serialVersionUID = 7003159282172105126L;

                @Override
                public void OnAdRequestComplete(AdResponse response) {
                    try {
                        // The listener is called only when the response is a PreloadResponse and
                        // the listener is not null; otherwise the caller gets no callback,
                        // including on failure.
                        if (response instanceof PreloadResponse) {
                            List<PreloadItem> imageList = ((PreloadResponse) response).getImages();
                            List<PreloadItem> videoList = ((PreloadResponse) response).getVideos();
                                if (preloadListener != null) {
                                    preloadListener.onPreloadListener(imageList, videoList);
                                }
                        }
                    } catch (Exception e) {
                        AppLog.e("[AD_HTTP_NORMAL]_#RESPONSE#_AdManager-preload方法-Exception-", e);
                    }
                }
            }

            // If building the parameters throws, the request is never started and the listener is
            // never called.
            PreloadRequester requester = new PreloadRequester(preloadParams);
            requester.StartRequest(new PreloadResponseListener());
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_AdManager-preload方法-Exception-", e);
        }
    }

    /**
     * 设置黑名单
     */
    public void setBlacklist(String config) {
        // Passed to AdConfig with no exception handling, so failures reach the caller.
        AdConfig.setBlacklist(config);
    }

    /**
     * 获取SDK版本
     */
    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
