/*
 * Holds the process-wide in-memory list of read statuses. It is loaded from ReadStatusCache once,
 * on first need, and replaced wholesale by refreshFromDb.
 */
package com.netease.nr.base.read;

import com.netease.cm.core.log.Logger;
import com.netease.nr.base.db.cache.ReadStatusCache;
import com.netease.nr.base.read.bean.ReadStatusBean;

import java.util.List;

/**
 * 阅读状况信息的单例管理类
 */
class ReadStatusStore {

    private static ReadStatusStore instance = new ReadStatusStore();
    private List<ReadStatusBean> list;
    private boolean initialized;

    private ReadStatusStore() {
    }

    static ReadStatusStore getInstance() {
        return instance;
    }

    void loadFromDb() {
        if (!initialized) {
            list = ReadStatusCache.loadReadStatuses();
            initialized = true;
        }
    }

    List<ReadStatusBean> getStatusList() {
        // A call before loadFromDb still loads the list synchronously on the calling thread and
        // logs a warning.
        if (!initialized) {
            loadFromDb();
            Logger.warn("ReadStatusInfo", "Should call initDataFromDB first!");
        }
        return list;
    }

    void refreshFromDb() {
        list = ReadStatusCache.loadReadStatuses();
    }
}
