/*
 * Handles a tap on the update notification. If the downloaded package file still exists it opens
 * the installer; otherwise it restarts the download from the version data carried in the intent.
 */
package com.netease.nr.biz.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nr.biz.update.AppUpdateHelper;
import com.netease.nr.biz.update.bean.VersionUpdateBean;

import java.io.File;

/**
 * 点击更新通知：安装包已下载好则打开安装，否则重新开始下载
 */
public class UpdatePushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action, or no intent at all, are ignored.
        if (intent == null || !"com.netease.news.lite.update.receiver".equals(intent.getAction())) {
            return;
        }
        String apkPath = intent.getStringExtra("params_apk_path");
        // An empty path, or a file that was deleted since the download, falls through to a fresh
        // download.
        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).isFile()) {
            Intent installIntent = AppUpdateHelper.createInstallApkIntent(context, apkPath);
            if (installIntent != null) {
                // NEW_TASK is required because a receiver's context is not an Activity.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
            }
            // Returns even when no install intent could be built, so no download is started in
            // that case.
            return;
        }
        // If the version extra is missing, the tap does nothing.
        VersionUpdateBean.UpBean up = (VersionUpdateBean.UpBean) intent.getSerializableExtra("params_version");
        if (up != null) {
            AppUpdateHelper.startAppUpdateService(context, up, false);
        }
    }
}
