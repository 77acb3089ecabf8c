/*
 * Keeps locally stored AR event records (AlgoInfo) in step with the server and decides, per event,
 * whether to reuse local files, unzip a finished download or download again. A product request
 * answers into requestCallback. That callback reads the stored record on the db thread, compares
 * it with the fresh data, sets up-to-date flags, a load time and a version code, saves, posts a
 * success message, and then lets handleStatus start a download, an unzip or the finish messages.
 * Material downloads go through DownloadManager with a ResourceDownloadListener that saves status
 * and progress and then runs an unzip task. Background tasks hold the manager through weak
 * references and stop if it has been collected.
 */
package com.netease.insightar.refactor.resource;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.netease.ai.aifiledownloaderutils.DownloadListener2;
import com.netease.ai.aifiledownloaderutils.DownloadManager;
import com.netease.insightar.R;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.refactor.database.CommonAlgoTable;
import com.netease.insightar.refactor.database.NormalEventDataDao;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.resource.model.MaterialInfo;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.ProductIdParam;
import com.netease.insightar.refactor.request.ProductByIdRequest;
import com.netease.insightar.refactor.request.Request2;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.refactor.task.ResourceLoader;
import com.netease.insightar.refactor.algopkg.CommonAlgoManager;
import com.netease.insightar.refactor.tracking.TrackingFacade;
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

public class ArDataManager extends ResourceLoader<AlgoInfo> {

  /**
   * Static so the static nested task and callback classes can log with it too.
   */
  private static final String TAG3 = "b";

  /**
   * Common algorithm packages, keyed by String.valueOf(algType); used to check whether the shared
   * package is current and to fetch it before an event that needs one.
   */
  private CommonAlgoManager algoCache;
  /**
   * May be null when ServiceLocator has none; queryItem and findData then act as if no record is
   * stored.
   */
  private NormalEventDataDao dataStore;

  public ArDataManager(Context context) {
    super(context);
    algoCache = new CommonAlgoManager(context);
    dataStore = ServiceLocator.getNormalEventDataDao();
  }

  /**
   * A null callback makes this a no-op. The lookup runs on the db thread, and the answer reaches
   * the callback through postTask.
   */
  public void checkLocalDataStatus(String key, OnArInsightCheckLocalDataStatusCallback callback) {
    if (callback == null) {
      return;
    }
    ThreadDispatcher.post(new DataCheckTask(this, key, callback), TaskKind.db);
  }

  @Override
  protected void queryItem(String id, ResultCallback<AlgoInfo> callback) {
    // Answers synchronously with null when no store exists, so the callback may run on the
    // caller's thread instead of the db thread.
    if (dataStore == null) {
      callback.onResult(null);
      return;
    }
    ThreadDispatcher.post(new DataGetTask(this, id, callback), TaskKind.db);
  }

  /**
   * Like checkLocalDataStatus, but also requires the material named suk to have an existing local
   * path.
   */
  public void checkResourceStatus(String key, String suk, OnArInsightCheckLocalDataStatusCallback callback) {
    if (callback == null) {
      return;
    }
    ThreadDispatcher.post(new ResourceCheckTask(this, key, suk, callback), TaskKind.db);
  }

  @Override
  public void cancelDownloads(final String... ids) {
    if (!NetUtil.isNetworkConnected(context)) {
      newMessage(MSG_NETWORK_ERROR, new ErrorMessage(-101, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5", null)).sendToTarget();
      return;
    }
    login(new LoginCallback() {
      @Override
      public void onSuccess() {
        loadOrDownload(ids[0]);
      }

      @Override
      public void onFail(int httpCode, String errorMsg) {
        newMessage(MSG_NETWORK_ERROR, new ErrorMessage(httpCode, errorMsg, null)).sendToTarget();
      }
    });
  }

  /**
   * Receives ProductByIdRequest responses. A null response, or one with an empty algo id, is
   * reported as success with a null result and starts nothing.
   */
  ResultCallback2 requestCallback = new ResultCallback2() {

    @Override
    public void onError(Request2 req, int httpCode, String errorMsg) {
      newMessage(MSG_NETWORK_ERROR, new ErrorMessage(httpCode, errorMsg, null)).sendToTarget();
    }

    @Override
    public void onSuccess(Request2 req, Object obj) {
      if (obj == null) {
        newMessage(MSG_NETWORK_SUCCESS, new NetworkResult(null, null)).sendToTarget();
        return;
      }
      final AlgoInfo info = (AlgoInfo) obj;
      if (TextUtils.isEmpty(info.getAlgoId())) {
        newMessage(MSG_NETWORK_SUCCESS, new NetworkResult(null, null)).sendToTarget();
        return;
      }
      // Fresh data counts as up to date only when the stored record has the same update time, is
      // finished and its local path exists. The three steps below must run before the message is
      // posted, because applyRemoteUpdate sets the version that handleStatus switches on.
      queryItem(info.getAlgoId(), new ResultCallback<AlgoInfo>() {
        @Override
        public void onResult(AlgoInfo item) {
          if (item != null && info.getUpdateTime() == item.getUpdateTime() && item.isFinished()
              && FileUtil.isFileExists(item.getLocalPath())) {
            info.setUpToDate(true);
          } else {
            info.setUpToDate(false);
          }
          computeUpdateTime(info, item);
          resetStaleFlags(info);
          applyRemoteUpdate(info, item);
          newMessage(MSG_NETWORK_SUCCESS, new NetworkResult(info, null)).sendToTarget();
          // The merged record is saved only when both download and unzip callbacks are set, which
          // is also when handleStatus may start a download.
          if (downloadCallback != null && unzipCallback != null) {
            updateState(info, false);
          }
          handleStatus(info);
        }
      });
    }
  };

  /**
   * The listener is added before startDownloads so that no early event is missed. The material is
   * marked status 1 and saved with tracking before the transfer begins. The listener receives url
   * as its id argument.
   */
  private void startDownload(AlgoInfo info, MaterialInfo payload, String id, String url, String dir) {
    TrackingFacade.trackWithExtra(id, "ar_download_start", "\u4e0b\u8f7d");
    DownloadManager.getInstance().addListener(id, new ResourceDownloadListener(info, payload, url, dir));
    markDownloadDone(info, payload);
    newMessage(MSG_DOWNLOAD_START, new DownloadMessage(id, null)).sendToTarget();
    List<String> urls = new ArrayList<>();
    urls.add(url);
    List<String> paths = new ArrayList<>();
    paths.add(dir);
    DownloadManager.getInstance().startDownloads(id, 5, urls, paths);
  }

  /**
   * Sets the material to status 1 and saves the whole record with tracking. It is only called just
   * before a transfer starts.
   */
  private void markDownloadDone(AlgoInfo info, MaterialInfo payload) {
    payload.setStatus(1);
    updateState(info, true);
  }

  /**
   * Returns the event's size, minus the common package size when a package record exists and
   * algType is not 0. For example, size 1000 with a 300 package and algType 2 gives 700, and with
   * algType 0 it gives 1000.
   */
  private long calcTimeOffset(AlgoInfo result, CommonAlgoData algoData) {
    long offset;
    if (algoData == null) {
      offset = result.getSize();
      Logger.info(TAG3, "No common algo data needed or not download yet");
    } else {
      if (result.getAlgType() == 0) {
        offset = result.getSize();
      } else {
        offset = result.getSize() - algoData.getSize();
      }
    }
    return offset;
  }

  private void loadOrDownload(String key) {
    // With online resource state 1 the stored record is tried first; LocalDataLoadTask falls back
    // to requestProduct when nothing is stored.
    if (appConfig.getOnlineResourceState() == 1) {
      ThreadDispatcher.post(new LocalDataLoadTask(key, this), TaskKind.db);
    } else {
      requestProduct(key);
    }
  }

  /**
   * Needs a network connection even though it only reads the store. It posts the stored record, or
   * null, as MSG_NETWORK_SUCCESS and starts no download.
   */
  public void queryLocalData(String key) {
    if (!NetUtil.isNetworkConnected(context)) {
      newMessage(MSG_NETWORK_ERROR, new ErrorMessage(-101, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5", null)).sendToTarget();
      return;
    }
    ThreadDispatcher.post(new LocalDataQueryTask(key, this), TaskKind.db);
  }

  public void requestProduct(String dataId) {
    if (!NetUtil.isNetworkConnected(context)) {
      newMessage(MSG_NETWORK_ERROR, new ErrorMessage(-101, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5", null)).sendToTarget();
      return;
    }
    // The same timestamp goes into both createRequest and the request itself, so the two carry
    // matching times.
    long timestamp = System.currentTimeMillis();
    new ProductByIdRequest(
        createRequest(timestamp),
        new ProductIdParam(dataId), timestamp).send(requestCallback);
  }

  public void deleteData(String id) {
    // Scoped by the same group-or-app-key value that findData uses.
    dataStore.deleteByIdAndGroup(id, appConfig.getResourceSaveGroupOrAppKey());
  }

  /**
   * Looks up the record on the db thread and then downloads the material named suk; failures come
   * back as MSG_DOWNLOAD_ERROR.
   */
  public void lookupResource(String dataId, String suk) {
    ThreadDispatcher.post(new ResourceLookupTask(this, dataId, suk), TaskKind.db);
  }

  // Resets the stored state of one resource and returns its former local path and download path
  public Pair<String, String> clearResource(String dataId, String suk) {
    AlgoInfo info = findData(dataId);
    if (info == null) {
      return null;
    }
    // Only the first material whose name equals suk is reset. The result is null when the record,
    // its material list or a matching material is missing.
    List<MaterialInfo> materials = info.getMaterials();
    if (materials != null && !materials.isEmpty()) {
      MaterialInfo target = null;
      for (MaterialInfo material : materials) {
        if (material.getMaterialName().equals(suk)) {
          target = material;
          break;
        }
      }
      if (target != null) {
        String localPath = target.getLocalPath();
        String path = target.getPath();
        target.setState(0);
        target.setLocalPath(null);
        target.setStatus(0);
        target.setPath((String) null);
        // Saved without tracking. The caller gets the old paths back to act on the files
        // themselves.
        updateState(info, false);
        return new Pair<>(localPath, path);
      }
      return null;
    }
    return null;
  }

  private AlgoInfo findData(String id) {
    // Synchronous DAO read, which is why callers run it inside db-thread tasks.
    return dataStore == null ? null : (AlgoInfo) dataStore.getByIdAndGroup(id, appConfig.getResourceSaveGroupOrAppKey());
  }

  @Override
  protected ResourceItem getLoader(String id) {
    return findData(id);
  }

  private void resetStaleFlags(AlgoInfo local) {
    // Runs only when neither callback is set. It can only clear the up-to-date flag, never set it.
    if (downloadCallback != null || unzipCallback != null) return;
    CommonAlgoData common = (CommonAlgoData) algoCache.getLoader(String.valueOf(local.getAlgType()));
    if (common == null) return;
    if (local.getMaterials() != null) {
      for (MaterialInfo mat : local.getMaterials()) {
        if (mat == null || mat.getAlgoType() != local.getAlgType()) continue;
        // The event is marked stale when any material of its algo type differs in update time from
        // the cached common package, or when that package's files are gone.
        if (mat.getUpdateTime() != common.getUpdateTime() || !FileUtil.isFileExists(common.getLocalPath())) {
          local.setUpToDate(false);
        }
      }
    }
  }

  /**
   * The caller passes the stored record as newData and the fresh data as sourceData. Each fresh
   * material is matched by name against every stored one, so the cost is the product of the two
   * list sizes.
   */
  private void syncResourceStatus(AlgoInfo newData, AlgoInfo sourceData) {
    List<MaterialInfo> newList = newData.getMaterials();
    List<MaterialInfo> sourceList = sourceData.getMaterials();
    if (sourceList == null) return;
    if (sourceList.isEmpty() || newList == null || newList.isEmpty()) return;
    for (MaterialInfo dst : sourceList) {
      for (MaterialInfo src : newList) {
        if (!dst.getMaterialName().equals(src.getMaterialName()))
          continue;
        if (dst.getUpdateTime() == src.getUpdateTime() && src.isFinished() && FileUtil.isFileExists(src.getLocalPath())) {
          dst.setUpToDate(true);
        } else {
          dst.setUpToDate(false);
          // Stale stored files are deleted only when a download will follow, so that without
          // callbacks the old files stay usable.
          if (downloadCallback != null && unzipCallback != null) {
            FileUtil.deleteFileByPath(src.getPath());
            FileUtil.deleteFileByPath(src.getLocalPath());
          }
        }

        // Carries the stored download state over, including the stored material's status and
        // progress, so an unchanged material is not fetched again.
        if (!TextUtils.isEmpty(src.getLocalPath()) && FileUtil.isFileExists(src.getLocalPath()) && dst.getUpdateTime() == src.getUpdateTime()) {
          dst.setPath(src.getPath());
          dst.setStatus(src.getStatus());
          dst.setProgress(src.getProgress());
          dst.setLocalPath(src.getLocalPath());
          dst.setState(ResourceItem.STATE_ZIP);
        }
      }
    }
  }

  // Sets the version state of the received data from the stored record and copies the stored download state
  private void applyRemoteUpdate(AlgoInfo local, AlgoInfo remote) {
    // Inside this method, local is the fresh data and remote is the stored record. Version 2 leads
    // to a download in handleStatus, version 1 to finishing, and version 3 to unzipping the
    // existing zip.
    int type = 2;
    if (remote == null) {
      local.setVersion(2);
      return;
    }
    // When isUpdateAvailable reports a difference, the stored files are not reused, and with both
    // callbacks set they are deleted before the fresh download.
    if (isUpdateAvailable(remote, local)) {
      local.setVersion(2);
      syncResourceStatus(remote, local);
      if (downloadCallback != null && unzipCallback != null) {
        FileUtil.deleteFileByPath(remote.getLocalPath());
        FileUtil.deleteFileByPath(remote.getPath());
      }
      return;
    }
    // Only a completed stored record passes on its status, progress and zip path.
    if (remote.isCompleted()) {
      local.setStatus(remote.getStatus());
      local.setProgress(remote.getProgress());
      local.setPath(remote.getPath());

      // There are four cases. Not unzipped with the zip present gives 3. Unzipped with the local
      // path present gives 1 and copies the path and state. Not unzipped with no zip, or unzipped
      // with the local folder gone, stays 2.
      if (!remote.isUnzipped() || FileUtil.isFileExists(remote.getLocalPath())) {
        if (!remote.isUnzipped() && FileUtil.isFileExists(remote.getPath())) {
          // Download finished
          type = 3;
        } else if (remote.isUnzipped() || FileUtil.isFileExists(remote.getPath())) {
          // Unzip finished
          local.setLocalPath(remote.getLocalPath());
          local.setState(remote.getState());
          type = 1;
        }
      }
    }
    // syncResourceStatus runs after the version is set, so per-material download state also
    // carries over to the fresh data.
    local.setVersion(type);
    syncResourceStatus(remote, local);
  }

  /**
   * Sets the load time from byte sizes, where local is the fresh data and remote the stored
   * record. If nothing finished is stored, it uses calcTimeOffset. If the update times are equal,
   * it uses 0. If they differ, it starts from the full size minus the size of a shared package
   * that need not be fetched again.
   */
  private void computeUpdateTime(AlgoInfo local, AlgoInfo remote) {
    long timeCost = local.getSize();

    CommonAlgoData algoData = (CommonAlgoData) algoCache.getLoader(String.valueOf(local.getAlgType()));
    if (remote == null || !remote.isFinished()) {
      timeCost = calcTimeOffset(local, algoData);
      Logger.info(TAG3, "No local ar data found: " + timeCost);
    } else if (local.getUpdateTime() != remote.getUpdateTime()) {
      // With no common package record, or algType 0, the whole size counts.
      if (algoData == null || local.getAlgType() == 0) {
        local.setLoadTime(timeCost);
        return;
      }
      // With no materials, the method returns before setting a load time.
      if (local.getMaterials() == null) {
        return;
      }
      boolean found = false;
      label1:
      for (MaterialInfo algRes : local.getMaterials()) {
        if (algRes.getType() == local.getAlgType()) {
          if (algRes.getUpdateTime() == algoData.getUpdateTime()) {
            timeCost -= algRes.getSize();
            Logger.info(TAG3, "Common algo is up to date with new resource: " + timeCost);
            found = true;
            break label1;
          }
        }
      }
      if (!found) {
        // Otherwise it looks for a type-20 material in the fresh and stored lists with equal
        // update times and subtracts the fresh one's size. Each mismatched pair sets the full size
        // right away, and if no pair matches the method returns, keeping that value.
        packageSearch:
        for (MaterialInfo algRes : local.getMaterials()) {
          for (MaterialInfo targetRes : remote.getMaterials()) {
            if (algRes.getType() == 20 && targetRes.getType() == 20) {
              if (algRes.getUpdateTime() == targetRes.getUpdateTime()) {
                Logger.info(TAG3, "Common algo has update but resource is not: " + algRes.getSize());
                timeCost -= algRes.getSize();
                found = true;
                break packageSearch;
              } else {
                Logger.info(TAG3, "Common algo and resource both have update");
                local.setLoadTime(timeCost);
              }
            }
          }
        }
        if (!found) {
          return;
        }
      }
    } else {
      // No update
      Logger.info(TAG3, "Event has no update");
      timeCost = 0;
    }

    local.setLoadTime(timeCost);
  }

  // Unzips the downloaded file off the main thread
  private void startAsyncDownload(AlgoInfo info, MaterialInfo resource, String suk, String path, String folderPath) {
    // Runs ResourceDownloadTask on the db thread; path is the downloaded file and folderPath the
    // target folder.
    ThreadDispatcher.post(new ResourceDownloadTask(info, resource, suk, path, folderPath, this), TaskKind.db);
  }

  @Override
  protected void updateState(ResourceItem dataInfo, boolean track) {
    // Every state write in this class goes through here; track is passed on to saveItem.
    saveItem(dataStore, dataInfo, track);
  }

  /**
   * When algType is not 0, the shared package is handled first through algoCache, with one
   * AlgoDownloadCallback filling all three callback slots. Its unZipEnd or error fallback then
   * goes on to downloadResource. An algType of 0 downloads the event resource directly.
   */
  private void dispatchDownload(AlgoInfo info) {
    AlgoDownloadCallback dataCallback;
    int type = info.getAlgType();
    if (type != 0) {
      dataCallback = new AlgoDownloadCallback(this, info);
      algoCache.init(dataCallback, dataCallback, dataCallback);
      algoCache.cancelDownloads(String.valueOf(type));
    } else {
      downloadResource(info);
    }
  }

  // Internal start for download process
  private void downloadResource(AlgoInfo info) {
    TrackingFacade.trackWithExtra(info.getAlgoId(), "ar_download_start", "\u4e0b\u8f7d");
    startDownload(info);
  }

  /**
   * Called by AlgoDownloadCallback once the shared package is unzipped for an event that was
   * already ready.
   */
  private void notifyLoaded(AlgoInfo info) {
    sendFinishMessages(info);
  }

  /**
   * A finished record only sends finish messages. An unfinished one starts a download only when
   * both callbacks are set, and otherwise nothing happens.
   */
  private void dispatchRead(AlgoInfo info) {
    if (info.isFinished()) {
      sendFinishMessages(info);
    } else if (downloadCallback == null || unzipCallback == null) {
    } else {
      dispatchDownload(info);
    }
  }

  private void handleStatus(AlgoInfo info) {
    // Versions 2 and 1 act only when both callbacks are set. For version 1 with a nonzero algType,
    // the shared package is settled first, and its callback sends the finish messages.
    if (info.getVersion() == 2) {
      if (downloadCallback != null && unzipCallback != null) {
        dispatchDownload(info);
      }
    } else if (info.getVersion() == 1) {
      if (downloadCallback != null && unzipCallback != null) {
        if (info.getAlgType() != 0) {
          AlgoDownloadCallback dataCallback = new AlgoDownloadCallback(this, info);
          algoCache.init(dataCallback, dataCallback, dataCallback);
          algoCache.cancelDownloads(new String[]{String.valueOf(info.getAlgType())});
          return;
        }
        sendFinishMessages(info);
      }
    } else {
      // Any other version, such as 3, unzips the stored zip into a folder named after its path
      // without the extension, whether or not callbacks are set.
      String folderPath = FileUtil.removeExtension(info.getPath());
      unzip(info, info.getName(), info.getPath(), folderPath, null);
    }
  }

  /**
   * dataId is an algo type as a string. The result is true only when the common package record
   * exists in CommonAlgoTable and its local folder exists.
   */
  private boolean isDataValid(String dataId) {
    CommonAlgoTable commonAlgoTable = ServiceLocator.getCommonAlgoTable();
    if (commonAlgoTable == null) {
      return false;
    }

    CommonAlgoData algoData = (CommonAlgoData) commonAlgoTable.getByIdAndGroup(dataId, appConfig.getResourceSaveGroupOrAppKey());
    if (algoData == null) {
      return false;
    }

    return FileUtil.isFileExists(algoData.getLocalPath());
  }

  /**
   * Reports true only when the stored record's local path exists and, for algType above 0, the
   * shared package is also present. Each outcome is posted through postTask.
   */
  private static class DataCheckTask implements Runnable {

    private WeakReference<ArDataManager> ownerRef;
    private String dataId;
    private OnArInsightCheckLocalDataStatusCallback callback;

    DataCheckTask(ArDataManager owner, String id, OnArInsightCheckLocalDataStatusCallback localDataStatusCallback) {
      this.ownerRef = new WeakReference<>(owner);
      this.dataId = id;
      this.callback = localDataStatusCallback;
    }

    @Override
    public void run() {
      if (ownerRef.get() == null) {
        return;
      }

      // The weak reference is read again at each use, so the owner is not kept alive between
      // steps.
      AlgoInfo loaderInfo = ownerRef.get().findData(dataId);
      if (loaderInfo == null || !FileUtil.isFileExists(loaderInfo.getLocalPath())) {
        ownerRef.get().postTask(new Runnable() {
          @Override
          public void run() {
            callback.onDataChecked(false);
          }
        });
        return;
      }

      if (loaderInfo.getAlgType() > 0) {
        final boolean valid = ownerRef.get().isDataValid(String.valueOf(loaderInfo.getAlgType()));
        ownerRef.get().postTask(new Runnable() {
          @Override
          public void run() {
            callback.onDataChecked(valid);
          }
        });
      } else {
        ownerRef.get().postTask(new Runnable() {
          @Override
          public void run() {
            callback.onDataChecked(true);
          }
        });
      }
    }
  }

  /**
   * The task keeps the callback alive and the result is dropped if the owner is gone. onResult
   * runs on the db thread.
   */
  private static class DataGetTask implements Runnable {

    private WeakReference<ArDataManager> ownerRef;
    private String dataId;
    private WeakReference<ResultCallback<AlgoInfo>> callbackRef;
    /**
     * A strong copy so the weak callbackRef is not cleared while the task is queued.
     */
    private final ResultCallback<AlgoInfo> callback;

    DataGetTask(ArDataManager owner, String id, ResultCallback<AlgoInfo> cb) {
      this.ownerRef = new WeakReference<>(owner);
      this.dataId = id;
      this.callbackRef = new WeakReference<>(cb);
      this.callback = cb;
    }

    @Override
    public void run() {
      if (ownerRef.get() == null || callbackRef.get() == null) {
        return;
      }

      AlgoInfo loaderInfo;

      // A missing record is still delivered, as null.
      loaderInfo = (AlgoInfo) ownerRef.get().dataStore.getByIdAndGroup(dataId, ownerRef.get().appConfig.getResourceSaveGroupOrAppKey());

      callbackRef.get().onResult(loaderInfo);
    }
  }

  /**
   * Links a shared package fetch to the event's own resource download. Errors are reported with
   * code -206, and start, pause, resume and success events are ignored here.
   */
  private static class AlgoDownloadCallback implements AbsArInsightDataCallback<CommonAlgoData[]> {

    private WeakReference<ArDataManager> ownerRef;
    private AlgoInfo data;

    AlgoDownloadCallback(ArDataManager owner, AlgoInfo data) {
      this.ownerRef = new WeakReference<>(owner);
      this.data = data;
    }

    @Override
    public void onNetworkDataError(int errorCode, String message) {
      reportError(data, R.string.download_error_algo_no_type, -206);
    }

    @Override
    public void onNetworkDataSucc(final @Nullable CommonAlgoData[] objects) {
      handleData(objects);
    }

    public void handleData(@Nullable CommonAlgoData[] results) {
    }

    private void reportError(AlgoInfo dataInfo, @StringRes int errorMsg, int errorCode) {
      if (ownerRef.get() != null) {
        ownerRef.get().reportError(dataInfo, errorMsg, errorCode);
      }
    }

    /**
     * Records the shared package folder on the event and then starts the event's own resource
     * download.
     */
    private void applyUnzipPath(AlgoInfo loaderInfo, String path) {
      if (ownerRef.get() != null) {
        loaderInfo.setUnzipPath(path);
        ownerRef.get().downloadResource(loaderInfo);
      }
    }

    @Override
    public void onDownloadStart(String id) {

    }

    @Override
    public void onDownloadProgress(String id, int progress) {
      Logger.info(TAG3, "Common onDownloadProgress  id  : " + progress);
    }

    @Override
    public void onDownloadPause(String id) {

    }

    @Override
    public void onDownloadResume(String id) {

    }

    @Override
    public void onDownloadSucc(String id) {
    }

    /**
     * The error is reported first. If an earlier copy of the package still exists locally, the
     * flow goes on with it, so a listener may get an error followed by a normal download.
     */
    @Override
    public void onDownloadError(String id, int errorCode, String message) {
      if (ownerRef.get() != null) {
        reportError(data, R.string.download_error_algo_no_type, -206);
        ownerRef.get().algoCache.queryItem(id, new ResultCallback<CommonAlgoData>() {
          @Override
          public void onResult(CommonAlgoData item) {
            if (item != null && FileUtil.isFileExists(item.getLocalPath())) {
              // Use local as backup
              Logger.info(TAG3, "Update failed and use local resource");
              applyUnzipPath(data, item.getLocalPath());
            }
          }
        });
      } else {
        reportError(data, R.string.download_error_algo_no_type, -206);
      }
    }

    @Override
    public void unZipStart(String id) {
    }

    @Override
    public void unZipEnd(String id, @Nullable String outPath) {
      // Version 1 means the event's files are already in place, so only the package path is set
      // before finishing; otherwise the event resource is downloaded next. outPath may be null.
      if (data.getVersion() == 1) {
        ArDataManager owner = ownerRef.get();
        if (owner == null) return;
        data.setUnzipPath(outPath);
        owner.notifyLoaded(data);
      } else {
        applyUnzipPath(data, outPath);
      }
    }
  }

  private static class LocalDataQueryTask implements Runnable {

    private String dataId;
    private WeakReference<ArDataManager> ownerRef;

    LocalDataQueryTask(String dataId, ArDataManager owner) {
      this.dataId = dataId;
      this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void run() {
      if (ownerRef.get() == null) {
        return;
      }

      AlgoInfo data = ownerRef.get().findData(dataId);
      Message message;
      if (data == null) {
        message = ownerRef.get().newMessage(MSG_NETWORK_SUCCESS, new NetworkResult(null, null));
      } else {
        message = ownerRef.get().newMessage(MSG_NETWORK_SUCCESS, new NetworkResult(data, null));
      }
      message.sendToTarget();
    }
  }

  private static class LocalDataLoadTask implements Runnable {

    private String dataId;
    private WeakReference<ArDataManager> ownerRef;

    LocalDataLoadTask(String dataId, ArDataManager owner) {
      this.dataId = dataId;
      ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void run() {
      if (ownerRef.get() == null) {
        return;
      }
      AlgoInfo data = ownerRef.get().findData(dataId);
      if (data != null) {
        ownerRef.get().newMessage(MSG_NETWORK_SUCCESS, new NetworkResult(data, null)).sendToTarget();
        ownerRef.get().dispatchRead(data);
      } else {
        ownerRef.get().requestProduct(dataId);
      }
    }
  }

  /**
   * url holds the downloaded zip's file path and path the folder to unzip into.
   */
  private static class ResourceDownloadTask implements Runnable {

    private AlgoInfo data;
    private MaterialInfo resource;
    private String resourceId;
    private String url;
    private String path;
    private WeakReference<ArDataManager> ownerRef;

    ResourceDownloadTask(AlgoInfo info, MaterialInfo payload, String suk, String url, String path, ArDataManager owner) {
      this.data = info;
      this.resource = payload;
      this.resourceId = suk;
      this.url = url;
      this.path = path;
      this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void run() {
      ArDataManager owner = ownerRef.get();
      if (ownerRef.get() == null) {
        return;
      }
      try {
        // On success, the matching material gets the folder as its local path and STATE_ZIP, and
        // is saved without tracking. MSG_UNZIP_END carries the folder.
        owner.newMessage(MSG_UNZIP_START, new UnzipMessage(resourceId, null)).sendToTarget();
        owner.unzipFile(url, path);
        for (MaterialInfo payload : data.getMaterials()) {
          if (payload.getMaterialName().equals(resource.getMaterialName())) {
            payload.setLocalPath(path);
            payload.setState(ResourceItem.STATE_ZIP);
            break;
          }
        }
        owner.updateState(data, false);
        owner.newMessage(MSG_UNZIP_END, new UnzipMessage(resourceId, path, null)).sendToTarget();
      } catch (IOException e) {
        for (MaterialInfo payload : data.getMaterials()) {
          if (payload.getMaterialName().equals(resource.getMaterialName())) {
            resource.setState(4);
            payload.setPath(url);
            break;
          }
        }
        owner.updateState(data, false);
        owner.newMessage(MSG_UNZIP_END, new UnzipMessage(resourceId, null, null)).sendToTarget();
      }
    }
  }

  /**
   * Non-static so it can use the manager's messages, context and callbacks. It follows a single
   * material's download, and resourceId holds the download URL, from which the file name is taken.
   */
  private class ResourceDownloadListener implements DownloadListener2 {

    private MaterialInfo resource;
    private AlgoInfo data;
    private final String resourceId;
    private final String targetDir;

    ResourceDownloadListener(AlgoInfo data, MaterialInfo resource, String id, String dir) {
      this.resource = resource;
      this.data = data;
      this.resourceId = id;
      this.targetDir = dir;
    }

    /**
     * Marks the material status 5 with progress 100 and the file path, and saves with tracking
     * before posting success. It unzips only when unzipCallback is set, and then drops itself from
     * DownloadManager.
     */
    @Override
    public void completed(String id) {
      TrackingFacade.trackWithExtra(id, "ar_download_success", "\u4e0b\u8f7d");

      String fileName = FileUtil.getFileNameFromUrl(resourceId);

      String filePath = targetDir + File.separator + fileName;
      for (MaterialInfo payload : data.getMaterials()) {
        if (payload.getMaterialName().equals(resource.getMaterialName())) {
          payload.setStatus(5);
          payload.setProgress(100);
          payload.setPath(filePath);
          break;
        }
      }
      updateState(data, true);

      newMessage(MSG_DOWNLOAD_SUCCESS, new DownloadMessage(id, null)).sendToTarget();

      if (unzipCallback != null) {
        String folderPath = targetDir + File.separator + FileUtil.removeExtension(fileName);
        startAsyncDownload(data, resource, id, filePath, folderPath);
      }
      DownloadManager.getInstance().removeListener(id, this);
    }

    @Override
    public void progress(String id, int progress) {
      // The record is written only while the listener's material is not yet status 6, so later
      // ticks just post progress messages.
      if (resource.getStatus() != 6) {
        for (MaterialInfo payload : data.getMaterials()) {
          if (payload.getMaterialName().equals(resource.getMaterialName())) {
            payload.setStatus(6);
            payload.setProgress(progress);
            break;
          }
        }
        updateState(data, true);
      }
      newMessage(MSG_DOWNLOAD_PROGRESS, new DownloadMessage(id, progress, null)).sendToTarget();
    }

    @Override
    public void error(String id) {
      // Sets status 4, saves, posts error -201 and unregisters.
      resource.setStatus(4);
      updateState(data, true);
      DownloadMessage msg = new DownloadMessage(id);
      msg.errorCode = -201;
      msg.errorMessage = context.getString(R.string.download_fail);
      newMessage(MSG_DOWNLOAD_ERROR, msg).sendToTarget();
      DownloadManager.getInstance().removeListener(id, this);
    }

    @Override
    public void cancel(String id) {
      // Same as error but posts no message.
      resource.setStatus(4);
      updateState(data, true);
      DownloadManager.getInstance().removeListener(id, this);
    }

    @Override
    public void paused(String id) {
      // Status 3 is saved while the listener stays registered, so later events for this download
      // still arrive.
      for (MaterialInfo payload : data.getMaterials()) {
        if (payload.getMaterialName().equals(resource.getMaterialName())) {
          payload.setStatus(3);
          break;
        }
      }
      updateState(data, true);
    }
  }

  /**
   * Reads the record on the db thread but does the checks in a posted task. The answer is true
   * only when the record's local path exists, it has materials, and the material named suk has an
   * existing local path.
   */
  private static class ResourceCheckTask implements Runnable {

    private WeakReference<ArDataManager> ownerRef;
    private String dataId;
    private String suk;
    private WeakReference<OnArInsightCheckLocalDataStatusCallback> callbackRef;
    private final OnArInsightCheckLocalDataStatusCallback callback;

    ResourceCheckTask(ArDataManager owner, String id, String suk, OnArInsightCheckLocalDataStatusCallback cb) {
      this.ownerRef = new WeakReference<>(owner);
      this.dataId = id;
      this.suk = suk;
      this.callbackRef = new WeakReference<>(cb);
      this.callback = cb;
    }

    @Override
    public void run() {
      if (ownerRef.get() == null || callbackRef.get() == null) {
        return;
      }

      final AlgoInfo loaderInfo = ownerRef.get().findData(dataId);
      ownerRef.get().postTask(new Runnable() {
        @Override
        public void run() {
          if (loaderInfo != null && FileUtil.isFileExists(loaderInfo.getLocalPath())) {
            List<MaterialInfo> payloadList = loaderInfo.getMaterials();
            if (payloadList == null || payloadList.isEmpty()) {
              callbackRef.get().onDataChecked(false);
              return;
            }

            MaterialInfo targetPayload = null;
            for (MaterialInfo payload : payloadList) {
              if (payload.getMaterialName().equals(suk)) {
                targetPayload = payload;
                break;
              }
            }

            if (targetPayload == null || !FileUtil.isFileExists(targetPayload.getLocalPath())) {
              callbackRef.get().onDataChecked(false);
              return;
            }

            callbackRef.get().onDataChecked(true);
          } else {
            callbackRef.get().onDataChecked(false);
          }
        }
      });
    }
  }

  /**
   * A missing record yields error -202, and a missing material or empty URL yields -203. The loop
   * does not break, so with duplicate names the last match is used.
   */
  private static class ResourceLookupTask implements Runnable {

    private String dataId;
    private String resourceId;
    private WeakReference<ArDataManager> ownerRef;

    ResourceLookupTask(ArDataManager owner, String dataId, String resourceId) {
      this.ownerRef = new WeakReference<>(owner);
      this.dataId = dataId;
      this.resourceId = resourceId;
    }

    @Override
    public void run() {
      ArDataManager owner = ownerRef.get();
      if (owner == null) {
        return;
      }

      AlgoInfo algoInfo = owner.findData(dataId);
      if (algoInfo == null) {
        DownloadMessage msg = new DownloadMessage(resourceId);
        msg.errorCode = -202;
        msg.errorMessage = owner.context.getString(R.string.download_fail);
        owner.newMessage(MSG_DOWNLOAD_ERROR, msg).sendToTarget();
        return;
      }

      MaterialInfo payload = null;
      List<MaterialInfo> cases = algoInfo.getMaterials();
      if (cases != null && !cases.isEmpty()) {
        for (int i = 0; i < cases.size(); i++) {
          MaterialInfo resData = cases.get(i);
          if (resData.getMaterialName().equals(resourceId)) {
            payload = resData;
          }
        }
      }
      if (payload == null || TextUtils.isEmpty(payload.getUrl())) {
        DownloadMessage msg = new DownloadMessage(resourceId);
        msg.errorCode = -203;
        msg.errorMessage = owner.context.getString(R.string.download_fail);
        owner.newMessage(MSG_DOWNLOAD_ERROR, msg).sendToTarget();
        return;
      }
      // Files go into a subfolder of the event's package directory named after the material type.
      String targetDir = owner.getPackageDir(algoInfo) + File.separator + payload.getType();
      owner.startDownload(algoInfo, payload, resourceId, payload.getUrl(), targetDir);
    }
  }
}
