// Stand-in for the InsightAR engine's resource manager, the part that fetches AR events, models
// and cloud-recognition packages from the maker's AR server, which cannot be had. Whatever needs
// that server reports an error through its callback; whatever concerns data already on the
// device (local status, deletion, paths) is done here on the app's files.
package com.netease.insightar.refactor.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightCheckDataUpdateCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDeviceSupportCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.refactor.loader.BooleanCallback;
import com.netease.insightar.refactor.loader.ListDataCallback;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.render.InsightArManager;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.resource.model.LandResource;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArDataManager {

    /** Error code reported for every request that needs the AR server. */
    public static final int ERROR_SERVER_UNAVAILABLE = -1;
    private static final String SERVER_UNAVAILABLE = "AR resource server unavailable";

    private final Context context;
    private final InsightArManager scriptRunner;
    private final ResourceResolver dataCache = new ResourceResolver();
    private final Map<String, Boolean> updateFlags = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ArDataManager(Context context, InsightArManager scriptRunner) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.scriptRunner = scriptRunner;
    }

    public LandResource getRecoData() {
        return dataCache.getConfig();
    }

    public AlgoInfo getEventData() {
        return dataCache.getRecord();
    }

    public String getShowDataPath(ArShowData showData) {
        return dataCache.findPath(showData, getDataDir());
    }

    /** "<external files dir>/<group or app key>/", the root of all AR data on the device. */
    private String getDataDir() {
        String group = ArSdkConfig.getInstance().getResourceSaveGroupOrAppKey();
        return FileUtil.getExternalFilesDirPath(context) + File.separator + group + File.separator;
    }

    private boolean existsLocally(String relativePath) {
        return FileUtil.isFileExists(getDataDir() + relativePath);
    }

    private void postNetworkError(final OnArInsightNetworkDataObtainCallback<?> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNetworkDataError(ERROR_SERVER_UNAVAILABLE, SERVER_UNAVAILABLE);
            }
        });
    }

    private void postDownloadError(final String id, final AbsArInsightDownloadAndDecompress callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadError(id, ERROR_SERVER_UNAVAILABLE, SERVER_UNAVAILABLE);
            }
        });
    }

    private void postChecked(final OnArInsightCheckLocalDataStatusCallback callback, final boolean hasLocalData) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataChecked(hasLocalData);
            }
        });
    }

    private void postResult(final BooleanCallback callback, final boolean result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public void checkDeviceSupport(Context context, final OnArInsightDeviceSupportCallback callback) {
        final boolean supported = DeviceUtils.checkArSupport(context);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onIsDeviceArSupport(supported);
                }
            });
        }
    }

    public void fetchDataInfo(AbsArInsightDataCallback<ResourceInfo> callback) {
        postNetworkError(callback);
    }

    /** Cloud recognition data is kept under "cloud/". */
    public void checkLocalDataStatus(OnArInsightCheckLocalDataStatusCallback callback) {
        postChecked(callback, existsLocally("cloud"));
    }

    public void fetchEventList(OnArInsightNetworkDataObtainCallback<List<ArInsightEventResult>> callback) {
        postNetworkError(callback);
    }

    public void downloadEvent(NewAlgoInfo algoInfo, AbsArInsightDownloadAndDecompress callback) {
        postDownloadError(algoInfo == null ? null : algoInfo.getAlgoId(), callback);
    }

    public void downloadEventById(String eventId, AbsArInsightDownloadAndDecompress callback) {
        postDownloadError(eventId, callback);
    }

    public void downloadModel(ArInsightDynamicModelResult modelResult, AbsArInsightDownloadAndDecompress callback) {
        postDownloadError(null, callback);
    }

    /**
     * Nothing is ever downloading here, so there is nothing to cancel.
     */
    public void cancelDownload(String eventId) {
    }

    public void fetchEvent(String eventId, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        postNetworkError(callback);
    }

    public void fetchEventResult(String eventId, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        postNetworkError(callback);
    }

    public void fetchEventForMode(String eventId, boolean isTest, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        postNetworkError(callback);
    }

    public void fetchEventForModeAsync(String eventId, boolean isTest, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        postNetworkError(callback);
    }

    public void checkEventLocalStatus(String eventId, OnArInsightCheckLocalDataStatusCallback callback) {
        postChecked(callback, existsLocally(eventId));
    }

    public void fetchRecoResult(AbsArInsightDataCallback<ArInsightRecoResult> callback) {
        postNetworkError(callback);
    }

    public void fetchRecoResultAsync(OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> callback) {
        postNetworkError(callback);
    }

    public void clearData(BooleanCallback callback) {
        dataCache.setRecord(null);
        dataCache.setConfig(null);
        postResult(callback, FileUtil.deleteFileOrDir(new File(getDataDir())));
    }

    public void fetchConfig(ListDataCallback listDataCallback) {
        postNetworkError(listDataCallback);
    }

    public void deleteEvent(String eventId, BooleanCallback callback) {
        postResult(callback, FileUtil.deleteFileOrDir(new File(getDataDir() + eventId)));
    }

    public void deleteEventFiles(String eventId, BooleanCallback callback) {
        deleteEvent(eventId, callback);
    }

    public void deleteModel(String eventId, String modelName, BooleanCallback callback) {
        postResult(callback, FileUtil.deleteFileOrDir(new File(getDataDir() + eventId + File.separator + modelName)));
    }

    public void fetchModel(String eventId, String modelName, AbsArInsightDataCallback<ArInsightDynamicModelResult> callback) {
        postNetworkError(callback);
    }

    public void fetchModelResult(String eventId, String modelName, OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> callback) {
        postNetworkError(callback);
    }

    /**
     * Without the server no newer model can be known.
     */
    public void checkModelUpdate(String eventId, String modelName, final OnArInsightCheckDataUpdateCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(false);
                }
            });
        }
    }

    public void checkModelLocalStatus(String eventId, String modelName, OnArInsightCheckLocalDataStatusCallback callback) {
        postChecked(callback, existsLocally(eventId + File.separator + modelName));
    }

    public void setEventUpdateFlag(String eventId, boolean flag) {
        updateFlags.put(eventId, flag);
    }

    public void fetchEventItems(String eventId, AbsArInsightDataCallback<CommonAlgoData[]> callback) {
        postNetworkError(callback);
    }

    public void fetchEventItemList(AbsArInsightDataCallback<List<NewAlgoInfo>> callback) {
        postNetworkError(callback);
    }

    public void fetchDownloadList(AbsArInsightDataCallback<List<NewAlgoInfo>> callback) {
        postNetworkError(callback);
    }

    public void clearCache() {
        dataCache.setRecord(null);
        dataCache.setConfig(null);
        dataCache.setItems(null);
        updateFlags.clear();
    }
}
