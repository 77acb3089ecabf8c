/*
 * Checks a remote endpoint for a newer app version, caches the reply, and decides whether to
 * download the APK silently, show an update dialog at cold start, or post notifications.
 * requestVersionUpdate builds the request, and its post-processor records when each version was
 * first offered. It then clears stale downloads and hands the bean to processUpdateInfo, which
 * saves it as JSON and may start AppUpdateService on Wi-Fi. On a later launch, showUpdateIfNeeded
 * reads that JSON back through getSavedUpdateBean and picks a dialog. The methods share state only
 * through stored config values: the saved bean, the downloaded APK version, the per-version guide
 * time map and the never-show version.
 */
package com.netease.nr.biz.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkStatus;
import com.netease.news.lite.R;
import com.netease.newsreader.activity.InstallApkCallbackActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;
import com.netease.newsreader.common.biz.priority.PriorityGate;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.newsconfig.ConfigVersion;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.bean.DLBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.compat.AndroidCodeCompat;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.update.bean.VersionUpdateBean;
import com.netease.nr.biz.update.receiver.UpdatePushReceiver;
import com.netease.nr.phone.main.MainActivity;
import com.netease.util.crypto.SystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpdateHelper {
    private static final String TAG = "com.netease.nr.biz.update.a";

    /**
     * 启动更新的服务
     */
    public static void startAppUpdateService(Context context, VersionUpdateBean.UpBean upBean, boolean silentDownload) {
        // A null context or bean is ignored, so callers get no signal that the service was not
        // started.
        if (context == null || upBean == null) {
            return;
        }
        Intent updateServiceIntent = new Intent(context, AppUpdateService.class);
        updateServiceIntent.putExtra("param_upbean", upBean);
        // The silent flag is only added when true, so a false call leaves the extra absent.
        // processUpdateInfo passes true for background Wi-Fi downloads; the dialog buttons pass
        // false.
        if (silentDownload) {
            updateServiceIntent.putExtra("param_intent_silent_download", true);
        }
        AndroidCodeCompat.startServiceSafely(context, updateServiceIntent);
    }

    public static void openYybDownloadPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a custom-scheme URI carrying this app's package name, so the external app opens
        // its download page for this package.
        intent.setData(Uri.parse("tmast://download?"
                + "pname=" + context.getPackageName()
                + "&via=ANDROIDYYB.UPDATE" +".WYNEWS&oplist=1;2"));
        // Required because callers pass the application context, and starting an activity from a
        // non-activity context needs a new task. If nothing handles the scheme, startActivity
        // throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断apk是否已经下载
     */
    public static boolean isApkDownloaded(String downloadUrl, float versionCode) {
        // Returns true only if all of these hold: the downloader has a record for this URL, the
        // record's status is the completed code, the APK exists at the path derived from
        // versionCode, and the record's directory equals that path plus "_temp".
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }

        // A non-positive versionCode yields a null path here, so unparsable versions count as not
        // downloaded.
        String appPath = getApkFilePath(versionCode);
        if (TextUtils.isEmpty(appPath)) {
            return false;
        }
        File appFile = new File(appPath);

        // Lookup is by URL only, so a record for the same URL saved for a different target version
        // fails the dirPath comparison below.
        DLBean dlBean = NRSupport.getInstance().getDownloader().getDownloadDao().findByUrl(downloadUrl);
        if (dlBean != null) {
            // 1003: 下载已完成
            return dlBean.getStatus() == 1003
                    && appFile.exists()
                    && (appPath + "_temp").equals(dlBean.dirPath);
        }
        return false;
    }

    /**
     * 获取更新apk存储路径
     */
    public static String getApkFilePath(float newVersionCode) {
        // Non-positive codes return null, so callers must check for null before building a File.
        if (newVersionCode <= 0) {
            return null;
        }
        String updateTempFolder = FilePathProvider.getUpdateTempDir();
        // The file name embeds String.valueOf of the float code, so each parsed version gets its
        // own file in the shared update temp directory.
        String apkPath = updateTempFolder + FileNameUtils.buildApkName("netease_newsreader_android", String.valueOf(newVersionCode));
        return apkPath;
    }

    /**
     * 清除所有文件
     */
    public static void clearApkCache() {
        // Removes every file in the update temp directory, not only the APK for one version.
        CacheUtils.clearDirectory(FilePathProvider.getUpdateTempDir());
    }

    /**
     * wifi模式下是否需要静默更新apk
     * <p>
     * 需同时满足
     * 1.设备处于联网状态
     * 2.当前设备为Wifi网络
     * 3.当前渠道允许静默下载
     * 4.距离本版本首次启动已超过接口配置的间隔天数
     */
    public static boolean shouldPromptUpdate(VersionUpdateBean.UpBean up) {
        // Gates the silent background download in processUpdateInfo, not any dialog. The checks
        // run in order and the first failure returns false.
        if (!NetworkStatus.isConnected() || !NetworkUtils2.isWifi(BaseApplication.getInstance())) {
            return false;
        }
        if (AppConfig.isUpdateDisabled(BaseApplication.getInstance())) {
            return false;
        }
        if (!AppConfig.isSilentDownloadAllowed(BaseApplication.getInstance())) {
            return false;
        }
        // Only reached on a connected Wi-Fi network, with updates enabled and silent download
        // allowed.
        return isUpdateIntervalElapsed(up);
    }

    /**
     * 距离本版本首次启动是否已超过接口配置的间隔天数
     */
    private static boolean isUpdateIntervalElapsed(VersionUpdateBean.UpBean up) {
        // The current time is passed as the default, so when no first-start time is stored the
        // elapsed span is zero.
        long firstStartTime = CommonConfigDefault.getVersionFirstStartTime(System.currentTimeMillis());
        // up must be non-null; the interval in days comes from the server response.
        return NewsDateUtils.isAtLeastDaysApart(System.currentTimeMillis(), firstStartTime, up.getIntervalDays());
    }

    /**
     * 1.版本解析
     * 2.判断静默下载前置条件
     * 3.开始静默下载
     */
    public static void processUpdateInfo(VersionUpdateBean.UpBean up) {
        // Versions are compared as floats from parseVersionNumber. An offer equal to or older than
        // the running version is dropped before anything is saved.
        String newVersion = up.getVersion();
        float newVersionCode = AppVersionHelper.parseVersionNumber(newVersion);
        float curVersionCode = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        if (newVersionCode <= curVersionCode) {
            return;
        }
        String updateType = up.getUpgradeType();
        String fileUrl = up.getFileUrl();
        // Computed before the bean is saved, so the log line shows the download state as found at
        // this moment.
        boolean isApkDownloaded = isApkDownloaded(fileUrl, newVersionCode);
        Logger.info(TAG, "type=" + updateType + " isApkDownloaded=" + isApkDownloaded + " url=" + fileUrl);

        // Saving the bean lets showUpdateIfNeeded decide on the next cold start without a new
        // request. An empty JSON string leaves the previously saved value in place.
        String key = GsonUtils.toJson(up);
        if (!TextUtils.isEmpty(key)) {
            ConfigDefault.setNewVersionInfo(key);
        }

        // A download already finished for this version is not started again; otherwise the service
        // starts in silent mode.
        if (shouldPromptUpdate(up)) {
            if (!isApkDownloaded) {
                //开始下载
                AppUpdateHelper.startAppUpdateService(BaseApplication.getInstance(), up, true);
            }
        }
    }

    /**
     * 是否是强制升级
     */
    public static boolean isForceUpdate(@Nullable String upgradeType) {
        // TextUtils.equals accepts null, so a missing type counts as not forced.
        return TextUtils.equals(upgradeType, "force_update");
    }

    /**
     * 升级版本与当前版本是否相差至少三个大版本
     */
    public static boolean isLargeVersionGap(String version) {
        // The gap is a plain float difference of parsed codes. For example, current 5.0 and
        // offered 8.0 give 3.0 and return true, while offered 7.9 gives 2.9 and returns false.
        float curVersionCode = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        float vGap = AppVersionHelper.parseVersionNumber(version) - curVersionCode;
        return vGap >= 3.0f;
    }

    /**
     * 是否有新版本
     */
    public static boolean isUpdateOrForceType(@Nullable String upgradeType) {
        // True for either the plain or the forced type; null and any other string give false.
        return TextUtils.equals(upgradeType, "update")
                || TextUtils.equals(upgradeType, "force_update");
    }

    /**
     * 获取本地缓存的升级接口数据
     */
    public static VersionUpdateBean.UpBean getSavedUpdateBean() {
        // With an empty default, a missing stored value returns null below.
        String key = "";
        String newVersionInfo = ConfigDefault.getNewVersionInfo(key);
        if (TextUtils.isEmpty(newVersionInfo)) {
            return null;
        }
        // JSON that cannot be parsed yields null, which is returned as no pending update.
        VersionUpdateBean.UpBean up = GsonUtils.fromJson(newVersionInfo, VersionUpdateBean.UpBean.class);
        if (up == null) {
            return null;
        }
        float curVersionCode = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        float newVersionCode = AppVersionHelper.parseVersionNumber(up.getVersion());
        // Once the app has been upgraded to or past the saved version, the saved bean is ignored
        // rather than deleted.
        if (newVersionCode <= curVersionCode) {
            return null;
        }
        return up;
    }

    /**
     * 检查新版本
     *
     * @return VolleyRequest
     */
    public static VolleyRequest<VersionUpdateBean> requestVersionUpdate() {
        // Returns null when updates are disabled, so callers must null-check before queueing the
        // request.
        if (AppConfig.isUpdateDisabled(BaseApplication.getInstance())) {
            return null;
        }
        //从接口请求安装包信息之前先判断本地是否已经有下载好的新版本 有就删除
        //1.当前版本不低于本地下载的版本 2.接口认为当前版本老旧 但本地已下载新版本
        cleanupInstalledApk(null);
        // The response text is parsed straight into VersionUpdateBean by Gson.
        ConfigRequest<VersionUpdateBean> request = new ConfigRequest<>(RequestBuilder.buildFavoriteListRequest(),
                new ResponseParser<VersionUpdateBean>() {
                    @Override
                    public VersionUpdateBean parseNetworkResponse(String response) {
                        return GsonUtils.fromJson(response, VersionUpdateBean.class);
                    }
                });

        return request.setPostProcessor(new VolleyRequest.ResponseProcessor<VersionUpdateBean>() {
            @Override
            public VersionUpdateBean process(VersionUpdateBean versionUpdateBean) {
                // A reply without an up section passes through untouched and skips all local
                // bookkeeping.
                if (versionUpdateBean == null || versionUpdateBean.getUp() == null) {
                    return versionUpdateBean;
                }
                // The guide time is recorded first, so shouldShowUpdateGuide later has a timestamp
                // for this version. Stale downloads are then cleared before processUpdateInfo may
                // start a new one.
                saveUpdateGuideTime(versionUpdateBean.getUp());
                cleanupInstalledApk(versionUpdateBean.getUp());
                AppUpdateHelper.processUpdateInfo(versionUpdateBean.getUp());
                return versionUpdateBean;
            }
        });
    }

    /**
     * Stores the time each parsed version was first offered, in a JSON map keyed by String.valueOf
     * of the parsed code, for example "5.2".
     */
    public static void saveUpdateGuideTime(@NonNull VersionUpdateBean.UpBean upBean) {
        Map<String, Object> map;
        String info = ConfigVersion.getUpdateGuidePopupIntervalInfo("");
        String key = String.valueOf(AppVersionHelper.parseVersionNumber(upBean.getVersion()));
        // An empty stored string, or one that yields no map, is replaced by a fresh one-entry map.
        if (TextUtils.isEmpty(info)) {
            map = null;
        } else {
            map = BundleUtils.toMap(info);
        }
        if (map == null) {
            long curTime = System.currentTimeMillis();
            Map<String, Object> tmpMap = new HashMap<>();
            tmpMap.put(key, curTime);
            ConfigVersion.setUpdateGuidePopupIntervalInfo(GsonUtils.toJson(tmpMap));
        } else {
            long time = 0;
            try {
                // A missing key makes String.valueOf return "null"; Long.valueOf then throws, and
                // time stays 0.
                time = Long.valueOf(String.valueOf(map.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An existing positive time is kept, so repeated checks for the same version never
            // move its first-seen time forward.
            if (time > 0) {
                return;
            }
            // Clearing drops the entries for every other version, so after this write the map
            // holds exactly one version.
            map.clear();
            map.put(key, System.currentTimeMillis());
            ConfigVersion.setUpdateGuidePopupIntervalInfo(GsonUtils.toJson(map));
        }
    }

    private static void cleanupInstalledApk(@Nullable VersionUpdateBean.UpBean upBean) {
        // The recorded downloaded-APK version defaults to 0, which means none is recorded; in that
        // case nothing is touched in either branch.
        float downloadAPKVersion = ConfigDefault.getDownloadAPKVersion(0);
        float curVersion = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        // Before a request only the running version is known, so the download is discarded once
        // the running app is at or past it.
        if (upBean == null) {
            if (downloadAPKVersion <= 0) {
                return;
            }
            if (curVersion >= downloadAPKVersion) {
                resetDownloadState();
            }
        } else {
            float newVersionCode = AppVersionHelper.parseVersionNumber(upBean.getVersion());
            if (downloadAPKVersion <= 0) {
                return;
            }
            // With a server reply, the download is also discarded when the offer is newer. For
            // example, a recorded download of 5.0, a running 4.9 and an offer of 5.1 reset the
            // state so 5.1 can be fetched.
            if (curVersion >= downloadAPKVersion || newVersionCode > downloadAPKVersion) {
                resetDownloadState();
            }
        }
    }

    /**
     * Deletes the update temp directory's files and forgets the recorded version together, keeping
     * the two consistent.
     */
    private static void resetDownloadState() {
        AppUpdateHelper.clearApkCache();
        ConfigDefault.removeDownloadAPKVersion();
    }

    /**
     * 冷启动检查是否需要更新
     */
    public static boolean showUpdateIfNeeded(Context context) {
        // Returns true when a dialog was handed to PriorityGate, and false when no prompt applies.
        if (AppConfig.isUpdateDisabled(BaseApplication.getInstance())) {
            return false;
        }
        VersionUpdateBean.UpBean up = AppUpdateHelper.getSavedUpdateBean();
        if (up == null) {
            return false;
        }
        float newVersionCode = AppVersionHelper.parseVersionNumber(up.getVersion());
        float curVersionCode = AppVersionHelper.parseVersionNumber(SystemUtils.getVersionName());
        // Repeats the version check from getSavedUpdateBean against the running version.
        if (newVersionCode <= curVersionCode) {
            return false;
        }
        // Any button or cancel in either dialog stores the offered version here, so the user is
        // not prompted again for that version or any lower one.
        float neverShowUpdatePopupVersion = ConfigVersion.getNeverShowUpdatePopupVersion(0);
        if (newVersionCode <= neverShowUpdatePopupVersion) {
            return false;
        }
        // A finished download is offered for install on any network, without the day-interval
        // check.
        boolean isApkDownloaded = isApkDownloaded(up.getFileUrl(), newVersionCode);
        if (isApkDownloaded) {
            showUpdateDialog(context, up, true);
            return true;
        }

        // Without a finished download, prompting happens only on a connected non-Wi-Fi network; on
        // Wi-Fi, processUpdateInfo downloads silently instead.
        if (NetworkStatus.isConnected() && !NetworkUtils2.isWifi(BaseApplication.getInstance())) {
            boolean shouldShowUpdateGuide = shouldShowUpdateGuide(up);
            if (shouldShowUpdateGuide) {
                // Needs both the server switch and the installed-app check; otherwise the regular
                // non-silent dialog is used.
                boolean showYUpdate = ServerConfigManager2.getInstance().isTxAppCenterUpdate() && AppUpdateHelper.isYybInstalled(context);
                if (showYUpdate) {
                    //服务端开启应用宝更新且已安装应用宝时，引导到应用宝更新
                    AppUpdateHelper.showYybUpdateDialog(context, up);
                    return true;
                }
                showUpdateDialog(context, up, false);
                return true;
            }
        }
        return false;
    }

    /**
     * 弹窗提示点击更新后跳转到应用宝更新，需要统计数据埋点
     */
    private static void showYybUpdateDialog(Context context, final VersionUpdateBean.UpBean up) {
        // context must be a FragmentActivity, because the show call casts it and throws
        // ClassCastException otherwise.
        if (up == null) {
            return;
        }
        // Display is delegated to PriorityGate at priority 2, and the dismiss listener pops the
        // gate's stack when the dialog closes.
        PriorityGate.getInstance().runIfAllowed(2, new PriorityGate.Callback() {
            @Override
            public void execute() {
                NRStandardDialog.Builder builder = DialogFactory.createStandardDialog()
                        .setImageRes(R.drawable.afo)
                        .setImageMargins(0, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.k_), 0, 0)
                        .setTitle(up.getUpgradeTitle())
                        .setContent(up.getUpgradeMsg())
                        .setNegativeButton(R.string.a2q, new DialogListeners.ViewClickListener() {
                            @Override
                            public boolean onClick(View view) {
                                GalaxyEventSender.sendPopup("应用宝合作_普通下载");
                                // Each button records the version as never-show before acting, so
                                // the dialog does not return on the next cold start whichever
                                // choice was made.
                                ConfigVersion.setNeverShowUpdatePopupVersion(AppVersionHelper.parseVersionNumber(up.getVersion()));
                                AppUpdateHelper.openYybDownloadPage(BaseApplication.getInstance());
                                return false;
                            }
                        })
                        .setPositiveButton(R.string.a2p, new DialogListeners.ViewClickListener() {
                            @Override
                            public boolean onClick(View view) {
                                GalaxyEventSender.sendPopup("应用宝合作_省流下载");
                                ConfigVersion.setNeverShowUpdatePopupVersion(AppVersionHelper.parseVersionNumber(up.getVersion()));
                                // This button downloads through the app's own service rather than
                                // the external app.
                                AppUpdateHelper.startAppUpdateService(BaseApplication.getInstance(), up, false);
                                return false;
                            }
                        })
                        .setNeutralButton(R.string.a2u, new DialogListeners.ViewClickListener() {
                            @Override
                            public boolean onClick(View view) {
                                ConfigVersion.setNeverShowUpdatePopupVersion(AppVersionHelper.parseVersionNumber(up.getVersion()));
                                GalaxyEventSender.sendPopup("应用宝合作_稍后再说");
                                return false;
                            }
                        })
                        .setCancelListener(new DialogListeners.DialogCancelListener() {
                            @Override
                            public void onCancel() {
                                ConfigVersion.setNeverShowUpdatePopupVersion(AppVersionHelper.parseVersionNumber(up.getVersion()));
                                GalaxyEventSender.sendPopup("应用宝合作_稍后再说");
                            }
                        })
                        .setDismissListener(new PriorityGate.StackPopCallback());
                builder.show((FragmentActivity) context);
            }
        });
    }

    /**
     * Looks up the package by a fixed name; NameNotFoundException means it is not installed, and
     * the method returns false.
     */
    private static boolean isYybInstalled(Context context) {
        if (context != null) {
            try {
                PackageInfo packageInfo = context
                        .getPackageManager()
                        .getPackageInfo("com.tencent.android.qqdownloader", 0);
                if (packageInfo == null) {
                    return false;
                }
                // Vivo devices need a minimum version code, while any other device accepts any
                // version code from 0 up.
                if (RomUtils.isVivo() || RomUtils.isVivoDevice()) {
                    return packageInfo.versionCode >= 7042130;
                } else {
                    return packageInfo.versionCode >= 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否在时间间隔内多次拉起更新弹窗
     * <p>
     * 1、强更、版本跨度较大（>=3）：每天弹一次(1天)
     * 2、非强更：间隔5天弹一次
     */
    private static boolean shouldShowUpdateGuide(VersionUpdateBean.UpBean up) {
        // The interval is 1 day for a forced update or a gap of at least 3, and 5 days otherwise.
        int intervalDays = (AppUpdateHelper.isForceUpdate(up.getUpgradeType())
                || AppUpdateHelper.isLargeVersionGap(up.getVersion())) ? 1 : 5;
        String updateGuidePopupIntervalInfo = ConfigVersion.getUpdateGuidePopupIntervalInfo("");
        // The map is keyed by the parsed version, the same way saveUpdateGuideTime writes it.
        Map<String, Object> map = BundleUtils.toMap(updateGuidePopupIntervalInfo);
        long savedTime = 0;
        try {
            // A null map, a missing key or a non-numeric value throws inside the try and leaves
            // savedTime at 0.
            savedTime = Long.valueOf(String.valueOf(map.get(String.valueOf(AppVersionHelper.parseVersionNumber(up.getVersion())))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compares now with the first-seen time, so the interval counts from when this version was
        // first offered.
        return NewsDateUtils.isAtLeastDaysApart(System.currentTimeMillis(), savedTime, intervalDays);
    }

    /**
     * silent is true when the APK is already downloaded; it selects the title, the button text and
     * which events are reported. context must be a FragmentActivity, as the show call casts it.
     */
    private static void showUpdateDialog(Context context, final VersionUpdateBean.UpBean up, final boolean silent) {
        if (up == null) {
            return;
        }
        PriorityGate.getInstance().runIfAllowed(2, new PriorityGate.Callback() {
            @Override
            public void execute() {
                NRStandardDialog.Builder builder = DialogFactory.createStandardDialog()
                        .setImageRes(R.drawable.afo)
                        .setImageMargins(0, BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.k_), 0, 0)
                        .setTitle(silent
                                ? String.format(BaseApplication.getInstance().getString(R.string.a2x),
                                String.valueOf(AppVersionHelper.parseVersionNumber(up.getVersion())))
                                : up.getUpgradeTitle())
                        .setContent(up.getUpgradeMsg())
                        .setPositiveButton(silent ? R.string.a2w : R.string.a2v, new DialogListeners.ViewClickListener() {
                            @Override
                            public boolean onClick(View view) {
                                reportInstallClick(silent);
                                ConfigVersion.setNeverShowUpdatePopupVersion(AppVersionHelper.parseVersionNumber(up.getVersion()));
                                // Always starts the service non-silently, both for a finished
                                // download and a fresh one.
                                AppUpdateHelper.startAppUpdateService(BaseApplication.getInstance(), up, false);
                                return false;
                            }
                        })
                        .setNegativeButton(R.string.a2u, new DialogListeners.ViewClickListener() {
                            @Override
                            public boolean onClick(View view) {
                                reportLaterClick(silent);
                                ConfigVersion.setNeverShowUpdatePopupVersion(AppVersionHelper.parseVersionNumber(up.getVersion()));
                                return false;
                            }
                        })
                        .setCancelListener(new DialogListeners.DialogCancelListener() {
                            @Override
                            public void onCancel() {
                                ConfigVersion.setNeverShowUpdatePopupVersion(AppVersionHelper.parseVersionNumber(up.getVersion()));
                                AppUpdateHelper.reportLaterClick(silent);
                            }
                        })
                        .setDismissListener(new PriorityGate.StackPopCallback());

                builder.show((FragmentActivity) context);
            }
        });
    }

    /**
     * The event name depends on whether the dialog offered an already downloaded APK or a download
     * on a non-Wi-Fi network.
     */
    private static void reportInstallClick(boolean silent) {
        if (silent) {
            GalaxyEventSender.sendPopup("静默更新_免下载安装");
        } else {
            GalaxyEventSender.sendPopup("非wifi下载新版本_下载");
        }
    }

    /**
     * Also sent on cancel, so dismissing the dialog is counted the same as the later button.
     */
    private static void reportLaterClick(boolean silent) {
        if (silent) {
            GalaxyEventSender.sendPopup("静默更新_稍后再说");
        } else {
            GalaxyEventSender.sendPopup("非wifi下载新版本_稍后再说");
        }
    }

    /**
     * 文件大小格式化
     */
    public static String formatFileSize(long fileSize) {
        // Sizes under 1 MiB print whole KiB, truncated: 512000 bytes gives "500K", and anything
        // under 1024 bytes gives "0K".
        long B_IN_KB = 1024;
        long B_IN_MB = 1024 * 1024;
        if (fileSize < B_IN_MB) {
            return fileSize / B_IN_KB + "K";
        } else {
            // 两位小数的MB值
            String decimalPart = fileSize % B_IN_MB * 100 / B_IN_MB + "";
            // Pads single digits, so 1100000 bytes, whose hundredths are 4, prints "1.04M" instead
            // of "1.4M".
            if (decimalPart.length() < 2) {
                decimalPart = "0" + decimalPart;
            }

            return fileSize / (B_IN_MB) + "." + decimalPart + "M";
        }
    }

    /**
     * 显示进度通知
     */
    public static void showDownloadNotification(Context context, Long pendingProgress, String contentText) {
        Intent homeIntent = MainActivity.createIntent(context);
        // Reorder-to-front brings an existing main activity forward instead of stacking a new one.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across progress
        // updates, replacing its extras each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushNotifications.showUpdateProgress(contentIntent, contentText, pendingProgress);
    }

    /**
     * 显示完成通知
     */
    public static Intent createMainInstallIntent(Context context, String apkPath) {
        // Builds the install intent, posts the completion notification with it, and returns the
        // same intent so the caller can launch it directly.
        Intent installIntent = createInstallApkIntent(context, apkPath);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
        PushNotifications.showUpdateComplete(contentIntent);
        return installIntent;
    }

    /**
     * 显示更新通知，点击后交给UpdatePushReceiver处理
     */
    public static void showUpdateNotice(@NonNull VersionUpdateBean.UpBean up, String apkPath) {
        // The receiver gets the APK path and the whole bean, and the explicit action lets it tell
        // this broadcast apart.
        Intent intent = new Intent(BaseApplication.getInstance(), UpdatePushReceiver.class);
        intent.putExtra("params_apk_path", apkPath);
        intent.putExtra("params_version", up);
        intent.setAction("com.netease.news.lite.update.receiver");
        // Request code 0 with FLAG_UPDATE_CURRENT means a newer notice replaces the extras of any
        // earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Forced updates and gaps of at least 3 ask the notification to alert; all others are
        // posted without an alert.
        boolean showAlert = isForceUpdate(up.getUpgradeType()) || isLargeVersionGap(up.getVersion());
        PushNotifications.showDownloadNotification(pendingIntent, up.getNoticeTitle(), up.getNoticeMsg(), showAlert);
    }

    /**
     * 创建apk安装的Intent
     */
    public static Intent createInstallApkIntent(Context context, String filePath) {
        // Delegates to InstallApkCallbackActivity, so installs started from here go through that
        // activity.
        return InstallApkCallbackActivity.createIntent(context, filePath);
    }

}
