package com.netease.nr.biz.pc.sync;

import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.nr.base.config.ConfigDefault;

/**
 * Keeps the top-column state in step after the columns change: on login, after an edit of the
 * column list and after the headline guide added a column.
 */
public class SyncModel {

    public enum SyncColumnAction {
        LOGIN, COLUMN_EDIT, HEADLINE_GUIDE
    }

    /**
     * Reloads the column info from the database first, then applies the change.
     */
    public static void syncColumns(SyncColumnAction action) {
        NewsColumnModel.syncColumnInfo();
        sync(action);
    }

    /**
     * A pending top-column change (ConfigDefault.getTopColumnChanged) is taken up here: the column
     * info is reloaded and the flag cleared, so the next sync starts from a clean state. A login
     * always reloads, since the account may carry other columns.
     */
    public static void sync(SyncColumnAction action) {
        boolean changed = ConfigDefault.getTopColumnChanged(false);
        if (changed || action == SyncColumnAction.LOGIN) {
            NewsColumnModel.syncColumnInfo();
            ConfigDefault.setTopColumnChanged(false);
        }
        updateColumnSyncState(true);
    }

    /**
     * Records whether the columns are in a synced state; false marks the last sync as failed.
     */
    public static void updateColumnSyncState(boolean synced) {
        ConfigDefault.setLastSyncFailed(!synced);
    }
}
