/*
 * Exposes debug switches that take effect only in a debug build. Most flags AND the build check
 * with a value read from ConfigDebug, so release builds return false without reading the setting.
 * Host selection picks a test, pre-release or QA URL by the stored host type and falls back to the
 * release URL. appendNewReset tags URLs with a cached device-reset value.
 */
package com.netease.newsreader.common.debug;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigDebug;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;

public class DebugFlags {
    /**
     * Read once at class load, so every flag below sees one fixed answer for the life of the
     * process.
     */
    public static final boolean isDebugBuild = AppConfig.isAvatarBuildEnabled();

    public static final boolean DEBUG = isDebugBuild;

    public static boolean isBlockCanaryOpen() {
        return isDebugBuild && ConfigDebug.getOpenBlockCanary(false);
    }

    public static boolean isShowNewList() {
        return isDebugBuild && ConfigDebug.getShowNewList(false);
    }

    public static boolean isNetNoWifi() {
        return isDebugBuild && ConfigDebug.getNetNoWifi(false);
    }

    public static boolean isAdTest() {
        return isDebugBuild && ConfigDebug.getAdTest(false);
    }

    public static boolean isReservedFlagOne() {
        return false;
    }

    public static boolean isReservedFlagTwo() {
        return false;
    }


    public static String selectHostUrl(String testUrl, @NonNull String releaseUrl) {
        return selectHostUrl(testUrl, "", releaseUrl, "");
    }


    /**
     * A candidate wins only if it is non-empty and the stored type matches. For example, type
     * host_type_pre with an empty preUrl falls through to releaseUrl, and release builds never
     * read the type.
     */
    public static String selectHostUrl(String testUrl, String preUrl, @NonNull String releaseUrl, String qaTestUrl) {
        if (!isDebugBuild) {
            return releaseUrl;
        }
        String type = getHostType();
        if (!TextUtils.isEmpty(testUrl) && type.equals("host_type_test")) {
            return testUrl;
        }
        if (!TextUtils.isEmpty(preUrl) && type.equals("host_type_pre")) {
            return preUrl;
        }
        if (!TextUtils.isEmpty(qaTestUrl) && type.equals("host_type_qa_test")) {
            return qaTestUrl;
        }
        return releaseUrl;
    }

    public static String getHostType() {
        return ConfigDebug.getHostType("host_type_release");
    }

    public static boolean isQaTestHost() {
        return isDebugBuild && TextUtils.equals(getHostType(), "host_type_qa_test");
    }

    public static boolean isUseHttp() {
        if (!isDebugBuild) {
            return false;
        }
        return ConfigDebug.getUseHttp(false);
    }

    /**
     * Unlike the other flags this one is not gated by the build: the stored setting decides, and
     * the build type is only the default when nothing is stored.
     */
    public static boolean isGalaxyLogEnabled() {
        return ConfigDebug.getEnableGalaxyLog(isDebugBuild);
    }

    public static boolean isTestComment() {
        return isDebugBuild && ConfigDebug.getTestComment(false);
    }

    public static boolean isTestWallet() {
        return isDebugBuild && ConfigDebug.getTestWallet(false);
    }

    public static boolean isTestImage() {
        return isDebugBuild && ConfigDebug.getTestImage(false);
    }

    public static boolean isVideoCacheTest() {
        return isDebugBuild && ConfigDebug.getVideoCahce(false);
    }

    //关键阅读分群
    public static boolean isKeyReaderRecomDebug() {
        return isDebugBuild && ConfigDebug.getKeyReaderRecomDebug(false);
    }

    public static boolean isWxMiniShareOpen() {
        return isDebugBuild && ConfigDebug.getWxMiniShareOpen(false);
    }

    public static boolean isDeviceIdReset() {
        return isDebugBuild && ConfigDebug.getDeviceIdReset(0L) > 0L;
    }

    /**
     * Zero means not loaded yet, so a stored value of zero is read again on each call; any
     * positive value is kept for the rest of the process.
     */
    private static long cachedDeviceIdReset;

    private static long getDeviceIdResetCached() {
        if (cachedDeviceIdReset > 0) {
            return cachedDeviceIdReset;
        }
        cachedDeviceIdReset = ConfigDebug.getDeviceIdReset(0L);
        return cachedDeviceIdReset;
    }

    public static String appendNewReset(String url, boolean appendMark) {
        if (!isDeviceIdReset()) {
            return url;
        }
        // When appendMark is true the pair is joined with &, otherwise with ?; for example, a
        // stored value of 5 gives url&newReset=5 or url?newReset=5.
        return appendMark ? url + "&newReset=" + getDeviceIdResetCached() : url + "?newReset=" + getDeviceIdResetCached();
    }

}
