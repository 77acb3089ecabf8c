/*
 * Static facade that checks arguments and initialization state, then forwards each call to the
 * InsightArManager singleton or writes a setting into the ArSdkConfig singleton. Those two
 * singletons are the only shared state. init fills them once, and a repeated init returns without
 * reinitializing. Call order matters: setHttpApiDomain works only before init, while most other
 * calls throw IllegalStateException until init has run. Results come back through the callbacks
 * passed in rather than return values, except for the getters and isArSupport.
 */
package com.netease.insightar;

import android.content.Context;
import android.text.TextUtils;

import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightCheckDataUpdateCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDeviceSupportCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;
import com.netease.insightar.refactor.loader.BooleanCallback;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.render.InsightArManager;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.Logger;

import java.util.List;

public class NEArInsight {
    private static final String TAG = "NEArInsight";

    /**
     * Throws even when reached through reflection, so no instance can exist and every member is
     * used statically.
     */
    private NEArInsight() {
        throw new AssertionError();
    }


    /**
     * Guard for settings that must be fixed before startup; throws IllegalStateException once the
     * manager reports it is initialized. Only setHttpApiDomain calls it.
     */
    private static void assertNotInited() {
        if (InsightArManager.getInstance().isInitialized()) {
            throw new IllegalStateException("ne ar insight have inited");
        }
    }

    /**
     * Inverse guard used by most public methods. Callers run their own argument checks first, so a
     * null callback or empty id raises NullPointerException even when init has not run.
     */
    private static void assertInited() {
        if (!InsightArManager.getInstance().isInitialized()) {
            throw new IllegalStateException("ne ar insight do not init");
        }
    }

    /**
     * The callback is not null-checked here and goes to the manager as given.
     */
    public static void checkLocalCloudRecoPackageExist(OnArInsightCheckLocalDataStatusCallback callback) {
        assertInited();
        InsightArManager.getInstance().checkLocalDataStatus(callback);
    }

    /**
     * The checked ArInsightLibraryNotFoundException comes from ensureLibrary, so callers must
     * handle it. Init is required before this check.
     */
    public static void checkArLibrary() throws ArInsightLibraryNotFoundException {
        assertInited();
        InsightArManager.getInstance().ensureLibrary();
    }

    /**
     * Stored in ArSdkConfig by ordinal (DEFAULT is 0, ALWAYS_LOCAL is 1), so reordering or
     * inserting constants changes what a stored int means.
     */
    public static enum GetOnLineResourceState {
        DEFAULT,
        ALWAYS_LOCAL;

        /**
         * Integer overload next to the built-in valueOf(String): it maps an ordinal back to its
         * constant by bounds-checking against values(). For example, 1 gives ALWAYS_LOCAL, while 2
         * or -1 give null instead of throwing.
         */
        public static GetOnLineResourceState valueOf(int value) {
            if (value >= 0 && value < GetOnLineResourceState.values().length) {
                return GetOnLineResourceState.values()[value];
            }
            return null;
        }
    }

    /**
     * Needs no init and returns whatever ArSdkConfig currently holds.
     */
    public static String getImageSaveParentDir(){
        return ArSdkConfig.getInstance().getImageSaveDir();
    }
    /**
     * A null or empty argument prints a stack trace and returns without throwing, leaving the
     * previous directory in place. No init is required, so this can be set before init.
     */
    public static void setImageSaveParentDir(String imageSaveParentDir) {
        if (TextUtils.isEmpty(imageSaveParentDir)) {
            new Exception("image save parent dir is null").printStackTrace();
            return;
        }
        ArSdkConfig.getInstance().setImageSaveDir(imageSaveParentDir);
    }

    /**
     * Persists only the ordinal. A null state passes the init check and then throws
     * NullPointerException at ordinal().
     */
    public static void setGetOnLineResourceState(GetOnLineResourceState state) {
        assertInited();
        ArSdkConfig.getInstance().setOnlineResourceState(state.ordinal());
    }

    /**
     * Round-trips the stored int through the ordinal overload, so it returns null if ArSdkConfig
     * holds a value outside 0..1.
     */
    public static GetOnLineResourceState getGetOnLineResourceState() {
        assertInited();
        return GetOnLineResourceState.valueOf(ArSdkConfig.getInstance().getOnlineResourceState());
    }

    /**
     * Context and appKey are checked even on a repeated call, but appSecret is not checked. A
     * second call after a successful init returns silently, so the later key and flags are
     * ignored.
     */
    public static void init(final Context context, String appKey, String appSecret, boolean isHaveSo) {
        if (context == null) {
            throw new NullPointerException("Ne ar insight context must not be null");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("Ne ar insight app key must not be null");
        }
        if (InsightArManager.getInstance().isInitialized()) {
            return;
        }
        // The config receives the application context, while the manager receives the context
        // exactly as passed. The config is set up before the manager.
        ArSdkConfig.getInstance().init(context.getApplicationContext());
        InsightArManager.getInstance().init(context, appKey, appSecret, isHaveSo);
    }

    /**
     * Purely local and needs no init. It returns true only when checkArSupport passes and the
     * second DeviceUtils check reports false.
     */
    public static boolean isArSupport(Context context) {
        return DeviceUtils.checkArSupport(context) && !DeviceUtils.isNubia();
    }

    /**
     * Online counterpart of isArSupport. It needs init, and the callback goes to the manager
     * without a null check.
     */
    public static void isArSupportOnline(Context context, OnArInsightDeviceSupportCallback callback) {
        assertInited();
        InsightArManager.getInstance().checkDeviceSupport(context, callback);
    }

    /**
     * Network fetch of one event's data, reported through the data-obtain callback. eventPid is
     * not validated here, whereas the load variant rejects an empty pid.
     */
    public static void getSingleNormalEventResource(String eventPid, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        if (callback == null) {
            throw new NullPointerException("getSingleNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchEventResult(eventPid, callback);
    }

    /**
     * Looks the event up by version id plus the usePattern flag, through the manager's async mode
     * fetch.
     */
    public static void getSingleNormalEventResourceByVersionId(String eventVersionId, boolean usePattern, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        if (callback == null) {
            throw new NullPointerException("getSingleNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchEventForModeAsync(eventVersionId, usePattern, callback);
    }

    /**
     * Only the callback is required; the whole list arrives as one List in a single callback.
     */
    public static void getAllNormalEventsResource(OnArInsightNetworkDataObtainCallback<List<ArInsightEventResult>> callback) {
        if (callback == null) {
            throw new NullPointerException("getAllEventsResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchEventList(callback);
    }

    /**
     * Fetches the cloud recognition package result asynchronously.
     */
    public static void getCloudPackageResource(OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> callback) {
        if (callback == null) {
            throw new NullPointerException("getSingleNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchRecoResultAsync(callback);
    }

    /**
     * Both the pid and the callback are required, and an empty pid throws NullPointerException
     * rather than IllegalArgumentException.
     */
    public static void loadSingleNormalEventResource(String eventPid, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        if (TextUtils.isEmpty(eventPid)) {
            throw new NullPointerException("normal event resource pid must not be null");
        }
        if (callback == null) {
            throw new NullPointerException("loadSingleNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchEvent(eventPid, callback);
    }

    /**
     * Uses the manager's fetchEventForMode overload keyed by version id.
     * downloadAndUnzipNormalEventResourceByVersionId reaches the overload that takes a result
     * object instead.
     */
    public static void loadSingleNormalEventResourceByVersionID(String eventVersionId, boolean usePattern, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        if (TextUtils.isEmpty(eventVersionId)) {
            throw new NullPointerException("normal envent resource versionID must not be null");
        }
        if (callback == null) {
            throw new NullPointerException("loadSingleNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchEventForMode(eventVersionId, usePattern, callback);
    }

    /**
     * Only the callback is checked; eventPid and modelName pass through unvalidated.
     */
    public static void loadDynamicModelData(String eventPid, String modelName, AbsArInsightDataCallback<ArInsightDynamicModelResult> callback) {
        if (callback == null) {
            throw new NullPointerException("downloadDynamicModelData call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchModel(eventPid, modelName, callback);
    }


    /**
     * Network-only counterpart of loadDynamicModelData, reported through the data-obtain callback
     * type.
     */
    public static void getDynamicModelData(String eventPId, String modelName, OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> callback) {
        if (callback == null) {
            throw new NullPointerException("getDynamicModelData call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchModelResult(eventPId, modelName, callback);
    }

    /**
     * The result object is not null-checked. Download and decompress progress is reported through
     * the AbsArInsightDownloadAndDecompress callback.
     */
    public static void downloadAndUnzipNormalEventResource(ArInsightEventResult result, AbsArInsightDownloadAndDecompress callback) {
        if (callback == null) {
            throw new NullPointerException("downloadAndUnzipNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().downloadEvent(result, callback);
    }

    /**
     * Despite the name, it calls fetchEventForMode with the result object and reports through the
     * data callback, not the decompress callback.
     */
    public static void downloadAndUnzipNormalEventResourceByVersionId(ArInsightEventResult result, boolean usePattern, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        if (callback == null) {
            throw new NullPointerException("downloadAndUnzipNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchEventForMode(result, usePattern, callback);
    }

    /**
     * Mirrors downloadAndUnzipNormalEventResource for a dynamic model result.
     */
    public static void downloadDynamicModelData(ArInsightDynamicModelResult result, AbsArInsightDownloadAndDecompress callback) {
        if (callback == null) {
            throw new NullPointerException("downloadDynamicModelData call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().downloadModel(result, callback);
    }

    /**
     * Requires a non-empty event id. The callback is not checked.
     */
    public static void checkLocalNormalEventDataExist(final String eventPId, OnArInsightCheckLocalDataStatusCallback callback) {
        if (TextUtils.isEmpty(eventPId)) {
            throw new NullPointerException("checkLocalNormalEventDataExist event id is null");
        }
        assertInited();
        InsightArManager.getInstance().checkEventLocalStatus(eventPId, callback);
    }

    /**
     * Both the event id and the model name must be non-empty before the init check.
     */
    public static void checkDynamicModelUpdate(final String eventPId, final String modelName, OnArInsightCheckDataUpdateCallback callback) {
        if (TextUtils.isEmpty(eventPId)) {
            throw new NullPointerException("checkDynamicModelUpdate event id is null");
        }
        if (TextUtils.isEmpty(modelName)) {
            throw new NullPointerException("checkDynamicModelUpdate modelName is null");
        }
        assertInited();
        InsightArManager.getInstance().checkModelUpdate(eventPId, modelName, callback);
    }

    /**
     * Cancels by the event pid used as the download key.
     */
    public static void pauseNormalEventDownload(final String eventPId) {
        assertInited();
        InsightArManager.getInstance().cancelDownload(eventPId);
    }

    /**
     * Cancellation is keyed by modelMd5 alone; the event id is not passed to the manager.
     */
    public static void pauseDynamicModelDownload(final String eventPId, final String modelMd5) {
        assertInited();
        InsightArManager.getInstance().cancelDownload(modelMd5);
    }

    /**
     * Routes to deleteEvent, while clearLocalStickerData routes to deleteEventFiles; these are two
     * distinct manager operations for the same id.
     */
    public static void clearLocalNormalEventData(String eventPId, BooleanCallback booleanCallback) {
        assertInited();
        InsightArManager.getInstance().deleteEvent(eventPId, booleanCallback);
    }

    public static void clearLocalStickerData(String eventPId, BooleanCallback booleanCallback) {
        assertInited();
        InsightArManager.getInstance().deleteEventFiles(eventPId, booleanCallback);
    }

    /**
     * Passes both the event id and the model md5, and the outcome is reported through the
     * BooleanCallback.
     */
    public static void clearLocalDynamicModelData(final String eventPId, final String modelMd5, BooleanCallback booleanCallback) {
        assertInited();
        InsightArManager.getInstance().deleteModel(eventPId, modelMd5, booleanCallback);
    }

    /**
     * Both strings are validated the same way as in checkDynamicModelUpdate.
     */
    public static void checkLocalDynamicModelExist(final String eventPId, final String modelName, OnArInsightCheckLocalDataStatusCallback callback) {
        if (TextUtils.isEmpty(eventPId)) {
            throw new NullPointerException("checkLocalDynamicModelExist event id is null");
        }
        if (TextUtils.isEmpty(modelName)) {
            throw new NullPointerException("checkLocalDynamicModelExist modelName is null");
        }
        assertInited();
        InsightArManager.getInstance().checkModelLocalStatus(eventPId, modelName, callback);
    }

    /**
     * Delegates to the manager's clearData, with the result reported through the BooleanCallback.
     */
    public static void clearAllLocalCache(BooleanCallback booleanCallback) {
        assertInited();
        InsightArManager.getInstance().clearData(booleanCallback);
    }


    /**
     * Requires a callback and starts loading through the manager's startLoad.
     */
    public static void loadSoResource(OnArInsightSoDownloadCallback callback) {
        if (callback == null) {
            throw new NullPointerException("loadSoResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().startLoad(callback);
    }

    /**
     * Fetches resource info through fetchDataInfo.
     */
    public static void loadBeautyFaceResources(AbsArInsightDataCallback<ResourceInfo> callback) {
        if (callback == null) {
            throw new NullPointerException("loadBeautyFaceResources call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchDataInfo(callback);
    }

    /**
     * Result is an array of CommonAlgoData from fetchEventItems. Only the callback is checked, and
     * the error message reuses another method's name.
     */
    public static void loadCommonAlgoResource(String eventPId, AbsArInsightDataCallback<CommonAlgoData[]> callback) {
        if (callback == null) {
            throw new NullPointerException("loadSingleNormalEventResource call back must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchEventItems(eventPId, callback);
    }


    /**
     * Load counterpart of getCloudPackageResource, using the manager's fetchRecoResult.
     */
    public static void loadCloudRecoResource(AbsArInsightDataCallback<ArInsightRecoResult> callback) {
        if (callback == null) {
            throw new NullPointerException("loadCloudRecoResource callback must not be null");
        }
        assertInited();
        InsightArManager.getInstance().fetchRecoResult(callback);
    }

    /**
     * Has no init check, so it calls releaseSettings in any state.
     */
    public static void clearRenderCachedData() {
        InsightArManager.getInstance().releaseSettings();
    }

    /**
     * Must be called before init; afterwards assertNotInited throws IllegalStateException. An
     * empty domain throws NullPointerException first.
     */
    public static void setHttpApiDomain(String httpApiDomain) {
        if (TextUtils.isEmpty(httpApiDomain)) {
            throw new NullPointerException("http api domain must not be null");
        }
        assertNotInited();
        ArSdkConfig.getInstance().setCloudUrl(httpApiDomain);
    }

    public static void setShowDownloadProgress(boolean show) {
        assertInited();
        ArSdkConfig.getInstance().setShowDownloadProgress(show);
    }

    public static void setShowWindowPopInCloudEvent(boolean isShowWindowPopInCloudEvent) {
        assertInited();
        ArSdkConfig.getInstance().setShowWindowPopInCloudEvent(isShowWindowPopInCloudEvent);
    }

    /**
     * The interval is stored as given, with no range check.
     */
    public static void setCloudDataRequestIntervalTime(long intervalTime) {
        assertInited();
        ArSdkConfig.getInstance().setCloudIntervalTime(intervalTime);
    }


    public static void setDownloadPauseOnDestroy(boolean downloadPauseOnDestroy) {
        assertInited();
        ArSdkConfig.getInstance().setDownloadPauseOnDestroy(downloadPauseOnDestroy);
    }

    /**
     * Requires init, while setDebugLevel below does not, so the level can be set at any time.
     */
    public static void setDebugEnable(boolean debug) {
        assertInited();
        Logger.setEnabled(debug);
    }
    
     public static void setDebugLevel(int level) {
        Logger.setLogLevel(level);
    }

    /**
     * Returns a fixed literal, but still throws IllegalStateException before init.
     */
    public static String getInsightArSDKVersionName() {
        assertInited();
        return "1.7.1";
    }

}
