/*
 * Builds the path of a patch file inside the app's private "patch" directory, named from the
 * installed version name and a patch id. getPatchFile asks getPatchDir for the folder and
 * getVersionName for the version, then joins them; for version "5.2" and id "7" the file is
 * netease_patch_5.2_7.apk.
 */
package com.netease.patch;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PatchFiles {
    private static final Map<String, String> pathCache = new HashMap<String, String>();
    private static final Map<String, String> versionCache = new HashMap<String, String>();
    private static final Map<String, Object> objectCache = new HashMap<String, Object>();

    private static String exceptionName = "ClassNotFoundException";

    public static File getPatchFile(Context context, String patchId) {
        final File patchDir = getPatchDir(context);
        final String versionName = getVersionName(context);
        return new File(patchDir, "netease_patch_" + versionName + "_" + patchId + ".apk");
    }

    public static File getPatchDir(Context context) {
        // Context.getDir creates the directory if it does not exist yet, so the returned folder
        // can be written to directly.
        return context.getDir("patch", Context.MODE_PRIVATE);
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Throwable e) {
            // A failed lookup is only printed and null is returned, which string concatenation in
            // getPatchFile turns into the text "null".
            e.printStackTrace();
        }
        return versionName;
    }
}
