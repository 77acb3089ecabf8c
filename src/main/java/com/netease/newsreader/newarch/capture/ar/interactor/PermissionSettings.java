package com.netease.newsreader.newarch.capture.ar.interactor;

import android.app.Activity;
import android.content.Intent;

import com.netease.newsreader.support.utils.sysinfo.RomUtils;

/**
 * Opens the ROM's own per-app permission editor where the ROM has one (MIUI); elsewhere callers
 * fall back to the system app settings page.
 */
public class PermissionSettings {

    private static final String MIUI_PERM_EDITOR = "miui.intent.action.APP_PERM_EDITOR";

    public static boolean isPermissionSettingsSupported() {
        return RomUtils.isXiaomi();
    }

    public static void openPermissionSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(MIUI_PERM_EDITOR);
        intent.putExtra("extra_pkgname", activity.getPackageName());
        activity.startActivity(intent);
    }
}
