package com.netease.nr.biz.sync.upload;

import android.app.ActivityManager;
import android.content.Context;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.RunningAppUploadCfgItem;
import com.netease.nr.biz.sync.SyncRequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报正在运行的应用。三种时机（启动、保活唤醒、切回前台）各由服务器配置的开关控制，开关为1才上报。
 */
public class RunningAppUploader {

    public static final int TYPE_APP_START = 1;
    public static final int TYPE_KEEPALIVE = 2;
    public static final int TYPE_BACK_TO_FORE = 3;

    public static void uploadRunningApps(int type) {
        if (!isEnabled(type)) {
            return;
        }
        Context context = CoreContext.getContext();
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        List<String> packages = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (!packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        SyncRequestHelper.syncRunningApps(type, packages);
    }

    private static boolean isEnabled(int type) {
        RunningAppUploadCfgItem.RunningAppUploadEntity config = ServerConfigManager2.getInstance().getRunningAppUpload();
        if (config == null) {
            return false;
        }
        switch (type) {
            case TYPE_APP_START:
                return config.getAppStart() == 1;
            case TYPE_KEEPALIVE:
                return config.getKeepalive() == 1;
            case TYPE_BACK_TO_FORE:
                return config.getBackToFore() == 1;
            default:
                return false;
        }
    }
}
