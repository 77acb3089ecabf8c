/*
 * Wraps the AR SDK's data loaders behind callback-based methods. Each fetch asks LoaderFactory for
 * a loader by integer type and wraps the caller's callback in an adapter that turns internal
 * models (AlgoInfo, LandResource, MaterialInfo) into public result objects. It registers the
 * adapter with init and then makes the loader's entry call. The ResourceResolver in dataCache is
 * the state shared between calls: event fetches store the latest AlgoInfo, recognition fetches
 * store the latest LandResource, and the event-list adapter stores unzipped items; getEventData,
 * getRecoData and getShowDataPath read this state back. Deleting and clearing run on the db task
 * queue of ThreadDispatcher, and their results, like the device-support answer, are posted to the
 * main thread through DataHandler.
 */
package com.netease.insightar.refactor.render.data;

import com.netease.insightar.refactor.request.Request2;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.netease.ai.aifiledownloaderutils.DownloadManager;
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
import com.netease.insightar.refactor.database.DatabaseManager;
import com.netease.insightar.refactor.database.StickerDataDao;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.ArSupportHolder;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.resource.model.LandResource;
import com.netease.insightar.refactor.resource.model.MaterialInfo;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.refactor.net.model.request.DeviceInfo2;
import com.netease.insightar.refactor.net.model.request.PlainRequest;
import com.netease.insightar.refactor.net.model.request.BaseRequest;
import com.netease.insightar.refactor.request.DeviceFeatureRequest;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.refactor.data.ResourceResolver;
import com.netease.insightar.refactor.render.InsightArManager;
import com.netease.insightar.refactor.task.LoaderFactory;
import com.netease.insightar.refactor.task.ResourceLoader;
import com.netease.insightar.refactor.cache.base.BaseDataCache;
import com.netease.insightar.refactor.loader.BooleanCallback;
import com.netease.insightar.refactor.loader.ListDataCallback;
import com.netease.insightar.refactor.loader.StickerDownloadTask;
import com.netease.insightar.util.DeviceUtils;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArDataManager {

    /**
     * Log tag for the device info line that checkDeviceSupport writes before it sends its request.
     */
    private static final String TAG = "InsightArDataManager";

    /**
     * Context used for every loader, resource manager and file path this class creates.
     * checkDeviceSupport runs its local check with its own context parameter instead.
     */
    private final Context context;
    /**
     * State shared between calls: the record (last event AlgoInfo), the config (last LandResource)
     * and the items (event list with unzip paths). Concurrent fetches overwrite it in whatever
     * order their callbacks arrive, so the last delivery wins.
     */
    private ResourceResolver dataCache;
    /**
     * Used only to run the g_LoadModel script when a requested model name matches none of an
     * event's materials.
     */
    private final InsightArManager scriptRunner;

    /**
     * Posts callback results to the main thread; clearData, deleteEvent, deleteModel,
     * deleteEventFiles and checkDeviceSupport deliver through it.
     */
    private DataHandler handler;

    /**
     * Handler bound to the main looper, so each Runnable posted through it runs on the main thread
     * whichever thread posts it. It overrides nothing and is used here only through post.
     */
    private static class DataHandler extends Handler {

        /**
         * Refers to the owning manager without keeping it strongly reachable.
         */
        private WeakReference<ArDataManager> dataManager;

        DataHandler(ArDataManager manager) {
            // Uses the main looper rather than the looper of the creating thread, so a manager
            // built on a background thread still delivers on the main thread.
            super(Looper.getMainLooper());
            this.dataManager = new WeakReference<>(manager);
        }

    }

    /**
     * Each instance gets its own ResourceResolver and handler, so two managers do not share
     * record, config or items through these fields.
     */
    public ArDataManager(Context context, InsightArManager scriptRunner) {
        this.context = context;
        this.scriptRunner = scriptRunner;
        this.dataCache = new ResourceResolver();
        this.handler = new DataHandler(this);
    }

    /**
     * Every loader comes from LoaderFactory with the stored context, and the number selects the
     * loader. Several callers cast the result to a concrete class, which holds only when the
     * factory returns that class for that number.
     */
    private ResourceLoader createTask(int type) {
        return LoaderFactory.create(context, type);
    }

    /**
     * Returns the LandResource that fetchRecoResult last stored. It is null after a network error
     * there or after clearCache.
     */
    public LandResource getRecoData() {
        return dataCache.getConfig();
    }

    /**
     * Returns the AlgoInfo stored by the latest fetchEvent, fetchEventAsync, fetchEventForMode or
     * fetchEventForModeAsync. The async forms store null on error, and clearCache also sets it to
     * null.
     */
    public AlgoInfo getEventData() {
        return dataCache.getRecord();
    }

    /**
     * The lookup goes to the resolver with the per-key data directory, so the path depends on the
     * group or app key configured at the moment of the call.
     */
    public String getShowDataPath(ArShowData showData) {
        return dataCache.findPath(showData, getDataDir());
    }

    /**
     * Builds "<external files dir>/<group or app key>/" with a trailing separator, so callers
     * append an event id directly. Example: files dir /d/files and key g1 give /d/files/g1/, and
     * event e1 then maps to /d/files/g1/e1.
     */
    private String getDataDir() {
        String skd = ArSdkConfig.getInstance().getResourceSaveGroupOrAppKey();
        return FileUtil.getExternalFilesDirPath(context) + File.separator + skd
            + File.separator;
    }

    /**
     * 设备是否支持AR
     */
    public void checkDeviceSupport(Context context, OnArInsightDeviceSupportCallback callback) {
        // A null callback makes the method return at once, before any check or request.
        if (callback == null) {
            return;
        }
        // When the local capability check fails, the answer is false, given synchronously on the
        // calling thread, and no request is sent.
        if (!DeviceUtils.checkArSupport(context)) {
            callback.onIsDeviceArSupport(false);
            return;
        }
        // Device details come from the platform Build fields. They are sent with the current time
        // in milliseconds, and the server response decides the answer.
        DeviceInfo2 deviceInfo = new DeviceInfo2(Build.BRAND, Build.DEVICE, Build.MODEL,
            Build.VERSION.RELEASE, Build.DISPLAY);
        Logger.info(TAG, deviceInfo.toString());
        new DeviceFeatureRequest(deviceInfo, new PlainRequest(), System.currentTimeMillis())
            .send(
                new ResultCallback2() {
                    @Override
                    public void onError(Request2 request, int errorCode,
                        String errorMsg) {
                        // When the request fails, the answer falls back to a device test: false
                        // when DeviceUtils.isNubia() returns true, true for every other device. It
                        // is posted to the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onIsDeviceArSupport(
                                    DeviceUtils.isNubia() ? false : true);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Request2 request, Object response) {
                        // The response is cast to ArSupportHolder, and its isArSupport value is
                        // posted to the main thread as the caller's answer.
                        final ArSupportHolder holder = (ArSupportHolder) response;
                        handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.onIsDeviceArSupport(holder.isArSupport());
                                }
                            });
                    }
                });
    }

    /**
     * Fetches the ResourceInfo through loader type 10. Every event, download or network, reaches
     * the caller through the adapter below.
     */
    public void fetchDataInfo(final AbsArInsightDataCallback<ResourceInfo> callback) {
        ResourceLoader loader = createTask(10);
        // Forwards every download, unzip and network event unchanged with no gate. Network success
        // is routed through deliverData, which passes the ResourceInfo on as it is.
        AbsArInsightDataCallback<ResourceInfo> dataLoaderCallback = new AbsArInsightDataCallback<ResourceInfo>() {
            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                callback.onDownloadSucc(id);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable ResourceInfo object) {
                deliverData(object);
            }

            @Override
            public void unZipEnd(String id, @Nullable String filePath) {
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                callback.unZipStart(id);
            }

            public void deliverData(@Nullable ResourceInfo resourceInfo) {

                callback.onNetworkDataSucc(resourceInfo);
            }
        };

        // The local variable keeps the adapter strongly reachable during this method, so get()
        // returns the adapter itself rather than null.
        WeakReference<AbsArInsightDataCallback<ResourceInfo>> weakCallback = new WeakReference<>(
            dataLoaderCallback);

        // The same adapter fills all three callback slots. The slots are set before
        // cancelDownloads is called on the loader, so any event the loader reports from that call
        // already has a listener.
        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        loader.cancelDownloads();
    }

    /**
     * 检查本地数据状态
     *
     * @param callback 检查结果回调
     */
    public void checkLocalDataStatus(final OnArInsightCheckLocalDataStatusCallback callback) {
        // A new BaseDataCache is made for each call, and the callback goes to it without an
        // adapter. Results arrive however BaseDataCache reports them.
        BaseDataCache dataLoader = new BaseDataCache(context);
        WeakReference<OnArInsightCheckLocalDataStatusCallback> weakCallback = new WeakReference<>(callback);
        dataLoader.checkLocalData(weakCallback.get());
    }

    /**
     * 拉取所有Event
     *
     * @param callback 事件列表结果回调
     */
    public void fetchEventList(final OnArInsightNetworkDataObtainCallback<List<ArInsightEventResult>> callback) {
        // Fetches the event list through loader type 4 and converts each AlgoInfo into an
        // ArInsightEventResult. Nothing is stored in dataCache.
        ResourceLoader loader = createTask(4);
        OnArInsightNetworkDataObtainCallback<List<AlgoInfo>> requestCallback = new OnArInsightNetworkDataObtainCallback<List<AlgoInfo>>() {
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable List<AlgoInfo> object) {
                deliverList(object);
            }

            // A null list is reported as null, not as an empty list. Otherwise every AlgoInfo
            // becomes a result keyed by its own algo id.
            public void deliverList(@Nullable List<AlgoInfo> list) {
                if (list == null) {
                    callback.onNetworkDataSucc(null);
                    return;
                }
                List<ArInsightEventResult> results = toEventResults(list);
                callback.onNetworkDataSucc(results);
            }
        };
        WeakReference<OnArInsightNetworkDataObtainCallback<List<AlgoInfo>>> weakCallback = new WeakReference<>(
            requestCallback);
        // Only the network slot is filled. The other two slots are null, so no download or unzip
        // listener is registered from here.
        loader.init(weakCallback.get(), null, null);

        loader.cancelDownloads();
    }

    /**
     * Keeps input order and size: three AlgoInfo entries give three results in the same order, and
     * an empty list gives an empty list.
     */
    private List<ArInsightEventResult> toEventResults(List<AlgoInfo> list) {
        List<ArInsightEventResult> results = new ArrayList<>();
        for (AlgoInfo info : list) {
            ArInsightEventResult result = buildEventResult(info, info.getAlgoId());
            results.add(result);
        }
        return results;
    }

    /**
     * 下载事件包
     */
    public void downloadEvent(final NewAlgoInfo algoInfo,
        final AbsArInsightDownloadAndDecompress callback) {
        // The cast needs the factory to return a StickerDownloadTask for type 2. The adapter
        // forwards download and unzip events with no gate, and there is no network slot.
        StickerDownloadTask task = (StickerDownloadTask) createTask(2);
        AbsArInsightDownloadAndDecompress downloadAndDecompress = new AbsArInsightDownloadAndDecompress() {
            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                callback.onDownloadSucc(id);
            }

            @Override
            public void unZipEnd(String id, String filePath) {
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                callback.unZipStart(id);
            }
        };

        WeakReference<AbsArInsightDownloadAndDecompress> weakCallback = new WeakReference<>(
            downloadAndDecompress);

        task.init(null, weakCallback.get(), weakCallback.get());
        // Callbacks are registered before the item is added, so events raised while the item is
        // processed have a listener.
        task.addItem(algoInfo);
    }


    /**
     * 取消事件包下载
     *
     * @param eventId 事件Id
     */
    public void cancelDownload(String eventId) {
       // Pauses the event's downloads through the shared DownloadManager instance. The loader
       // objects made by the fetch methods are not touched.
       DownloadManager.getInstance().pauseAll(eventId);
    }

    /**
     * 拉取ById事件的结果
     *
     * @param eventId  事件Id
     * @param callback 事件结果回调
     */
    public void fetchEvent(final String eventId,
        final AbsArInsightDataCallback<ArInsightEventResult> callback) {
        // Loads one event through loader type 1. The network result is stored in dataCache and
        // reported as an ArInsightEventResult, and download and unzip events are then forwarded.
        ResourceLoader loader = createTask(1);
        AbsArInsightDataCallback<AlgoInfo> dataLoaderCallback = new AbsArInsightDataCallback<AlgoInfo>() {
            // Gate for download and unzip events. It stays null until deliverEvent receives a
            // non-null AlgoInfo.
            private AlgoInfo algoInfo;

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                // Each download and unzip callback below returns early while the gate is null. A
                // null network result therefore keeps every later download event hidden for this
                // request.
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadSucc(id);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                // A network error is forwarded but the stored record is kept, unlike in
                // fetchEventAsync.
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
                deliverEvent(object);
            }

            @Override
            public void unZipEnd(String id, String filePath) {
                if (algoInfo == null) {
                    return;
                }
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.unZipStart(id);
            }

            // Stores the result, null included, as the shared record and sets the gate before
            // notifying, so events raised inside the caller's onNetworkDataSucc are already
            // forwarded. The result carries the requested eventId, not the AlgoInfo's own id.
            public void deliverEvent(@Nullable AlgoInfo algoInfo) {
                dataCache.setRecord(algoInfo);
                this.algoInfo = algoInfo;
                callback.onNetworkDataSucc(
                    algoInfo == null ? null : buildEventResult(algoInfo, eventId));
            }
        };

        WeakReference<AbsArInsightDataCallback<AlgoInfo>> weakCallback = new WeakReference<>(
            dataLoaderCallback);

        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        // The loader is called with this event id only after all three callback slots are
        // registered.
        loader.cancelDownloads(eventId);
    }

    /**
     * 下载指定事件的资源，只转发下载和解压回调
     *
     * @param eventId  事件Id
     * @param callback 下载解压回调
     */
    public void downloadEvent(final String eventId,
        final AbsArInsightDownloadAndDecompress callback) {
        // Uses the same loader type as fetchEvent, but network results are discarded and download
        // and unzip events pass with no gate. The caller sees progress without an event result,
        // and dataCache is untouched.
        ResourceLoader loader = createTask(1);
        AbsArInsightDataCallback<AlgoInfo> dataLoaderCallback = new AbsArInsightDataCallback<AlgoInfo>() {
            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                callback.onDownloadSucc(id);
            }

            // Empty, so neither network errors nor network data reach the caller of this method.
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
            }

            @Override
            public void unZipEnd(String id, String filePath) {
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                callback.unZipStart(id);
            }
        };

        WeakReference<AbsArInsightDataCallback<AlgoInfo>> weakCallback = new WeakReference<>(
            dataLoaderCallback);

        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        loader.cancelDownloads(eventId);
    }

    /**
     * 检查事件的本地状态
     *
     * @param eventId  事件Id
     * @param callback 检查结果回调
     */
    public void checkEventLocalStatus(String eventId,
        final OnArInsightCheckLocalDataStatusCallback callback) {
        // createTask(1) must return an com.netease.insightar.refactor.resource.ArDataManager, or the cast throws ClassCastException.
        com.netease.insightar.refactor.resource.ArDataManager resourceLoader = (com.netease.insightar.refactor.resource.ArDataManager) createTask(1);
        // Local status is checked for this event id alone, and the callback goes to the loader
        // without an adapter.
        WeakReference<OnArInsightCheckLocalDataStatusCallback> weakCallback = new WeakReference<>(callback);
        resourceLoader.checkLocalDataStatus(eventId, weakCallback.get());
    }

    /**
     * 拉取ById事件的结果
     *
     * @param eventId  事件Id
     * @param callback 事件结果回调
     */
    public void fetchEventAsync(final String eventId,
        final OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        // Like fetchEvent but with only a network callback, so no download or unzip events are
        // registered.
        ResourceLoader loader = createTask(1);
        OnArInsightNetworkDataObtainCallback<AlgoInfo> requestCallback = new OnArInsightNetworkDataObtainCallback<AlgoInfo>() {
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
                // The caller is notified before the record is cleared. getEventData inside the
                // error callback still returns the previous value, and returns null afterwards.
                dataCache.setRecord(null);
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
                deliverEvent(object);
            }

            // Stores the record and then reports null or a result keyed by the requested eventId.
            public void deliverEvent(@Nullable AlgoInfo algoInfo) {
                dataCache.setRecord(algoInfo);
                callback.onNetworkDataSucc(
                    algoInfo == null ? null : buildEventResult(algoInfo, eventId));
            }
        };
        WeakReference<OnArInsightNetworkDataObtainCallback<AlgoInfo>> weakCallback = new WeakReference<>(
            requestCallback);
        loader.init(weakCallback.get(), null, null);
        loader.cancelDownloads(eventId);
    }

    /**
     * 请求识别数据的结果
     *
     * @param callback 请求结果回调
     */
    public void fetchRecoResult(final AbsArInsightDataCallback<ArInsightRecoResult> callback) {
        // Loads recognition data through loader type 3. The LandResource goes to dataCache and
        // becomes an ArInsightRecoResult, and download and unzip events are forwarded only after a
        // non-null resource has arrived.
        ResourceLoader loader = createTask(3);
        AbsArInsightDataCallback<LandResource> dataLoaderCallback = new AbsArInsightDataCallback<LandResource>() {

            // Gate for download and unzip events. It is set only by deliverReco.
            private LandResource landResource;

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                if (landResource == null) {
                    return;
                }
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                if (landResource == null) {
                    return;
                }
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                if (landResource == null) {
                    return;
                }
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                if (landResource == null) {
                    return;
                }
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                if (landResource == null) {
                    return;
                }
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                if (landResource == null) {
                    return;
                }
                callback.onDownloadSucc(id);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
                // Here a network error clears the stored config after the caller is told, which
                // fetchEvent does not do for its record.
                dataCache.setConfig(null);
            }

            @Override
            public void onNetworkDataSucc(@Nullable LandResource resource) {
                deliverReco(resource);
            }

            @Override
            public void unZipEnd(String id, @Nullable String filePath) {
                if (landResource == null) {
                    return;
                }
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                if (landResource == null) {
                    return;
                }
                callback.unZipStart(id);
            }

            // Stores the config and notifies before setting the gate. Download or unzip events
            // raised while the caller's onNetworkDataSucc is still running are therefore dropped.
            public void deliverReco(@Nullable LandResource landResource) {
                dataCache.setConfig(landResource);
                callback.onNetworkDataSucc(
                    landResource == null ? null : buildRecoResult(landResource));
                this.landResource = landResource;
            }
        };

        WeakReference<AbsArInsightDataCallback<LandResource>> weakCallback = new WeakReference<>(
            dataLoaderCallback);

        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        loader.cancelDownloads();
    }

    /**
     * 请求识别数据的结果
     *
     * @param callback 请求结果回调
     */
    public void fetchRecoResultAsync(
        final OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> callback) {
        // Same loader type as fetchRecoResult, but neither success nor error touches dataCache, so
        // getRecoData keeps its earlier value.
        ResourceLoader loader = createTask(3);
        OnArInsightNetworkDataObtainCallback<LandResource> requestCallback = new OnArInsightNetworkDataObtainCallback<LandResource>() {
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable LandResource object) {
                deliverReco(object);
            }

            public void deliverReco(@Nullable LandResource landResource) {
                callback.onNetworkDataSucc(
                    landResource == null ? null : buildRecoResult(landResource));
            }
        };
        WeakReference<OnArInsightNetworkDataObtainCallback<LandResource>> weakCallback = new WeakReference<>(
            requestCallback);

        loader.init(weakCallback.get(), null, null);

        loader.cancelDownloads();
    }

    /**
     * Copies only size and update time from the LandResource into the public result.
     */
    private ArInsightRecoResult buildRecoResult(LandResource landResource) {
        ArInsightRecoResult result = new ArInsightRecoResult();
        result.setSize(landResource.getSize());
        result.setUpdateTime(landResource.getUpdateTime());
        return result;
    }


    /**
     * The id comes from the argument, not from the AlgoInfo. fetchEvent reports the id the caller
     * asked for, while toEventResults passes each item's own algo id.
     */
    private ArInsightEventResult buildEventResult(AlgoInfo algoInfo, String eventId) {
        ArInsightEventResult result = new ArInsightEventResult();
        result.setEventId(eventId);
        result.setEventSize(algoInfo.getSize());
        result.setUpdateTime(algoInfo.getUpdateTime());
        result.setLocalResourcePath(algoInfo.getLocalPath());
        result.setEventName(algoInfo.getAlgoName());
        result.setUpToDate(algoInfo.isUpToDate());
        result.setEventCurVersion(algoInfo.getAlgoVersion());
        result.setEventFuncDescription(algoInfo.getModelDescription());
        // The picture list becomes the event image URLs and the marker list becomes the cloud
        // recognition image URLs.
        result.setEventImgUrl(algoInfo.getPicList());
        result.setCloudRecoImgUrl(algoInfo.getMarkerList());
        // 方向值为3或4时为横屏
        result.setEventOrientation(
            algoInfo.getDirection() == 3 || algoInfo.getDirection() == 4
                ? ArInsightEventResult.ScreenOrientation.LANDSCAPE
                : ArInsightEventResult.ScreenOrientation.PORTRAIT);
        // Example: direction 4 gives LANDSCAPE, while 0, 1, 2 or any other value gives PORTRAIT.
        return result;
    }

    /**
     * 清理本地所有数据
     *
     * @param callback 清理结果回调
     */
    public void clearData(final BooleanCallback callback) {
        // The data directory is resolved before the config is reset synchronously, so the task
        // deletes the directory of the group or app key in use before the reset.
        final String dataDir = getDataDir();
        ArSdkConfig.getInstance().reset();
        WeakReference<BooleanCallback> weakCallback = new WeakReference<>(callback);
        // Clearing the database, releasing it and deleting the directory run in that order on the
        // db task queue. The result is always true and is posted to the main thread only if the
        // weakly held callback is still reachable.
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().clearAll();
                DatabaseManager.getInstance().release();
                FileUtil.deleteFileByPath(dataDir);
                final BooleanCallback resultCallback = weakCallback.get();
                if (resultCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(true);
                        }
                    });
                }
            }
        }, TaskKind.db);
    }

    /**
     * 拉取配置数据
     *
     * @param listDataCallback ListDataCallback
     */
    public void fetchConfig(final ListDataCallback listDataCallback) {
        // The caller's callback goes straight into the network slot with no adapter, so it
        // receives the loader's results as the loader reports them.
        ResourceLoader loader = createTask(5);
        WeakReference<ListDataCallback> weakCallback = new WeakReference<>(listDataCallback);
        loader.init(weakCallback.get(), null, null);
        loader.cancelDownloads();
    }

    /**
     * 删除AR事件
     *
     * @param eventId 事件id
     * @param callback 删除事件结果回调
     */
    public void deleteEvent(final String eventId, final BooleanCallback callback) {
        // The callback is held only weakly. If nothing else refers to it when the task ends, no
        // result is posted.
        WeakReference<BooleanCallback> weakCallback = new WeakReference<>(callback);
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // A new resource manager deletes the event's stored data first, and then its
                // directory is removed. getDataDir runs on the background thread, so it uses the
                // key configured when the task runs, not when deleteEvent was called.
                new com.netease.insightar.refactor.resource.ArDataManager(context).deleteData(eventId);
                FileUtil.deleteFileByPath(getDataDir() + eventId);
                final BooleanCallback resultCallback = weakCallback.get();
                if (resultCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Always true: the outcomes of deleteData and deleteFileByPath are not
                            // checked.
                            resultCallback.onResult(true);
                        }
                    });
                }
            }
        }, TaskKind.db);
    }

    /**
     * 删除模型
     *
     * @param eventId 事件id
     */
    public void deleteModel(final String eventId, final String modelName,
        final BooleanCallback callback) {
        WeakReference<BooleanCallback> weakCallback = new WeakReference<>(callback);
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // clearResource returns a pair of paths for the model, or null. On null no file is
                // deleted, yet the result posted is still true.
                Pair<String, String> files = new com.netease.insightar.refactor.resource.ArDataManager(
                    context).clearResource(eventId, modelName);
                if (files != null) {
                    FileUtil.deleteFileByPath(files.first);
                    FileUtil.deleteFileByPath(files.second);
                }
                final BooleanCallback resultCallback = weakCallback.get();
                if (resultCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(true);
                        }
                    });
                }
            }
        }, TaskKind.db);


    }

    /**
     * 进行模型下载
     *
     * @param modelResult 模型结果
     */
    public void downloadModel(ArInsightDynamicModelResult modelResult,
        final AbsArInsightDownloadAndDecompress callback) {
        // Looks the model up by the event id and model name carried in modelResult. The network
        // slot is null, so only download and unzip events reach the callback.
        com.netease.insightar.refactor.resource.ArDataManager resourceLoader = (com.netease.insightar.refactor.resource.ArDataManager) createTask(1);
        WeakReference<AbsArInsightDownloadAndDecompress> weakCallback = new WeakReference<>(callback);

        resourceLoader
            .init(null, weakCallback.get(),
                weakCallback.get());
        resourceLoader.lookupResource(modelResult.getEventID(), modelResult.getModelName());
    }

    /**
     * 模型数据获取
     *
     * @param eventId 事件id
     * @param callback 模型结果回调
     */
    public void fetchModel(String eventId, final String modelName,
        final AbsArInsightDataCallback<ArInsightDynamicModelResult> callback) {
        // Reads the event's local data through loader type 1, picks the material whose name equals
        // modelName, reports it, and starts a download when its file is not ready.
        com.netease.insightar.refactor.resource.ArDataManager resourceLoader = (com.netease.insightar.refactor.resource.ArDataManager) createTask(1);
        // Despite its name, this local is a strong reference to a filtering adapter that
        // downloadModel receives when a download is needed.
        AbsArInsightDownloadAndDecompress weakCallback = new AbsArInsightDownloadAndDecompress() {
            @Override
            public void onDownloadStart(String id) {
                // onDownloadStart is forwarded for any id. Every other event below is passed on
                // only when its id equals modelName, so activity for other resources of the same
                // event stays hidden.
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                if (!modelName.equals(id)) {
                    return;
                }
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                if (!modelName.equals(id)) {
                    return;
                }
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                if (!modelName.equals(id)) {
                    return;
                }
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                if (!modelName.equals(id)) {
                    return;
                }
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                if (!modelName.equals(id)) {
                    return;
                }
                callback.onDownloadSucc(id);
            }

            @Override
            public void unZipEnd(String id, String filePath) {
                if (!modelName.equals(id)) {
                    return;
                }
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                if (!modelName.equals(id)) {
                    return;
                }
                callback.unZipStart(id);
            }
        };
        OnArInsightNetworkDataObtainCallback<AlgoInfo> dataLoaderCallback = new OnArInsightNetworkDataObtainCallback<AlgoInfo>() {
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            // Searches the materials in order and uses the first whose name equals modelName. Its
            // result carries the AlgoInfo's own algo id as the event id.
            public void deliverModel(@Nullable AlgoInfo algoInfo) {
                if (algoInfo != null) {
                    List<MaterialInfo> materials = algoInfo.getMaterials();
                    if (materials != null && !materials.isEmpty()) {
                        for (MaterialInfo materialInfo : materials) {
                            if (materialInfo.getMaterialName().equals(modelName)) {
                                ArInsightDynamicModelResult modelResult = new ArInsightDynamicModelResult();
                                modelResult.setEventID(algoInfo.getAlgoId());
                                modelResult.setModelID(materialInfo.getMid());
                                modelResult.setModelSize(materialInfo.getSize());
                                modelResult.setModelName(modelName);
                                modelResult.setUpdateTime(materialInfo.getUpdateTime());
                                modelResult.setLocalModelPath(materialInfo.getLocalPath());
                                // The result is reported before any download starts, so the caller
                                // gets the local path even while the file is missing.
                                callback.onNetworkDataSucc(modelResult);
                                // 本地模型缺失时下载
                                if (!materialInfo.isFinished() || !FileUtil
                                    .isFileExists(materialInfo.getLocalPath())) {
                                    // A download runs when the material is not marked finished or
                                    // no file exists at its local path. Events then pass through
                                    // the model-name filter above.
                                    downloadModel(modelResult, weakCallback);
                                }
                                return;
                            }
                        }
                        // Runs only when materials exist but none matched. For modelName cat the
                        // script text is g_LoadModel("cat"), with the name placed unchanged
                        // between the quotes.
                        scriptRunner.executeScript(
                            "g_LoadModel(\"" + modelName + "\")", false);
                    }
                }
                // Reached when algoInfo is null, when its material list is null or empty, or after
                // the script above has run. In every case null is reported.
                callback.onNetworkDataSucc(null);
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
                deliverModel(object);
            }
        };
        WeakReference<OnArInsightNetworkDataObtainCallback<AlgoInfo>> weakDataCallback = new WeakReference<>(
            dataLoaderCallback);
        resourceLoader
            .init(weakDataCallback.get(), null, null);
        // The query starts only after the network slot is registered, so its result reaches
        // deliverModel.
        resourceLoader.queryLocalData(eventId);
    }


    /**
     * 拉取模型是否可更新
     *
     * @param eventId 事件id
     * @param modelName 模型名
     * @param callback 检查结果回调
     */
    public void checkModelUpdate(String eventId, final String modelName,
        final OnArInsightCheckDataUpdateCallback callback) {
        // Built directly with the context rather than through createTask. requestProduct asks for
        // the event's data, and the caller receives only a boolean.
        com.netease.insightar.refactor.resource.ArDataManager resourceLoader =
            new com.netease.insightar.refactor.resource.ArDataManager(
            context);
        OnArInsightNetworkDataObtainCallback<AlgoInfo> dataLoaderCallback = new OnArInsightNetworkDataObtainCallback<AlgoInfo>() {
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                // A network failure answers false, the same answer as a missing model.
                callback.onResult(false);
            }

            public void deliverModel(@Nullable AlgoInfo algoInfo) {
                if (algoInfo != null) {
                    List<MaterialInfo> materials = algoInfo.getMaterials();
                    if (materials != null && !materials.isEmpty()) {
                        for (MaterialInfo materialInfo : materials) {
                            if (materialInfo.getMaterialName().equals(modelName)) {
                                // The first material with a matching name decides the answer.
                                // Later entries with the same name are not examined.
                                callback.onResult(materialInfo.hasUpdate());
                                return;
                            }
                        }
                    }
                }
                // Null data, an empty or null material list, or no matching name all answer false.
                callback.onResult(false);
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
                deliverModel(object);
            }
        };
        WeakReference<OnArInsightNetworkDataObtainCallback<AlgoInfo>> weakCallback = new WeakReference<>(
            dataLoaderCallback);
        resourceLoader
            .init(weakCallback.get(), null, null);
        resourceLoader.requestProduct(eventId);
    }

    /**
     * Model检查
     *
     * @param eventId 事件id
     * @param modelName 模型名
     * @param callback 检查结果回调
     */
    public void checkModelLocalStatus(String eventId, String modelName,
        final OnArInsightCheckLocalDataStatusCallback callback) {
        com.netease.insightar.refactor.resource.ArDataManager resourceLoader = (com.netease.insightar.refactor.resource.ArDataManager) createTask(1);
        WeakReference<OnArInsightCheckLocalDataStatusCallback> weakCallback = new WeakReference<>(callback);
        // The status check takes both the event id and the model name, and the callback goes to
        // the loader without an adapter.
        resourceLoader.checkResourceStatus(eventId, modelName, weakCallback.get());
    }

    /**
     * 拉取ById事件的模型结果
     *
     * @param eventId  事件Id
     * @param callback 模型结果回调
     */
    public void fetchModelResult(String eventId, final String modelName,
        final OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> callback) {
        // Same lookup as fetchModel but with no download. It only reports the matching material as
        // an ArInsightDynamicModelResult, or null.
        com.netease.insightar.refactor.resource.ArDataManager resourceLoader = (com.netease.insightar.refactor.resource.ArDataManager) createTask(1);
        OnArInsightNetworkDataObtainCallback<AlgoInfo> dataLoaderCallback = new OnArInsightNetworkDataObtainCallback<AlgoInfo>() {
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            public void deliverModel(@Nullable AlgoInfo algoInfo) {
                ArInsightDynamicModelResult modelResult = null;
                if (algoInfo != null) {
                    List<MaterialInfo> materials = algoInfo.getMaterials();
                    if (materials != null && !materials.isEmpty()) {
                        for (MaterialInfo materialInfo : materials) {
                            if (materialInfo.getMaterialName().equals(modelName)) {
                                modelResult = new ArInsightDynamicModelResult();
                                modelResult.setEventID(algoInfo.getAlgoId());
                                modelResult.setModelID(materialInfo.getMid());
                                modelResult.setModelSize(materialInfo.getSize());
                                modelResult.setModelName(modelName);
                                modelResult.setUpdateTime(materialInfo.getUpdateTime());
                                modelResult.setLocalModelPath(materialInfo.getLocalPath());
                                callback.onNetworkDataSucc(modelResult);
                                return;
                            }
                        }
                        // As in fetchModel, the script runs only when materials exist and none has
                        // the requested name.
                        scriptRunner.executeScript(
                            "g_LoadModel(\"" + modelName + "\")", false);
                    }
                }
                // modelResult is still null here, because a match returns early above.
                callback.onNetworkDataSucc(modelResult);
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
                deliverModel(object);
            }
        };
        WeakReference<OnArInsightNetworkDataObtainCallback<AlgoInfo>> weakCallback = new WeakReference<>(
            dataLoaderCallback);
        resourceLoader
            .init(weakCallback.get(), null, null);
        resourceLoader.queryLocalData(eventId);
    }

    /**
     * 修改事件的更新标记
     *
     * @param eventId event id
     * @param flag    状态
     */
    public void setEventUpdateFlag(final String eventId, final boolean flag) {
        // The DAO is obtained on the calling thread, while reading and saving run later on the db
        // task queue.
        final StickerDataDao stickerDataDao = DatabaseManager
            .getInstance().getPicTable();
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // A null DAO means nothing is read or written.
                if (stickerDataDao != null) {
                    NewAlgoInfo newAlgoInfo = (NewAlgoInfo) stickerDataDao.getByIdAndGroup(eventId,
                        ArSdkConfig.getInstance().getResourceSaveGroupOrAppKey());
                    // Writes only when the stored flag differs. Example: stored true with flag
                    // false sets the flag and saves; stored true with flag true does nothing.
                    if (newAlgoInfo != null && newAlgoInfo.isNewFlag() != flag) {
                        newAlgoInfo.setNewFlag(flag);
                        // Saves under the group or app key read at save time, the same key used
                        // for the lookup just above unless the configuration changes in between.
                        stickerDataDao
                            .save(newAlgoInfo, ArSdkConfig.getInstance()
                                .getResourceSaveGroupOrAppKey());
                    }
                }
            }
        }, TaskKind.db);
    }

    /**
     * 根据模式拉取事件的结果
     *
     * @param eventId  事件Id
     * @param callback 事件结果回调
     */
    public void fetchEventForMode(final String eventId, boolean isTest,
        final AbsArInsightDataCallback<ArInsightEventResult> callback) {
        // Like fetchEvent, but isTest picks the loader: false uses type 6, true uses type 7.
        ResourceLoader loader = createTask(!isTest ? 6 : 7);
        AbsArInsightDataCallback<AlgoInfo> dataLoaderCallback = new AbsArInsightDataCallback<AlgoInfo>() {
            private AlgoInfo algoInfo;

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.onDownloadSucc(id);
            }

            // A network error is forwarded, and the stored record is kept.
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
                deliverEvent(object);
            }

            @Override
            public void unZipEnd(String id, String filePath) {
                if (algoInfo == null) {
                    return;
                }
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                if (algoInfo == null) {
                    return;
                }
                callback.unZipStart(id);
            }

            // The record is stored and the caller notified before the gate is set. Download events
            // raised during the caller's onNetworkDataSucc are dropped.
            public void deliverEvent(@Nullable AlgoInfo algoInfo) {
                dataCache.setRecord(algoInfo);
                callback.onNetworkDataSucc(
                    algoInfo == null ? null : buildEventResult(algoInfo, eventId));
                this.algoInfo = algoInfo;
            }
        };
        WeakReference<AbsArInsightDataCallback<AlgoInfo>> weakCallback = new WeakReference<>(
            dataLoaderCallback);
        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        loader.cancelDownloads(eventId);
    }

    /**
     * 根据模式拉取事件的结果
     *
     * @param eventId  事件Id
     * @param callback 事件结果回调
     */
    public void fetchEventForModeAsync(final String eventId, boolean isTest,
        final OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        // Same loader choice as fetchEventForMode, with only a network callback. On error the
        // record is cleared after the caller is notified.
        ResourceLoader loader = createTask(!isTest ? 6 : 7);
        OnArInsightNetworkDataObtainCallback<AlgoInfo> requestCallback = new OnArInsightNetworkDataObtainCallback<AlgoInfo>() {
            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
                dataCache.setRecord(null);
            }

            @Override
            public void onNetworkDataSucc(@Nullable AlgoInfo object) {
                deliverEvent(object);
            }

            // Stores the record and then reports null or a result keyed by the requested eventId.
            public void deliverEvent(@Nullable AlgoInfo algoInfo) {
                dataCache.setRecord(algoInfo);
                callback.onNetworkDataSucc(
                    algoInfo == null ? null : buildEventResult(algoInfo, eventId));
            }
        };
        WeakReference<OnArInsightNetworkDataObtainCallback<AlgoInfo>> weakCallback = new WeakReference<>(
            requestCallback);
        loader.init(weakCallback.get(), null, null);
        loader.cancelDownloads(eventId);
    }

    /**
     * 根据事件Id获取对应的物料列表
     *
     * @param eventId  算法ID
     * @param callback 获取对应算法ID的物料列表的回调
     */
    public void fetchEventItems(final String eventId,
        final AbsArInsightDataCallback<CommonAlgoData[]> callback) {

        // Fetches the item array for the event through loader type 9. Download and unzip events
        // are forwarded only after a non-null array has arrived.
        ResourceLoader loader = createTask(9);

        AbsArInsightDataCallback<CommonAlgoData[]> dataLoaderCallback = new AbsArInsightDataCallback<CommonAlgoData[]>() {
            // Gate for download and unzip events. The parameter of onNetworkDataSucc shadows this
            // field, so only deliverItems assigns it.
            CommonAlgoData[] items;

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                if (items == null) {
                    return;
                }
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                if (items == null) {
                    return;
                }
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                if (items == null) {
                    return;
                }
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                if (items == null) {
                    return;
                }
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                if (items == null) {
                    return;
                }
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                if (items == null) {
                    return;
                }
                callback.onDownloadSucc(id);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable CommonAlgoData[] items) {
                deliverItems(items);
            }

            @Override
            public void unZipEnd(String id, @Nullable String filePath) {
                if (items == null) {
                    return;
                }
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                if (items == null) {
                    return;
                }
                callback.unZipStart(id);
            }

            // The gate is set before the caller is notified, so events raised inside the caller's
            // onNetworkDataSucc are forwarded. An empty array still opens the gate, since only
            // null is checked.
            public void deliverItems(@Nullable CommonAlgoData[] items) {
                this.items = items;
                callback.onNetworkDataSucc(items);
            }
        };
        WeakReference<AbsArInsightDataCallback<CommonAlgoData[]>> weakCallback = new WeakReference<>(
            dataLoaderCallback);
        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        loader.cancelDownloads(eventId);
    }

    /**
     * 根据事件Id删除事件
     *
     * @param eventId 事件Id
     * @param callback 删除结果回调
     */
    public void deleteEventFiles(final String eventId, final BooleanCallback callback) {
        WeakReference<BooleanCallback> weakCallback = new WeakReference<>(callback);
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // A fresh download task deletes the stored record before the directory is removed.
                // The result is always true.
                new StickerDownloadTask(context).deleteStoredItem(eventId);
                // getDataDir is read when the task runs, so the directory follows the key
                // configured at that moment.
                FileUtil.deleteFileByPath(getDataDir() + eventId);
                final BooleanCallback resultCallback = weakCallback.get();
                if (resultCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(true);
                        }
                    });
                }
            }
        }, TaskKind.db);
    }

    /**
     * 清理共享的数据
     */
    public void clearCache() {
        // Clears config and record only. The item list that fetchEventItemList stores is left in
        // place.
        dataCache.setConfig(null);
        dataCache.setRecord(null);
    }

    /**
     * 获取AR事件列表
     *
     * @param callback AbsArInsightDataCallback<List<NewAlgoInfo>>
     */
    public void fetchEventItemList(final AbsArInsightDataCallback<List<NewAlgoInfo>> callback) {
        // Fetches the event list through loader type 8. When an event is unzipped, its local path
        // is written into the matching items and the whole list is stored in dataCache.
        ResourceLoader loader = createTask(8);

        AbsArInsightDataCallback<List<NewAlgoInfo>> dataLoaderCallback = new AbsArInsightDataCallback<List<NewAlgoInfo>>() {

            private List<NewAlgoInfo> items;

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                // A null or empty list blocks every download and unzip event in this adapter, not
                // only a missing one.
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadSucc(id);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable List<NewAlgoInfo> object) {
                deliverList(object);
            }

            @Override
            public void unZipEnd(String id, String filePath) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                // Every item whose algo id equals the unzipped id gets the path, duplicates
                // included. The updated list then becomes the shared item list before the caller
                // is told.
                for (AlgoInfo info : items) {
                    if (info.getAlgoId().equals(id)) {
                        info.setLocalPath(filePath);
                    }
                }
                dataCache.setItems(items);
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.unZipStart(id);
            }

            // The caller is notified before the list is kept. Events raised while the caller's
            // onNetworkDataSucc is still running see the old value and are dropped.
            public void deliverList(@Nullable List<NewAlgoInfo> list) {
                callback.onNetworkDataSucc(list);
                items = list;
            }
        };

        WeakReference<AbsArInsightDataCallback<List<NewAlgoInfo>>> weakCallback = new WeakReference<>(
            dataLoaderCallback);
        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        loader.cancelDownloads();
    }

    /**
     * 获取下载列表
     *
     * @param callback AbsArInsightDataCallback<List<NewAlgoInfo>>
     */
    public void fetchDownloadList(final AbsArInsightDataCallback<List<NewAlgoInfo>> callback) {
        // Uses loader type 2, the one downloadEvent casts to StickerDownloadTask, but through the
        // ResourceLoader interface with no cast.
        ResourceLoader loader = createTask(2);

        AbsArInsightDataCallback<List<NewAlgoInfo>> dataLoaderCallback = new AbsArInsightDataCallback<List<NewAlgoInfo>>() {

            private List<NewAlgoInfo> items;

            @Override
            public void onDownloadError(String id, int errorCode, String errorMsg) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadError(id, errorCode, errorMsg);
            }

            @Override
            public void onDownloadPause(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadPause(id);
            }

            @Override
            public void onDownloadProgress(String id, int progress) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadProgress(id, progress);
            }

            @Override
            public void onDownloadResume(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadResume(id);
            }

            @Override
            public void onDownloadStart(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadStart(id);
            }

            @Override
            public void onDownloadSucc(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.onDownloadSucc(id);
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                callback.onNetworkDataError(errorCode, errorMsg);
            }

            @Override
            public void onNetworkDataSucc(@Nullable List<NewAlgoInfo> object) {
                deliverList(object);
            }

            @Override
            public void unZipEnd(String id, String filePath) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                // Updates the local path only in this adapter's list. Unlike fetchEventItemList,
                // nothing is written to dataCache.
                for (AlgoInfo info : items) {
                    if (info.getAlgoId().equals(id)) {
                        info.setLocalPath(filePath);
                    }
                }
                callback.unZipEnd(id, filePath);
            }

            @Override
            public void unZipStart(String id) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                callback.unZipStart(id);
            }

            // Notifies first and keeps the list afterwards, so the gate opens only after the
            // caller's onNetworkDataSucc returns.
            public void deliverList(@Nullable List<NewAlgoInfo> list) {
                callback.onNetworkDataSucc(list);
                items = list;
            }
        };

        WeakReference<AbsArInsightDataCallback<List<NewAlgoInfo>>> weakCallback = new WeakReference<>(
            dataLoaderCallback);
        loader.init(weakCallback.get(), weakCallback.get(), weakCallback.get());
        loader.cancelDownloads();
    }

}
