/*
 * Stores play-progress records for media items, one row per pid and mid pair, in its own table.
 * insert replaces the row for a pair inside a transaction by deleting it and writing the new
 * values. The query methods return records newest first by _id or by record_time, and some group
 * by pid to get one record per course. getPlayRecordInfo turns each cursor row into a
 * DBVideoRecordBean. mInfo2VRecordBean builds a record from a PayMusicInfo and a seek position in
 * milliseconds, ready for insert.
 */
package com.netease.vopen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.netease.vopen.pay.beans.FreeType;
import com.netease.vopen.pay.beans.PayMusicInfo;

import java.util.ArrayList;
import java.util.List;

public class DBVideoHelper implements IDbHelper {

    private DbHelper mDbHelper;

    private Context mContext;

    private static volatile DBVideoHelper instance;

    private DBVideoHelper(Context context) {
        mContext = context;
        mDbHelper = DbHelper.getInstance();
    }

    /**
     * Double-checked lazy singleton; the context from the first call is the one kept.
     */
    public static DBVideoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBVideoHelper.class) {
                if (instance == null) {
                    instance = new DBVideoHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createRecordTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createRecordTable(SQLiteDatabase db) {

        StringBuilder tableBuilder = new StringBuilder();
        tableBuilder.append("CREATE TABLE IF NOT EXISTS ");
        tableBuilder.append(PlayRecordColumns.TABLE_NAME);
        tableBuilder.append("(");
        tableBuilder.append(PlayRecordColumns.ID + " INTEGER PRIMARY KEY,");
        tableBuilder.append(PlayRecordColumns.PID + " TEXT NOT NULL,");
        tableBuilder.append(PlayRecordColumns.MID + " TEXT NOT NULL,");
        tableBuilder.append(PlayRecordColumns.M_DES + " TEXT,");
        tableBuilder.append(PlayRecordColumns.FREE_TYPE + " TEXT,");
        tableBuilder.append(PlayRecordColumns.P_TITLE + " TEXT,");
        tableBuilder.append(PlayRecordColumns.M_TITLE + " TEXT,");
        tableBuilder.append(PlayRecordColumns.IMG_URL + " TEXT,");
        // LONG has no INT, TEXT, BLOB or REAL marker, so under SQLite's affinity rules these
        // columns get NUMERIC affinity and store whole numbers as integers; rows inserted without
        // a value get 0.
        tableBuilder.append(PlayRecordColumns.DURATION + " LONG DEFAULT 0,");
        tableBuilder.append(PlayRecordColumns.PLAY_TIME + " LONG DEFAULT 0,");
        tableBuilder.append(PlayRecordColumns.RECORD_TIME + " LONG DEFAULT 0");

        tableBuilder.append(");");
        db.execSQL(tableBuilder.toString());
    }

    public void insert(DBVideoRecordBean record) {
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // An early return still runs the finally block, whose endTransaction without
                // success rolls back anything written in this transaction.
                if (!delete(record.pid, record.mid)) { // 先删除旧记录，删除失败则不插入
                    return;
                }

                // The ten values match the ten data columns; _id is assigned by SQLite.
                ContentValues installedApk = new ContentValues(10);
                installedApk.put(PlayRecordColumns.PID, record.pid);
                installedApk.put(PlayRecordColumns.MID, record.mid);
                installedApk.put(PlayRecordColumns.M_DES, record.mdes);
                installedApk.put(PlayRecordColumns.P_TITLE, record.ptitle);
                installedApk.put(PlayRecordColumns.M_TITLE, record.mtitle);
                installedApk.put(PlayRecordColumns.IMG_URL, record.imgUrl);
                installedApk.put(PlayRecordColumns.DURATION, record.duration);
                installedApk.put(PlayRecordColumns.PLAY_TIME, record.playTime);
                installedApk.put(PlayRecordColumns.RECORD_TIME, record.recordTime);
                installedApk.put(PlayRecordColumns.FREE_TYPE, record.freeType);

                // The old row is removed only if the new row is written.
                if (db.insert(PlayRecordColumns.TABLE_NAME, null, installedApk) != -1) {
                    db.setTransactionSuccessful();
                }
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteFullException e) {
        }
    }

    public static class DBVideoRecordBean {
        public String pid;
        public String mid;
        public String mdes;
        public String ptitle;
        public String mtitle;
        public String imgUrl;
        public long duration;
        /**
         * When built by mInfo2VRecordBean, playTime is in seconds.
         */
        public long playTime;
        /**
         * When built by mInfo2VRecordBean, this is epoch milliseconds; queryMediaList and
         * queryRecordList sort on it.
         */
        public long recordTime;
        public String freeType;
    }

    /**
     * A positive num becomes the limit "0,num", i.e. offset 0 and count num, so 5 gives "0,5" and
     * the newest five rows. Zero or a negative num means no limit.
     */
    public List<DBVideoRecordBean> queryAll(int num) {
        Cursor cursor = null;
        List<DBVideoRecordBean> beans = new ArrayList<>();

        String limitStr = null;
        if (num > 0) {
            limitStr = "0," + num;
        }

        // Newest inserted rows come first. Because insert deletes and re-adds a record, a record
        // written again gets a fresh, higher _id and moves to the front.
        String orderBy = "_id DESC";
        try {
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME,
                    null,
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    limitStr);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DBVideoRecordBean bean = getPlayRecordInfo(cursor);
                    beans.add(bean);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

    public List<DBVideoRecordBean> queryCollection(int num) {
        Cursor cursor = null;
        List<DBVideoRecordBean> beans = new ArrayList<>();
        String limitStr = null;
        if (num > 0) {
            limitStr = "0," + num;
        }

        String orderBy = "_id DESC";
        try {
            // Grouping by pid returns one row per course, with the same limit rule as queryAll.
            // SQLite, not the ORDER BY, decides which record of a group supplies the non-grouped
            // columns; the ordering applies only to the grouped rows.
            cursor = mDbHelper.getReadableDatabase().query(true, PlayRecordColumns.TABLE_NAME,
                    null,
                    null,
                    null,
                    PlayRecordColumns.PID,
                    null,
                    orderBy,
                    limitStr);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DBVideoRecordBean bean = getPlayRecordInfo(cursor);
                    beans.add(bean);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

    public List<DBVideoRecordBean> queryCollection() {
        Cursor cursor = null;
        List<DBVideoRecordBean> beans = new ArrayList<>();

        String orderBy = "_id DESC";
        try {
            // Only records whose free_type equals FreeType.FREE's value qualify. Records built by
            // mInfo2VRecordBean carry the PAY value, so they never appear here.
            String selection =  PlayRecordColumns.FREE_TYPE + " = ?";
            String[] selectionArgs = { FreeType.FREE.getValue() };
            cursor = mDbHelper.getReadableDatabase().query(true, PlayRecordColumns.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    PlayRecordColumns.PID,
                    null,
                    orderBy,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DBVideoRecordBean bean = getPlayRecordInfo(cursor);
                    beans.add(bean);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

    public List<DBVideoRecordBean> queryMediaList() {
        Cursor cursor = null;
        List<DBVideoRecordBean> beans = new ArrayList<>();
        // One row per course, with the groups ordered by record_time, latest first, and no limit.
        String orderBy = PlayRecordColumns.RECORD_TIME + " DESC";
        try {
            cursor = mDbHelper.getReadableDatabase().query(true, PlayRecordColumns.TABLE_NAME,
                    null,
                    null,
                    null,
                    PlayRecordColumns.PID,
                    null,
                    orderBy,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DBVideoRecordBean bean = getPlayRecordInfo(cursor);
                    beans.add(bean);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

    public DBVideoRecordBean query(String pid, String mid) {
        Cursor cursor = null;
        try {
            String selection = PlayRecordColumns.PID + " =? AND " +
                    PlayRecordColumns.MID + "=?";
            String[] selectionArgs = { pid, mid };
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null, null, null);
            // Only the first row matching both keys is returned; no match gives null.
            if (cursor != null && cursor.moveToFirst()) {
                DBVideoRecordBean bean = getPlayRecordInfo(cursor);
                return bean;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public List<DBVideoRecordBean> queryRecordList(String pid) {
        Cursor cursor = null;
        List<DBVideoRecordBean> beans = new ArrayList<>();
        // All records of one course, most recently recorded first.
        String orderBy = PlayRecordColumns.RECORD_TIME + " DESC";
        try {
            String selection = PlayRecordColumns.PID + "=?";
            String[] selectionArgs = { pid };
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DBVideoRecordBean apkInfo = getPlayRecordInfo(cursor);
                    beans.add(apkInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

    /**
     * Returns false only when a SQLiteFullException is caught. Deleting zero rows still returns
     * true, so insert goes ahead for a pair that has no row yet.
     */
    public boolean delete(String pid, String mid) {
        try {
            String selection = PlayRecordColumns.PID + " =? AND " + PlayRecordColumns.MID + "=?";
            String[] selectionArgs = { pid, mid };
            mDbHelper.getWritableDatabase().delete(PlayRecordColumns.TABLE_NAME,
                    selection, selectionArgs);
        } catch (SQLiteFullException e) {
            return false;
        }
        return true;
    }

    /**
     * Removes every record of one course; a SQLiteFullException is swallowed.
     */
    public void delete(String pid) {
        try {
            String selection = PlayRecordColumns.PID + " =? ";
            String[] selectionArgs = { pid };
            mDbHelper.getWritableDatabase().delete(PlayRecordColumns.TABLE_NAME,
                    selection, selectionArgs);
        } catch (SQLiteFullException e) {
        }
    }

    /**
     * Null selection removes all records in the table.
     */
    public void delete() {
        try {
            mDbHelper.getWritableDatabase().delete(PlayRecordColumns.TABLE_NAME,
                    null, null);
        } catch (SQLiteFullException e) {
        }
    }

    public boolean isExist(String pid, String mid) {
        Cursor cursor = null;
        try {
            String selection = PlayRecordColumns.PID + " =? AND " + PlayRecordColumns.MID + "=?";
            String[] selectionArgs = { pid, mid };
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME,
                    null,
                    selection, selectionArgs,
                    null, null, null);
            // True when one or more rows match the pair; the cursor is closed in finally before
            // the result reaches the caller.
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The queries pass a null projection, so every column is present and each index is looked up
     * by name; _id is not copied into the bean.
     */
    private DBVideoRecordBean getPlayRecordInfo(Cursor cursor) {

        DBVideoRecordBean bean = new DBVideoRecordBean();
        bean.pid = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.PID));
        bean.mid = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.MID));
        bean.mdes = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.M_DES));
        bean.freeType = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.FREE_TYPE));
        bean.ptitle = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.P_TITLE));
        bean.mtitle = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.M_TITLE));
        bean.imgUrl = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.IMG_URL));

        bean.duration = cursor.getLong(cursor.getColumnIndex(PlayRecordColumns.DURATION));
        bean.playTime = cursor.getLong(cursor.getColumnIndex(PlayRecordColumns.PLAY_TIME));
        bean.recordTime = cursor.getLong(cursor.getColumnIndex(PlayRecordColumns.RECORD_TIME));

        return bean;
    }


    private interface PlayRecordColumns {
        public static final String TABLE_NAME = "pay_video_play_record";

        public static final String ID = "_id";

        public static final String PID = "pid";
        public static final String MID = "mid";

        public static final String M_DES = "m_des";
        public static final String FREE_TYPE = "free_type";
        public static final String P_TITLE = "p_title";
        public static final String M_TITLE = "m_title";
        public static final String IMG_URL = "img_url";

        public static final String DURATION = "duration";
        public static final String PLAY_TIME = "play_time";
        public static final String RECORD_TIME = "record_time";
    }

    /**
     * freeType is always set to PAY's value, so these records are left out of the filtered
     * queryCollection. pid is the course id as text, e.g. 1001 gives "1001", and recordTime is the
     * current epoch milliseconds.
     */
    public static DBVideoRecordBean mInfo2VRecordBean(PayMusicInfo info, long seekTime) {
        DBVideoRecordBean recordBean = new DBVideoRecordBean();
        recordBean.duration = info.getDuration();
        recordBean.freeType = FreeType.PAY.getValue();
        recordBean.imgUrl = info.getArtUrl();
        recordBean.mid = info.getMid();
        recordBean.pid = "" + info.getCourseId();
        recordBean.mtitle = info.getTitle();
        recordBean.mdes = info.getDescription();
        recordBean.ptitle = info.getChapterTitle();
        // Integer division turns milliseconds into whole seconds, e.g. 125500 becomes 125,
        // dropping the remainder.
        recordBean.playTime = seekTime / 1000;
        recordBean.recordTime = System.currentTimeMillis();
        return recordBean;
    }
}
