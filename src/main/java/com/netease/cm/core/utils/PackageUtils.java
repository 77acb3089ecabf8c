package com.netease.cm.core.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;

public class PackageUtils {
    /**
     * @return the installed package of that name, or null
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return CoreContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Version name of the package, of this app when the name is empty.
     */
    public static String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(TextUtils.isEmpty(packageName) ? CoreContext.getContext().getPackageName() : packageName);
        return info == null ? "" : info.versionName;
    }
}
