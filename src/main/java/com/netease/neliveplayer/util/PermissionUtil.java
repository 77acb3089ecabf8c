/*
 * Checks whether the calling process or the app itself holds the named permission, and answers
 * false for a null context.
 */
package com.netease.neliveplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
