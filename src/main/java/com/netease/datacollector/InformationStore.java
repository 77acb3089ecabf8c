/*
 * Keeps a single row of counters and timestamps in the SQLite table information. createTable
 * writes that row with zeroed counters and the creation time in seconds. getStartTime bumps and
 * returns the upload counter, and getEndTime returns the stored creation time. Both readers take
 * the first row their query returns.
 */
package com.netease.datacollector;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cache.store.StoreStats;

class InformationStore implements StoreStats {

    private SQLiteDatabase database;

    public InformationStore(SQLiteDatabase db) {
        this.database = db;
    }

    public static void createTable(SQLiteDatabase db, int scheme) {
        final String sql = "CREATE TABLE information (scheme_version INTEGER PRIMARY KEY, last_upload_num INTEGER, last_session_num INTEGER, last_session_start INTEGER, last_close_event_id INTEGER, last_close_event_json TEXT, opt_out BOOLEAN, persisted_time INTEGER, activated BOOLEAN, sdk_channel TEXT)";
        db.execSQL(sql);
        insertDefaultRow(db, scheme);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVer, int newVer) {
        // Only a version 1 table is changed: it gains activated, set to 0, and its scheme_version
        // is raised to 2.
        if (oldVer == 1) {
            final String alter2 = "ALTER TABLE information ADD activated BOOLEAN";
            db.execSQL(alter2);
            final String update2 = "UPDATE information set activated = 0";
            db.execSQL(update2);
            final String schemal = "UPDATE information set scheme_version = 2";
            db.execSQL(schemal);
        }
    }

    private static void insertDefaultRow(SQLiteDatabase db, int scheme) {
        String sql = "INSERT INTO information (scheme_version, last_upload_num, last_session_num, opt_out, " +
                "persisted_time, activated) values (" + scheme + ", 0, 0, 0, " + (int)(System.currentTimeMillis() / 1000) + ", 0)";
        db.execSQL(sql);
    }

    @Override
    public long getStartTime() {
        // The update has no WHERE clause, so every row is incremented; with the single default
        // row, successive calls return 1, 2, 3 and so on.
        final String sql = "UPDATE information SET last_upload_num = (last_upload_num + 1)";
        database.execSQL(sql);

        final Cursor cursor = database.query("information", new String[] { "last_upload_num" }, null, null, null, null, null);
        // If no row exists, 0 is returned.
        long results = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                results = cursor.getLong(0);
            }
            cursor.close();
        }
        return results;
    }

    @Override
    public long getEndTime() {
        final Cursor cs = database.query("information", new String[] { "persisted_time" }, null, null, null, null, null);
        long results = 0;
        if (cs != null) {
            if (cs.moveToFirst()) {
                results = cs.getLong(0);
            }
            cs.close();
        }
        return results;
    }
}
