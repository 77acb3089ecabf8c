/*
 * Generic base that authenticates, downloads a resource package through DownloadManager, extracts
 * it and reports each step to client callbacks on the main thread. Every event is posted as a
 * Message to MainHandler, which holds the loader weakly and forwards it to whichever callback init
 * registered, dropping it when that callback is null. download registers a DownloadListener2 whose
 * completed callback updates the stored item through queryItem and updateState, then schedules
 * UnzipRunnable on the db thread. UnzipRunnable extracts into a directory derived from the zip
 * name and deletes the previous local directory. Subclasses supply item lookup, persistence and
 * cancellation, and release detaches callbacks and download listeners.
 */
package com.netease.insightar.refactor.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.netease.ai.aifiledownloaderutils.DownloadManager;
import com.netease.insightar.R;
import com.netease.insightar.callback.OnArInsightDataDownloadCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightResourceDecompressCallback;
import com.netease.insightar.refactor.database.Dao;
import com.netease.insightar.refactor.database.DatabaseManager;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.Credentials;
import com.netease.insightar.refactor.resource.model.MaterialInfo;
import com.netease.insightar.refactor.net.model.request.AppInfo;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.BizRequest;
import com.netease.insightar.refactor.request.LoginRequest;
import com.netease.insightar.refactor.request.Request2;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.tracking.TrackingFacade;
import com.netease.insightar.util.DeviceUtils2;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用的数据下载和解压任务
 */
public abstract class ResourceLoader<T extends ResourceItem> extends TaskBase {

    private static final String TAG = "b";

    /**
     * Material type codes compared with MaterialInfo.getType(). startDownload also appends the
     * type as the last path segment, so a main package is saved under <baseDir><algoId>/20.
     */
    protected static final int TYPE_MAIN_PACKAGE = 20;
    protected static final int TYPE_CLOUD_PACKAGE = 20001;
    protected static final int TYPE_RESOURCE_PACKAGE = 21;

    /**
     * These values are Message.what codes. dispatchMessage routes only 1 to 8, so the MSG_TASK_
     * values are used only as download ids, which reportDownloadResult compares as strings.
     */
    protected static final int MSG_NETWORK_ERROR = 1;
    protected static final int MSG_NETWORK_SUCCESS = 2;
    protected static final int MSG_DOWNLOAD_START = 3;
    protected static final int MSG_DOWNLOAD_PROGRESS = 4;
    protected static final int MSG_DOWNLOAD_ERROR = 5;
    protected static final int MSG_DOWNLOAD_SUCCESS = 6;
    protected static final int MSG_UNZIP_END = 7;
    protected static final int MSG_UNZIP_START = 8;
    protected static final int MSG_TASK_CLOUD = 11111111;
    protected static final int MSG_TASK_CLOUD_RETRY = 11111112;

    /**
     * Download id mapped to its listener. download fills it and release reads it to unregister the
     * listeners. A second download under the same id replaces the stored entry.
     */
    private HashMap<String, DownloadListener2> pendingTasks;
    protected final Context context;

    protected ArSdkConfig appConfig;
    protected DatabaseManager deviceInfo;
    protected OnArInsightNetworkDataObtainCallback networkCallback;
    protected OnArInsightDataDownloadCallback downloadCallback;
    protected OnArInsightResourceDecompressCallback unzipCallback;
    /**
     * Bound to the main looper, so every client callback runs on the main thread whatever thread
     * sent the message.
     */
    public MainHandler handler;

    public ResourceLoader(Context context) {
        this.context = context;
        this.appConfig = ArSdkConfig.getInstance();
        this.deviceInfo = DatabaseManager.getInstance();
        this.handler = new MainHandler(this);
        pendingTasks = new HashMap<>(10);
    }

    /**
     * Holds the loader through a WeakReference so that queued messages do not keep it alive; once
     * the loader is collected, its messages are silently dropped.
     */
    private static class MainHandler extends Handler {

        private WeakReference<ResourceLoader> owner;

        MainHandler(ResourceLoader owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ResourceLoader o = owner.get();
            if (o == null) {
                return;
            }
            o.dispatchMessage(msg);
        }
    }

    /**
     * msg.obj is cast according to what, so a sender must pair each code with its matching message
     * class or the cast fails on the main thread; other codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_NETWORK_ERROR:
                handleNetworkError((ErrorMessage) msg.obj);
                break;

            case MSG_NETWORK_SUCCESS:
                handleNetworkSuccess((NetworkResult) msg.obj);
                break;

            case MSG_DOWNLOAD_START:
                handleDownloadStart((DownloadMessage) msg.obj);
                break;

            case MSG_DOWNLOAD_PROGRESS:
                handleDownloadProgress((DownloadMessage) msg.obj);
                break;

            case MSG_DOWNLOAD_ERROR:
                handleDownloadError((DownloadMessage) msg.obj);
                break;

            case MSG_DOWNLOAD_SUCCESS:
                handleDownloadSuccess((DownloadMessage) msg.obj);
                break;

            case MSG_UNZIP_END:
                handleUnzipEnd((UnzipMessage) msg.obj);
                break;

            case MSG_UNZIP_START:
                handleUnzipStart((UnzipMessage) msg.obj);
                break;

        }
    }

    /**
     * Messages are obtained from handler, so sendToTarget always delivers them to MainHandler and
     * through dispatchMessage.
     */
    protected final Message newMessage() {
        return handler.obtainMessage();
    }

    protected final Message newMessage(int what) {
        return handler.obtainMessage(what);
    }

    protected final Message newMessage(int what, int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    protected final Message newMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public interface LoginCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public interface ResultCallback<T> {
        void onResult(T loader);
    }

    protected abstract ResourceItem getLoader(String id);

    /**
     * Uses the token and secret that a successful login stored in appConfig.
     */
    protected AuthRequest createRequest(long cloudUpdateTs) {
        return AuthRequest.create(context, cloudUpdateTs,
                appConfig.getSdkToken(),
                appConfig.getSdkSecret(),
                appConfig.getSoLoadTimeCache());
    }

    /**
     * Returns the first material of the given type with a non-empty URL, or null when the list is
     * null or nothing matches.
     */
    protected MaterialInfo findPackageByType(AlgoInfo info, int type) {
        if (info.getMaterials() == null) {
            return null;
        }
        for (MaterialInfo packageInfo : info.getMaterials()) {
            if (packageInfo.getType() == type && !TextUtils.isEmpty(packageInfo.getUrl())) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * Gathers every main-package URL but returns only the first, so the result equals the URL from
     * getMainPackage, or null if none exists.
     */
    protected String getPackageUrl(AlgoInfo info) {
        List<String> urls = new ArrayList<>();
        if (info.getMaterials() == null) {
            return null;
        }
        for (MaterialInfo m : info.getMaterials()) {
            if (m.getType() == TYPE_MAIN_PACKAGE && !TextUtils.isEmpty(m.getUrl())) {
                urls.add(m.getUrl());
            }
        }
        return !urls.isEmpty() ? urls.get(0) : null;
    }

    /**
     * Any callback may be null; each handle method checks for null and skips the event.
     */
    public void init(OnArInsightNetworkDataObtainCallback networkDataCallback
            , OnArInsightDataDownloadCallback downloadCallback
            , OnArInsightResourceDecompressCallback unzipCallback) {
        this.networkCallback = networkDataCallback;
        this.downloadCallback = downloadCallback;
        this.unzipCallback = unzipCallback;
    }

    /**
     * The checks run in a fixed order. A missing app key throws, and an ar0 app key succeeds
     * without a request. A missing secret then throws, and locally cached credentials succeed
     * without a request. Only after these does a LoginRequest go out.
     */
    protected void login(LoginCallback callback) {
        String key = appConfig.getAppKey();
        String secret = appConfig.getAppSecret();
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("app key not found, you must call NeArInsight init");
        }
        if (appConfig.isAr0AppKey()) {
            callback.onSuccess();
            return;
        }
        if (TextUtils.isEmpty(secret)) {
            throw new RuntimeException("app secret not found, you must call NeArInsight init");
        }
        if (isAuthenticated()) {
            //如果本地验证成功直接回调
            callback.onSuccess();
            return;
        }

        AppInfo appInfo = new AppInfo(key, secret, packageName);
        BizRequest request = new BizRequest();
        request.setApn(DeviceUtils2.getApn(context));
        LoginRequest task = new LoginRequest(request,
                appInfo);
        task.send(new ResultCallback2() {
            @Override
            public void onError(Request2 request, int code, String msg) {
                Logger.error(TAG, "login request is fail: code is " + code + " error msg is: " + msg);
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(Request2 request, Object result) {
                // The success result is cast to Credentials. The version string stored next is the
                // marker isAuthenticated compares, so the two literals must stay equal for later
                // calls to skip the request.
                Credentials credentials = (Credentials) result;
                appConfig.setVersionNo("1.7.1");
                appConfig.setSdkToken(credentials.getToken());
                appConfig.setSdkGroupId(credentials.getGroupId());
                appConfig.setSdkSecret(credentials.getSecret());
                callback.onSuccess();
            }
        });
    }

    protected abstract void updateState(ResourceItem item, boolean alsoSaveInMemCache);

    /**
     * 保存资源信息，async 为 true 时在数据库线程中保存
     */
    protected void saveItem(Dao dao, ResourceItem item, boolean async) {
        // Without a Dao nothing is saved. With async the save runs as UpdateRunnable on the db
        // thread, otherwise on the caller's thread.
        if (dao == null) {
            return;
        }
        if (async) {
            ThreadDispatcher.post(new UpdateRunnable(this, dao, item), TaskKind.db);
        } else {
            dao.save(item, appConfig.getResourceSaveGroupOrAppKey());
        }
    }

    public abstract void cancelDownloads(String... id);

    /**
     * Status 1 makes the item count as pending, and updateState is asked to refresh the in-memory
     * cache as well.
     */
    public void enqueue(ResourceItem item) {
        item.setStatus(1);
        updateState(item, true);
    }

    protected abstract void queryItem(String id, ResultCallback<T> resultCallback);

    /**
     * Each handler forwards its message fields to the matching registered callback, or returns
     * when none is set.
     */
    private void handleDownloadSuccess(DownloadMessage msg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadSucc(msg.path);
    }

    private void handleNetworkError(ErrorMessage msg) {
        if (networkCallback == null) {
            return;
        }
        networkCallback.onNetworkDataError(msg.code, msg.message);
    }

    private void handleNetworkSuccess(NetworkResult msg) {
        if (networkCallback == null) {
            return;
        }
        networkCallback.onNetworkDataSucc(msg.data);
    }

    private void handleUnzipStart(UnzipMessage msg) {
        if (unzipCallback == null) {
            return;
        }
        unzipCallback.unZipStart(msg.path);
    }

    private void handleDownloadProgress(DownloadMessage msg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadProgress(msg.path, msg.progress);
    }

    private void handleUnzipEnd(UnzipMessage msg) {
        if (unzipCallback == null) {
            return;
        }
        unzipCallback.unZipEnd(msg.path, msg.unzipPath);
    }

    private void handleDownloadStart(DownloadMessage msg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadStart(msg.path);
    }

    private void handleDownloadError(DownloadMessage msg) {
        if (downloadCallback == null) {
            return;
        }
        downloadCallback.onDownloadError(msg.path, msg.errorCode, msg.errorMessage);
    }

    /**
     * The listener is stored and registered before startDownloads, so early events reach it.
     * savePath is a directory: the listener later appends the file name taken from the URL. The
     * start message is queued before the download begins, so the client sees start before
     * progress.
     */
    public void download(ResourceItem info, String id, String url, String savePath) {
        DownloadListener2 downloadListener = new DownloadListener2(info, url, savePath);
        pendingTasks.put(id, downloadListener);
        DownloadManager.getInstance().addListener(id, downloadListener);
        List<String> urls = new ArrayList<>();
        urls.add(url);
        List<String> paths = new ArrayList<>();
        paths.add(savePath);
        enqueue(info);
        //通知客户开始下载数据
        newMessage(MSG_DOWNLOAD_START, new DownloadMessage(id, null)).sendToTarget();
        DownloadManager.getInstance().startDownloads(id, 5, urls, paths);
    }

    /**
     * handleNetworkError reads only code and message from this object.
     */
    public class ErrorMessage {
        public int code;
        public String message;
        public OnArInsightNetworkDataObtainCallback callback;

        public ErrorMessage(int code, String message, OnArInsightNetworkDataObtainCallback callback) {
            this.code = code;
            this.message = message;
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "code: " + code + " msg: " + message;
        }
    }

    public static class NetworkResult {
        public Object data;
        public OnArInsightNetworkDataObtainCallback callback;

        public NetworkResult(Object data, OnArInsightNetworkDataObtainCallback callback) {
            this.data = data;
            this.callback = callback;
        }
    }

    /**
     * path carries the download id or item name, not a file path; the handlers pass it to the
     * client as the identifier.
     */
    public static class DownloadMessage {
        public String path;
        public int progress;
        public String errorMessage;
        public int errorCode;
        public OnArInsightDataDownloadCallback callback;

        public DownloadMessage(String id, OnArInsightDataDownloadCallback callback) {
            this.path = id;
            this.callback = callback;
        }

        public DownloadMessage(String id) {
            this.path = id;
        }

        public DownloadMessage(String id, int progress, OnArInsightDataDownloadCallback callback) {
            this.callback = callback;
            this.progress = progress;
            this.path = id;
        }
    }

    public static class UnzipMessage {
        public String path;
        public String unzipPath;
        public OnArInsightResourceDecompressCallback callback;

        public UnzipMessage(String path, OnArInsightResourceDecompressCallback callback) {
            this.callback = callback;
            this.path = path;
        }

        public UnzipMessage(String path, String unzipPath, OnArInsightResourceDecompressCallback callback) {
            this.callback = callback;
            this.unzipPath = unzipPath;
            this.path = path;
        }
    }


    /**
     * Marks the item failed (status 4) and persists it, then posts an error keyed by the item
     * name, with the message resolved from the string resource.
     */
    protected void reportError(ResourceItem item, @StringRes int msg, int code) {
        item.setStatus(4);
        updateState(item, true);
        DownloadMessage message = new DownloadMessage(item.getName());
        message.errorCode = code;
        message.errorMessage = context.getString(msg);
        //发送一个消息给客户，告诉客户下载失败
        newMessage(MSG_DOWNLOAD_ERROR, message).sendToTarget();
    }

    /**
     * Extraction is posted to the db thread, so it never blocks the caller. Its results come back
     * as MSG_UNZIP_ messages on the main thread.
     */
    protected void unzip(ResourceItem item, String id, String zipFile, String unzipPath, OnArInsightResourceDecompressCallback callback) {
        Logger.info(TAG, "unzipData: " + item.getName());
        ThreadDispatcher.post(new UnzipRunnable(this, item, id, zipFile, unzipPath, callback)
                , TaskKind.db);
    }

    /**
     * Each callback looks up the current stored item with queryItem by the resource name and
     * changes that item, rather than the one captured at construction.
     */
    private class DownloadListener2 implements com.netease.ai.aifiledownloaderutils.DownloadListener2 {
        private ResourceItem resource;
        private final String url;
        private final String dir;

        public DownloadListener2(ResourceItem resource, String url, String dir) {
            this.resource = resource;
            this.url = url;
            this.dir = dir;
        }

        @Override
        public void cancel(String taskId) {
            String tag = resource.getName();
            queryItem(tag, new ResultCallback<T>() {
                @Override
                public void onResult(T loader) {
                    //更新资源状态
                    loader.setStatus(4);
                    updateState(loader, false);
                }
            });
        }

        /**
         * Order matters: tracking is recorded, and the downloaded file path is built as dir plus
         * separator plus the URL's file name. The stored item then gets status 5 and that path
         * before the success message and extraction. The extraction target is dir plus the file
         * name after FileUtil.removeExtension.
         */
        @Override
        public void completed(final String taskId) {
            reportDownloadResult(taskId);
            final String fileName = FileUtil.getFileNameFromUrl(url);
            final String downloadPath = dir + File.separator + fileName;
            //下载完成，先把信息保存在缓存中，然后解压缩文件
            queryItem(resource.getName(), new ResultCallback<T>() {
                @Override
                public void onResult(T loader) {
                    //更新资源状态
                    loader.setStatus(5);
                    loader.setPath(downloadPath);
                    updateState(loader, false);
                    //通知客户下载完毕，但是还没有解压完数据
                    newMessage(MSG_DOWNLOAD_SUCCESS,
                            new DownloadMessage(taskId, null)).sendToTarget();
                    //解压缩数据
                    unzip(loader, taskId, downloadPath,
                            dir
                                    + File.separator
                                    + FileUtil.removeExtension(fileName)
                            , null);
                }
            });

            // The listener is unregistered at once, while the queryItem callback may still run
            // later.
            DownloadManager.getInstance().removeListener(taskId, this);
        }

        /**
         * Download failure reuses reportError with code -200 and the generic download_fail string.
         */
        @Override
        public void error(String taskId) {
            queryItem(resource.getName(), new ResultCallback<T>() {
                @Override
                public void onResult(T loader) {
                    reportError(loader, R.string.download_fail, -200);
                }
            });
            DownloadManager.getInstance().removeListener(taskId, this);
        }

        /**
         * Pausing only records status 3; no client message is sent.
         */
        @Override
        public void paused(String taskId) {
            queryItem(resource.getName(), new ResultCallback<T>() {
                @Override
                public void onResult(T loader) {
                    //更新资源状态
                    loader.setStatus(3);
                    updateState(loader, false);
                }
            });
        }

        /**
         * Progress goes straight to the client and is not stored on the item.
         */
        @Override
        public void progress(String id, int percentage) {
            //通知客户下载进度
            newMessage(MSG_DOWNLOAD_PROGRESS,
                    new DownloadMessage(id, percentage, null)).sendToTarget();
        }
    }

    /**
     * Saves one item on the db thread; it skips the save if the loader has been collected, because
     * the save key comes from its appConfig.
     */
    private static class UpdateRunnable implements Runnable {

        private WeakReference<ResourceLoader> owner;
        private Dao resultHandler;
        private ResourceItem resource;

        UpdateRunnable(ResourceLoader owner, Dao resultHandler, ResourceItem resource) {
            this.owner = new WeakReference<>(owner);
            this.resultHandler = resultHandler;
            this.resource = resource;
        }

        @Override
        public void run() {
            ResourceLoader o = owner.get();
            if (o == null) {
                return;
            }
            resultHandler.save(resource, owner.get().appConfig.getResourceSaveGroupOrAppKey());
        }
    }

    /**
     * Runs on the db thread. It either reports an earlier extraction or extracts again, and it
     * always ends by posting MSG_UNZIP_END, with a null unzip path on IOException.
     */
    private static class UnzipRunnable implements Runnable {

        private WeakReference<ResourceLoader> owner;
        private ResourceItem resource;
        private String id;
        private String unzipDir;
        private String zipPath;
        private OnArInsightResourceDecompressCallback callback;

        UnzipRunnable(ResourceLoader owner, ResourceItem resource, String id, String zipPath, String unzipDir
                , OnArInsightResourceDecompressCallback callback) {
            this.owner = new WeakReference<>(owner);
            this.resource = resource;
            this.id = id;
            this.unzipDir = unzipDir;
            this.zipPath = zipPath;
            this.callback = callback;
        }

        @Override
        public void run() {
            ResourceLoader o = owner.get();
            if (o == null) {
                return;
            }
            try {
                // The stored copy decides: if it is already STATE_ZIP and its local path exists on
                // disk, the existing path is reported and no extraction happens.
                ResourceItem loader = o.getLoader(resource.getName());
                if (loader != null && loader.getState() == ResourceItem.STATE_ZIP
                        && FileUtil.isFileExists(loader.getLocalPath())) {
                    //说明上一次已经解压过了
                    o.newMessage(MSG_UNZIP_END
                            , new UnzipMessage(id
                                    , loader.getLocalPath()
                                    , callback)).sendToTarget();
                    return;
                } else {
                    if (loader != null) {
                        Logger.info(TAG, "------unzip------ again: "
                                + loader.getName()
                                + " state: " + loader.getState());
                    }
                }
                //解压数据回调
                resource.setState(ResourceItem.STATE_LOCAL);
                o.newMessage(MSG_UNZIP_START, new UnzipMessage(id, callback)).sendToTarget();
                //设置资源状态为远程
                resource.setState(ResourceItem.STATE_REMOTE);
                // The previous local directory is remembered so it can be removed once the new
                // extraction is in place.
                String tmpDir = resource.getLocalPath();
                o.unzipFile(zipPath, unzipDir);
                //保存解压缩文件路径
                resource.setLocalPath(unzipDir);
                //设置资源状态为解压完毕
                resource.setState(ResourceItem.STATE_ZIP);
                //解压完毕通知解压地址
                o.newMessage(MSG_UNZIP_END
                        , new UnzipMessage(id, unzipDir, callback)).sendToTarget();
                // Deletion happens only when the target changed, so re-extracting into the same
                // directory keeps the fresh files.
                if (!TextUtils.equals(tmpDir, unzipDir)) {
                    o.clearDirectory(tmpDir);
                }
                o.updateState(resource, false);
            } catch (IOException e) {
                //解压失败
                resource.setState(4);
                o.updateState(resource, false);
                //解压失败
                o.newMessage(MSG_UNZIP_END
                        , new UnzipMessage(id, null, callback)).sendToTarget();

            }
        }
    }

    /**
     * Overridable extraction step; any IOException it throws sends UnzipRunnable down its failure
     * branch.
     */
    protected void unzipFile(String zipFile, String unzipPath) throws IOException {
        FileUtil.extractZip(zipFile, unzipPath);
    }

    /**
     * The id equal to MSG_TASK_CLOUD's decimal string is tracked as the cloud package; every other
     * id is tracked under its own value.
     */
    private void reportDownloadResult(String id) {
        switch (id) {
            case MSG_TASK_CLOUD + "":
                TrackingFacade.trackWithExtra("cloudPackage"
                        , "ar_downloadCloud_success"
                        , "下载");
                break;
            default:
                TrackingFacade.trackWithExtra(id
                        , "ar_download_success"
                        , "下载");
                break;
        }
    }

    /**
     * Returns true only when the second info has a main-package URL, the update times differ and
     * the URLs differ. Same URL with a new time gives false, and a null first URL with a non-empty
     * second one gives true if the times differ.
     */
    protected boolean isUpdateAvailable(AlgoInfo algoInfo1, AlgoInfo algoInfo2) {

        String url2 = getPackageUrl(algoInfo2);
        String url1 = getPackageUrl(algoInfo1);


        if (TextUtils.isEmpty(url2)) {
            return false;
        }


        if (algoInfo1.getUpdateTime() == algoInfo2.getUpdateTime()) {
            return false;
        }

        if (url2.equals(url1)) {
            return false;
        }

        return true;
    }

    protected MaterialInfo getMainPackage(AlgoInfo algoInfo) {
        if (algoInfo.getMaterials() == null) {
            return null;
        }
        for (MaterialInfo packageInfo : algoInfo.getMaterials()) {
            if (packageInfo.getType() == ResourceLoader.TYPE_MAIN_PACKAGE
                    && !TextUtils.isEmpty(packageInfo.getUrl())) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * Given tmpDir .../20/pkg, every file in .../20 whose absolute path starts with that string is
     * deleted, such as .../20/pkg.zip, and then the directory itself. Sibling files are removed
     * only when tmpDir exists as a directory; the recursive delete always runs.
     */
    private void clearDirectory(String tmpDir) {
        if (TextUtils.isEmpty(tmpDir)) {
            return;
        }
        File localDir = new File(tmpDir);
        if (localDir.exists() && localDir.isDirectory()) {
            File parent = localDir.getParentFile();
            if (parent.exists()) {
                //删除所有的压缩包
                File[] files = parent.listFiles();
                for (File f : files) {
                    if (f.isFile() && f.getAbsolutePath().startsWith(tmpDir)) {
                        FileUtil.deleteFileOrDir(f);
                    }
                }

            }
        }
        FileUtil.deleteRecursively(localDir);
    }

    protected void deleteFile(File file) {
        FileUtil.deleteRecursively(file);
    }

    /**
     * getBaseDir ends with a separator, so this gives <externalFiles>/<group>/<algoId>.
     */
    protected String getPackageDir(AlgoInfo item) {
        String baseDir = getBaseDir();
        return baseDir + item.getAlgoId();
    }

    protected MaterialInfo getCloudPackage(AlgoInfo algoInfo) {
        if (algoInfo.getMaterials() == null) {
            return null;
        }
        for (MaterialInfo packageInfo : algoInfo.getMaterials()) {
            if (packageInfo.getType() == TYPE_CLOUD_PACKAGE
                    && !TextUtils.isEmpty(packageInfo.getUrl())) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * Availability here means Wi-Fi: the result is NetUtil.isWifiConnected.
     */
    protected boolean isNetworkAvailable() {
        return NetUtil.isWifiConnected(context);
    }

    /**
     * The AlgoInfo itself is the tracked item. Without a main package it is reported as failed
     * with -200, otherwise the package is saved under <packageDir>/<type> with the algo id as the
     * download id.
     */
    protected void startDownload(AlgoInfo item) {
        //资源保存目录
        String resourceTag = getPackageDir(item);
        //获取主资源包
        MaterialInfo info = getMainPackage(item);
        //没有主资源包时通知下载失败
        if (info == null) {
            reportError(item, R.string.download_fail, -200);
            return;
        }

        //需要下载包，开始下载包
        String downloadUrl = info.getUrl();
        String savePath = resourceTag + File.separator + info.getType();
        download(item
                , item.getAlgoId()
                , downloadUrl, savePath);
    }

    /**
     * Callbacks are cleared first, so messages still queued are dropped by the null checks.
     * Listeners are removed from DownloadManager, but downloads are not paused here.
     */
    public void release() {
        networkCallback = null;
        downloadCallback = null;
        unzipCallback = null;
        if (pendingTasks == null || pendingTasks.isEmpty()) {
            return;
        }
        for (Map.Entry<String, DownloadListener2> entry : pendingTasks.entrySet()) {
            DownloadManager.getInstance().removeListener(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Runs r on the main thread through the same handler that delivers client messages.
     */
    public final void postTask(Runnable r) {
        handler.post(r);
    }

    /**
     * The trailing separator lets callers append a name directly, as getPackageDir does.
     */
    protected synchronized String getBaseDir() {
        String path;
        String groupId = appConfig.getResourceSaveGroupOrAppKey();
        path = FileUtil.getExternalFilesDirPath(context)
                + File.separator
                + groupId
                + File.separator;
        return path;
    }

    /**
     * Pauses through DownloadManager.pauseAll with this id; the item's status is not changed here.
     */
    public void cancelDownload(String id) {
        DownloadManager.getInstance().pauseAll(id);
    }

    /**
     * True only when the stored version equals the marker written by login and an SDK token is
     * present.
     */
    protected boolean isAuthenticated() {
        String version = appConfig.getVersionNo();
        return !(TextUtils.isEmpty(version) || !version
                .equals("1.7.1")
                || TextUtils.isEmpty(appConfig.getSdkToken()));
    }

    /**
     * Replays the full sequence for a resource that needs no download: start, progress 100,
     * success, then unzip end with its current local path. These are posted in that order on one
     * handler, so they arrive in that order.
     */
    protected void sendFinishMessages(ResourceItem resource) {
        String path = resource.getName();
        newMessage(MSG_DOWNLOAD_START, new DownloadMessage(path, null)).sendToTarget();
        newMessage(MSG_DOWNLOAD_PROGRESS, new DownloadMessage(path, 100, null)).sendToTarget();
        newMessage(MSG_DOWNLOAD_SUCCESS, new DownloadMessage(path, null)).sendToTarget();
        newMessage(MSG_UNZIP_END, new UnzipMessage(path, resource.getLocalPath(), null)).sendToTarget();
    }

    /**
     * Compares the calling thread's looper with the main looper, so a thread without a looper
     * returns false.
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
