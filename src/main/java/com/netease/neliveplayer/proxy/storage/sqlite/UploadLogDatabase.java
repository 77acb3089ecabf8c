/*
 * Stores upload log records in one SQLite table in the app's private database, keeping only the
 * newest few. open must succeed before the other calls do anything: each of them returns early
 * with nothing, -1, null or false while database is null, and close resets it to null. Every
 * method is synchronized on the instance, so only one thread uses the connection at a time.
 */
package com.netease.neliveplayer.proxy.storage.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class UploadLogDatabase {

    /**
     * The id column autoincrements, so ordering by id DESC lists the newest rows first, which the
     * trimming in insertLog relies on.
     */
    private final String createSql = "CREATE TABLE IF NOT EXISTS upload_log(id INTEGER PRIMARY KEY autoincrement,sdkInfo TEXT,sdkLog VARCHAR,status INTEGER DEFAULT 0,createTime TEXT)";
    private SQLiteDatabase database;

    /**
     * 打开数据库，如果不存在则会被创建
     * @param context  上下文
     * @return true 打开成功,false 打开失败
     */
    public synchronized boolean open(Context context) {
        boolean openSuccess = true;
        try {
            database = context.openOrCreateDatabase(
                    "live_player_sdk.db", Context.MODE_PRIVATE, null);
            database.execSQL(createSql);

        } catch (Exception e) {
            e.printStackTrace();
            openSuccess = false;
        }
        if (database == null) {
            openSuccess = false;
        }

        return openSuccess;
    }

    /**
     * 关闭数据库
     */
    public synchronized void close() {
        if (database == null) {
            return;
        }
        database.close();
        database = null;
    }

    /**
     * 插入记录
     * @param entry 记录
     */
    public synchronized void insertLog(UploadLogEntry entry) {
        if (database == null) {
            return;
        }

        Cursor c = null;
        try {
            c = database.rawQuery("SELECT id FROM upload_log ORDER BY id DESC", null);//按id降序
            if (c != null) {
                // Keeps the four newest rows before inserting. Example: six rows with ids 10 down
                // to 5; position 3 holds id 7, so ids 6 and 5 are deleted, and the insert brings
                // the table to five. With exactly four rows nothing is deleted.
                if (c.getCount() > 4){//超过4条日志，删除较旧的
                    int id;
                    c.moveToPosition(3);
                    id = c.getInt(0);
                    database.delete("upload_log", "id < ?", new String[]{ String.valueOf(id)});
                }
            }

            // Values are bound as parameters; the insert runs after trimming, so the table holds
            // at most five rows.
            database.execSQL(
                    "INSERT INTO upload_log(sdkInfo,sdkLog,status,createTime) VALUES(?,?,?,?)",
                    new Object[] { entry.sdkInfo, entry.sdkLog, entry.status, entry.createTime });
        } catch (Exception e) {
            // Query or insert failures are only printed, so a caller cannot tell whether the row
            // was stored.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 查询最后在数据库中插入的一条记录的ID值
     * @return  int 成功返回对应的ID值，失败返回-1
     */
    public synchronized int queryLastInsertId() {
        if (database == null) {
            return -1;
        }

        Cursor c = null;
        try {
            // last_insert_rowid is per connection, so it reports the most recent insert made
            // through this database object.
            c = database.rawQuery("SELECT last_insert_rowid()", null);
            c.moveToFirst();
            int lastId = c.getInt(0);
            return lastId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * 查询表中所有数据
     */
    public synchronized List<UploadLogEntry> queryAll() {

        if (database == null) {
            return null;
        }

        List<UploadLogEntry> list = null;
        Cursor c = null;
        try {
            // Columns are read by index in the order createSql declares them: id, sdkInfo, sdkLog,
            // status, createTime.
            c = database.rawQuery("SELECT * FROM upload_log ORDER BY id DESC", null);

            // The list is created after the query succeeds; a failed query returns null, the same
            // as a closed database, while an empty list means no rows.
            list = new ArrayList<UploadLogEntry>();
            while (c.moveToNext()) {
                UploadLogEntry entry = new UploadLogEntry();
                entry.id = c.getInt(0);
                entry.sdkInfo = c.getString(1);
                entry.sdkLog = c.getString(2);
                entry.status = c.getInt(3);
                entry.createTime = c.getString(4);
                list.add(entry);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * 删除指定记录
     * @param id  记录ID
     * @return boolean true - 成功  ; false - 失败
     */
    public synchronized boolean deleteLog(int id) {
        if (database == null) {
            return false;
        }

        int result = 0;

        // An exception from delete is not caught here; the method returns true only if a row with
        // that id existed.
        result = database.delete("upload_log", "id = ?", new String[] { String.valueOf(id) });

        return result > 0;
    }
}
