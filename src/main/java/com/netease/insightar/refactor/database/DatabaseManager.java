/*
 * Process-wide singleton that owns one DatabaseHelper and hands out its table Dao objects. init
 * must run first; it is ignored after the first call and uses the value from
 * NetUtil.getVersionCode as the database version, so a change in that value makes the helper drop
 * and recreate the tables. Before init, each getter prints a stack trace and returns null instead
 * of throwing, so callers must check for null.
 */
package com.netease.insightar.refactor.database;

import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.insightar.exception.ArBaseException;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;

public class DatabaseManager {
    private static final String TAG = "h";
    private static DatabaseManager instance;
    private DatabaseHelper dbHelper;

    private DatabaseManager() {
    }

    /**
     * Double-checked locking creates the instance once; the lock is taken only while instance is
     * still null.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // A second init keeps the first helper and ignores the new context.
        if (dbHelper != null) return;
        int version = NetUtil.getVersionCode();
        Logger.info(TAG, "db version: " + version);
        dbHelper = new DatabaseHelper(context, version);
    }

    @Nullable
    public NormalEventDataDao getFunTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object")
                    .printStackTrace();
            return null;
        }
        return dbHelper.getFunTable();
    }

    @Nullable
    public StickerDataDao getPicTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object")
                    .printStackTrace();
            return null;
        }
        return dbHelper.getPicTable();
    }

    @Nullable
    public CloudRecoTable getAlgTypeTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object")
                    .printStackTrace();
            return null;
        }
        return dbHelper.getAlgTypeTable();
    }

    @Nullable
    public CommonAlgoTable getArGroupTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object")
                    .printStackTrace();
            return null;
        }
        return dbHelper.getArGroupTable();
    }

    @Nullable
    public BeautyFaceTable getResourceTable() {
        if (dbHelper == null) {
            ArBaseException.obtain("you must init db before you get table object")
                    .printStackTrace();
            return null;
        }
        return dbHelper.getResourceTable();
    }

    public void clearAll() {
        if (dbHelper != null) {
            dbHelper.clearAllTables();
        }
    }

    /**
     * Closes the database but keeps the helper, so a later getter reopens it and init stays a
     * no-op.
     */
    public void release() {
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
    }
}
