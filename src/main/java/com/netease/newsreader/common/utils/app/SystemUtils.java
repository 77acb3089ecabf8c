/*
 * Reads device, app, screen and process facts from the application context given by CoreContext,
 * and adds a few checks on Build fields and system properties. Values that are costly to get or
 * rarely change are memoized in one shared map under fixed string keys. These include the device
 * id, channel, patch build id, package hash, channel id, IMEI, SIM serial, IMSI and, on request,
 * screen size. Each is filled lazily on its first read through putCache, which refuses nulls, so a
 * lookup that yields null is tried again on the next call. Other methods read live values on every
 * call, and the members near the end mostly forward to earlier ones under other names.
 */
package com.netease.newsreader.common.utils.app;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.cm.core.utils.StringUtils;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.newsreader.support.utils.sysinfo.CpuInfo;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemUtils {
    /**
     * Shared by all threads and never cleared by this class, so a cached value lasts for the life
     * of the process. ConcurrentHashMap rejects null keys and values, which is why every write
     * goes through putCache.
     */
    private static Map<String, Object> cache = new ConcurrentHashMap(12);

    public static String getDeviceId() {
        Object cacheObj = cache.get("nrcommon_sys_1");
        // A missing entry, or one of another type, counts as a miss and triggers a fresh lookup.
        String deviceId = cacheObj != null && (cacheObj instanceof String) ? (String) cacheObj : null;
        if (deviceId == null) {
            // If the service returns null, nothing is cached, the caller gets null and the next
            // call asks again.
            deviceId = SdkToggle.getService(IGalaxyApi.class).getDeviceId(CoreContext.getContext());
            putCache("nrcommon_sys_1", deviceId);
        }

        return deviceId;
    }

    public static String getChannel() {
        Object cacheObj = cache.get("nrcommon_sys_7");
        String channel = cacheObj != null && (cacheObj instanceof String) ? (String) cacheObj : null;
        if (channel == null) {
            channel = SdkToggle.getService(IGalaxyApi.class).getChannel(CoreContext.getContext());
            putCache("nrcommon_sys_7", channel);
        }

        // Unlike getDeviceId, a null channel reaches the caller as "".
        return channel == null ? "" : channel;
    }

    public static String getPatchBuildId() {
        Object cacheObj = cache.get("nrcommon_sys_6");
        String reportId = cacheObj != null && cacheObj instanceof String ? (String) cacheObj : null;
        if (reportId == null) {
            reportId = AppConfig.getPatchBuildId(CoreContext.getContext());
            putCache("nrcommon_sys_6", reportId);
        }

        return reportId;
    }

    public static String getPackageNameMd5() {
        Object cacheObj = cache.get("nrcommon_sys_2");
        String pkgMD5 = cacheObj != null && cacheObj instanceof String ? (String) cacheObj : null;
        if (pkgMD5 == null) {
            // Hashes whatever getPackageName returns, its empty fallback included, and caches the
            // digest.
            pkgMD5 = StringUtils.md5(getPackageName());
            putCache("nrcommon_sys_2", pkgMD5);
        }

        return pkgMD5;
    }

    public static String getPackageName() {
        String pkgName = "";

        try {
            // Any failure here, such as CoreContext having no context yet, is swallowed and the
            // result stays "".
            pkgName = CoreContext.getContext().getPackageName();
        } catch (Exception ignored) {
        }

        return pkgName;
    }

    /**
     * 拼在用户 id 前的本应用前缀（包名），使各应用算出的 id 摘要互不相同。
     */
    public static String getIdPrefix() {
        return getPackageName();
    }

    public static String getChannelId() {
        Object cacheObj = cache.get("nrcommon_sys_4");
        String channelID = cacheObj != null && cacheObj instanceof String ? (String) cacheObj : null;
        if (channelID == null) {
            channelID = AppConfig.getChannelId(CoreContext.getContext());
            putCache("nrcommon_sys_4", channelID);
        }

        return channelID;
    }

    public static int getScreenHeight() {
        return getScreenHeightPixels(true);
    }

    public static int getScreenWidth() {
        return getScreenWidthPixels(true);
    }

    /**
     * With forceRefresh the live DisplayMetrics are read and nothing is cached. Otherwise the
     * first non-negative height is kept under its key and returned from then on, even after a
     * rotation changes the real value.
     */
    public static int getScreenHeightPixels(boolean forceRefresh) {
        int height = -1;

        try {
            DisplayMetrics metrics;
            if(forceRefresh) {
                metrics = CoreContext.getContext().getResources().getDisplayMetrics();
                height = metrics.heightPixels;
            } else {
                Object cacheObj = cache.get("nrcommon_sys_9");
                Integer heightPixels = cacheObj != null && cacheObj instanceof Integer?(Integer)cacheObj:null;
                if(heightPixels != null) {
                    height = heightPixels;
                } else {
                    metrics = CoreContext.getContext().getResources().getDisplayMetrics();
                    height = metrics.heightPixels;
                    // Only non-negative heights are stored, so a bad reading is not pinned in the
                    // cache.
                    if(metrics.heightPixels >= 0) {
                        putCache("nrcommon_sys_9", Integer.valueOf(height));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays -1 when reading the metrics throws.
        return height;
    }

    /**
     * Same scheme as getScreenHeightPixels, under its own key for width.
     */
    public static int getScreenWidthPixels(boolean forceRefresh) {
        int width = -1;

        try {
            DisplayMetrics metrics;
            if(forceRefresh) {
                metrics = CoreContext.getContext().getResources().getDisplayMetrics();
                width = metrics.widthPixels;
            } else {
                Object cacheObj = cache.get("nrcommon_sys_8");
                Integer widthPixels = cacheObj != null && cacheObj instanceof Integer?(Integer)cacheObj:null;
                if(widthPixels != null) {
                    width = widthPixels;
                } else {
                    metrics = CoreContext.getContext().getResources().getDisplayMetrics();
                    width = metrics.widthPixels;
                    if(metrics.widthPixels >= 0) {
                        putCache("nrcommon_sys_8", Integer.valueOf(width));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return width;
    }

    @SuppressLint({"MissingPermission"})
    public static String getIMEI() {
        String imei = "";
        Object cacheObj = cache.get("nrcommon_sys_10");
        if(cacheObj != null && cacheObj instanceof String) {
            imei = (String)cacheObj;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)CoreContext.getContext().getSystemService("phone");
                imei = telephonyManager.getDeviceId();
                putCache("nrcommon_sys_10", imei);
            } catch (Exception e) {
                Logger.warn("SystemUtils", "getIMEI:" + e.toString());
            }
        }

        return imei;
    }

    @SuppressLint({"MissingPermission"})
    public static String getSimSerialNumber() {
        // Same caching and failure behaviour as getIMEI, for the SIM serial number.
        String simSerial = "";
        Object cacheObj = cache.get("nrcommon_sys_12");
        if(cacheObj != null && cacheObj instanceof String) {
            simSerial = (String)cacheObj;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)CoreContext.getContext().getSystemService("phone");
                simSerial = telephonyManager.getSimSerialNumber();
                putCache("nrcommon_sys_12", simSerial);
            } catch (Exception e) {
                Logger.warn("SystemUtils", "getSimSerialNumber:" + e.toString());
            }
        }

        return simSerial;
    }

    @SuppressLint({"MissingPermission"})
    public static String getIMSI() {
        // Same caching and failure behaviour as getIMEI, for the subscriber id.
        String subID = "";
        Object cacheObj = cache.get("nrcommon_sys_11");
        if(cacheObj != null && cacheObj instanceof String) {
            subID = (String)cacheObj;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)CoreContext.getContext().getSystemService("phone");
                subID = telephonyManager.getSubscriberId();
                putCache("nrcommon_sys_11", subID);
            } catch (Exception e) {
                Logger.warn("SystemUtils", "getIMSI:" + e.toString());
            }
        }

        return subID;
    }

    /**
     * Returns false and stores nothing for a null key or value, which keeps the ConcurrentHashMap
     * from throwing.
     */
    protected static boolean putCache(String key, Object obj) {
        if(key != null && obj != null) {
            cache.put(key, obj);
            return true;
        } else {
            return false;
        }
    }

    protected static Object getCache(String key) {
        return cache.get(key);
    }

    /**
     * Neither cached nor guarded: each call asks the phone service again and lets its exceptions
     * reach the caller.
     */
    public static String getSimOperator() {
        TelephonyManager telephonyManager = (TelephonyManager)CoreContext.getContext().getSystemService("phone");
        return telephonyManager.getSimOperator();
    }

    public static String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager)CoreContext.getContext().getSystemService("phone");
        return telephonyManager.getSimOperatorName();
    }

    public static boolean isEmulator() {
        // The ternary is negated, so the result is true when any one check matches: getIMEI
        // returns that literal, MODEL is "sdk" or "google_sdk", or BRAND is "generic". For
        // example, a device whose BRAND is "generic" gets true whatever its IMEI is.
        return !"000000000000000".equals(getIMEI()) && !Build.MODEL.equalsIgnoreCase("sdk") && !Build.MODEL.equalsIgnoreCase("google_sdk") && !Build.BRAND.equalsIgnoreCase("generic")?false:true;
    }

    public static long getExternalStorageAvailableSpace() {
        return getAvailableSpace(Environment.getExternalStorageDirectory());
    }

    public static long getDataDirectoryAvailableSpace() {
        return getAvailableSpace(Environment.getDataDirectory());
    }

    public static long getAvailableSpace(File file) {
        if(file != null && file.exists()) {
            String path = file.getAbsolutePath();
            StatFs statFs = new StatFs(path);
            // On API 18 and later the byte count comes straight from StatFs. Before that, blocks
            // are counted, and the block size is widened to long before the multiplication so
            // that, for example, 4096 × 1,000,000 does not overflow int.
            return Build.VERSION.SDK_INT >= 18?statFs.getAvailableBytes():(long)statFs.getBlockSize() * statFs.getAvailableBlocks();
        } else {
            // A null or missing path reports 0 instead of throwing.
            return 0L;
        }
    }

    public static String getAppKey() {
        return SdkToggle.getService(IGalaxyApi.class).getAppKey(CoreContext.getContext());
    }

    public static boolean isAutoRotateEnabled() {
        // The rotation setting is 1 when enabled, and the default of 0 makes a missing setting
        // read as disabled.
        return Settings.System.getInt(CoreContext.getContext().getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getFingerprint() {
        try {
            // Throwable is caught, so any failure here yields "" rather than propagating.
            return Build.FINGERPRINT;
        } catch (Throwable e) {
            Logger.error("SystemUtilsWithCache", e);
            return "";
        }
    }

    public static boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so read-only or removed storage
        // gives false.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static long getTotalMemory() {
        return CpuInfo.getTotalMemory();
    }

    public static boolean isCpuArchX86None() {
        return "x86_none".equals(CpuInfo.getCpuArch());
    }

    public static int getNavigationBarHeight() {
        // Reports 0 when hasNavigationBar says there is no bar, even if the dimen exists.
        if(hasNavigationBar(CoreContext.getContext())) {
            Resources resources = CoreContext.getContext().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the framework has no such dimen, which also falls
            // through to 0.
            if(resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }

        return 0;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasNav = false;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if(resourceId != 0) {
            hasNav = res.getBoolean(resourceId);
            // qemu.hw.mainkeys overrides the config: "1" means hardware keys, "0" means a navigation bar
            String sNavBarOverride = getQemuMainKeys();
            if("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
        } else {
            // Without the framework config, a device lacking a permanent menu key is taken to have
            // an on-screen bar.
            hasNav = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        return hasNav;
    }

    private static String getQemuMainKeys() {
        // Below API 19 the property is never read, so the framework config in hasNavigationBar
        // stands unchanged.
        if(Build.VERSION.SDK_INT >= 19) {
            String override = RomUtils.getSystemProperty("qemu.hw.mainkeys");
            return override;
        } else {
            return null;
        }
    }

    public static int getStatusBarHeight() {
        // Passing null skips the window check, so the result always comes from the
        // status_bar_height dimen, or is 0.
        return getTopInset((Activity)null);
    }

    public static int getTopInset(Activity activity) {
        int statusBarHeight = 0;
        if(activity != null) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }

        // The window's visible frame is trusted only when its top is non-zero; otherwise the
        // height falls back to the framework dimen.
        if(statusBarHeight != 0) {
            return statusBarHeight;
        } else {
            Resources resources = CoreContext.getContext().getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if(resourceId > 0) {
                statusBarHeight = CoreContext.getContext().getResources().getDimensionPixelSize(resourceId);
            }

            return statusBarHeight;
        }
    }

    public static int getContentHeight(Activity activity) {
        // Subtracts both insets from the live screen height, e.g. 1920 − 63 − 126 = 1731. The
        // navigation bar term is 0 when hasNavigationBar is false.
        return getScreenHeight() - getTopInset(activity) - getNavigationBarHeight();
    }

    public static int getDimensionSize(int id) {
        // getDimension returns a float that the cast truncates, e.g. 10.7px becomes 10, whereas
        // getDimensionPixelSize rounds.
        return (int)CoreContext.getContext().getResources().getDimension(id);
    }

    public static boolean isPackageInstalled(String pkgName) {
        try {
            // A missing package throws NameNotFoundException, which the method turns into false.
            if(CoreContext.getContext().getPackageManager().getPackageInfo(pkgName, 0) != null) {
                return true;
            }
        } catch (NameNotFoundException ignored) {
        }

        return false;
    }

    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;

        try {
            // Stays null when the package is not installed.
            packageInfo = CoreContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException ignored) {
        }

        return packageInfo;
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager)CoreContext.getContext().getSystemService("activity");
        // A missing ActivityManager or an empty task list ends in the background branch and false.
        List tasks = am != null ? am.getRunningTasks(1) : null;
        if(CollectionUtils.isNotEmpty(tasks)) {
            ComponentName cn = ((RunningTaskInfo)tasks.get(0)).topActivity;
            String currentPackageName = cn.getPackageName();
            if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(CoreContext.getContext().getPackageName())) {
                Logger.info("SystemUtilsWithCache", "AppInForeground");
                return true;
            }
        }

        Logger.info("SystemUtilsWithCache", "AppInBackground");
        return false;
    }

    public static boolean isTopActivity(Class activity) {
        ActivityManager am = (ActivityManager)CoreContext.getContext().getSystemService("activity");
        if(am == null) {
            return false;
        } else {
            String currentActivityName = null;
            List list = am.getRunningTasks(1);
            if(CollectionUtils.isNotEmpty(list)) {
                ComponentName componentName = ((RunningTaskInfo)list.get(0)).topActivity;
                currentActivityName = componentName.getClassName();
            }

            // When no task is returned the name is null, and TextUtils.equals then gives false.
            return TextUtils.equals(currentActivityName, activity.getName());
        }
    }

    public static void bringTaskToFront(int id) {
        ActivityManager am = (ActivityManager)CoreContext.getContext().getSystemService("activity");
        // id must be a task id known to ActivityManager; the service is used without a null check.
        am.moveTaskToFront(id, 2);
    }

    public static String getProcessName() {
        ActivityManager am = (ActivityManager)CoreContext.getContext().getSystemService("activity");
        if(am == null) {
            return null;
        } else if(am.getRunningAppProcesses() == null) {
            return null;
        } else {
            String currentProcessName = null;
            int count = 0;

            // Scans the running processes for this pid and retries when none matches. The passes
            // run with count 0–3 and sleep 10 ms after each; on the fifth pass count is 4, so the
            // package name is returned instead. That makes at most five scans and about 40 ms of
            // sleep.
            while(TextUtils.isEmpty(currentProcessName)) {
                Iterator iterator = am.getRunningAppProcesses().iterator();

                while(iterator.hasNext()) {
                    RunningAppProcessInfo info = (RunningAppProcessInfo)iterator.next();
                    if(info.pid == Process.myPid()) {
                        currentProcessName = info.processName;
                        Logger.info("SystemUtilsWithCache", "processName is " + info.processName);
                        break;
                    }
                }

                if(!TextUtils.isEmpty(currentProcessName)) {
                    break;
                }

                Logger.warn("SystemUtilsWithCache", "getProcessName count is: " + count);

                try {
                    // After the retries run out the package name is returned. isMainProcess then
                    // reports the main process, whatever process this really is.
                    if(count > 3) {
                        Logger.warn("SystemUtilsWithCache", "getProcessName count > 3 " + Thread.currentThread().getName());
                        return CoreContext.getContext().getPackageName();
                    }

                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ++count;
            }

            return currentProcessName;
        }
    }

    public static boolean isMainProcess() {
        String packageName = CoreContext.getContext().getPackageName();
        String processName = getProcessName();
        // The main process carries the package name, so a secondary process named like "pkg:push"
        // fails the equals.
        return packageName != null && packageName.equals(processName);
    }

    public static int[] getResourceIds(int arrayId) {
        int[] arrayResourceIds = null;

        try {
            // A missing array id throws NotFoundException, and the method then returns null
            // instead of an empty array.
            TypedArray typedArray = CoreContext.getContext().getResources().obtainTypedArray(arrayId);
            int length = typedArray.length();
            arrayResourceIds = new int[length];

            for(int i = 0; i < length; ++i) {
                // An item that is not a resource reference becomes 0.
                arrayResourceIds[i] = typedArray.getResourceId(i, 0);
            }

            typedArray.recycle();
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return arrayResourceIds;
    }

    public static int getDimensionPixelSize(int id) {
        return CoreContext.getContext().getResources().getDimensionPixelSize(id);
    }

    @Nullable
    public static List<ResolveInfo> queryActivities(Intent intent) {
        if(intent == null) {
            return null;
        } else {
            PackageManager pm = CoreContext.getContext().getPackageManager();
            // Flags 0 means no filtering on default-category matches.
            return pm.queryIntentActivities(intent, 0);
        }
    }

    public static boolean hasActivityToHandle(Intent intent) {
        List result = queryActivities(intent);
        // True only when the query found at least one activity. A null intent goes through
        // queryActivities and gets null from it.
        return !CollectionUtils.isEmpty(result);
    }

    public static String buildUniqueId(String type) {
        // Produces "<millis>_<type>_<deviceId>"; calls of the same type in the same millisecond
        // give equal ids.
        return System.currentTimeMillis() + "_" + type + "_" + getDeviceId();
    }

    public static boolean isBetaChannel() {
        String channel = getChannelId();
        // Example: a channel id ending in "_beta" gives true, and an empty or null id gives false.
        return !TextUtils.isEmpty(channel) && channel.endsWith("_beta");
    }

    public static boolean isHuaweiIdSupported() {
        boolean isSupport = false;

        try {
            String appVersion = RomUtils.getSystemProperty("ro.build.hw_emui_api_level");
            // An empty property reads as level 0, and a non-numeric one throws into the catch, so
            // both leave isSupport false.
            int api = TextUtils.isEmpty(appVersion)?0:Integer.parseInt(appVersion);
            if(api >= 9) {
                isSupport = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageManager pm = CoreContext.getContext().getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.huawei.hwid", 0);
            // The installed version is checked only when the property already passed, so this step
            // can turn true into false but never false into true. If the package is missing, the
            // result from the property stands.
            if(packageInfo != null && isSupport) {
                isSupport = packageInfo.versionCode >= 20401300;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSupport;
    }

    /**
     * 判断是否为华为厂商
     */
    public static boolean isHuawei() {
       // Compares case-insensitively, unlike isSmartisan below, which needs exactly "smartisan".
       return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断是否为锤子
     */
    public static boolean isSmartisan() {
        return TextUtils.equals(Build.MANUFACTURER, "smartisan");
    }

    public static boolean isSamsung() {
        String model = com.netease.cm.core.utils.SystemUtils.getModel();
        // A model prefix of "SM-" is enough on its own; otherwise MANUFACTURER must be exactly
        // "samsung" in lower case.
        if (model.startsWith("SM-")) {
            return true;
        } else
        if (TextUtils.equals(Build.MANUFACTURER, "samsung")) {
            return true;
        }
        return false;
    }

    public static boolean isAnimationDisabled(){
        // 控制动画速度 需要设置 系统开发者模式->"动画"
        float value = 0;
        try {
            // Reads the static duration scale by reflection through a throwaway animator, since
            // the field is not public.
            value = (Float) (ReflectUtils.wrap(ValueAnimator.ofFloat(0.0f, 0.0f)).getFieldValue("sDurationScale"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("RippleAnimationController","获取系统配置失败!!!");
        }

        // value starts at 0, so a failed reflective read also reports animations as disabled.
        if (Float.compare(0.0f, value) == 0) {
            return true;
        }
        return false;
    }

    /**
     * add alpha for color
     */
    public static int withAlpha(int alpha, int color) {
        // Keeps the RGB bits of color and puts alpha in the top byte, e.g. alpha 0x80 with color
        // 0xFF112233 gives 0x80112233. Bits of alpha above the lowest eight are shifted out.
        return alpha << 24 | (color & 0x00FFFFFF);
    }

    /**
     * 返回库的版本
     */
    public static String getLibraryVersion() {
        return "58.0";
    }


    public static int getLibraryBuildCode() {
        return 1056;
    }

    // ---- other names callers use for the members above ----

    public static String getGalaxyId() {
        return getDeviceId();
    }

    public static String getGalaxyChannel() {
        return getChannel();
    }

    public static String getImei() {
        return getIMEI();
    }

    public static String getSimSerialNumber2() {
        return getSimSerialNumber();
    }

    public static boolean isAppInForeground2() {
        return isAppInForeground();
    }

    public static PackageInfo getPackageInfo2(String packageName) {
        return getPackageInfo(packageName);
    }

    /**
     * The app's own versionName, or "" when the package can't be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo(getPackageName());
        // A package entry with no versionName also yields "".
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getClientVersion() {
        return getVersionName();
    }

    /**
     * The product code the app reports itself with: its app key.
     */
    public static String getPcode() {
        return getAppKey();
    }

    /**
     * Importance of this process as the system ranks it (RunningAppProcessInfo.IMPORTANCE_*).
     */
    public static int getProcessLevel() {
        RunningAppProcessInfo info = new RunningAppProcessInfo();
        // getMyMemoryState fills the passed object for the calling process, so importance is read
        // from it afterwards.
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }

    public static String getBuildType() {
        // The app counts as "debug" whenever its manifest marks it debuggable, regardless of how
        // it was built.
        boolean debuggable = (CoreContext.getContext().getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? "debug" : "release";
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getScreenSize() {
        // Both sides are live readings, e.g. "1080*1920", and the order swaps when the device
        // rotates.
        return getScreenWidth() + "*" + getScreenHeight();
    }

    public static String getDpiSize() {
        // Density in dots per inch, as text such as "480".
        return String.valueOf(CoreContext.getContext().getResources().getDisplayMetrics().densityDpi);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
