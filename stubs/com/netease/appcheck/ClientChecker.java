// Stand-in for the maker's library class com.netease.appcheck.ClientChecker: whether a partner client app is there.
package com.netease.appcheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ClientChecker {
    private final Context context;
    private final String packageName;
    private final int requiredVersion;

    public ClientChecker(Context context, String packageName, int requiredVersion) {
        this.context = context;
        this.packageName = packageName;
        this.requiredVersion = requiredVersion;
    }

    public boolean isInstalled() {
        return getVersionCode() >= 0;
    }

    public boolean isSupported() {
        return getVersionCode() >= requiredVersion;
    }

    public int getRequiredVersion() {
        return requiredVersion;
    }

    private int getVersionCode() {
        if (context == null || packageName == null) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
