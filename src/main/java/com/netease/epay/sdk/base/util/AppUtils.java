/*
 * Reads facts about installed packages through the PackageManager: the host app's version name,
 * whether the host package is the epay wallet app, and whether another package is installed.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.epay.sdk.base.core.BaseConstants;

public class AppUtils {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty string rather than null, so the result can be
            // compared or concatenated without a null check.
            return "";
        }
    }

    /**
     * The host app is the epay wallet app itself.
     */
    public static boolean isEpayApp(Context context) {
        return BaseConstants.EPAY_APP_PKG_NAME.equals(context.getPackageName());
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // The returned info is discarded; only whether the lookup throws NameNotFoundException
            // decides the answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
