/*
 * Keeps one base-data record (a LandResource) in step with the server, downloads and unzips its
 * package when needed, and reports each step as numbered messages built with newMessage and sent
 * with sendToTarget. cancelDownloads checks the network and logs in. refreshBaseData then either
 * reuses the local record, if the last cloud request was recent enough, or asks the server for its
 * latest timestamp. When no local record exists or the timestamps differ, syncBaseData fetches the
 * remote record and chooses between a fresh download and reusing the files already on disk.
 * Database reads run as DataLoadTask or DataQueryTask on the db thread, and their callbacks run on
 * that same thread.
 */
package com.netease.insightar.refactor.cache.base;

import com.netease.insightar.refactor.request.Request2;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.netease.insightar.R;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.refactor.task.ResourceLoader;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.database.CloudRecoTable;
import com.netease.insightar.refactor.database.DatabaseManager;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.LandResource;
import com.netease.insightar.refactor.resource.model.TimestampBox;
import com.netease.insightar.refactor.net.model.request.BaseRequest;
import com.netease.insightar.refactor.request.IdentifyRequest;
import com.netease.insightar.refactor.request.IdentifyUpdateTimeRequest;
import com.netease.insightar.refactor.tracking.TrackingFacade;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Description: 基础库数据管理类，负责基础库数据的下载和解压，并缓存到数据库中
 *
 */
public class BaseDataCache extends ResourceLoader<LandResource> {

    /**
     * Lower bound on the resync interval, 5 × 60 × 1000 = 300000 ms; refreshBaseData uses
     * whichever is larger of this and the configured interval.
     */
    private static final int CACHE_TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * Taken from DatabaseManager in the constructor and never reassigned; every reader checks it
     * for null before use.
     */
    private CloudRecoTable dataManager;

    public BaseDataCache(Context context) {
        super(context);
        dataManager = DatabaseManager.getInstance().getAlgTypeTable();
    }

    /**
     * The query runs on the db thread. The task keeps the callback reachable until it has
     * delivered the result.
     */
    private void loadLocalData(ResultCallback<List<LandResource>> resultCallback) {
        // DataLoadTask.run calls onResult itself, so each callback given here, and the requests
        // and messages it starts, runs on the thread that runs db tasks.
        ThreadDispatcher.post(new DataLoadTask(this, resultCallback), TaskKind.db);
    }

    private void checkLocalRecords(List<LandResource> list) {
        // Only the first record counts; a null or empty list becomes null, which checkUpdateTime
        // treats as having no local data.
        checkUpdateTime(list != null && !list.isEmpty() ? list.get(0) : null);
    }



    /**
     * Compares the local update time with the server's timestamp. For example, local 1000 and
     * server 1200 leads to syncBaseData(local, 1200), while equal values reuse the local record.
     */
    private void checkUpdateTime(final LandResource resourceItem) {
        long currentTimeMillis = System.currentTimeMillis();
        new IdentifyUpdateTimeRequest(createRequest(currentTimeMillis), currentTimeMillis).send(new ResultCallback2() {
            @Override
            public void onSuccess(Request2 request, Object obj) {
                TimestampBox timestampBox = (TimestampBox) obj;
                // Stores the time of this successful check as the cloud request time through
                // ArSdkConfig.
                ArSdkConfig.getInstance().setCloudRequestTime(System.currentTimeMillis());
                //本地无数据
                if (resourceItem == null) {
                    syncBaseData(null, timestampBox.getTimestamp());
                    //更新时间不一致
                } else if (resourceItem.getUpdateTime() != timestampBox.getTimestamp()) {
                    syncBaseData(resourceItem, timestampBox.getTimestamp());
                    //直接使用本地数据
                } else {
                    newMessage(2, new NetworkResult(resourceItem, null)).sendToTarget();
                    // With either callback unset, only the result message goes out and no download
                    // or unzip is tried.
                    if (downloadCallback != null && unzipCallback != null) {
                        downloadBaseData(resourceItem);
                    }
                }
            }

            @Override
            public void onError(Request2 request, int i, String str) {
                // A failed timestamp request posts a code-1 ErrorMessage and stops; no sync is
                // tried.
                newMessage(1, new ErrorMessage(i, str, null)).sendToTarget();
            }
        });
    }

    /**
     * The second argument is the server timestamp from checkUpdateTime. It is stored as the remote
     * record's update time, so the next check can match it exactly.
     */
    private void syncBaseData(final LandResource resourceItem, final long currentTimeMillis) {
        long currentTimeMillis2 = System.currentTimeMillis();
        new IdentifyRequest(createRequest(currentTimeMillis2), currentTimeMillis2).send(new ResultCallback2() {
            @Override
            public void onSuccess(Request2 request2, Object obj) {
                Message message;
                if (obj == null) {
                    // An empty response still produces a code-2 message with no record; it is sent
                    // at the end of onSuccess.
                    message = newMessage(2, new NetworkResult(null, null));
                } else {
                    LandResource remoteItem = (LandResource) obj;
                    remoteItem.setPrimaryId(String.valueOf(11111111));
                    remoteItem.setUpdateTime(currentTimeMillis);
                    // Posted before the download decision, so listeners get the remote record even
                    // when a download follows; the reuse branch posts it a second time after
                    // merging the local fields.
                    newMessage(2, new NetworkResult(remoteItem, null)).sendToTarget();
                    // A non-null local record may still have a null URL. A changed URL, a
                    // missing unzip, or a missing file forces a new download.
                    if (resourceItem == null || !TextUtils.equals(resourceItem.getUrl(), remoteItem.getUrl()) || !resourceItem.isUnzipped() || !FileUtil.isFileExists(resourceItem.getLocalPath())) {
                        // The remote record is saved before any download starts.
                        updateState(remoteItem, true);
                        if (downloadCallback != null) {
                            if (resourceItem != null) {
                                // Old files are deleted only when a download will actually start;
                                // with no downloadCallback the new record is saved but the old
                                // files stay.
                                FileUtil.deleteFileByPath(resourceItem.getLocalPath());
                                FileUtil.deleteFileByPath(resourceItem.getPath());
                            }
                            downloadBaseData(remoteItem);
                        }
                        // Returns early because this branch has no final message for the
                        // sendToTarget below.
                        return;
                    } else {
                        // URL unchanged and files still present: the local file fields move onto
                        // the remote record, it is saved, and codes 2, 4 (progress 100), 6 and 7
                        // are posted as if download and unzip had just finished.
                        remoteItem.setPath(resourceItem.getPath());
                        remoteItem.setStatus(resourceItem.getStatus());
                        remoteItem.setLocalPath(resourceItem.getLocalPath());
                        remoteItem.setState(resourceItem.getState());
                        updateState(remoteItem, true);
                        newMessage(2, new NetworkResult(remoteItem, null)).sendToTarget();
                        newMessage(4, new DownloadMessage(remoteItem.getName(), 100, null)).sendToTarget();
                        newMessage(6, new DownloadMessage(remoteItem.getName(), null)).sendToTarget();
                        message = newMessage(7, new UnzipMessage(remoteItem.getName(), remoteItem.getLocalPath(), null));
                    }
                }
                // Sends either the empty code-2 message or the code-7 unzip message from the reuse
                // branch.
                message.sendToTarget();
            }

            @Override
            public void onError(Request2 request2, int i, String str) {
                newMessage(1, new ErrorMessage(i, str, null)).sendToTarget();
            }
        });
    }
    private void downloadBaseData(LandResource resourceItem) {
        // Already unzipped with the file on disk: replays the finished sequence (codes 2, 4, 6, 7)
        // without any network use.
        if (resourceItem.isUnzipped() && FileUtil.isFileExists(resourceItem.getLocalPath())) {
            newMessage(2, new NetworkResult(resourceItem, null)).sendToTarget();
            newMessage(4, new DownloadMessage(resourceItem.getName(), 100, null)).sendToTarget();
            newMessage(6, new DownloadMessage(resourceItem.getName(), null)).sendToTarget();
            newMessage(7, new UnzipMessage(resourceItem.getName(), resourceItem.getLocalPath(), null)).sendToTarget();
            return;
        }
        String baseDir = getBaseDirPath();
        String url = resourceItem.getUrl();
        if (TextUtils.isEmpty(url)) {
            // This error message is named "base", not after the record, and goes out as code 5
            // with error code -205.
            DownloadMessage downloadMessage = new DownloadMessage("base");
            downloadMessage.errorCode = -205;
            downloadMessage.errorMessage = context.getString(R.string.download_error_scene_no_type);
            newMessage(5, downloadMessage).sendToTarget();
            return;
        }
        TrackingFacade.trackWithExtra("cloudPackage", "ar_downloadCloud_start", "下载");
        // Downloads into the base directory under the record's name.
        download(resourceItem, resourceItem.getName(), url, baseDir);
    }

    private void refreshBaseData() {
        long lastSyncTime = appConfig.getCloudRequestTime();
        long configTimeout = appConfig.getCloudIntervalTime();
        // Example: a configured 60000 ms becomes 300000 ms, while a configured 600000 ms is kept.
        // A sync 100 s ago against 300000 ms falls within the interval and reuses local data.
        long timeout = configTimeout <= CACHE_TIMEOUT_MS ? CACHE_TIMEOUT_MS : configTimeout;
        if (System.currentTimeMillis() - lastSyncTime < timeout) {
            useLocalBaseData();
        } else {
            loadLocalData(new ResultCallback<List<LandResource>>() {
                @Override
                public void onResult(List<LandResource> list) {
                    checkLocalRecords(list);
                }
            });
        }
    }

    /**
     * Reuses the stored record without asking the server. A missing record or an empty URL falls
     * back to checkUpdateTime(null), which forces a full sync. A complete local package posts
     * codes 2, 3, 4, 6 and 7; any other case posts the record and downloads it if both callbacks
     * are set.
     */
    private void useLocalBaseData() {
        loadLocalData(new ResultCallback<List<LandResource>>() {
            @Override
            public void onResult(List<LandResource> list) {
                if (list == null || list.isEmpty()) {
                    checkUpdateTime(null);
                    return;
                }
                LandResource localData = list.get(0);
                if (localData == null) {
                    checkUpdateTime(null);
                } else if (localData.isUnzipped() && FileUtil.isFileExists(localData.getLocalPath())) {
                    newMessage(2, new NetworkResult(localData, null)).sendToTarget();
                    newMessage(3, new DownloadMessage(localData.getName(), null)).sendToTarget();
                    newMessage(4, new DownloadMessage(localData.getName(), 100, null)).sendToTarget();
                    newMessage(6, new DownloadMessage(localData.getName(), null)).sendToTarget();
                    newMessage(7, new UnzipMessage(localData.getName(), localData.getLocalPath(), null)).sendToTarget();
                } else if (TextUtils.isEmpty(localData.getUrl())) {
                    checkUpdateTime(null);
                } else {
                    newMessage(2, new NetworkResult(localData, null)).sendToTarget();
                    if (downloadCallback != null && unzipCallback != null) {
                        downloadBaseData(localData);
                    }
                }
            }
        });
    }

    private String getBaseDirPath() {
        return getBaseDir() + "base";
    }

    private List<LandResource> queryLocalData() {
        // Lists records under the group key from appConfig; returns null when there is no table.
        return (dataManager == null ? null : dataManager.listByGroup(appConfig.getResourceSaveGroupOrAppKey()));
    }

    @Override
    protected ResourceItem getLoader(String name) {
        // Synchronous lookup on the caller's thread, using the name as the record id.
        return (dataManager == null ? null : (LandResource) dataManager.getByIdAndGroup(name, appConfig.getResourceSaveGroupOrAppKey()));
    }

    /**
     * Reports whether a usable local package exists. Only the first record is checked, and only
     * for a file at its local path; the unzip flag is not tested. The answer is handed back
     * through postTask, not on the db thread.
     */
    public void checkLocalData(final OnArInsightCheckLocalDataStatusCallback callback) {
        loadLocalData(new ResultCallback<List<LandResource>>() {
            @Override
            public void onResult(List<LandResource> localDataItems) {
                if (callback == null) {
                    // With a null callback the query still runs, but its result is dropped.
                    return;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        boolean hasLocal;
                        if (localDataItems == null) {
                            hasLocal = false;
                        } else {
                            hasLocal = localDataItems.size() > 0 && FileUtil.isFileExists(localDataItems.get(0).getLocalPath());
                        }
                        callback.onDataChecked(hasLocal);
                    }
                };
                postTask(runnable);
            }
        });
    }

    @Override
    protected void updateState(ResourceItem resourceItem, boolean b) {
        saveItem(dataManager, resourceItem, b);
    }

    @Override
    protected void queryItem(String name, ResultCallback<LandResource> resultCallback) {
        if (dataManager == null) {
            // With no table the callback runs at once, on the caller's thread, with null.
            resultCallback.onResult(null);
        } else {
            ThreadDispatcher.post(new DataQueryTask(this, resultCallback, name), TaskKind.db);
        }
    }

    @Override
    public void cancelDownloads(String... strs) {

        // With no connection this posts a code-1 error (-101) and skips login and sync.
        if (!NetUtil.isNetworkConnected(context)) {
            newMessage(1, new ErrorMessage(-101,
                    "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5",
                    null)).sendToTarget();
            return;
        }

        // Only a successful login starts refreshBaseData; a failure is forwarded as a code-1
        // message with the login's code and text.
        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                refreshBaseData();
            }

            @Override
            public void onFail(int code, String msg) {
                newMessage(1, new ErrorMessage(code, msg, null)).sendToTarget();
            }
        });
    }

    /**
     * A static class. The callback is also held strongly, so a pending db task keeps it alive
     * until the result is delivered.
     */
    private static class DataLoadTask implements Runnable {
        /**
         * Weak, so a queued task does not keep the cache alive; if the cache has been collected,
         * the task does nothing.
         */
        private WeakReference<BaseDataCache> cacheRef;
        private WeakReference<ResultCallback<List<LandResource>>> callbackRef;
        private final ResultCallback<List<LandResource>> callback;

        DataLoadTask(BaseDataCache cache, ResultCallback<List<LandResource>> callback) {
            cacheRef = new WeakReference<BaseDataCache>(cache);
            callbackRef = new WeakReference<ResultCallback<List<LandResource>>>(callback);
            this.callback = callback;
        }

        @Override
        public void run() {
            // The callback also sits in a strong field, so callbackRef stays set while the task
            // exists, and in practice only loss of the cache stops the query.
            if (cacheRef.get() == null || callbackRef.get() == null) {
                return;
            }
            List<LandResource> result = cacheRef.get().queryLocalData();
            // Checked again before delivering the result.
            if (callbackRef.get() != null) {
                callbackRef.get().onResult(result);
            }
        }
    }

    /**
     * Same pattern as DataLoadTask but fetches one record by name. It reads the cache's
     * dataManager and appConfig directly; queryItem posts it only when dataManager is non-null.
     */
    private static class DataQueryTask implements Runnable {
        private WeakReference<BaseDataCache> cacheRef;
        private WeakReference<ResultCallback<LandResource>> callbackRef;
        private final ResultCallback<LandResource> callback;
        private String name;

        DataQueryTask(BaseDataCache cache, ResultCallback<LandResource> callback, String name) {
            cacheRef = new WeakReference<BaseDataCache>(cache);
            callbackRef = new WeakReference<ResultCallback<LandResource>>(callback);
            this.callback = callback;
            this.name = name;
        }

        @Override
        public void run() {
            if (cacheRef.get() == null || callbackRef.get() == null) {
                return;
            }
            LandResource result = (LandResource) cacheRef.get().dataManager.getByIdAndGroup(name, cacheRef.get().appConfig.getResourceSaveGroupOrAppKey());
            callbackRef.get().onResult(result);
        }
    }
}
