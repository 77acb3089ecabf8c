/*
 * Downloads an update APK in the background, using a serialized update bean from the start intent,
 * then verifies it and either opens the installer or posts an update notice. onCreate takes a CPU
 * wake lock and a Wi-Fi lock and listens for connectivity changes; onDestroy removes the download
 * listener, unregisters and releases the locks. onStart reads the silent flag and the bean,
 * derives the version, URL and target path, then calls startDownload. Downloader callbacks check
 * the MD5, rename the file and post messages 1 (progress), 2 (failure) and 3 (success) to the
 * handler, which updates notifications, shows toasts or opens the installer. In silent mode a
 * download starts only on Wi-Fi and is paused if the connection moves to another network.
 */
package com.netease.nr.biz.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.cm.core.utils.NetUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.news.lite.R;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.update.bean.VersionUpdateBean;

import java.io.File;

/**
 * 应用后台升级
 * 
 */
public class AppUpdateService extends Service implements EventListener {

    /**
     * True when the start intent asks for a silent download: progress is hidden, failures are not
     * toasted, Wi-Fi is required, and success posts a notice instead of opening the installer.
     */
    private boolean silentDownload;

    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    /**
     * Download source; it also filters downloader callbacks by URL and is the key passed to pause.
     */
    private String fileUrl;
    /**
     * Final APK path; the download is written to this path plus "_temp" and renamed only after the
     * checksum passes.
     */
    private String filePath;
    /**
     * Counts progress messages so the notification refreshes only on every fifth one (0, 5, 10,
     * ...).
     */
    private int progressCount = 0;

    private VersionUpdateBean.UpBean upBean;

    /**
     * Numeric version parsed from the bean; it selects the APK path, drives the already-downloaded
     * check and is stored after a verified download.
     */
    private float apkVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        wakeLock = ((PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "UpdateThread");
        wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock("UpdateThread");
        NRSupport.getInstance().getCache().register("key_connectivity_change", this);
        // The locks are taken at creation, before any intent is read, so they are held even when
        // onStart stops at once; onDestroy releases them.
        acquireLocks();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A null intent counts as non-silent with no bean, which ends the service.
        silentDownload = intent != null && intent.getBooleanExtra("param_intent_silent_download", false);
        upBean = intent != null ? (VersionUpdateBean.UpBean) intent.getSerializableExtra("param_upbean") : null;
        if (upBean == null) {
            stopSelf();
            return;
        }
        apkVersion = AppVersionHelper.parseVersionNumber(upBean.getVersion());
        fileUrl = upBean.getFileUrl();
        filePath = AppUpdateHelper.getApkFilePath(apkVersion);
        // 开启下载
        startDownload();
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getDownloader().removeListener(downloadListener);
        NRSupport.getInstance().getCache().unregister("key_connectivity_change", this);
        releaseLocks();
        super.onDestroy();
    }

    /**
     * 占据wifi和Cpu锁
     */
    private void acquireLocks() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        if (wifiLock != null) {
            wifiLock.acquire();
        }
    }

    /**
     * 释放wifi和Cpu锁
     */
    private void releaseLocks() {
        // The isHeld checks stop release from throwing when a lock was never acquired or was
        // already released.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload() {
        if (TextUtils.isEmpty(fileUrl)) {
            stopSelf();
            return;
        }
        // A finished APK for this URL and version skips the download: a non-silent start opens the
        // installer directly, and a silent one just stops.
        if (AppUpdateHelper.isApkDownloaded(fileUrl, apkVersion)) {
            if (!silentDownload) {// 非静默下载的，直接弹出安装
                NewsJumper.installApk(this, filePath);
            }
            stopSelf();
        } else {
            // A silent download starts only when a network is available and it is Wi-Fi; a
            // non-silent download starts on any network.
            if (silentDownload && (!NetUtils.isNetworkAvailable() || !NetworkUtils2.isWifi(this))) {
                // 无网络或非wifi时不进行静默下载
                stopSelf();
                return;
            }
            // Writes to the temp path; onComplete verifies it and then renames it.
            NRSupport.getInstance().getDownloader().download(fileUrl, filePath + "_temp", downloadListener);
        }
    }

    /**
     * 监控网络变化，静默下载时切换到非wifi网络则停止下载
     */
    @Override
    public void onEvent(String type, int param, int what, Object extras) {
        // Non-silent downloads ignore connectivity changes.
        if (silentDownload) {
            // Pauses the transfer and stops the service. Losing the network entirely
            // does not trigger this.
            if (NetUtils.isNetworkAvailable() && !NetworkUtils2.isWifi(this)) {
                NRSupport.getInstance().getDownloader().pause(fileUrl);
                stopSelf();
            }
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // 下载更新
                case 1:
                    DownloadProgress progress = (DownloadProgress) msg.obj;
                    // A zero total means the size is unknown, so nothing is shown and
                    // progressCount does not advance.
                    if (progress.total != 0) {
                        // Integer percent, e.g. 1,500,000 of 3,000,000 bytes gives 150,000,000 /
                        // 3,000,000 = 50.
                        Long percent = progress.downloaded * 100 / progress.total;
                        String text = percent + "%(" + AppUpdateHelper.formatFileSize(progress.downloaded) + "/" + AppUpdateHelper.formatFileSize(progress.total) + ")";
                        if (progressCount % 5 == 0) { // 更新只在5的倍数的时候
                            AppUpdateHelper.showDownloadNotification(AppUpdateService.this, percent, text);
                        }
                        progressCount++;
                    }
                    break;
                // 下载失败
                case 2:
                    NotificationHelper.cancelNotification(2000004);
                    if (!silentDownload) {
                        ToastHelper.showTextRes(getApplicationContext(), R.string.update_download_failed);
                    }
                    break;
                // 下载成功
                case 3:
                    // A silent success logs the version and shows an update notice for the saved
                    // APK; otherwise the installer opens at once, with a toast naming the app.
                    if (silentDownload) {
                        GalaxyEventSender.logClientPushA(upBean.getVersion());
                        AppUpdateHelper.showUpdateNotice(upBean, filePath);
                    } else {
                        Intent installIntent = AppUpdateHelper.createMainInstallIntent(AppUpdateService.this, filePath);
                        startActivity(installIntent);
                        ToastHelper.showToast(ToastHelper.makeToast(getApplicationContext(),
                                "\"" + BaseApplication.getInstance().getString(com.netease.vopen.R.string.app_name) + "\""
                                        + getString(R.string.update_download_completed), Toast.LENGTH_SHORT));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onProgress(String url, int downloadedBytes, int totalBytes) {
            // Progress for other URLs is ignored, and silent downloads post none, so the progress
            // notification appears only for visible downloads.
            if (TextUtils.equals(fileUrl, url) && !silentDownload) {// 静默下载不显示进度
                DownloadProgress progress = new DownloadProgress();
                progress.total = totalBytes;
                progress.downloaded = downloadedBytes;
                handler.obtainMessage(1, progress).sendToTarget();
            }
        }

        @Override
        public void onStart(String url) {
        }

        @Override
        public void onStop(String url, int downloadedBytes, int totalBytes) {
        }

        @Override
        public void onComplete(String url) {
            if (!TextUtils.equals(fileUrl, url)) {
                return;
            }
            // The checksum is tested on the temp file; a mismatch deletes it and reports failure.
            File file = new File(filePath + "_temp");
            // 校验
            if (!EncryptUtils.verifyFileMD5(upBean.getChecksum(), file)) {
                // MD5校验不通过，直接删除，下载失败
                if (file.exists()) {
                    file.delete();
                }
                if (!silentDownload) {// 弹出提示Toast
                    handler.sendEmptyMessage(2);
                }
            } else {// 保存版本
                ConfigDefault.setDownloadAPKVersion(apkVersion);
                // 处理文件
                File apkFile = new File(filePath);
                if (file.exists()) {
                    // If an APK already exists at the final path, that file is kept and the new
                    // temp copy is deleted.
                    if (apkFile.exists()) {// 存在，删除temp文件
                        file.delete();
                    } else {
                        // 删除_temp后缀
                        file.renameTo(apkFile);
                    }
                }
                handler.obtainMessage(3).sendToTarget();
            }
            // The service stops on both outcomes of verification.
            stopSelf();
        }

        @Override
        public void onError(String url, int errorCode, String errorMessage) {
            // Errors for other URLs are ignored; a matching one reports failure unless the
            // download is silent, then stops the service.
            if (fileUrl.equals(url)) {
                if (!silentDownload) {// 弹出提示Toast
                    handler.sendEmptyMessage(2);
                }
                stopSelf();
            }
        }
    };

    /**
     * Carries byte counts from the download callback to the handler; the long fields keep
     * downloaded * 100 from overflowing int for files above about 21 MB.
     */
    class DownloadProgress {
        public long total;
        public long downloaded;
    }
}
