/*
 * Keeps collected events in the SQLite table events, one JSON string per row, each tagged with its
 * channel. A row starts with a null metrics_id, meaning it is not yet packed. saveEntry stamps all
 * such rows of a channel with a metrics id, loadValue joins the stamped rows into one JSON array,
 * and remove deletes them. count and lengthOf report how many rows are stored and how many still
 * wait to be packed.
 */
package com.netease.datacollector;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cache.store.KeyValueStore;

class EventStore implements KeyValueStore {

    private SQLiteDatabase database;

    public EventStore(SQLiteDatabase db) {
        database = db;
    }

    public static void createTable(SQLiteDatabase db) {
        final String sql = "CREATE TABLE events ("
                + "event_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "metrics_id INTEGER, json_str TEXT NOT NULL, sdk_channel TEXT)";
        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVer, int newVer) {
        // Only a version 2 database gets the sdk_channel column, and rows that existed before it
        // are assigned 'Insight'. Other versions leave the table as it is.
        if (oldVer == 2) {
            final String alter = "ALTER TABLE events ADD sdk_channel TEXT";
            db.execSQL(alter);
            final String update = "UPDATE events SET sdk_channel = \'Insight\'";
            db.execSQL(update);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        final String sql = "DROP TABLE events";
        db.execSQL(sql);
    }

    @Override
    public long count() {
        // Counts every row, stamped or not, across all channels.
        return DatabaseUtils.queryNumEntries(database, "events");
    }

    @Override
    //返回scheme中sdk_channel值为channnel且metric_id字段是null的rows的总数
    public long lengthOf(String channel) {
        final String sql = "select count(*) from events where metrics_id is NULL AND sdk_channel = ?";
        final Cursor data = database.rawQuery(sql, new String[] { String.valueOf(channel) });
        long results = 0;
        if (data != null) {
            if (data.moveToFirst()) {
                results = data.getLong(0);
            }
            data.close();
        }
        return results;
    }

    @Override
    //把该渠道中 metrics_id 为空的事件行的 metrics_id 设为 id
    public boolean saveEntry(long id, String channel) {
        ContentValues args = new ContentValues();
        args.put("metrics_id", id);
        // update returns the number of changed rows, so the result is true even when no row was
        // pending.
        return (database.update("events", args, "metrics_id is NULL AND sdk_channel = ?",
                new String[] { String.valueOf(channel) }) >= 0);
    }

    @Override
    public boolean saveValue(String val, String channel) {
        ContentValues args = new ContentValues();
        args.put("json_str", val);
        args.put("sdk_channel", channel);
        // insert returns -1 on failure; metrics_id is left null, so the new row counts as pending.
        return (database.insert("events", null, args) != -1);
    }

    @Override
    public String loadValue(String channel) {
        final String sql = "SELECT json_str  FROM events where sdk_channel = ? AND metrics_id is NOT NULL";
        final Cursor data = database.rawQuery(sql, new String[] { String.valueOf(channel) });
        StringBuilder value = new StringBuilder();
        //所有数据库游标第一行之前开始，
        // 因此，首先调用此方法将光标放在第一行上。
        if ((data != null) && data.moveToFirst()) {
            // Example: stored strings {"a":1} and {"b":2} give [{"a":1},{"b":2}]; when there are
            // no stamped rows, the result is the empty string rather than [].
            value.append("[");
            do {
                value.append(data.getString(0)).append(",");
            } while (data.moveToNext());
            // 释放光标拥有的所有资源
            data.close();
            //去掉队尾的逗号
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
    public void remove(String channel) {
        database.delete("events", "metrics_id IS NOT NULL AND sdk_channel = ?", new String[] { String.valueOf(channel) });
    }
}
