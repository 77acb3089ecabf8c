package com.netease.nr.base.db.tableManager;

import android.database.Cursor;

/**
 * Reads cursor values by column name.
 */
public class CursorUtils {

    /**
     * The string of the named column in the current row, or null when the cursor has no such
     * column.
     */
    public static String getString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? null : cursor.getString(index);
    }
}
