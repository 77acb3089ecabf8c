package com.netease.neliveplayer.util;

import android.content.Context;

/**
 * Whether the app holds a permission (same check as PermissionUtil).
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtil.hasPermission(context, permission);
    }
}
