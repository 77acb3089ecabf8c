/*
 * Answers feature and workaround questions for callers, mostly by comparing Build.VERSION.SDK_INT
 * with a fixed API level through atLeast. Many public methods only forward to a shared check, so
 * changing one threshold moves every method that forwards to it; isImmersiveSupported and its four
 * forwarders all follow the API 21 check in isStatusBarColorSupported. Only isLocationEnabled,
 * isTablet and isLowDevice read live device state, from the CoreContext context, the system
 * resource configuration and CpuInfo.
 */
package com.netease.newsreader.support.utils.sysinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;

import com.netease.cm.core.CoreContext;

/**
 * 按系统版本与设备状态判断某项能力是否可用。
 */
public class DeviceStateUtils {

    /**
     * 总内存低于此值（MB）视为低端机。
     */
    private static final long LOW_DEVICE_MEMORY_MB = 1024;

    /**
     * Inclusive comparison, so running on the named level itself counts as supported.
     */
    private static boolean atLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isJellyBeanOrAbove() {
        return atLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean hasKitKat() {
        return atLeast(Build.VERSION_CODES.KITKAT);
    }

    public static boolean isSdkAtLeastKitKat() {
        return hasKitKat();
    }

    public static boolean isSdkAtLeastM() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isNougatOrAbove() {
        return atLeast(Build.VERSION_CODES.N);
    }

    public static boolean isOreoOrAbove() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean isAndroidOOrHigher() {
        return isOreoOrAbove();
    }

    public static boolean isAndroidPOrAbove() {
        return atLeast(Build.VERSION_CODES.P);
    }

    /**
     * Window.setStatusBarColor 自 5.0 起可用。
     */
    public static boolean isStatusBarColorSupported() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 自 6.0 起可用。
     */
    public static boolean isLightStatusBarSupported() {
        return atLeast(Build.VERSION_CODES.M);
    }

    /**
     * 内容绘制在状态栏之下（沉浸式）。
     */
    public static boolean isImmersiveSupported() {
        return isStatusBarColorSupported();
    }

    public static boolean isImmersiveEnabled() {
        return isImmersiveSupported();
    }

    public static boolean hasStatusBarInset() {
        return isImmersiveSupported();
    }

    public static boolean needsTopInset() {
        return isImmersiveSupported();
    }

    public static boolean needsStatusBarPadding() {
        return isImmersiveSupported();
    }

    /**
     * 刘海屏：9.0 起由系统提供刘海区域，沉浸式下需要额外的顶部间距。
     */
    public static boolean isNotchScreen() {
        return isAndroidPOrAbove();
    }

    /**
     * 8.0 起后台服务须以前台服务运行。
     */
    public static boolean needsForegroundService() {
        return isOreoOrAbove();
    }

    /**
     * Heads-up 通知自 5.0 起。
     */
    public static boolean supportsFullScreenIntent() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * 7.0 前通知使用自定义布局。
     */
    public static boolean isCustomPushViewPreferred() {
        return !isNougatOrAbove();
    }

    public static boolean supportsSceneTransition() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * startActionMode(callback, type) 自 6.0 起。
     */
    public static boolean supportsActionModeForChild() {
        return isSdkAtLeastM();
    }

    /**
     * 4.4 的 WebView 在测量前需要重绘。
     */
    public static boolean shouldInvalidateOnMeasure() {
        // Exact match: only API 19 is true; later levels, including 20, are false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * 7.0 起 showAsDropDown 的弹窗高度需要手动修正。
     */
    public static boolean isPopupHeightFixNeeded() {
        return isNougatOrAbove();
    }

    /**
     * 只有 7.1 的 Toast 有 BadTokenException 问题，其余版本不做 hook。
     */
    public static boolean isToastHookSkipped() {
        // Inverted check: true on every level except API 25.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1;
    }

    /**
     * 5.0 起列表使用主题的选中效果。
     */
    public static boolean shouldShowSelector() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * 6.0 起定位需要运行时授权。
     */
    public static boolean isLocationRestricted() {
        return isSdkAtLeastM();
    }

    public static boolean isRestricted() {
        // True only below API 16.
        return !isJellyBeanOrAbove();
    }

    /**
     * 系统定位服务是否打开。
     */
    public static boolean isLocationEnabled() {
        Context context = CoreContext.getContext();
        // A null context or a missing location service gives false instead of throwing.
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either the network or the GPS provider being on is enough.
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isTablet() {
        // Reads the screen size bits from the system-wide Resources rather than an app context;
        // both LARGE and XLARGE count as tablet.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLowDevice() {
        long totalMb = CpuInfo.getTotalMemory();
        // A total of 0 or below is not treated as low-end. Example: 768 MB is low-end, while 1024
        // MB is not because the bound is exclusive.
        return totalMb > 0 && totalMb < LOW_DEVICE_MEMORY_MB;
    }
}
