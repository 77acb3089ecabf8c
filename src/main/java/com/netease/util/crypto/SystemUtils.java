/*
 * Adds extra static entry points to the app's shared SystemUtils, and most of them forward to an
 * inherited method under another name, so either name gives the same result. Version facts come
 * from the package info of the app's own package, looked up through CoreContext, and fall back to
 * an empty string or 0 when that info is null. Device checks read Build fields directly. The rest
 * reach resources or settings through the same global context, so CoreContext must hold a context
 * before they are called.
 */
package com.netease.util.crypto;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.StringUtils;

/**
 * Device and app facts. The app's SystemUtils does the work; this class adds the names its older
 * callers use.
 */
public class SystemUtils extends com.netease.newsreader.common.utils.app.SystemUtils {

    /**
     * Looks up this app's own package; if CoreContext.getContext() returns null, the call to
     * getPackageName throws instead of returning null.
     */
    private static PackageInfo ownPackage() {
        return getPackageInfo(CoreContext.getContext().getPackageName());
    }

    public static String getVersionName() {
        PackageInfo info = ownPackage();
        return info == null ? "" : info.versionName;
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /**
     * versionCode is the int build number; getBuildCode and getBuildNumber turn it into text, so a
     * missing package reads as "0".
     */
    public static int getAppVersionCode() {
        PackageInfo info = ownPackage();
        return info == null ? 0 : info.versionCode;
    }

    public static String getBuildCode() {
        return String.valueOf(getAppVersionCode());
    }

    public static String getBuildNumber() {
        return getBuildCode();
    }

    /**
     * The status bar's height in pixels (its callers lay views out below it).
     */
    public static int getForegroundActivityState() {
        return getStatusBarHeight();
    }

    /**
     * Whether the app may show a floating window over other apps (always before Android 6).
     */
    public static boolean isPopupEnabled() {
        // The || short-circuits, so canDrawOverlays, added in API 23, is only called where it
        // exists; older releases report true.
        return Build.VERSION.SDK_INT < 23 || android.provider.Settings.canDrawOverlays(CoreContext.getContext());
    }

    public static String getPackageNameSafe() {
        // Unlike ownPackage, this checks for a missing context and returns an empty string instead
        // of throwing.
        return CoreContext.getContext() == null ? "" : CoreContext.getContext().getPackageName();
    }

    public static float getDimension(int id) {
        return CoreContext.getContext().getResources().getDimension(id);
    }

    public static boolean isAppInstalled(String packageName) {
        return isPackageInstalled(packageName);
    }

    public static int[] getResIdArray(int arrayId) {
        return getResourceIds(arrayId);
    }

    public static String getAppChannel() {
        return getChannel();
    }

    public static String getChannelName() {
        return getChannel();
    }

    /**
     * Compares the manufacturer case-insensitively, so "VIVO" and "vivo" both match;
     * isHuaweiDevice uses the inherited check instead.
     */
    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppoDevice() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaweiDevice() {
        return isHuawei();
    }

    public static boolean isActivityShown(Activity activity) {
        // Counts any non-null activity that is not finishing as shown; the Class overload below
        // asks isTopActivity instead.
        return activity != null && !activity.isFinishing();
    }

    public static boolean isActivityShown(Class activity) {
        return isTopActivity(activity);
    }

    public static boolean isActivityResolvable(android.content.Intent intent) {
        return hasActivityToHandle(intent);
    }

    public static int getWindowHeight(boolean forceRefresh) {
        return getScreenHeightPixels(forceRefresh);
    }

    public static int getScreenHeight(boolean forceRefresh) {
        return getScreenHeightPixels(forceRefresh);
    }

    public static int getScreenWidth(boolean forceRefresh) {
        return getScreenWidthPixels(forceRefresh);
    }

    public static String getServiceProvider() {
        return getSimOperatorName();
    }

    public static String getServiceKey() {
        return getAppKey();
    }

    public static long getMemorySize() {
        return getTotalMemory();
    }

    public static String getFingerPrint() {
        return getFingerprint();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String digest(String s) {
        return StringUtils.md5(s);
    }

    public static boolean isBetaVersion() {
        return isBetaChannel();
    }

    /**
     * Largest bitmap height a canvas draws.
     */
    public static int getLimit() {
        // A fresh Canvas that is not tied to any view reports the limit, so callers can compare a
        // bitmap's height against it before drawing.
        return new android.graphics.Canvas().getMaximumBitmapHeight();
    }
}
