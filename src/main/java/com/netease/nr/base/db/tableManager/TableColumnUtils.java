package com.netease.nr.base.db.tableManager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Column checks for the upgrade steps of the app database.
 */
public class TableColumnUtils {

    /**
     * Whether the table has the column; reads the table's column names from an empty query.
     */
    public static boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, null, null, null, null, null, null, "0");
            return cursor != null && cursor.getColumnIndex(columnName) >= 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
