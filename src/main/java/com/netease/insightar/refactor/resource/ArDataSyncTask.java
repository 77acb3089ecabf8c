/*
 * Syncs the AR event list from the server and tags each item with how much of it must still be
 * downloaded. cancelDownloads checks connectivity and logs in, then fetchNetworkData sends the
 * product query. A non-empty reply is handed to ItemUpdateRunnable on a db task, which marks items
 * whose local copy and common algorithm package are current and then computes each item's
 * loadTime. The tagged list is posted as message 2 and failures as message 1. Stored events come
 * from the normal event dao, and common algorithm packages come from CommonAlgoManager and the
 * common algo dao.
 */
package com.netease.insightar.refactor.resource;

import com.netease.insightar.refactor.request.Request2;
import android.content.Context;

import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.refactor.database.BaseDao;
import com.netease.insightar.refactor.database.NormalEventDataDao;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.resource.model.MaterialInfo;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.BaseRequest;
import com.netease.insightar.refactor.request.QueryProductsRequest;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.refactor.task.ResourceLoader;
import com.netease.insightar.refactor.algopkg.CommonAlgoManager;
import com.netease.insightar.util.FileUtil;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.thread.TaskKind;
import com.netease.insightar.thread.ThreadDispatcher;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 事件信息加载类
 */
public class ArDataSyncTask extends ResourceLoader {

    private static final String logTag = "a";
    /**
     * Source of locally available common algorithm packages, looked up by algorithm type given as
     * a string.
     */
    private CommonAlgoManager localCache;
    /**
     * Event record store; may be null, in which case findStoredItem returns null.
     */
    private NormalEventDataDao dataService;

    public ArDataSyncTask(Context context) {
        super(context);
        this.localCache = new CommonAlgoManager(context);
        this.dataService = ServiceLocator.getNormalEventDataDao();
    }

    private long calcUpdateDelta(AlgoInfo serverItem, CommonAlgoData localAlgo) {
        // Size still to download for an item with no finished local copy. It is the full size when
        // no local common package exists or the type is 0; otherwise the local package's size is
        // subtracted. Example: server size 50 and local package size 20 give 30.
        if (null == localAlgo) {
            Logger.info(logTag, "No common algo data needed or not download yet");
            return serverItem.getSize();
        } else if (serverItem.getAlgType() == 0) {
            return serverItem.getSize();
        } else {
            return serverItem.getSize() - localAlgo.getSize();
        }
    }

    private void fetchNetworkData(final OnArInsightNetworkDataObtainCallback<List<AlgoInfo>> itemsCallback) {
        long nonce = System.currentTimeMillis();
        AuthRequest authRequest = createRequest(nonce);
        QueryProductsRequest request = new QueryProductsRequest(authRequest, nonce);
        request.send(new ResultCallback2() {
            @Override
            public void onError(Request2 request, int errorCode, String errorMessage) {
                // Errors are posted as message 1 with the caller's callback attached.
                newMessage(1, new ErrorMessage(errorCode, errorMessage, itemsCallback)).sendToTarget();
            }

            @Override
            public void onSuccess(Request2 request, Object response) {
                // The response must be an AlgoInfo array; a null or empty reply posts message 2
                // with a null list.
                AlgoInfo[] items = (AlgoInfo[]) response;
                if (items == null || items.length == 0) {
                    newMessage(2,
                            new NetworkResult(null, itemsCallback)).sendToTarget();
                } else {
                    // 在数据库线程中与本地记录比较后再回调
                    ThreadDispatcher.post(new ItemUpdateRunnable(items, itemsCallback, ArDataSyncTask.this), TaskKind.db);
                }
            }
        });
    }

    private void markLocalUpdates(AlgoInfo[] items) {
        // Reads all stored events and all common algo packages of the current save group once,
        // then checks each server item against them.
        List<AlgoInfo> localItems = ((BaseDao<AlgoInfo>) ServiceLocator.getNormalEventDataDao()).listByGroup(appConfig.getResourceSaveGroupOrAppKey());
        List<CommonAlgoData> algoList = ServiceLocator.getCommonAlgoDao().listByGroup(appConfig.getResourceSaveGroupOrAppKey());
        for (AlgoInfo item : items) {
            // Null entries are skipped here but stay in the posted list.
            if (item == null) {
                continue;
            }
            if (localItems != null) {
                // Only the first stored record with the same algoId is compared.
                for (AlgoInfo loc : localItems) {
                    if (item.getAlgoId().equals(loc.getAlgoId())) {
                        if (item.getUpdateTime() == loc.getUpdateTime() && FileUtil.isFileExists(loc.getLocalPath())) {
                            // 服务器端算法的更新时间和本地记录的更新时间相同, 且本地文件存在时, 视为最新
                            item.setUpToDate(true);
                        }
                        break;
                    }
                }
            }

            // 如果算法本身也是最新的, 则需要判断其二级算法是否能够在本地找到对应的通用算法包
            if (algoList != null && item.isUpToDate() && item.getAlgType() > 0 && item.getMaterials().size() > 0) {
                // The material whose type equals the item's algType is the one tied to the common
                // package; if there is no such material, the item keeps its up-to-date flag.
                MaterialInfo material = null;
                for (MaterialInfo candidate : item.getMaterials()) {
                    // 找到相应的材质信息, 分别进行更新时间的比较
                    if (item.getAlgType() == candidate.getType()) {
                        material = candidate;
                        break;
                    }
                }
                if (material == null) {
                    continue;
                }
                // Only the first stored package of the same type is compared, and if none is
                // stored the flag stays set. Example: material updateTime 7 against package
                // updateTime 6 clears the flag.
                for (CommonAlgoData algo : algoList) {
                    if (item.getAlgType() == algo.getType()) {
                        if (material.getUpdateTime() != algo.getUpdateTime() || !FileUtil.isFileExists(algo.getLocalPath())) {
                            item.setUpToDate(false);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void updateItemTime(AlgoInfo itemToBeDownloaded, AlgoInfo itemLocal) {
        long loadTime;
        // Sets loadTime, the amount of size still to fetch, from the item's total size minus
        // whatever can be reused locally.
        long totalSize = itemToBeDownloaded.getSize();
        // 查找本地可用的通用算法包
        CommonAlgoData algo = (CommonAlgoData) localCache.getLoader(String.valueOf(itemToBeDownloaded.getAlgType()));
        // A finished local record with the same updateTime needs nothing. A different updateTime
        // tries to subtract a reusable material. No finished record falls back to calcUpdateDelta.
        if (itemLocal != null && itemLocal.isFinished()) {
            // 如果算法的更新时间不一致, 则进行比较
            if (itemToBeDownloaded.getUpdateTime() != itemLocal.getUpdateTime()) {
                if (algo == null || itemToBeDownloaded.getAlgType() == 0) {
                    // 本地无通用算法包或是普通算法
                    itemToBeDownloaded.setLoadTime(totalSize);
                    return;
                }
                // 剔除本地已有的通用算法包下载量
                MaterialInfo reusable = null;
                // A new material that matches the algType and the local common package's
                // updateTime means that package can be kept, so its size is not fetched.
                for (MaterialInfo material : itemToBeDownloaded.getMaterials()) {
                    if (material.getType() == itemToBeDownloaded.getAlgType() && material.getUpdateTime() == algo.getUpdateTime()) {
                        Logger.info(logTag, "Common algo is up to date with new resource: " + (totalSize - material.getSize()));
                        reusable = material;
                        break;
                    }
                }
                if (reusable == null) {
                    /** 资源更新时, 比较新旧资源中类型为20的素材的更新时间 **/
                    outer:
                    for (MaterialInfo material : itemToBeDownloaded.getMaterials()) {
                        for (MaterialInfo materialLocal : itemLocal.getMaterials()) {
                            if (material.getType() == 20
                                    && materialLocal.getType() == 20) {
                                if (material.getUpdateTime() == materialLocal.getUpdateTime()) {
                                    Logger.info(logTag, "Common algo has update but resource is not: " + material.getSize());
                                    reusable = material;
                                    break outer;
                                }
                                Logger.info(logTag, "Common algo and resource both have update");
                                // 直接全量更新
                                itemToBeDownloaded.setLoadTime(totalSize);
                            }
                        }
                    }
                    // With nothing reusable, loadTime stays as the loop set it, or unchanged if
                    // there was no type 20 pair.
                    if (reusable == null) {
                        return;
                    }
                }
                // Example: a total size of 100 with a reusable material of size 40 gives a
                // loadTime of 60.
                loadTime = totalSize - reusable.getSize();
            } else {
                // 如果更新时间相同, 则为0
                Logger.info(logTag, "Event has no update");
                loadTime = 0;
            }
        } else {
            // 本地无已完成的数据时
            loadTime = calcUpdateDelta(itemToBeDownloaded, algo);
            Logger.info(logTag, "No local ar data found: " + loadTime);
        }
        itemToBeDownloaded.setLoadTime(loadTime);
    }

    private AlgoInfo findStoredItem(String name) {
        if (dataService == null) {
            return null;
        }
        // Looks up a stored event by id within the current save group.
        return (AlgoInfo) dataService.getByIdAndGroup(name, appConfig.getResourceSaveGroupOrAppKey());
    }

    @Override
    protected ResourceItem getLoader(String name){
        // Also called by ItemUpdateRunnable with an algoId as the name.
        return findStoredItem(name);
    }

    @Override
    protected void updateState(ResourceItem item, boolean result) {

    }

    @Override
    protected void queryItem(String key, final ResultCallback callback) {}

    @Override
    public void cancelDownloads(String... keys) {
        // When offline, the request fails at once with error -101 as message 1, without attempting
        // a login.
        if (!NetUtil.isNetworkConnected(context)) {
            ErrorMessage errorMessage = new ErrorMessage(-101, "当前无网络连接", null);
            newMessage(1, errorMessage).sendToTarget();
            return;
        }
        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                // No callback is passed, so the resulting messages carry a null callback.
                fetchNetworkData(null);
            }

            @Override
            public void onFail(int code, String msg) {
                newMessage(1, new ErrorMessage(code, msg, null)).sendToTarget();
            }
        });

    }

    /**
     * Holds the loader through a WeakReference, so a queued db task does not keep it reachable; if
     * the loader has been collected, the task ends without posting.
     */
    private static class ItemUpdateRunnable implements Runnable{
        private AlgoInfo[] items;
        private OnArInsightNetworkDataObtainCallback<List<AlgoInfo>> callback;
        private WeakReference<ArDataSyncTask> taskRef;
        ItemUpdateRunnable(AlgoInfo[] items, OnArInsightNetworkDataObtainCallback<List<AlgoInfo>> callback, ArDataSyncTask task){
            this.items = items;
            this.callback = callback;
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void run() {
            ArDataSyncTask task = taskRef == null ? null : taskRef.get();
            if(task == null){
                return;
            }
            // Up-to-date flags are set first; then loadTime is computed for each non-null item
            // using the stored record for its algoId. The changed array is then posted as message
            // 2, null entries included.
            task.markLocalUpdates(items);
            for (AlgoInfo item : items) {
                if (item != null) {
                    AlgoInfo localItem = (AlgoInfo) task.getLoader(item.getAlgoId());
                    task.updateItemTime(item, localItem);
                }
            }
            task.newMessage(2, new NetworkResult(Arrays.asList(items), callback)).sendToTarget();
        }
    }
}
