/*
 * Builds string paths for app storage: type folders under the shared ExternalStorage root, the
 * external cache folder, the internal files folder and a versioned libs folder inside it.
 */
package com.netease.neliveplayer.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.neliveplayer.NESDKManager;

import java.io.File;
import java.io.IOException;

/**
 * 提供访问存储路径的接口
 */
public final class StoragePaths {


    /**
     * 根据不同类型返回对应的目录
     *
     * @param type 存储的类型
     * @return 返回期望的存储目录
     */
    public static String getStorageDir(StorageType type) {
        // Joined with no separator, the same way createStorageDirs builds these folders, so both
        // produce the same path for a type.
        return ExternalStorage.getInstance().basePath + type.getStoragePath();
    }


    public static String getExternalCachePath(Context context) {
        String cachePath = null;
        try {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Used when there is no external cache folder or resolving its canonical path fails; it
        // gives the external storage root plus the package name.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        return cachePath;
    }

    public static String getFilesDirPath(Context mContext) {
        String contextAppFilePath = null;
        try {
            if (mContext.getFilesDir() != null) {
                contextAppFilePath = mContext.getFilesDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(contextAppFilePath)) {

            // Fallback when getFilesDir is null or its canonical path cannot be resolved.
            contextAppFilePath = "/data/data/" + mContext.getPackageName() + "/files";
        }

        return contextAppFilePath;
    }

    public static String getLibsPath(){
        return getFilesDirPath(NESDKManager.getContext()) + "/libs/v1.8.0";
    }
}
