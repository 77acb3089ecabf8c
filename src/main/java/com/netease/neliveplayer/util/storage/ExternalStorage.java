/*
 * Holds one process-wide storage root and builds its folder layout. createStorageDirs makes one
 * subfolder under basePath for each StorageType, plus a .nomedia marker file. refreshPermission
 * re-checks the write permission and builds that layout once the permission is found. basePath and
 * context are public fields that must be set on the singleton before either method is used.
 */
package com.netease.neliveplayer.util.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储管理类
 */
public final class ExternalStorage {

    protected static String noMediaFileName = ".nomedia";

    private static ExternalStorage instance = null;

    public String basePath = null;

    public Context context;

    public boolean hasPermission = true;

    private ExternalStorage() {
    }

    /**
     * Synchronized so concurrent first calls share one instance; the instance is created lazily
     * and never replaced.
     */
    public synchronized static ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    /**
     * 创建存储目录
     **/
    public final void createStorageDirs() {
        File file = new File(basePath);
        // A plain file at basePath would stop mkdirs from creating the type folders beneath it, so
        // it is deleted first.
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }

        boolean hasMkMediaDir = true;

        for (StorageType type : StorageType.values()) {
            File typeDir = new File(basePath + type.getStoragePath());
            boolean retVal = typeDir.exists();
            if (!retVal) {
                retVal = typeDir.mkdirs();
            }
            // Stays true only if every type folder already existed or was just created; a single
            // failure skips the marker file.
            hasMkMediaDir = retVal && hasMkMediaDir;
        }

        if (hasMkMediaDir) {
            //创建.nomedia文件
            File noMediaFile = new File(basePath + "/" + noMediaFileName);
            try {
                if (!noMediaFile.exists()) {
                    noMediaFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // A null context gives false without any check; otherwise the app's own package is checked
        // for the write-external-storage permission.
        if (context == null) {
            Log.e("ExternalStorage", "checkMPermission context null");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getApplicationInfo().packageName)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("ExternalStorage", "without permission to access storage");
            return false;
        }
        return true;
    }

    public final void refreshPermission() {
        // hasPermission starts true, so nothing happens until it is set to false; once a check
        // succeeds, it is never checked again.
        if (hasPermission) return;

        //刷新权限
        hasPermission = hasStoragePermission(context);

        if (hasPermission) {
            Log.i("ExternalStorage", "get permission to access storage");
            createStorageDirs();
        }
    }
}
