/*
 * Runs ad downloads as a started service and keeps the shared download map, its persisted records,
 * notifications and listeners in step. Intents pick one of three actions through the action extra:
 * enqueue, remove or pause. Downloader callbacks write the raw status code, recompute the resolved
 * status, store the bean back, notify listeners for that URL and mostly update the notification.
 * Records are loaded in the background on creation. On a switch to Wi-Fi, every download whose
 * resolved status is 1004 or 1005 is enqueued again.
 */
package com.netease.newsreader.common.ad.addownload;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.notification.NotificationHelper;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.bean.DLBean;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.eventbus.EventListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdDownloadService extends Service implements EventListener {

    // Status codes: 1001 started, 1002 progress, 1003 complete, 1004 stopped, 1005 error
    private DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onStart(String url) {
            // Every callback looks the bean up by URL, so a task with no bean in the map updates
            // nothing.
            AdDownloadManageModel.AdDlBean dlBean = AdDownloadManageModel.getAdDlBeans().get(url);
            if (dlBean != null) {
                dlBean.dlBean.status = 1001;
                // The raw code is set first because resolveStatus receives the bean. The resolved
                // value in extra is what the rows and the Wi-Fi resume check read.
                dlBean.extra.status = AdDownloadManageModel.resolveStatus(dlBean);
                AdDownloadManageModel.putAdDlBean(url, dlBean);
                // Listeners receive the raw callback code, not the resolved status.
                AdDownloadManageModel.notifyListeners(url, 1001);
                AdDownloadManageModel.showDownloadProgressNotification(AdDownloadService.this, getDisplayFileName(dlBean), dlBean.extra.notificationId, url, dlBean.dlBean.currentBytes, dlBean.dlBean.totalBytes);
            }
        }

        @Override
        public void onProgress(String url, int currentBytes, int totalBytes) {
            AdDownloadManageModel.AdDlBean dlBean = AdDownloadManageModel.getAdDlBeans().get(url);
            if (dlBean != null) {
                dlBean.dlBean.status = 1002;
                // The sizes are stored on the bean so that rows and notifications draw progress
                // from it.
                dlBean.dlBean.currentBytes = currentBytes;
                dlBean.dlBean.totalBytes = totalBytes;
                dlBean.extra.status = AdDownloadManageModel.resolveStatus(dlBean);
                AdDownloadManageModel.putAdDlBean(url, dlBean);
                AdDownloadManageModel.notifyListeners(url, 1002);
                AdDownloadManageModel.showDownloadProgressNotification(AdDownloadService.this, getDisplayFileName(dlBean), dlBean.extra.notificationId, url, currentBytes, totalBytes);
            }
        }

        @Override
        public void onStop(String url, int currentBytes, int totalBytes) {
            AdDownloadManageModel.AdDlBean dlBean = AdDownloadManageModel.getAdDlBeans().get(url);
            if (dlBean != null) {
                // A stop updates the state and the listeners but leaves the notification as it
                // was.
                dlBean.dlBean.status = 1004;
                dlBean.dlBean.currentBytes = currentBytes;
                dlBean.dlBean.totalBytes = totalBytes;
                dlBean.extra.status = AdDownloadManageModel.resolveStatus(dlBean);
                AdDownloadManageModel.putAdDlBean(url, dlBean);
                AdDownloadManageModel.notifyListeners(url, 1004);
            }
        }

        @Override
        public void onComplete(String url) {
            AdDownloadManageModel.AdDlBean dlBean = AdDownloadManageModel.getAdDlBeans().get(url);
            if (dlBean != null) {
                dlBean.dlBean.status = 1003;
                // Setting current to total shows a full bar in any later progress bind.
                dlBean.dlBean.currentBytes = dlBean.dlBean.totalBytes;
                dlBean.extra.status = AdDownloadManageModel.resolveStatus(dlBean);
                // The package name is read from the downloaded archive and set before the extra is
                // serialised, so it is saved with the record. An unreadable archive leaves the old
                // value.
                PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(dlBean.dlBean.getFilePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    dlBean.extra.packageName = packageInfo.packageName;
                }
                AdDownloadManageModel.putAdDlBean(url, dlBean);
                AdDownloadManageModel.notifyListeners(url, 1003);
                dlBean.dlBean.setExtra(GsonUtils.toJson(dlBean.extra));
                // This save runs on the callback's own thread, unlike the task-runner save in
                // enqueueDownload.
                NRSupport.getInstance().getDownloader().getDao().save(dlBean.dlBean,false);
                AdDownloadManageModel.showDownloadCompleteNotification(AdDownloadService.this, getDisplayFileName(dlBean), dlBean.extra.notificationId, dlBean);
                // Publishes 1003 under the hint key; onError publishes 1005 under the same key.
                NRSupport.getInstance().getCache().put("key_show_ad_download_hint", 1003);
            }
        }

        @Override
        public void onError(String url, int errorCode, String e) {
            AdDownloadManageModel.AdDlBean dlBean = AdDownloadManageModel.getAdDlBeans().get(url);
            if (dlBean != null) {
                dlBean.dlBean.status = 1005;
                dlBean.extra.status = AdDownloadManageModel.resolveStatus(dlBean);
                AdDownloadManageModel.putAdDlBean(url, dlBean);
                AdDownloadManageModel.notifyListeners(url, 1005);
                // Errors reuse the paused notification with the flag set to true, while an
                // explicit pause passes false.
                AdDownloadManageModel.showPausedNotification(AdDownloadService.this, getDisplayFileName(dlBean), dlBean.extra.notificationId, url, dlBean.dlBean.currentBytes, dlBean.dlBean.totalBytes, true);
                NRSupport.getInstance().getCache().put("key_show_ad_download_hint", 1005);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The map is filled on the task runner so that service creation is not blocked by loading.
        CoreContext.getTaskRunner().submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AdDownloadManageModel.loadAdDlBeans();
                return null;
            }
        }).start();
        // Undone in onDestroy, which also pauses all downloads through this listener.
        NRSupport.getInstance().getCache().register("key_connectivity_change", this);
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getDownloader().pauseAll(downloadListener);
        NRSupport.getInstance().getCache().unregister("key_connectivity_change", this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, an action of 0 and any other unknown action are ignored. The return value
        // is left to the superclass.
        if (intent != null) {
            switch (intent.getIntExtra("action", 0)) {
                case 1:
                    startDownloadRequest(intent);
                    break;
                case 2:
                    removeDownloads(intent);
                    break;
                case 3:
                    pauseDownload(intent);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void pauseDownload(Intent intent) {
        // The pause is requested before the notification is shown. This method does not change the
        // raw status itself; it only recomputes the resolved one from the bean as it stands.
        String downloadUrl = intent.getStringExtra("download_url");
        NRSupport.getInstance().getDownloader().pause(downloadUrl);
        AdDownloadManageModel.AdDlBean downloadBean = AdDownloadManageModel.getAdDlBeans().get(downloadUrl);
        if (downloadBean != null) {
            AdDownloadManageModel.showPausedNotification(this, getDisplayFileName(downloadBean), downloadBean.extra.notificationId, downloadUrl, downloadBean.dlBean.currentBytes, downloadBean.dlBean.totalBytes, false);
            downloadBean.extra.status = AdDownloadManageModel.resolveStatus(downloadBean);
        }
    }

    private void removeDownloads(Intent intent) {
        // The same key holds a list of URLs here, while the start and pause actions read it as a
        // single string. An empty or missing list returns before any work.
        final List<String> downloadUrls = intent.getStringArrayListExtra("download_url");
        if (!CollectionUtils.isNotEmpty(downloadUrls)) {
            return;
        }
        // Each URL is paused first. A URL with a bean then has it removed, its directory deleted,
        // listeners told 1008 and its notification cancelled; a URL without a bean is only paused.
        for (String url : downloadUrls) {
            NRSupport.getInstance().getDownloader().pause(url);
            AdDownloadManageModel.AdDlBean dlBean = AdDownloadManageModel.removeAdDlBean(url);
            if (dlBean != null) {
                FileUtils.delete(new File(dlBean.dlBean.dirPath));
                AdDownloadManageModel.notifyListeners(url, 1008);
                NotificationHelper.cancelNotification(dlBean.extra.notificationId);
            }
        }
        // Posted once with -1 after the loop, however many URLs had beans.
        NRSupport.getInstance().getCache().put("key_ad_download_num_changed", -1);
        CoreContext.getTaskRunner().submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Database rows for the whole list are deleted in the background, including URLs
                // that had no bean.
                NRSupport.getInstance().getDownloader().getDao().delete(downloadUrls);
                return null;
            }
        }).start();
    }

    private void startDownloadRequest(Intent intent) {
        String downloadUrl = intent.getStringExtra("download_url");
        String fileName = intent.getStringExtra("download_file_name");
        // A missing expire time defaults to Long.MAX_VALUE, and a missing mobile-data flag
        // defaults to false.
        long adExpireTime = intent.getLongExtra("download_ad_expire_time", Long.MAX_VALUE);
        boolean allowNotWifiDownload = intent.getBooleanExtra("allow_download_no_wifi", false);
        AdDownloadManageModel.AdDownloadInfo adDownloadInfo = (AdDownloadManageModel.AdDownloadInfo) intent.getSerializableExtra("download_info");
        enqueueDownload(downloadUrl, fileName, adDownloadInfo, adExpireTime, allowNotWifiDownload);
    }

    public void enqueueDownload(String downloadUrl, String fileName, AdDownloadManageModel.AdDownloadInfo adDownloadInfo, long adExpireTime, boolean allowNotWifiDownload) {
        // A URL that is already downloading is left alone, so repeated start intents do not create
        // a second task.
        if (NRSupport.getInstance().getDownloader().isDownloading(downloadUrl)) {
            return;
        }
        // An existing bean is reused so that its notification id, add time and ad info carry over.
        // Only the task is rebuilt.
        AdDownloadManageModel.AdDlBean downloadBean = AdDownloadManageModel.getAdDlBeans().get(downloadUrl);
        if (downloadBean == null) {
            downloadBean = new AdDownloadManageModel.AdDlBean();
        }
        // The task is created with this service's listener, so every callback above applies to it.
        final DLBean dlBean = NRSupport.getInstance().getDownloader().createTask(downloadUrl, AdItemUtils.buildSecureUrl(downloadUrl), 106, downloadListener);
        downloadBean.dlBean = dlBean;
        if (downloadBean.extra == null) {
            downloadBean.extra = new AdDownloadManageModel.AdDownloadExtra();
        }
        // Ad info is kept from the first enqueue, and a later argument is used only when none is
        // stored. A new empty AdDownloadInfo is stored when both are null.
        if (downloadBean.extra.adDownloadInfo == null) {
            if (adDownloadInfo == null) {
                downloadBean.extra.adDownloadInfo = new AdDownloadManageModel.AdDownloadInfo();
            } else {
                downloadBean.extra.adDownloadInfo = adDownloadInfo;
            }
        }
        // The expire time and file name are overwritten on every enqueue.
        downloadBean.extra.expireTime = adExpireTime;
        downloadBean.extra.fileName = fileName;
        // Zero means unset, so each bean gets one notification id for life, drawn on its first
        // enqueue.
        if (downloadBean.extra.notificationId == 0) {
            downloadBean.extra.notificationId = NotificationHelper.nextPushNotificationId();
        }
        // Only ever raised here, never cleared. The Wi-Fi resume passes false, which keeps an
        // earlier true.
        if (allowNotWifiDownload) {
            downloadBean.extra.allowNotWifiDownload = true;
        }
        if (downloadBean.extra.addTime == 0) {
            downloadBean.extra.addTime = System.currentTimeMillis();
        }
        // The download-count key gets +1 only when putAdDlBean returns true.
        if (AdDownloadManageModel.putAdDlBean(downloadUrl, downloadBean)) {
            NRSupport.getInstance().getCache().put("key_ad_download_num_changed", 1);
        }
        // Serialised after every extra field is set, so the saved record matches the map.
        dlBean.setExtra(GsonUtils.toJson(downloadBean.extra));
        CoreContext.getTaskRunner().submit(new Runnable() {
            @Override
            public void run() {
                NRSupport.getInstance().getDownloader().getDao().save(dlBean,false);
            }
        }).start();

        // On the first enqueue ever, the persisted flag is set and 1001 is posted under the hint
        // key. Later enqueues skip this.
        if (!CommonConfigDefault.getDownloadManageShow()) {
            CommonConfigDefault.setDownloadManageShow(true);
            NRSupport.getInstance().getCache().put("key_show_ad_download_hint", 1001);
        }
    }

    private String getDisplayFileName(AdDownloadManageModel.AdDlBean dlBean) {
        // Returns an empty string when the bean or its extra is missing. Otherwise it returns the
        // app name, falling back to the stored file name.
        if (dlBean == null || dlBean.extra == null) {
            return "";
        }
        String appName = AdDownloadManageModel.getAppName(dlBean);
        if (TextUtils.isEmpty(appName)) {
            return dlBean.extra.fileName;
        }
        return appName;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only by start intents.
        return null;
    }

    @Override
    public void onEvent(String key, int v, int v1, Object o) {
        switch (key) {
            case "key_connectivity_change": {
                // Only a change that leaves the device on Wi-Fi resumes anything. Each resumed
                // entry is enqueued with its stored file name, ad info and expire time, and
                // enqueueDownload skips any already downloading.
                if (NetworkUtils2.isWifi(this)) {
                    // Resume stopped or failed downloads
                    for (Map.Entry<String, AdDownloadManageModel.AdDlBean> entry : AdDownloadManageModel.getAdDlBeans().entrySet()) {
                        if (entry.getValue().extra.status == 1005
                                || entry.getValue().extra.status == 1004) {
                            enqueueDownload(entry.getKey(), entry.getValue().extra.fileName, entry.getValue().extra.adDownloadInfo, entry.getValue().extra.expireTime, false);
                        }
                    }
                }
                break;
            }
        }
    }

}
