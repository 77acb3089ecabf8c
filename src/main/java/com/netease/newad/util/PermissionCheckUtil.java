/*
 * Reports whether the app holds both INTERNET and ACCESS_NETWORK_STATE, asking the PackageManager
 * about this package.
 */
package com.netease.newad.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Serializable;

/**
 * Checks that the app holds the permissions the ad SDK cannot work without.
 */
public class PermissionCheckUtil implements Serializable {
    static final long serialVersionUID = 4309712231863340716L;

    private static final String[] REQUIRED = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    public static boolean checkPermission(Context context) {
        // With no context nothing can be checked, so the answer is false.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (String permission : REQUIRED) {
            // Stops at the first permission that is not granted; the result is true only when
            // every entry in REQUIRED is granted.
            if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
