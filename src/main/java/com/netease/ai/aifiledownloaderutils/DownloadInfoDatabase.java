/*
 * Persists download task metadata in one SQLite table behind a process-wide helper singleton.
 * Reads go through queryTasks, which maps each result row into a DownloadTask.TaskInfo with its
 * progress fields; the count, find and list methods wrap it with different WHERE clauses keyed by
 * source_id. saveTask upserts a task inside a transaction: it tries an update keyed on task_id
 * plus source_id and inserts when no row changed, stamping download_time with the current clock.
 * deleteTask removes one row by the same key pair.
 */
package com.netease.ai.aifiledownloaderutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * We need to save each downloaded file's meta data for following usage
 */
class DownloadInfoDatabase extends SQLiteOpenHelper {
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * helper.
     */
    private static volatile DownloadInfoDatabase instance;

    private DownloadInfoDatabase(Context context) {
        // Opens or creates the database file at schema version 1 with the default cursor factory.
        super(context, "ar_download_info.db", null, 1);
    }

    /**
     * Double-checked locking builds the helper once, so only the first caller's context is used
     * and later context arguments are ignored.
     */
    static DownloadInfoDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInfoDatabase.class) {
                if (instance == null) {
                    instance = new DownloadInfoDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // task_id alone is the primary key, so a task_id cannot repeat even under a different
        // source_id, although lookups always pair it with source_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS ar_download_tasks (" +

                "task_id INTEGER PRIMARY KEY NOT NULL, " +
                "source_id TEXT NOT NULL, " +

                "ar_source_url TEXT NOT NULL," +
                "local_download_path TEXT  NOT NULL," +
                "ar_source_file_name TEXT," +
                "source_download_state INTEGER NOT NULL," +
                "source_download_percent REAL NOT NULL," +
                "transferred_size INTEGER NOT NULL," +
                "download_total_size INTEGER NOT NULL," +
                "download_time INTEGER NOT NULL" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Returns null when nothing matches or the query fails
    private List<DownloadTask.TaskInfo> queryTasks(String sql, String... args) {
        List<DownloadTask.TaskInfo> results = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor.getCount() != 0) {
                results = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DownloadTask.TaskInfo task = new DownloadTask.TaskInfo();
                    task.setTaskId(cursor.getInt(cursor.getColumnIndex("task_id")));
                    task.setTag(cursor.getString(cursor.getColumnIndex("source_id")));
                    task.setUrl(cursor.getString(cursor.getColumnIndex("ar_source_url")));
                    task.setPath(cursor.getString(cursor.getColumnIndex("local_download_path")));
                    // The checksum is stored in the ar_source_file_name column, and saveTask
                    // writes it to the same column, so the two mappings must change together.
                    task.setChecksum(cursor.getString(cursor.getColumnIndex("ar_source_file_name")));
                    task.setState(cursor.getInt(cursor.getColumnIndex("source_download_state")));
                    task.getProgress().setDownloadPercent(cursor.getFloat(cursor.getColumnIndex("source_download_percent")));
                    task.getProgress().setTransferredSize(cursor.getLong(cursor.getColumnIndex("transferred_size")));
                    task.getProgress().setTotalSize(cursor.getLong(cursor.getColumnIndex("download_total_size")));
                    results.add(task);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still closes the cursor before this null is returned.
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    int countByStateAndSource(String sourceID, int taskState) {
        String sql = "SELECT * from ar_download_tasks WHERE source_download_state = ? AND source_id = ?";
        List<DownloadTask.TaskInfo> results = queryTasks(sql, String.valueOf(taskState), sourceID);
        // Both the null and empty results from queryTasks become 0 here, so callers never receive
        // null from a count.
        if (results == null || results.isEmpty()) {
            return 0;
        }
        return results.size();
    }

    DownloadTask.TaskInfo findTask(int taskId, String sourceID) {
        String sql = "SELECT * FROM ar_download_tasks WHERE ";
        sql += "task_id = ?";
        sql += " AND ";
        sql += "source_id = ?";
        List<DownloadTask.TaskInfo> results = queryTasks(sql, String.valueOf(taskId), sourceID);
        if (results == null || results.isEmpty()) return null;
        return results.get(0);
    }

    List<DownloadTask.TaskInfo> listTasksBySource(String sourceID) {
        String sql = "SELECT * FROM ar_download_tasks WHERE source_id = ?";

        List<DownloadTask.TaskInfo> results = queryTasks(sql, sourceID);
        // Returns null rather than an empty list when the source has no rows, so callers must
        // null-check.
        if (results == null || results.isEmpty()) return null;
        return results;
    }


    void saveTask(DownloadTask.TaskInfo task) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues database = new ContentValues();
            database.put("task_id", task.getTaskId());
            database.put("source_id", task.getTag());
            database.put("ar_source_url", task.getUrl());
            database.put("local_download_path", task.getPath());
            database.put("ar_source_file_name", task.getChecksum());
            database.put("source_download_state", task.getState());
            database.put("source_download_percent", task.getProgress().getDownloadPercent());
            database.put("transferred_size", task.getProgress().getTransferredSize());
            database.put("download_total_size", task.getProgress().getTotalSize());
            database.put("download_time", System.currentTimeMillis());

            String whereClause = "task_id = ?" + " AND " + "source_id = ?";
            String[] whereArgs = new String[]{task.getTaskId() + "", task.getTag()};

            // update returns the number of rows changed, and the primary key allows at most one,
            // so 1 means the task already existed under this task_id and source_id.
            if (db.update("ar_download_tasks", database, whereClause, whereArgs) == 1) {
                String selectQuery = "SELECT task_id FROM ar_download_tasks WHERE task_id =?";
                // The update is committed only if a row with this task_id can be read back;
                // otherwise endTransaction rolls it back.
                Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(task.getTaskId())});
                try {
                    if (cursor.moveToFirst()) {
                        db.setTransactionSuccessful();
                    }

                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } else {
                // Throws on a constraint failure: for example, saving task 5 with tag "b" while
                // task 5 exists with tag "a" updates 0 rows, then this insert hits the primary key
                // and the exception is only logged.
                db.insertOrThrow("ar_download_tasks", null, database);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.e("NeArInsight", "Error while trying to add or update data", e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; any other path,
            // including a caught exception, rolls back the update or insert.
            db.endTransaction();
        }
    }

    List<DownloadTask.TaskInfo> listUnfinishedTasksBySource(String sourceID) {
        String sql = "SELECT * from ar_download_tasks WHERE source_download_state <> ? AND source_id = ?";
        // Selects every row of the source whose state is not 4, and, like the other list methods,
        // returns null when there are none.
        List<DownloadTask.TaskInfo> results = queryTasks(sql, String.valueOf(4), sourceID);
        if (results == null || results.isEmpty()) {
            return null;
        }
        return results;
    }

    /**
     * Deletes the task with the given task ID and source ID.
     */
    void deleteTask(int taskId, String sourceID) {
        try {
            String sql = "DELETE FROM ar_download_tasks WHERE task_id = ? AND source_id = ?";
            // Binds taskId and sourceID as arguments; deleting a missing pair affects no rows and
            // raises no error.
            getWritableDatabase().execSQL(sql, new Object[]{taskId, sourceID});
        } catch (Exception e) {
            // After a failure, closes the helper's open database before the stack trace is
            // printed.
            close();
            e.printStackTrace();
        }
    }

    int countTasksBySource(String sourceID) {
        String sql = "SELECT * from ar_download_tasks WHERE source_id = ?";
        // Loads and maps every matching row only to count them, returning 0 for none or on a query
        // error.
        List<DownloadTask.TaskInfo> results = queryTasks(sql, sourceID);
        if (results == null || results.isEmpty()) {
            return 0;
        }
        return results.size();
    }
}
