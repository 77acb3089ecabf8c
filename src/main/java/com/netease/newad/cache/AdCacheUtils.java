/*
 * Builds the ad-cache path under the app's cache directory and the log path under its files
 * directory. Each path ends in a separator and is created if absent. Both methods log any
 * exception and return null when a step throws before the path is built, for example on a null
 * context.
 */
package com.netease.newad.cache;

import com.netease.newad.AdManager;
import com.netease.newad.tool.AppLog;

import java.io.File;
import java.io.Serializable;

public class AdCacheUtils implements Serializable {
    static final long serialVersionUID = 9050582021279293696L;

    public static String getCacheDir() {
        String cacheDir = null;
        try {
            cacheDir = AdManager.getInstance().getContext().getApplicationContext().getCacheDir().getPath() + File.separator + "adcache" + File.separator;
            File adCacheDir = new File(cacheDir);
            if (!adCacheDir.exists()) {
                adCacheDir.mkdirs();
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + "AdCacheUtils" + "-getCacheDir方法-Exception-", e);
        }
        // A non-null path may still name a directory that mkdirs failed to create.
        return cacheDir;
    }

    public static String getLogCacheDir() {
        String cacheDir = null;
        try {
            cacheDir = AdManager.getInstance().getContext().getApplicationContext().getFilesDir().getPath() + File.separator + "log" + File.separator;
            File adCacheDir = new File(cacheDir);
            if (!adCacheDir.exists()) {
                adCacheDir.mkdirs();
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + "AdCacheUtils" + "-getLogCacheDir方法-Exception-", e);
        }
        return cacheDir;
    }
}
