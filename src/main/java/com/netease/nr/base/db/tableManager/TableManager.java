package com.netease.nr.base.db.tableManager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Table checks for the upgrade steps of the app database.
 */
public class TableManager {

    /**
     * Whether a table of that name is in the database's schema.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        if (db == null || tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
