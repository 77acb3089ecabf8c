/*
 * Lazily creates one process-wide registry of database upgrade listeners. It rejects null and
 * repeated entries and hands out the live list for iteration.
 */
package com.netease.newsreader.common.db.greendao;

import com.netease.newsreader.common.db.DbUpgradeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the DbUpgradeListeners that NewsDatabaseHelper notifies, in the order they were added.
 */
public class DbListenerManager {

    private static volatile DbListenerManager instance;

    /**
     * Copy-on-write, so a caller iterating getListeners while another thread adds a listener sees
     * a stable snapshot without locking.
     */
    private final List<DbUpgradeListener> listeners = new CopyOnWriteArrayList<>();

    public static DbListenerManager getInstance() {
        if (instance == null) {
            synchronized (DbListenerManager.class) {
                if (instance == null) {
                    instance = new DbListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(DbUpgradeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<DbUpgradeListener> getListeners() {
        return listeners;
    }
}
