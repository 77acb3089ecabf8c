/*
 * Manages shared algorithm packages: after login it fetches the server's package list, reconciles
 * it with rows in CommonAlgoTable, downloads each zip into a per-type folder under the common
 * directory and unzips it into a per-name folder. Progress and results go out as numbered messages
 * through newMessage. Database work is posted to the db task kind through small Runnable tasks
 * that hold the manager weakly. A fetch either targets the one package whose type matches the
 * first requested string, checking the cache before downloading, or downloads every listed package
 * under one shared task id.
 */
package com.netease.insightar.refactor.algopkg;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.ai.aifiledownloaderutils.DownloadListener2;
import com.netease.ai.aifiledownloaderutils.DownloadManager;
import com.netease.insightar.R;
import com.netease.insightar.refactor.database.CommonAlgoTable;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.DeviceInfo2;
import com.netease.insightar.refactor.resource.ServiceLocator;
import com.netease.insightar.refactor.resource.model.AlgoBundle;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.request.PubAlgInfoListRequest;
import com.netease.insightar.refactor.request.Request2;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.refactor.task.ResourceLoader;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonAlgoManager extends ResourceLoader<CommonAlgoData> {
    private static final String TAG = ResourceLoader.class.getSimpleName();
    /**
     * Taken from ServiceLocator and possibly null; getLoader and queryItem check it, but
     * updateState and the cleanup and query tasks use it directly.
     */
    private CommonAlgoTable cacheStore;

    public CommonAlgoManager(Context context) {
        super(context);
        cacheStore = ServiceLocator.getCommonAlgoTable();
    }

    /**
     * Installation is queued on the db task kind rather than run on the download callback's
     * thread.
     */
    private void runPostDownload(AlgoBundle downloadList, String taskId) {
        ThreadDispatcher.post(new PostDownloadTask(this, downloadList, taskId),
                TaskKind.db);
    }

    /**
     * Moves the in-memory state through 1, 2 and 3 and saves the row only after a successful
     * unzip. If unzipFile throws, the exception is printed, the state stays at 2 and nothing is
     * saved.
     */
    private void installPackage(CommonAlgoData realLoader) {
        try {
            // Looks up the stored row by name, not the object passed in, to decide whether the
            // unzip can be skipped.
            ResourceItem CacheLoader = getLoader(realLoader.getName());
            //已处于解压完成状态且文件存在，无需重复解压
            if (CacheLoader != null && CacheLoader.getState() == 3 && FileUtil.isFileExists(CacheLoader.getLocalPath())) {
                return;
            }
            realLoader.setState(1);
            String zipName = FileUtil.getFileNameFromUrl(realLoader.getUrl());
            String common_path = this.getCommonDir() + realLoader.getName() + File.separator;
            // The zip path must match where the download saved it: checkAndDownload and
            // downloadPackages both save to the common dir plus the type, and the file name comes
            // from the URL.
            String orgPath = this.getCommonDir() + realLoader.getType() + File.separator + zipName;
            // The zip is read from the type folder it was downloaded to. The unzip target sits under
            // the package's name folder in the common directory.
            String destDirPath = common_path + FileUtil.removeExtension(zipName);
            realLoader.setState(2);
            unzipFile(orgPath, destDirPath);
            realLoader.setLocalPath(destDirPath);
            realLoader.setState(3);
            //解压完成保存状态数据
            updateState(realLoader, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否需要下载资源
     *
     * @param cacheLoader 数据库对象
     * @param realLoader  服务器对象
     */
    private void checkAndDownload(final CommonAlgoData cacheLoader, final CommonAlgoData realLoader) {
        if (!needsDownload(cacheLoader, realLoader)) {
            Logger.info(TAG, "has local common alg data");
            // The cached row is installed, and installPackage returns early if that row is already
            // in state 3 with its files present.
            installPackage(cacheLoader);
        } else {
            Logger.info(TAG, "need download net common alg data");
            String commonPath = getCommonDir();
            if (TextUtils.isEmpty(realLoader.getUrl())) {
                reportError(realLoader, R.string.download_error_algo_no_type, -204);
            } else {
                String saveDir = commonPath + realLoader.getType();
                // The package name is passed to the loader's download along with the URL and the
                // type folder.
                download(realLoader, realLoader.getName(), realLoader.getUrl(), saveDir);
            }
        }
    }

    /**
     * 数据库中存在但是服务器上不存在的数据
     *
     * @param list 服务器文件列表
     */
    private void removeStalePackages(final CommonAlgoData[] list) {
        ThreadDispatcher.post(new CleanupTask(this, list), TaskKind.db);
    }

    @Override
    public ResourceItem getLoader(String name) {
        if (cacheStore == null) return null;
        return cacheStore.getByIdAndGroup(name, appConfig.getResourceSaveGroupOrAppKey());
    }

    @Override
    protected void updateState(ResourceItem resourceItem, boolean minus) {
        saveItem(cacheStore, resourceItem, minus);
    }

    @Override
    public void queryItem(String name, ResultCallback<CommonAlgoData> callback) {
        if (cacheStore == null) {
            callback.onResult(null);
            return;
        }
        ThreadDispatcher.post(new QueryTask(this, name, callback), TaskKind.db);
    }

    @Override
    public void cancelDownloads(final String... pkgNames) {
        if (!NetUtil.isNetworkConnected(context)) {
            newMessage(1,
                    new ErrorMessage(-101, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5", null)).sendToTarget();
            return;
        }
        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                fetchPackageList(pkgNames);
            }

            @Override
            public void onFail(int code, String msg) {
                newMessage(1, new ErrorMessage(code, msg, null))
                        .sendToTarget();
            }
        });
    }

    /**
     * Repeats the network check, so a call with no connection sends the same -101 error. One
     * timestamp is shared by the auth request and the list request.
     */
    private void fetchPackageList(String[] pkgNames) {
        if (!NetUtil.isNetworkConnected(context)) {
            newMessage(1,
                    new ErrorMessage(-101, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5", null)).sendToTarget();
            return;
        }
        long curTime = System.currentTimeMillis();
        AuthRequest authRequest = createRequest(curTime);
        DeviceInfo2 deviceInfo = new DeviceInfo2(Build.BRAND, Build.DEVICE, Build.MODEL,
                Build.VERSION.RELEASE, Build.DISPLAY);
        PubAlgInfoListRequest request = new PubAlgInfoListRequest(authRequest, deviceInfo, curTime);
        // Only the first name in pkgNames is used by the handler to pick a package.
        AlgoResponseHandler handler = new AlgoResponseHandler(pkgNames);
        request.send(handler);
    }

    /**
     * A download is needed when there is no cached row, the server's update time differs, the
     * cached package is not marked unzipped, or its local path no longer exists. For example, a
     * cached row with the same update time but a deleted folder still returns true.
     */
    private boolean needsDownload(CommonAlgoData loader, CommonAlgoData remote) {
        return loader == null || remote.getUpdateTime() != loader.getUpdateTime() ||
                !loader.isUnzipped() ||
                !FileUtil.isFileExists(loader.getLocalPath());
    }

    /**
     * Downloads every package in the list as one batch. urlList and pathList stay parallel by
     * index, and a package of type 7 saves to the common dir plus "7".
     */
    private void downloadPackages(CommonAlgoData[] list) {
        String commonDir = getCommonDir();
        AlgoBundle algoBundle = new AlgoBundle();
        algoBundle.setAlgoList(list);
        DownloadCallback downloadCallback = new DownloadCallback(algoBundle);
        //所有公共算法包共用同一个下载任务ID
        String taskId = "000000";
        // The listener is registered before startDownloads, so events from the start of the batch
        // reach it.
        DownloadManager.getInstance().addListener(taskId, downloadCallback);
        List<String> urlList = new ArrayList<>();
        List<String> pathList = new ArrayList<>();
        for (CommonAlgoData retPackage : list) {
            urlList.add(retPackage.getUrl());
            pathList.add(commonDir + retPackage.getType());
        }
        // The bundle is handed to the loader's enqueue and a start message (what 3) is sent before
        // the downloads begin.
        enqueue(algoBundle);
        newMessage(3,
                new DownloadMessage(taskId, null)).sendToTarget();
        DownloadManager.getInstance().startDownloads(taskId, 5, urlList, pathList);
    }

    private String getCommonDir() {
        return getBaseDir() + "common" + File.separator;
    }

    /**
     * The pkgName field holds the download task id passed in by runPostDownload, and that id is
     * put into both unzip messages.
     */
    private static class PostDownloadTask implements Runnable {
        private WeakReference<CommonAlgoManager> owner;
        private AlgoBundle pkgList;
        private String pkgName;

        PostDownloadTask(CommonAlgoManager owner, AlgoBundle pkgList, String pkgName) {
            this.owner = new WeakReference<>(owner);
            this.pkgList = pkgList;
            this.pkgName = pkgName;
        }

        @Override
        public void run() {
            if (owner.get() == null) return;
            if (pkgList != null && pkgList.getAlgoList() != null) {
                // Message 8 is sent before any package is installed, and message 7 with the common
                // dir after all of them. Packages are installed one by one in list order.
                owner.get().newMessage(8, new UnzipMessage(pkgName, null)).sendToTarget();
                for (CommonAlgoData algoData : pkgList.getAlgoList()) {
                    owner.get().installPackage(algoData);
                }
                owner.get().newMessage(7, new UnzipMessage(pkgName, owner.get().getCommonDir(), null)).sendToTarget();
            }
        }
    }

    /**
     * Receives events for the whole batch; the listener is removed only on error or completion,
     * not on pause or cancel.
     */
    private class DownloadCallback implements DownloadListener2 {
        private AlgoBundle pendingList;

        DownloadCallback(AlgoBundle list) {
            pendingList = list;
        }

        @Override
        public void error(final String taskId) {
            for (CommonAlgoData algoData : pendingList.getAlgoList()) {
                queryItem(algoData.getName(), new ResultCallback<CommonAlgoData>() {
                    @Override
                    public void onResult(CommonAlgoData re) {
                        // A null row means the package was never stored, so there is nothing to
                        // update.
                        if (re != null && re.getStatus() != 5) {
                            re.setStatus(4);
                            updateState(re, false);
                            DownloadMessage m = new DownloadMessage(taskId);
                            m.errorMessage = context.getString(R.string.download_fail);
                            m.errorCode = -200;
                        }
                    }
                });
            }
            newMessage(5, pendingList).sendToTarget();
            DownloadManager.getInstance().removeListener(taskId, this);
        }

        @Override
        public void cancel(String taskId) {

        }

        @Override
        public void completed(final String taskId) {
            for (CommonAlgoData algoData : pendingList.getAlgoList()) {
                final String zipName = FileUtil.getFileNameFromUrl(algoData.getUrl());
                final String path = getCommonDir() + algoData.getType() + File.separator + zipName;
                queryItem(algoData.getName(), new ResultCallback<CommonAlgoData>() {
                    @Override
                    public void onResult(CommonAlgoData re) {
                        if (re == null) return;
                        re.setStatus(5);
                        re.setPath(path);
                        updateState(re, false);
                    }
                });
            }
            newMessage(6,
                    new DownloadMessage(taskId, null)).sendToTarget();
            runPostDownload(pendingList, taskId);
            DownloadManager.getInstance().removeListener(taskId, this);
        }

        @Override
        public void paused(String taskId) {
            for (CommonAlgoData algoData : pendingList.getAlgoList()) {
                queryItem(algoData.getName(), new ResultCallback<CommonAlgoData>() {
                    @Override
                    public void onResult(CommonAlgoData re) {
                        if (re != null && re.getStatus() != 5) {
                            re.setStatus(3);
                            updateState(re, false);
                        }
                    }
                });
            }
        }

        @Override
        public void progress(String taskId, int progress) {
            newMessage(4,
                    new DownloadMessage(taskId, progress, null)).sendToTarget();
        }
    }

    private class AlgoResponseHandler implements ResultCallback2 {
        private String[] requestedNames;
        /**
         * Set during onSuccess and read inside the cache callback, so it must be a field the inner
         * callback can reach.
         */
        CommonAlgoData matchedPackage = null;

        AlgoResponseHandler(String... requestedNames) {
            this.requestedNames = requestedNames;
        }

        @Override
        public void onError(Request2 request, int code, String message) {
            newMessage(1, new ErrorMessage(code, message, null))
                    .sendToTarget();
        }

        @Override
        public void onSuccess(Request2 request, Object result) {
            if (result == null) {
                newMessage(2,
                        new NetworkResult(null, null)).sendToTarget();
                return;
            }
            // The result is cast straight to an array of CommonAlgoData; a null or empty result is
            // reported as an empty NetworkResult.
            CommonAlgoData[] retList = (CommonAlgoData[]) result;
            if (retList.length <= 0) {
                newMessage(2,
                        new NetworkResult(null, null))
                        .sendToTarget();
                return;
            }
            // Cleanup of rows missing from the server list is queued before either branch runs.
            removeStalePackages(retList);
            if (requestedNames != null && requestedNames.length > 0 && requestedNames[0] != null) {
                // The loop does not stop at the first hit, so the last package whose type string
                // equals the request wins. With types 1, 2, 2 and request "2", the third entry is
                // chosen.
                for (CommonAlgoData retPackage : retList) {
                    if (String.valueOf(retPackage.getType()).equals(requestedNames[0])) {
                        matchedPackage = retPackage;
                    }
                }
                if (matchedPackage == null) {
                    newMessage(2,
                            new NetworkResult(null, null))
                            .sendToTarget();
                    Logger.error(TAG, "No algo package found in this case");
                    return;
                }
                // The cache is looked up by the matched package's name, the key its rows are
                // stored under.
                queryItem(matchedPackage.getName(), new ResultCallback<CommonAlgoData>() {
                    @Override
                    public void onResult(CommonAlgoData cPackage) {
                        // Status 1 is set only when the cache matches the update time, is finished
                        // and its files exist. Such a package is not saved again here.
                        if (cPackage != null && matchedPackage.getUpdateTime() == cPackage.getUpdateTime() &&
                                cPackage.isFinished() &&
                                FileUtil.isFileExists(cPackage.getLocalPath())) {
                            matchedPackage.setStatus(1);
                        } else {
                            matchedPackage.setStatus(2);
                            // An existing local folder is carried over to the server's object
                            // before it is saved with minus set to true.
                            if (cPackage != null && FileUtil.isFileExists(cPackage.getLocalPath())) {
                                matchedPackage.setLocalPath(cPackage.getLocalPath());
                            }
                            updateState(matchedPackage, true);
                        }
                        newMessage(2,
                                new NetworkResult(new CommonAlgoData[]{matchedPackage}, null))
                                .sendToTarget();
                        // Runs after the result message, using the cached row, which may be null,
                        // and the server's object.
                        checkAndDownload(cPackage, matchedPackage);
                    }
                });
            } else {
                newMessage(2,
                        new NetworkResult(retList, null)).sendToTarget();
                // Each package that is new or has a changed update time gets version 2 and is
                // saved. The batch download below starts regardless of what the cache holds.
                for (final CommonAlgoData pkg : retList) {
                    queryItem(pkg.getName(), new ResultCallback<CommonAlgoData>() {
                        @Override
                        public void onResult(CommonAlgoData item) {
                            if (item == null || item.getUpdateTime() != pkg.getUpdateTime()) {
                                pkg.setVersion(2);
                                updateState(pkg, true);
                            }
                        }
                    });
                }
                downloadPackages(retList);
            }
        }
    }

    /**
     * Runs one table lookup on the db task kind and delivers the row to the callback, doing
     * nothing if the manager or callback is gone.
     */
    private static class QueryTask implements Runnable {
        private String pkgName;
        private WeakReference<CommonAlgoManager> owner;
        private WeakReference<ResultCallback<CommonAlgoData>> callback;
        private final ResultCallback<CommonAlgoData> heldCallback;

        QueryTask(CommonAlgoManager owner, String pkgName, ResultCallback<CommonAlgoData> callback) {
            this.owner = new WeakReference<>(owner);
            this.pkgName = pkgName;
            this.callback = new WeakReference<>(callback);
            this.heldCallback = callback;
        }

        @Override
        public void run() {
            // The task also holds the callback strongly, so it stays reachable until the task runs.
            if (owner.get() == null || callback.get() == null) return;
            callback.get().onResult(
                    (CommonAlgoData) owner.get().cacheStore.getByIdAndGroup(pkgName, owner.get().appConfig.getResourceSaveGroupOrAppKey()));
        }
    }

    /**
     * Deletes cached packages the server no longer lists. Matching uses ids, but the folder and
     * the row are removed by name. For example, with server ids 10 and 11 and cached ids 10 and
     * 12, only the package with id 12 is removed.
     */
    private static class CleanupTask implements Runnable {
        private WeakReference<CommonAlgoManager> owner;
        private CommonAlgoData[] keepList;

        CleanupTask(CommonAlgoManager owner, CommonAlgoData[] keepList) {
            this.owner = new WeakReference<>(owner);
            this.keepList = keepList;
        }

        @Override
        public void run() {
            if (owner.get() == null) return;
            List<CommonAlgoData> listByGroup = owner.get().cacheStore.listByGroup(owner.get().appConfig.getResourceSaveGroupOrAppKey());
            // An empty or null cache means there is nothing to delete.
            if (listByGroup != null && listByGroup.size() > 0) {
                List<String> exists = new ArrayList<>();
                for (CommonAlgoData retPackage : keepList) {
                    exists.add(String.valueOf(retPackage.getId()));
                }
                for (CommonAlgoData algoData : listByGroup) {
                    if (!exists.contains(String.valueOf(algoData.getId()))) {
                        FileUtil.deleteFileByPath(owner.get().getCommonDir() + algoData.getName());
                        owner.get().cacheStore.deleteByIdAndGroup(algoData.getName(), owner.get().appConfig.getResourceSaveGroupOrAppKey());
                    }
                }
            }
        }
    }
}
