/*
 * Keeps offline copies of detail pages in one on-disk cache named "offline_data", opened once by a
 * lazily created singleton, and saves, reads, removes and clears entries by string key. If opening
 * the cache throws, the field stays null and every method after that returns null or does nothing
 * instead of failing.
 */
package com.netease.nr.biz.offline.newarch.repo;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.storage.StorageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.nr.base.activity.BaseApplication;

import java.io.File;

public class OfflineLocalDataSource {

    /**
     * The holder class is only initialised on the first getInstance call, so the JVM creates the
     * single instance once and lazily.
     */
    private static class SingletonHolder {
        private final static OfflineLocalDataSource instance = new OfflineLocalDataSource();
    }

    private StorageUtils cache;

    private OfflineLocalDataSource() {
        try {
            // The cache size limit is 256 × 1024 × 1024 = 268,435,456 bytes.
            cache = StorageUtils.open(BaseApplication.getInstance(), "offline_data", 256L * 1024 * 1024);
        } catch (Exception e) {
            cache = null;
            Logger.d("OfflineLocalDataSource", e.getMessage());
        }
    }

    public static OfflineLocalDataSource getInstance() {
        return SingletonHolder.instance;
    }

    @WorkerThread
    public File saveDetailPage(String key, DetailPageBean page) {
        if (TextUtils.isEmpty(key) || page == null || cache == null) return null;
        return cache.save(key, page, 0);
    }

    @WorkerThread
    public void removeDetailPage(String key) {
        if (TextUtils.isEmpty(key)) return;
        if (cache == null) return;
        cache.remove(key);
    }

    @WorkerThread
    public DetailPageBean getDetailPage(String key) {
        if (TextUtils.isEmpty(key)) return null;
        if (cache == null) return null;
        // The cast assumes the key was written by saveDetailPage; any other object stored under it
        // would throw ClassCastException here.
        return (DetailPageBean) cache.get(key);
    }

    @WorkerThread
    public void clear() {
        if (cache == null) return;
        cache.clear();
    }

}
