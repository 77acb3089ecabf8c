/*
 * Keeps the beauty-face resource (type 20001) in sync and downloads it when needed.
 * cancelDownloads checks the network and logs in, then fetchBeautyFace requests the remote
 * resource and looks up the local record with the same name on the db thread. updateBeautyFace
 * either first runs the CommonAlgoManager step for the resource's algorithm id, resuming the sync
 * when that step's unzip ends, or syncs at once. syncBeautyFace then downloads when needsDownload
 * says so, or otherwise posts the finish messages for the local copy.
 */
package com.netease.insightar.refactor.cache.beauty;

import com.netease.insightar.refactor.request.Request2;
import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.insightar.R;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.refactor.task.ResourceLoader;
import com.netease.insightar.refactor.algopkg.CommonAlgoManager;
import com.netease.insightar.refactor.database.BeautyFaceTable;
import com.netease.insightar.refactor.database.DatabaseManager;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.TypeParam;
import com.netease.insightar.refactor.net.model.request.BaseRequest;
import com.netease.insightar.refactor.request.PubResourceRequest;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;


/**
 * @Description: 美妆数据管理类
 */
public class BeautyFaceCache extends ResourceLoader<ResourceInfo> {
    /**
     * 默认类型：美妆
     */
    private static final int TYPE_BEAUTY_FACE = 20001;
    /**
     * Tagged with the base loader's class name, so these log lines appear under that tag.
     */
    private static final String TAG2 = ResourceLoader.class.getSimpleName();

    private BeautyFaceTable dataStore;
    private CommonAlgoManager downloader;
    /**
     * Starts true; when false, updateBeautyFace skips the algorithm package step.
     */
    private boolean downloadEnabled;

    public BeautyFaceCache(Context context) {
        super(context);
        downloader = new CommonAlgoManager(context);
        downloadEnabled = true;
        dataStore = DatabaseManager.getInstance().getResourceTable();
    }

    /**
     * unzipPath is not used; the sync goes on with the same local and remote pair.
     */
    private void onBeautyFaceSynced(ResourceInfo local, ResourceInfo remote, String unzipPath) {
        syncBeautyFace(local, remote);
    }

    private boolean needsDownload(ResourceInfo local, ResourceInfo remote) {
        // Example: local update time 5 and remote 7 gives true, and equal times with the package
        // not unzipped also give true. A null local short-circuits before remote is compared.
        return local == null
                || remote.getUpdateTime() != local.getUpdateTime()
                || !local.isUnzipped()
                || !FileUtil.isFileExists(local.getLocalPath());
    }

    private void syncBeautyFace(ResourceInfo local, ResourceInfo remote) {
        if (needsDownload(local, remote)) {
            Logger.info(TAG2, "need download net beauty face data");
            // Carries the previous local path over to the remote record before downloading.
            if (local != null) remote.setLocalPath(local.getLocalPath());
            downloadBeautyFace(remote);
        } else {
            Logger.info(TAG2, "has local beauty face data");
            sendFinishMessages(local);
        }
    }


    private void fetchBeautyFace() {
        long currentTimeMillis = System.currentTimeMillis();
        AuthRequest request = createRequest(currentTimeMillis);
        TypeParam param = new TypeParam(TYPE_BEAUTY_FACE);
        new PubResourceRequest(request, param, currentTimeMillis).send(new ResultCallback2() {
            @Override
            public void onSuccess(Request2 request, Object obj) {
                ResourceInfo info = (ResourceInfo) obj;
                // The local record is found by the remote resource's name; a null result makes
                // needsDownload true.
                queryItem(info.getName(), new ResultCallback<ResourceInfo>() {
                    @Override
                    public void onResult(ResourceInfo resourceInfo) {
                        updateBeautyFace(resourceInfo, info);
                    }
                });
            }

            @Override
            public void onError(Request2 request, int code, String message) {
                newMessage(MSG_NETWORK_ERROR, new ErrorMessage(code, message, null)).sendToTarget();
            }
        });
    }

    private String getBeautyFaceDir() {
        return getBaseDir() + "beauty_face";
    }

    @Override
    protected ResourceItem getLoader(String name) {
        return dataStore == null ? null : (ResourceInfo) dataStore.getByIdAndGroup(name, this.appConfig.getResourceSaveGroupOrAppKey());
    }

    @Override
    protected void updateState(ResourceItem resourceItem, boolean b) {
        this.saveItem(dataStore, resourceItem, b);
    }

    protected void downloadBeautyFace(ResourceInfo resourceItem) {
        // Uses the resource id, not the name, as the download's name.
        this.download(resourceItem, resourceItem.getResourceId(), resourceItem.getUrl(), getBeautyFaceDir());
    }

    public void updateBeautyFace(ResourceInfo local, ResourceInfo remote) {
        // With either callback unset the call returns at once and posts no message.
        if (downloadCallback == null || unzipCallback == null) return;
        if (downloadEnabled && remote.getAlgId() != 0) {
            // A new callback is made for each call and passed as all three of the downloader's
            // callbacks.
            BeautyFaceCallback callback = new BeautyFaceCallback(local, remote);
            this.downloader.init(callback, callback, callback);
            // Passes the algorithm id as a one-element string array; the sync resumes only from
            // this callback's unZipEnd, and its errors are reported instead.
            this.downloader.cancelDownloads(new String[]{String.valueOf(remote.getAlgId())});
        } else {
            syncBeautyFace(local, remote);
        }
    }

    @Override
    protected void queryItem(String name, ResultCallback<ResourceInfo> resultCallback) {
        if (dataStore == null) {
            // With no table the callback runs at once, on the caller's thread, with null.
            resultCallback.onResult(null);
        } else {
            // The task holds the callback strongly until the result has been delivered.
            final ResultCallback<ResourceInfo> callback = resultCallback;
            ThreadDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult((ResourceInfo) dataStore.getByIdAndGroup(name, appConfig.getResourceSaveGroupOrAppKey()));
                }
            }, TaskKind.db);
        }
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    @Override
    public void cancelDownloads(final String... strs) {

        if (!NetUtil.isNetworkConnected(context)) {
            newMessage(MSG_NETWORK_ERROR, new ErrorMessage(-101,
                    "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5",
                    null)).sendToTarget();
            return;
        }

        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                fetchBeautyFace();
            }

            @Override
            public void onFail(int code, String msg) {
                newMessage(MSG_NETWORK_ERROR, new ErrorMessage(code, msg, null)).sendToTarget();
            }
        });
    }


    /**
     * Carries the local and remote pair across the algorithm package step. Only three methods act:
     * download and network errors report the remote record with download_fail and -200, and
     * unZipEnd resumes the sync; the rest do nothing.
     */
    private class BeautyFaceCallback implements AbsArInsightDataCallback<CommonAlgoData[]> {
        private ResourceInfo local;
        public ResourceInfo remote;

        public BeautyFaceCallback(ResourceInfo local, ResourceInfo remote) {
            this.local = local;
            this.remote = remote;
        }

        public void handleData(@Nullable CommonAlgoData[] algoData) {
        }

        @Override
        public void onDownloadStart(String algId) {

        }

        @Override
        public void onDownloadProgress(String resourceid, int progress) {

        }

        @Override
        public void onDownloadPause(String resourceId) {

        }

        @Override
        public void onDownloadResume(String resourceId) {

        }

        @Override
        public void onDownloadSucc(String resourceId) {

        }

        @Override
        public void onDownloadError(String resourceId, int errorCode, String errorMsg) {
            reportError(remote, R.string.download_fail, -200);
        }

        @Override
        public void unZipStart(String resourceId) {

        }

        @Override
        public void unZipEnd(String resourceId, @Nullable String unzipPath) {
            onBeautyFaceSynced(local, remote, unzipPath);
        }


        @Override
        public void onNetworkDataError(int code, String msg) {
            reportError(remote, R.string.download_fail, -200);
        }

        @Override
        public void onNetworkDataSucc(@Nullable CommonAlgoData[] obj) {
            // A null value passes. Any other type than CommonAlgoData[] throws
            // ClassCastException.
            this.handleData(obj);
        }
    }
}
