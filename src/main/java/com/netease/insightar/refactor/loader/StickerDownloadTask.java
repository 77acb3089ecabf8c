/*
 * Loads the sticker list for the current save group and drives each sticker's download. After a
 * login it either reads stored records from the database when offline or requests the list from
 * the server. Server items are merged with stored ones so that still-valid download state
 * survives, the merged set is saved, and the list is posted to the handler as message 2, with
 * errors posted as message 1. Database reads and writes are posted to the dispatcher as db tasks,
 * and the merge and download decisions run inside those task callbacks. Each download first checks
 * the stored record to reuse a finished archive, unzip it again, or download it again.
 */
package com.netease.insightar.refactor.loader;

import com.netease.insightar.refactor.request.Request2;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.netease.insightar.refactor.database.StickerDataDao;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.BaseRequest;
import com.netease.insightar.refactor.request.StickerListRequest;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.refactor.task.ResourceLoader;
import com.netease.insightar.refactor.resource.ServiceLocator;
import com.netease.insightar.refactor.tracking.TrackingFacade;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 贴纸信息加载类
 */
public class StickerDownloadTask extends ResourceLoader<AlgoInfo> {

    /**
     * Sticker record store from ServiceLocator; may be null, in which case the lookups here yield
     * null and saves are skipped.
     */
    private StickerDataDao stickerStore;
    private static final String logTag = "b";
    /**
     * Handles the sticker list request: both outcomes first read the stored records on a db task,
     * so the posted list is built from, or merged with, what is stored locally.
     */
    private ResultCallback2 requestCallback = new ResultCallback2() {

        @Override
        public void onError(Request2 request, int errorCode, String errorMessage) {
            // On request failure, fall back to the stored records, resetting any whose files are
            // gone or unusable offline, and post them as message 2; the list is null when nothing
            // is stored.
            queryStoredItemsAsync(new ResultCallback<List<NewAlgoInfo>>() {
                @Override
                public void onResult(List<NewAlgoInfo> result) {
                    prepareItems(result);
                    newMessage(2, new NetworkResult((List) result, null)).sendToTarget();
                }
            });
        }

        @Override
        public void onSuccess(Request2 request, Object response) {
            // parseItems casts the response to NewAlgoInfo[]; a null response gives null, which
            // mergeItems treats as having no server items.
            final List<NewAlgoInfo> newItems = parseItems(response);

            queryStoredItemsAsync(new ResultCallback<List<NewAlgoInfo>>() {
                @Override
                public void onResult(List<NewAlgoInfo> result) {
                    // The merge runs inside the db task callback with the server items first;
                    // mergeItems decides which download state is carried over.
                    List<NewAlgoInfo> items = mergeItems(newItems, result);
                    // When both the server and local storage have nothing, message 2 is still
                    // posted, but with a null list.
                    if (null == items || items.isEmpty()) {
                        newMessage(2, new NetworkResult(null, null)).sendToTarget();
                    } else {
                        // Only the first item of the merged list loses its new flag before the
                        // list is posted.
                        items.get(0).clearNewFlag();
                        newMessage(2, new NetworkResult((List) items, null)).sendToTarget();
                        // When isNetworkAvailable() is false, only items marked pending are passed
                        // to downloadItem; otherwise every merged item is.
                        if (!isNetworkAvailable()) {
                            for (NewAlgoInfo item : items) {
                                if (item.isPending()) {
                                    downloadItem(item);
                                }
                            }
                        } else {
                            downloadAll(items);
                        }
                    }
                }
            });
        }
    };

    public StickerDownloadTask(Context context) {
        super(context);
        stickerStore = ServiceLocator.getStickerDataDao();
    }

    /**
     *
     * @param items    服务器返回的item
     * @param oldItems 本地数据库中的item
     * @return 最终列表
     */
    private List<NewAlgoInfo> mergeItems(List<NewAlgoInfo> items, List<NewAlgoInfo> oldItems) {
        // Builds the list to show and persists the group. With no stored items, it makes fresh
        // copies of the server items (null if the server sent none) and saves them. With no server
        // items, it returns the stored list unchanged and saves nothing. Otherwise each server
        // item is matched against the stored items by algoId.
        List<NewAlgoInfo> result;
        if (null == oldItems || oldItems.isEmpty()) {
            result = copyItems(items);
            saveItemsAsync(result);
        } else if (null == items || items.isEmpty()) {
            result = oldItems;

        } else {
            /* 1. If "updateTime" has not changed and the old item is usable, keep its download info;*/
            /* 2. Save the merged, old and new items together.*/
            result = new ArrayList<>(items.size());
            for (NewAlgoInfo item : items) {
                boolean useCachedInfo = false;
                for (NewAlgoInfo oldItem : oldItems) {
                    if (!oldItem.getAlgoId().equals(item.getAlgoId())) {
                        continue;
                    }
                    // Each stored item with a matching id adds its own entry, so duplicate stored
                    // ids give duplicate result entries.
                    useCachedInfo = true;

                    NewAlgoInfo newItem = copyItem(item);
                    // Download state is kept only when updateTime is unchanged and the stored item
                    // is ready on disk or pending. Example: server A has updateTime 5 and stored A
                    // has updateTime 5, is unzipped and its localPath exists, so the copy inherits
                    // path, progress, status, localPath, state and new flag. If stored A had
                    // updateTime 4, the copy would start with no download state and the new flag
                    // set.
                    if (oldItem.getUpdateTime() == item.getUpdateTime() && (isItemReady(oldItem) || oldItem.isPending())) {
                        newItem.setPath(oldItem.getPath());
                        newItem.setProgress(oldItem.getProgress());
                        newItem.setStatus(oldItem.getStatus());
                        newItem.setLocalPath(oldItem.getLocalPath());
                        newItem.setState(oldItem.getState());
                        newItem.setNewFlag(oldItem.isNewFlag());
                    }
                    result.add(newItem);
                }
                if (!useCachedInfo) {
                    // A server item that was never stored before becomes a plain copy with the new
                    // flag set.
                    result.add(copyItem(item));
                }
            }
            // The saved set is the union of the result, the stored items and the raw server items,
            // with duplicates dropped by NewAlgoInfo's equals and hashCode. Stored items the
            // server no longer lists therefore stay in the database.
            HashSet<NewAlgoInfo> itemToSave = new HashSet<>();
            itemToSave.addAll(result);
            itemToSave.addAll(oldItems);
            itemToSave.addAll(items);
            saveItemsAsync(new ArrayList<NewAlgoInfo>(itemToSave));
        }
        return result;
    }

    private void queryStoredItemsAsync(final ResultCallback<List<NewAlgoInfo>> callback) {
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // The callback runs inside the db task, so the caller's follow-up work (merging,
                // posting, downloading) happens there too.
                List<NewAlgoInfo> oldItems = loadStoredItems();
                callback.onResult(oldItems);
            }
        }, TaskKind.db);
    }

    private void saveItemsAsync(final List<NewAlgoInfo> items) {
        if (null == stickerStore) {
            return;
        }
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Delete comes before insert, so the group's stored rows are replaced wholesale by
                // the given list rather than appended to.
                stickerStore.deleteByGroup(appConfig.getResourceSaveGroupOrAppKey());
                stickerStore.insertAll(items, appConfig.getResourceSaveGroupOrAppKey());
            }
        }, TaskKind.db);
    }

    private NewAlgoInfo copyItem(NewAlgoInfo item) {
        // Copies metadata only: path, localPath, progress, status and state stay at their defaults
        // and the new flag is set. A copy therefore counts as not downloaded until mergeItems
        // carries state over.
        NewAlgoInfo newInfo = new NewAlgoInfo();
        newInfo.setNewFlag(true);
        // The id is parsed with Integer.valueOf, so a non-numeric algoId throws
        // NumberFormatException here.
        newInfo.setAlgoId(Integer.valueOf(item.getAlgoId()));
        newInfo.setName(item.getAlgoName());
        newInfo.setExpireTime(item.getExpireTime());
        newInfo.setDetailLink(item.getDetailLink());
        newInfo.setModel(item.getModel());
        newInfo.setModelDescription(item.getModelDescription());
        newInfo.setTeam(item.getTeam());
        newInfo.setPicList(item.getPicList());
        newInfo.setMaterials(item.getMaterials());
        newInfo.setFuncList(item.getFuncList());
        newInfo.setSize(item.getSize());
        newInfo.setAuthorInfo(item.getAuthorInfo());
        newInfo.setUpdateTime(item.getUpdateTime());
        newInfo.setDirectionCode(item.getDirectionCode());
        newInfo.setAlgType(item.getAlgType());
        return newInfo;
    }

    private List<NewAlgoInfo> copyItems(List<NewAlgoInfo> items) {
        // Returns null rather than an empty list for null or empty input.
        if (null == items || items.isEmpty()) {
            return null;
        }
        List<NewAlgoInfo> result = new ArrayList<>();
        for (NewAlgoInfo item : items) {
            result.add(copyItem(item));
        }
        return result;
    }

    /**
     * Clear progress for items that cannot be used as downloaded.
     */
    private void prepareItems(List<NewAlgoInfo> items) {
        if (null == items || items.isEmpty()) {
            return;
        }
        // Clear progress for downloaded item due to case1.Files not exist. 2.No network connection.
        for (NewAlgoInfo item : items) {
            // An item is left as is only when its file exists and either the device is online or
            // the item is finished. Otherwise its state, status and new flag are reset, and the
            // reset record is saved through updateState with result false.
            if (isItemReady(item) && (NetUtil.isNetworkConnected(context) || item.isFinished())) {
                continue;
            }
            item.setState(0);
            item.setStatus(0);
            item.setNewFlag(true);
            updateState(item, false);
        }
    }

    private void downloadAll(List<NewAlgoInfo> items) {
        for (AlgoInfo item : items) {
            downloadItem(item);
        }
    }

    private boolean isItemReady(AlgoInfo item) {
        String path;
        // An unzipped item takes priority and is checked by its extracted localPath; a completed
        // but not unzipped item is checked by its archive path; anything else is not ready.
        if (item.isUnzipped()) {
            path = item.getLocalPath();
        } else if (item.isCompleted()) {
            path = item.getPath();
        } else {
            return false;
        }
        return FileUtil.isFileExists(path);
    }

    private void startSync() {
        // Case1: load from cache;
        if (!NetUtil.isNetworkConnected(context)) {
            queryStoredItemsAsync(new ResultCallback<List<NewAlgoInfo>>() {
                @Override
                public void onResult(List<NewAlgoInfo> result) {
                    Message msg;
                    if (null == result || result.isEmpty()) {
                        msg = newMessage(1, new ErrorMessage(-101, "网络异常，请重试", null));
                    } else {
                        prepareItems(result);
                        msg = newMessage(2, new NetworkResult((List) result, null));
                    }
                    msg.sendToTarget();
                }
            });
        } else {
            // Case2: load from network, will merge with the cache;
            fetchFromNetwork();
        }
    }

    private void fetchFromNetwork() {
        // The list request is sent with requestCallback, whose handlers do the merge and start the
        // downloads.
        StickerListRequest sr = createSyncRequest();
        sr.send(requestCallback);
    }

    private List<NewAlgoInfo> loadStoredItems() {
        return null == stickerStore ? null : stickerStore.listByGroup(appConfig.getResourceSaveGroupOrAppKey());
    }

    @Override
    protected ResourceItem getLoader(String name) {
        // Looks up one stored sticker by name, used as the id, within the current save group;
        // returns null when there is no store.
        return stickerStore == null ? null : stickerStore.getByIdAndGroup(name, appConfig.getResourceSaveGroupOrAppKey());
    }

    protected List<NewAlgoInfo> parseItems(Object response) {
        if (null == response) {
            return null;
        }
        // The response must be a NewAlgoInfo array; the returned list is a fixed-size view backed
        // by that array.
        NewAlgoInfo[] infos = (NewAlgoInfo[]) response;
        return Arrays.asList(infos);
    }

    @Override
    protected void updateState(ResourceItem item, boolean result) {
        // Persists the item through the inherited saveItem, passing the store even when it is
        // null.
        saveItem(stickerStore, item, result);
    }

    public void addItem(NewAlgoInfo item) {
        // Public entry point that runs the same stored-record checks as a list sync before
        // downloading.
        downloadItem(item);
    }

    @Override
    protected void queryItem(final String key, final ResultCallback<AlgoInfo> callback) {
        // Without a store, the callback fires synchronously with null; otherwise the lookup and
        // the callback run on a db task.
        if (null == stickerStore) {
            callback.onResult(null);
            return;
        }
        ThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult((AlgoInfo) stickerStore.getByIdAndGroup(key, appConfig.getResourceSaveGroupOrAppKey()));
            }
        }, TaskKind.db);
    }

    @Override
    public void cancelDownloads(String... keys) {
        // Forwards to fetchAll, which logs in and then starts the sticker list sync.
        fetchAll(keys);
    }

    protected void fetchAll(String... projectId) {
        // startSync runs only after a successful login. A failed login while offline is reported
        // as error -101 rather than with the login's own code.
        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                startSync();
            }

            @Override
            public void onFail(int code, String msg) {
                ErrorMessage errorMessage;
                if (!NetUtil.isNetworkConnected(context)) {
                    errorMessage = new ErrorMessage(-101, "网络异常，请重试", null);
                } else {
                    errorMessage = new ErrorMessage(code, msg, null);
                }
                newMessage(1, errorMessage).sendToTarget();
            }
        });
    }

    public void deleteStoredItem(String name) {
        // Removes one stored record by id within the current save group.
        this.stickerStore.deleteByIdAndGroup(name, appConfig.getResourceSaveGroupOrAppKey());
    }

    protected void downloadItem(AlgoInfo item) {

        // The cached record is looked up by the item's name, used as the id. The branches below
        // choose between a fresh download, a re-download after deleting the old files, reuse of an
        // archive already on disk, and a fresh download as the fallback.
        NewAlgoInfo cachedItem = null == stickerStore ? null : (NewAlgoInfo) stickerStore.getByIdAndGroup(item.getName(), appConfig.getResourceSaveGroupOrAppKey());
        if (null == cachedItem) {
            // 缓存中没有贴纸下载缓存时
            updateState(item, true);
            onItemReady(item);
        } else if (isUpdateAvailable(cachedItem, item)) {
            // 贴纸包有更新时, 移除旧的文件后重新下载
            FileUtil.deleteFileByPath(cachedItem.getLocalPath());
            FileUtil.deleteFileByPath(cachedItem.getPath());
            updateState(item, true);
            onItemReady(item);
        } else if (cachedItem.isCompleted() && !TextUtils.isEmpty(cachedItem.getPath()) && FileUtil.isFileExists(cachedItem.getPath())) {
            // 压缩包已下载: 已解压则直接通知, 否则重新解压
            newMessage(6, new DownloadMessage(item.getName(), null)).sendToTarget();
            // An already extracted item gets its state stored, and message 7 is posted with the
            // cached extraction path. Otherwise the archive is extracted again into its path minus
            // the extension.
            if (cachedItem.isUnzipped()) {
                updateState(item, true);
                newMessage(7, new UnzipMessage(cachedItem.getName(), cachedItem.getLocalPath(), null)).sendToTarget();
            } else {
                String destDir = FileUtil.removeExtension(cachedItem.getPath());
                /**移除后缀*/
                unzip(item, cachedItem.getName(), cachedItem.getPath(), destDir, null);
            }
        } else {
            updateState(item, true);
            onItemReady(item);
        }
    }

    protected void onItemReady(final AlgoInfo item) {
        // Records a tracking event with the algo id before startDownload begins the transfer.
        TrackingFacade.trackWithExtra(item.getAlgoId(), "sticker_download", "sticker");
        startDownload(item);
    }

    protected StickerListRequest createSyncRequest() {
        // One timestamp serves as the nonce for both the auth request and the list request.
        long nonce = System.currentTimeMillis();
        AuthRequest authRequest = createRequest(nonce);
        return new StickerListRequest(authRequest, nonce);
    }
}
