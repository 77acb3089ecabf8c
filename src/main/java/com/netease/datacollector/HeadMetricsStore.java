/*
 * Holds the per-upload header JSON in the SQLite table head_metrics, with at most one row per
 * channel as insert keeps it. insert replaces any earlier row of the channel and returns the new
 * row's metrics_id, which the caller uses to stamp events. read returns the channel's header
 * wrapped in a JSON array, and delete removes it.
 */
package com.netease.datacollector;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cache.store.RecordStore;

class HeadMetricsStore implements RecordStore {

    private SQLiteDatabase database;

    public HeadMetricsStore(SQLiteDatabase db) {
        database = db;
    }

    public static void createTable(SQLiteDatabase db) {
        final String sql = "CREATE TABLE head_metrics ("
                + "metrics_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "upload_num INTEGER, json_str TEXT, sdk_channel TEXT)";
        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVer, int newVer) {
        // Same step as for the events table: a version 2 database gains sdk_channel, and the old
        // rows become 'Insight'.
        if (oldVer == 2) {
            final String alter = "ALTER TABLE head_metrics ADD sdk_channel TEXT";
            db.execSQL(alter);
            final String update = "UPDATE head_metrics SET sdk_channel = \'Insight\'";
            db.execSQL(update);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        final String sql = "DROP TABLE head_metrics";
        db.execSQL(sql);
    }

    @Override
    public long insert(String value, long param, String channel) {
        //同一渠道只保留一行，先删除旧行
        final String query = "SELECT sdk_channel FROM head_metrics WHERE sdk_channel = ?";
        final Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(channel) });
        // Deleting first keeps one row per channel; the inserted row then takes a new, larger
        // metrics_id from AUTOINCREMENT.
        if (cursor != null && cursor.moveToFirst()) {
            String sql1 = "sdk_channel = ?";
            database.delete("head_metrics", sql1, new String[] { String.valueOf(channel) });
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues args = new ContentValues();
        args.put("json_str", value);
        args.put("upload_num", param);
        args.put("sdk_channel", channel);
        // Returns the new row id, or -1 if the insert failed.
        return database.insert("head_metrics", null, args);
    }

    @Override
    public String read(String channel) {
        final String sql = "SELECT json_str  FROM head_metrics where sdk_channel = ? AND metrics_id is NOT NULL";
        final Cursor data = database.rawQuery(sql, new String[] { String.valueOf(channel) });
        StringBuilder value = new StringBuilder();
        // Joins rows the same way as EventStore.loadValue: one row gives [json], and no rows give
        // the empty string.
        if ((data != null) && data.moveToFirst()) {
            value.append("[");
            do {
                value.append(data.getString(0)).append(",");
            } while (data.moveToNext());
            data.close();
            value.deleteCharAt(value.length() - 1);
            value.append("]");
        } else {
            if (data != null) {
                data.close();
            }
            return "";
        }
        return value.toString();
    }


    @Override
    public void delete(String channel) {
        String sql = "sdk_channel = ?";
        database.delete("head_metrics", sql, new String[] { String.valueOf(channel) });
    }
}
