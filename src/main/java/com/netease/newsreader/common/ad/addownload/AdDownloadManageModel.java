/*
 * Tracks ad app downloads in static, process-wide maps keyed by download URL, and turns user
 * clicks, installer events and expiry into commands sent to AdDownloadService as intents.
 * loadAdDlBeans fills the bean map once from the downloader cache. putAdDlBean, removeAdDlBean and
 * handlePackageEvent do nothing until that has happened. handleAdDownloadClick reads the stored
 * status and lets an installed package override it, then pauses, starts, installs or opens the app
 * and records an exposure. Status changes reach UI code through StatusListener callbacks
 * registered per URL, and the notification helpers wire pause, resume and cancel buttons to the
 * same service intents.
 */
package com.netease.newsreader.common.ad.addownload;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.bean.DLBean;
import com.netease.resource.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理所有广告下载
 */
public class AdDownloadManageModel {


    /**
     * Loads lazily on first access. The returned view wraps the map instance current at this call.
     * loadAdDlBeans replaces the map only while the flag is unset, so views taken after loading
     * stay live and reflect later puts and removes, but callers cannot modify them.
     */
    public static Map<String, AdDlBean> getAdDlBeans() {
        if (!initialized.get()) {
            loadAdDlBeans();
        }
        return Collections.unmodifiableMap(adDlBeans);
    }

    /**
     * key statusUrl
     */
    private static ConcurrentHashMap<String, AdDlBean> adDlBeans = new ConcurrentHashMap<>();

    /**
     * 已经初始化了
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 监听某个状态url
     */
    private static ConcurrentHashMap<String, List<StatusListener>> listeners = new ConcurrentHashMap<>();

    /**
     * Ad item data keyed by download URL. handleAdDownloadClick records it here so putAdDlBean can
     * attach it to a bean stored later, and removeAdDlBean drops both entries together.
     */
    private static ConcurrentHashMap<String, AdItemBean> adItemBeans = new ConcurrentHashMap<>();

    /**
     * Callbacks run synchronously on whatever thread calls notifyListeners and receive the same
     * integer status codes stored in AdDownloadExtra.status.
     */
    public interface StatusListener {
        void onStatusChanged(int status);
    }

    /**
     * load 所有广告下载类型的数据
     */
    public static synchronized void loadAdDlBeans() {
        if (!initialized.get()) {
            // The flag is set only after the new map is filled, so a concurrent call waits instead
            // of loading twice or seeing a half-filled map. The map is then replaced, not cleared.
            ConcurrentHashMap<String, AdDlBean> loaded = new ConcurrentHashMap<>();
            // Only cache records matching this status argument are loaded. A record without a real
            // URL is skipped because that URL is the map key.
            List<DLBean> dataList = NRSupport.getInstance().getDownloader().getCacheHelper().queryBeansByStatus(106);
            if (CollectionUtils.isNotEmpty(dataList)) {
                AdDlBean adDlBean;
                for (DLBean dataBean : dataList) {
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getRealUrl())) {
                        adDlBean = new AdDlBean();
                        adDlBean.dlBean = dataBean;
                        // The extra is stored as JSON in the cache record. A missing or unparsable
                        // string leaves extra null, so a blank AdDownloadExtra is substituted and
                        // later code can read extra without null checks.
                        adDlBean.extra = GsonUtils.fromJson2(dataBean.getExtra(), AdDownloadExtra.class);
                        if (adDlBean.extra == null) {
                            adDlBean.extra = new AdDownloadExtra();
                        }
                        // status is transient in the JSON, so it is recomputed here from
                        // installation state and file presence rather than read back.
                        adDlBean.extra.status = resolveStatus(adDlBean);
                        if (adDlBean.extra.status == 1002 ||
                                adDlBean.extra.status == 1001) {
                            // 意外的http请求中断
                            adDlBean.extra.status = 1004;
                        }
                        // A later record with the same real URL overwrites the earlier one.
                        loaded.put(dataBean.getRealUrl(), adDlBean);
                    }
                }
            }
            adDlBeans = loaded;
            initialized.set(true);
        }
    }

    /**
     * 放入一条下载数据
     *
     * @param realUrl  下载地址
     * @param dlBean   更新的数据
     * @return 是否为新加入的数据
     */
    static boolean putAdDlBean(String realUrl, AdDlBean dlBean) {
        // Puts made before loadAdDlBeans has run are ignored and return false, because loading
        // replaces the map and would drop them anyway.
        if (initialized.get() && !TextUtils.isEmpty(realUrl) && dlBean != null ) {
            boolean contains = adDlBeans.containsKey(realUrl);
            adDlBeans.put(realUrl, dlBean);
            // 如果顺序反过来，adDlBeans 已经有了前面还 没有添加自定义的 adbean
            dlBean.extra.adBean = adItemBeans.get(realUrl);
            // True only when the URL had no bean before this put. Replacing an existing bean
            // returns false.
            return !contains;
        } else {
            return false;
        }
    }

    /**
     * 移除一条下载数据
     *
     * @param realUrl 下载地址
     */
    static AdDlBean removeAdDlBean(String realUrl) {
        // Returns null when nothing is loaded yet or the URL is empty. Otherwise it also removes
        // the ad item for the URL, so an old item is not attached if the same URL is downloaded
        // again.
        if (!initialized.get() || TextUtils.isEmpty(realUrl)) {
            return null;
        }
        adItemBeans.remove(realUrl);
        return adDlBeans.remove(realUrl);
    }

    /**
     * @param context
     * @param realUrlList
     */
    public static void startDownloads(Context context, ArrayList<String> realUrlList) {
        if (context != null) {
            // The whole list goes into one intent, and a null context means nothing is sent.
            context.startService(createBatchDownloadIntent(context, realUrlList));
        }
    }


    /**
     * 添加监听
     *
     * @param url
     * @param listener
     */
    public static void addListener(String url, StatusListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        // Each URL gets a synchronized list so listeners can be added, removed and copied from
        // different threads. A listener already in the list is not added twice.
        if (listeners.get(url) != null) {
            List<StatusListener> statusListeners = listeners.get(url);
            if (!statusListeners.contains(listener)) {
                statusListeners.add(listener);
            }
        } else {
            List<StatusListener> list = Collections.synchronizedList(new ArrayList<>());
            list.add(listener);
            listeners.put(url, list);
        }
    }

    /**
     * 移除监听
     *
     * @param url
     * @param listener
     */
    public static void removeListener(String url, StatusListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        if (listeners.get(url) != null) {
            List<StatusListener> list = listeners.get(url);
            list.remove(listener);
            // Once the last listener is gone the URL's entry is dropped, so the map does not keep
            // empty lists.
            if (!CollectionUtils.isNotEmpty(list)) {
                listeners.remove(url);
            }
        }
    }


    /**
     * 通知下载状态的变化
     *
     * @param url
     * @param status
     */
    static void notifyListeners(String url, int status) {

        List<StatusListener> localListerns = listeners.get(url);
        if (CollectionUtils.isNotEmpty(localListerns)) {
            // Iterates a copy, so a listener can remove itself or add others inside
            // onStatusChanged without disturbing the loop. A URL with no listeners does nothing.
            for (StatusListener listener : new ArrayList<>(localListerns)) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * 格式化一下文件大小，这个是下载使用，以kb计算
     *
     * @param size 展示的文件
     * @return 展示结果
     */
    public static String formatSize(int size) {
        // Shifting by 10 gives kibibytes, which are then divided by decimal thousands with one
        // truncated decimal digit. Example: 5,242,880 bytes >> 10 = 5120; 5120 / 1000 = 5 and
        // (5120 % 1000) / 100 = 1, giving "5.1M". Anything under 100 KB prints "0.0M".
        int hundredCurrentKB = (size) >> 10;
        int currentParts = (hundredCurrentKB % 1000) / 100;
        int current = hundredCurrentKB / 1000;
        return String.format(Locale.CHINA, "%d.%01dM", current, currentParts);
    }

    /**
     * 格式化文件大小的差值。
     *
     * @param size      总大小
     * @param childSize 已下载大小
     * @return 结果，单位M
     */
    public static String formatSizeDifference(int size, int childSize) {
        // A downloaded size larger than the total is clamped to zero instead of printing a
        // negative remainder.
        if (size < childSize) {
            return "0.0M";
        }
        // Both sizes are truncated by toMegabytes before subtracting. Example: a total of
        // 10,485,760 bytes becomes 10.2 and a downloaded size of 5,242,880 becomes 5.1, so the
        // result is "5.1M".
        return String.format("%.1fM", toMegabytes(size) - toMegabytes(childSize));
    }

    private static float toMegabytes(int size) {
        int hundredCurrentKB = (size) >> 10;
        int currentParts = (hundredCurrentKB % 1000) / 100;
        int current = hundredCurrentKB / 1000;
        // Uses the same truncating arithmetic as formatSize and parses the text back into a float.
        // Locale.CHINA keeps a dot as the decimal separator so Float.valueOf can read it, and any
        // parse failure yields 0.
        String dd = String.format(Locale.CHINA, "%d.%01d", current, currentParts);
        try {
            return Float.valueOf(dd);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 清除过期下载.
     */
    public static void cleanExpiredDownloads() {
        // Ensures the map is loaded; after the first call this does nothing.
        loadAdDlBeans();
        ArrayList<String> pausedUrls = new ArrayList<>();
        ArrayList<String> filePaths = new ArrayList<>();
        ArrayList<String> statusUrls = new ArrayList<>();
        for (Map.Entry<String, AdDlBean> entry : adDlBeans.entrySet()) {
            // Expired entries are split two ways. Those not in status 1006 or 1007 are paused and
            // their files deleted, while those in 1006 or 1007 go out together in one batch
            // intent. An expireTime of 0 is earlier than the current time, so such entries count
            // as expired.
            if (entry.getValue().extra.expireTime < System.currentTimeMillis()) {
                if (entry.getValue().extra.status != 1006
                        && entry.getValue().extra.status != 1007) {
                    filePaths.add(entry.getValue().dlBean.dirPath);
                    pausedUrls.add(entry.getKey());
                } else {
                    statusUrls.add(entry.getKey());
                }
            }
        }

        // URLs are collected first and handled after the scan, so the map is not changed while it
        // is iterated. Each URL gets a pause intent and its notification is cancelled. Its cached
        // record is then reset to zero bytes with status 1001 and saved.
        for (String url : pausedUrls) {
            DLBean adDlBean = adDlBeans.get(url).dlBean;
            CoreContext.getContext().startService(createPauseIntent(CoreContext.getContext(), url));
            NotificationHelper.cancelNotification(adDlBeans.get(url).extra.notificationId);
            adDlBean.currentBytes = 0;
            adDlBean.totalBytes = 0;
            adDlBean.status = 1001;
            NRSupport.getInstance().getDownloader().getCacheHelper().update(adDlBean, true);
        }

        // Deletes the download directory of each paused entry, after all pause intents have been
        // sent.
        for (String filePath : filePaths) {
            FileUtils.delete(new File(filePath));
        }
        // When no expired entry is in status 1006 or 1007, the intent still goes out with an empty
        // list, unless the context is null.
        startDownloads(CoreContext.getContext(), statusUrls);
    }


    /**
     * 广告下载点击事件.
     *
     * @param context         非空
     * @param url             下载的url
     * @param expiredDuration 过期时间
     * @param execute         是否执行
     * @param adItemBean      服务端广告item数据
     * @param pkgExtraAction  跳转操作data数据
     * @param doExpose        是否需要状态埋点
     * @param doOpenApp       是否需要打开app
     */
    public static void handleAdDownloadClick(Context context, String url, long expiredDuration, boolean execute, AdItemBean adItemBean, AdItemBean.ExtraAction pkgExtraAction, boolean doExpose, boolean doOpenApp) {

        // Does nothing for a null context or empty URL, and a non-network URL only shows a toast.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            ToastHelper.showTextRes(context, ResourceIds.StringIds.biz_news_list_ad_download_url_invalid);
            return;
        }
        AdDlBean adDlBean = getAdDlBeans().get(url);
        // A URL with no stored bean is treated as status 1008.
        int curStatus = adDlBean != null ? adDlBean.extra.status : 1008;
        AdDownloadInfo adDownloadInfo = AdHelper.parseDownloadInfo(pkgExtraAction);
        // 应用已安装时按已安装处理
        String pkg = getPackageName(adDownloadInfo);
        // If the advertised package is installed, the status becomes 1007 whatever the download
        // record says, so the click leads to opening the app.
        if (!TextUtils.isEmpty(pkg) && SystemUtils.isPackageInstalled(pkg)) {
            curStatus = 1007;
        }
        // 下载进行中或已下载时只刷新状态
        if (execute
                && curStatus != 1005
                && curStatus != 1004
                && curStatus != 1008
                && curStatus != 1007) {
            // With execute set and a status outside 1004, 1005, 1007 and 1008, the click only
            // re-broadcasts the stored status and records a download exposure. adDlBean is
            // non-null here, because a missing bean gives 1008 and an installed package gives
            // 1007, and both are excluded. Example: execute true with stored 1001 notifies
            // listeners with 1001, while execute false with 1001 reaches the switch and sends a
            // pause intent.
            notifyListeners(url, adDlBean.extra.status);
            AdHelper.exposeDownload(adItemBean);
        } else {
            switch (curStatus) {
                case 1001:
                case 1002:
                    // 暂停
                    context.startService(createPauseIntent(context, url));
                    break;
                case 1004:
                case 1005:
                case 1006:
                case 1008:
                    // Statuses 1004, 1005, 1006 and 1008 all start or restart through the network
                    // check. adDlBean is null for 1008, and that method handles a null bean.
                    startDownloadWithWifiCheck(context, adDlBean, url, adDownloadInfo, expiredDuration);
                    break;
                case 1007:
                    // Prefers the package name from the click's download info and falls back to
                    // the one stored with the bean. The app is launched only when doOpenApp is set
                    // and the package manager returns a launch intent for it.
                    String packageName = getPackageName(adDownloadInfo);
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = adDlBean.extra.packageName;
                    }
                    if (doOpenApp) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                            context.startActivity(launchIntent);
                        }
                    }
                    break;
                case 1003:
                    // Status 1003 can only come from a stored bean, so adDlBean is non-null here.
                    String apkPath = adDlBean.dlBean.getFilePath();
                    // When the file exists it is handed to the install route and the notification
                    // for this download is cancelled.
                    if (new File(apkPath).exists()) {
                        //安装
                        Bundle bundle = new Bundle();
                        bundle.putString("need_apk_path", apkPath);
                        NRSupport.getInstance().getRouter().open(context, "install/apk/callback", bundle);
                        NotificationHelper.cancelNotification(adDlBean.extra.notificationId);
                    } else {
                        // 安装包已被删除，刷新状态
                        adDlBean.extra.status = 1006;
                        adDlBean.extra.packageName = "";
                        // The new status is written into the extra JSON as well as memory, and the
                        // downloader task is removed. Listeners receive 1006, which a later click
                        // treats as a restart through startDownloadWithWifiCheck.
                        adDlBean.dlBean.setExtra(GsonUtils.toJson(adDlBean.extra));
                        NRSupport.getInstance().getDownloader().getCacheHelper().update(adDlBean.dlBean, false);
                        NRSupport.getInstance().getDownloader().removeTask(url);
                        notifyListeners(url, 1006);
                        ToastHelper.showTextRes(context, ResourceIds.StringIds.news_download_apk_deleted_hint);
                    }
                    break;
                default:
                    break;
            }
            // A click without an item falls back to the one saved with the bean. The exposure uses
            // curStatus as it was before this click acted, so a click at 1004 or 1005 records a
            // continue exposure.
            if (adItemBean == null && adDlBean != null) {
                adItemBean = adDlBean.extra.adBean;
            }
            if (adItemBean != null && doExpose) {
                switch (curStatus) {
                    case 1001:
                    case 1002:
                        AdHelper.exposeDownloadPause(adItemBean);
                        break;
                    case 1003:
                        AdHelper.exposeDownloadSetup(adItemBean);
                        break;
                    case 1004:
                    case 1005:
                        AdHelper.exposeDownloadContinue(adItemBean);
                        break;
                    case 1006:
                        AdHelper.exposeDownloadRestart(adItemBean);
                        break;
                    case 1007:
                        AdHelper.exposeDownloadOpen(adItemBean);
                        break;
                    case 1008:
                        AdHelper.exposeDownload(adItemBean);
                        break;
                    default:
                        break;
                }
            }
        }

        // Each non-null item is remembered for the URL and marked synced, so putAdDlBean can
        // attach it when a bean for this URL is stored later. This runs after both branches above.
        if (adItemBean != null) {
            adItemBean.getCustomParams().setSynced(true);
            adItemBeans.put(url, adItemBean);
        }
    }

    /**
     * 非 wifi 下载监测.
     *
     * @param context
     * @param adDlBean
     * @param url
     * @param expiredDuration
     */
    @SuppressLint("StringFormatMatches")
    public static void startDownloadWithWifiCheck(Context context, AdDlBean adDlBean, String url, AdDownloadInfo adDownloadInfo, long expiredDuration) {
        // Without a connection only a toast is shown and nothing is started.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            ToastHelper.showTextRes(context, ResourceIds.StringIds.net_err);
        } else if (!NetworkUtils2.isWifi(context) && (adDlBean == null || !adDlBean.extra.allowNotWifiDownload)
                && context instanceof FragmentActivity) {
            String name;
            // The dialog text shows the remaining bytes when a total is known. Otherwise it shows
            // the advertised package size, which is empty when no download info is available.
            if (adDlBean != null && adDlBean.dlBean != null && adDlBean.dlBean.totalBytes > 0) {
                name = formatSizeDifference(adDlBean.dlBean.totalBytes, adDlBean.dlBean.currentBytes);
            } else {
                name = formatPackageSize(adDownloadInfo);
            }
            DialogFactory.createSimpleDialog()
                    .setMessage(context.getString(ResourceIds.StringIds.biz_news_list_ad_download_no_wifi_dialog_hint, name))
                    .setNegativeText(context.getResources().getString(ResourceIds.StringIds.cancel))
                    .setPositiveText(context.getString(ResourceIds.StringIds.biz_news_list_ad_download_no_wifi_dialog_positive))
                    .setListener(new SimpleDialogListener() {

                        @Override
                        public boolean onPositiveClick(SimpleDialogDelegate simpleDialogDelegate) {
                            // Confirming sends a download intent. An existing bean records the
                            // permission in its extra, while a new download carries it as an
                            // intent extra instead. Cancelling sends nothing.
                            Intent intent = createDownloadIntent(context, url, adDownloadInfo, expiredDuration);
                            if (adDlBean != null) {
                                adDlBean.extra.allowNotWifiDownload = true;
                            } else {
                                intent.putExtra("allow_download_no_wifi", true);
                            }
                            context.startService(intent);
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick(SimpleDialogDelegate simpleDialogDelegate) {
                            return false;
                        }
                    }).setCancelable(false).show((FragmentActivity) context);
        } else {
            // Reached on Wi-Fi, when mobile download was already allowed, or when the context is
            // not a FragmentActivity that can host the dialog.
            context.startService(createDownloadIntent(context, url, adDownloadInfo, expiredDuration));
        }

    }


    /**
     * 安装器的回调状态.
     *
     * @param context 上下文
     * @param action  安装器的回调
     * @param pkgName 安装包的包名
     */
    static void handlePackageEvent(Context context, String action, String pkgName) {

        // Events that arrive before loading are ignored. Every loaded entry is rechecked, not only
        // the one matching pkgName.
        if (!initialized.get()) {
            return;
        }

        for (Map.Entry<String, AdDlBean> dlBeanEntry : adDlBeans.entrySet()) {
            int newStatus = resolveStatus(dlBeanEntry.getValue());
            NTLog.i("AdDownloadManageModel", "action:" + action);
            NTLog.i("AdDownloadManageModel", "包名:" + dlBeanEntry.getValue().extra.packageName);
            NTLog.i("AdDownloadManageModel", "安装的包名:" + pkgName);
            // The install-completion exposure fires only for ACTION_PACKAGE_ADDED with a matching
            // stored package name. Other actions only affect status.
            if (TextUtils.equals(pkgName, dlBeanEntry.getValue().extra.packageName) && TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
                NTLog.i("AdDownloadManageModel", "发送安装完成曝光:" + pkgName);
                AdHelper.exposeInstallCompletion(dlBeanEntry.getValue().extra.adBean);
            }
            // 状态变化了
            if (newStatus != dlBeanEntry.getValue().extra.status) {
                dlBeanEntry.getValue().extra.status = newStatus;
                notifyListeners(dlBeanEntry.getKey(), newStatus);
                // On a change to 1007 with a context, the entry's URL is sent to the service in a
                // batch intent. A null context skips only that step, and the in-memory status and
                // listeners are still updated.
                if (1007 == newStatus && context != null) {
                    // 删除数据
                    context.startService(createBatchDownloadIntentForUrl(context, dlBeanEntry.getValue().dlBean.getRealUrl()));
                }
            }
        }
    }

    /**
     * Wraps one URL in the list form that createBatchDownloadIntent expects.
     */
    private static Intent createBatchDownloadIntentForUrl(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        return createBatchDownloadIntent(context, urls);
    }

    /**
     * Uses action code 2 with a string list under download_url. startDownloads, the
     * installed-package path and the notification cancel buttons all use this form.
     */
    private static Intent createBatchDownloadIntent(Context context, ArrayList<String> urls) {
        Intent intent = new Intent(context, AdDownloadService.class);
        intent.putExtra("action", 2);
        intent.putStringArrayListExtra("download_url", urls);
        return intent;
    }

    @NonNull
    private static Intent createPauseIntent(Context context, @NonNull String url) {
        // Uses action code 3 with a single string under download_url.
        Intent intent = new Intent(context, AdDownloadService.class);
        intent.putExtra("action", 3);
        intent.putExtra("download_url", url);
        return intent;
    }

    @NonNull
    private static Intent createDownloadIntent(Context context, @NonNull String url, AdDownloadInfo adDownloadInfo, long expiredDuration) {
        // Uses action code 1. The info and expiry extras are added only when present, so the
        // resume button in showPausedNotification, which passes null and 0, sends just the URL and
        // the file name derived from it.
        Intent intent = new Intent(context, AdDownloadService.class);
        intent.putExtra("action", 1);
        if (adDownloadInfo != null) {
            intent.putExtra("download_info", adDownloadInfo);
        }
        intent.putExtra("download_url", url);
        intent.putExtra("download_file_name", FileNameUtils.getFileName(url));
        if (expiredDuration != 0) {
            intent.putExtra("download_ad_expire_time", expiredDuration);
        }
        return intent;
    }

    /**
     * 显示正在下载的通知栏.
     *
     * @param title          通知栏名称，app 的名称.
     * @param url
     * @param currentBytes   当前下载的字节.
     * @param totalBytes     总字节.
     * @param notificationId 通知id.
     * @param context        上下文.
     */
    public static void showDownloadProgressNotification(Context context, String title, int notificationId,String url, int currentBytes, int totalBytes) {
        // A zero total returns before the division below and leaves any earlier notification in
        // place.
        if (totalBytes == 0) {
            return;
        }
        // Multiplying by 100L promotes the arithmetic to long, so large byte counts cannot
        // overflow int before the division. Example: 2,621,440 of 10,485,760 bytes gives 25.
        long progress = currentBytes * 100L / totalBytes;
        String progressText = formatSize(currentBytes) + "/" + formatSize(totalBytes);

        // Tapping the notification opens the download management screen. Request code 0 is shared
        // with the paused notification's tap intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, FragmentLauncher.createIntent(context, AdDownloadManageFragment.class.getName(), "AdDownloadManageFragment", null, AdDownloadManageActivity.class), 0);
        // 加上取消和暂停操作
        List<NotificationCompat.Action> actions = new ArrayList<>();


        // The cancel and pause intents target the same service component, so request codes derived
        // from the notification id keep them as separate PendingIntents per download and action.
        PendingIntent cancel = PendingIntent.getService(context, notificationId * 3, createBatchDownloadIntentForUrl(context, url), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pause = PendingIntent.getService(context, notificationId * 3 + 1, createPauseIntent(context, url), PendingIntent.FLAG_UPDATE_CURRENT);

        actions.add(new NotificationCompat.Action(0, context.getString(ResourceIds.StringIds.news_notification_download_cancel), cancel));
        actions.add(new NotificationCompat.Action(0, context.getString(ResourceIds.StringIds.news_notification_download_pause), pause));

        PushNotifications.showDownloadProgress(pendingIntent, title, notificationId, progress, progressText, actions);
    }

    /**
     * 显示下载暂停的提醒.
     *
     * @param context
     * @param title
     * @param notificationId
     * @param url
     * @param currentBytes
     * @param totalBytes
     * @param addedToDlList
     */
    public static void showPausedNotification(Context context, String title, int notificationId,String url, int currentBytes, int totalBytes, boolean addedToDlList) {
        // The previous notification for this id is cancelled first, so with a zero total the call
        // just clears it.
        NotificationHelper.cancelNotification(notificationId);
        if (totalBytes == 0) {
            return;
        }
        String progressText = context.getString(ResourceIds.StringIds.news_notification_download_paused) + "  " + formatSize(currentBytes) + "/" + formatSize(totalBytes);
        PendingIntent click = PendingIntent.getActivity(context, 0, FragmentLauncher.createIntent(context, AdDownloadManageFragment.class.getName(), "AdDownloadManageFragment", null, AdDownloadManageActivity.class), 0);

        // 加上取消和继续下载操作
        List<NotificationCompat.Action> actions = new ArrayList<>();
        PendingIntent cancel = PendingIntent.getService(context, notificationId * 3, createBatchDownloadIntentForUrl(context, url), PendingIntent.FLAG_UPDATE_CURRENT);

        // Request code id * 3 + 2 keeps the resume intent apart from the progress notification's
        // pause intent at id * 3 + 1. Cancel reuses id * 3 with the same intent content.
        PendingIntent pause = PendingIntent.getService(context, notificationId * 3 + 2, createDownloadIntent(context, url, null, 0L), PendingIntent.FLAG_UPDATE_CURRENT);

        actions.add(new NotificationCompat.Action(0, context.getString(ResourceIds.StringIds.news_notification_download_cancel), cancel));
        actions.add(new NotificationCompat.Action(0, context.getString(ResourceIds.StringIds.news_notification_download_resume), pause));
        PushNotifications.showDownloadPaused(click, title, notificationId, progressText, actions, addedToDlList);
    }

    /**
     * 下载完成
     *
     * @param context
     * @param title
     * @param notificationId
     * @param adDlBean
     */
    public static void showDownloadCompleteNotification(Context context, String title, int notificationId, AdDlBean adDlBean) {
        // adDlBean and its dlBean must be non-null. The finish exposure is sent and the progress
        // notification cleared before the install intent is built. If the router returns no
        // intent, no success notification is shown.
        String filePath = adDlBean.dlBean.getFilePath();
        AdHelper.exposeDownloadFinish(adDlBean.extra.adBean);
        NTLog.i("AdDownloadManageModel", "发送下载完成的曝光:");
        NotificationHelper.cancelNotification(notificationId);
        Intent intent = NRSupport.getInstance().getRouter().findService(AppBridge.class, "common_router_interface").getInstallApkIntent(context, filePath);
        if (intent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            PushNotifications.showDownloadSuccess(pendingIntent, title, notificationId);
        }

    }

    public static String getAppName(AdDlBean adDlBean) {
        String appName = "";
        // Returns an empty string unless the bean, its extra, the download info and a non-empty
        // app name are all present.
        if (adDlBean != null && adDlBean.extra != null && adDlBean.extra.adDownloadInfo != null && !TextUtils.isEmpty(adDlBean.extra.adDownloadInfo.appName)) {
            appName = adDlBean.extra.adDownloadInfo.appName;
        }
        return appName;
    }

    public static String getDisplayName(AdDlBean adDlBean) {
        // Returns a package name. The one from the download info wins and the stored packageName
        // is the fallback, so the result may be null if both are unset.
        if (adDlBean == null || adDlBean.extra == null) {
            return "";
        }
        String pkg = getPackageName(adDlBean.extra.adDownloadInfo);
        if (TextUtils.isEmpty(pkg)) {
            pkg = adDlBean.extra.packageName;
        }
        return pkg;
    }

    private static String getPackageName(AdDownloadInfo adDownloadInfo) {
        // A null info yields an empty string. Otherwise the field is returned as is, possibly
        // null.
        if (adDownloadInfo == null) {
            return "";
        }
        return adDownloadInfo.packageName;
    }

    private static String formatPackageSize(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return "";
        }
        // packageSize is read as megabytes and switches to gigabytes at 1000. Example: 250 gives
        // "250.0M" and 1500 gives "1.5G", while zero or a negative size gives an empty string.
        float size = adDownloadInfo.packageSize;
        String formatSize = "";
        if (size > 0) {
            if (size < 1000) {
                formatSize = String.format("%.1fM", size);
            } else {
                formatSize = String.format("%.1fG", size / 1000);
            }

        }
        return formatSize;

    }


    /**
     * 拿最新的信息，主要是看是否是已经安装状态
     *
     * @param adDlBean
     */
    public static int resolveStatus(AdDlBean adDlBean) {
        // The order of checks matters. A null bean gives 1008, an installed package gives 1007
        // whatever the download state, and a 1003 record whose set file path no longer exists
        // gives 1006. Anything else returns the downloader's own status, so dlBean must be
        // non-null past this point. Example: status 1003 with the APK deleted and the app not
        // installed resolves to 1006.
        if (adDlBean == null) {
            return 1008;
        }
        String pkg = getDisplayName(adDlBean);
        if (!TextUtils.isEmpty(pkg) && SystemUtils.isPackageInstalled(pkg)) {
            return 1007;
        }
        if (adDlBean.dlBean.status == 1003 && !TextUtils.isEmpty(adDlBean.dlBean.getFilePath()) && !new File(adDlBean.dlBean.getFilePath()).exists()) {
            return 1006;
        }
        return adDlBean.dlBean.status;
    }

    /**
     * Stored as JSON in the DLBean's extra string. status and notificationId are transient, so
     * Gson skips them and they start at their defaults after parsing. adBean is not transient and
     * is saved with the rest.
     */
    public static class AdDownloadExtra implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 9026862570901307974L;
        /**
         * 添加到下载的时间
         */
        public long addTime;
        /**
         * 失效时间
         */
        public long expireTime;
        /**
         * 最终的文件名
         */
        public String fileName;
        /**
         * 是否允许非wifi下载
         */
        public boolean allowNotWifiDownload;

        /**
         * 包名
         */
        public String packageName;

        /**
         * 广告业务下载信息
         */
        public AdDownloadInfo adDownloadInfo;

        //----------------------------瞬时有用的数据------------------------------------

        /**
         * 下载的状态
         */
        public transient int status = 1008;

        /**
         * 通知id
         */
        public transient int notificationId;

        /**
         * 广告的item 数据
         */
        public AdItemBean adBean;
    }

    /**
     * Implements Serializable so it can be put into intents as the download_info extra.
     */
    public static class AdDownloadInfo implements IGsonBean, IPatchBean, java.io.Serializable {
        static final long serialVersionUID = 7740701831689068623L;

        /**
         * 包名
         */
        public String packageName;

        /**
         * 应用名字
         */
        public String appName;

        /**
         * 应用大小
         */
        public float packageSize;


    }

    /**
     * The constructor guarantees a non-null extra, but dlBean is not set here. It must be assigned
     * before resolveStatus or the notification helpers use the bean.
     */
    public static class AdDlBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -5784312180402678082L;


        public AdDlBean() {
            this.extra = new AdDownloadExtra();
        }

        /**
         * 下载的实体，包括文件名，文件路径，下载状态，下载的额外数据
         */
        @NonNull
        public DLBean dlBean;
        /**
         * 广告的额外数据
         */
        public AdDownloadExtra extra;

    }


}
