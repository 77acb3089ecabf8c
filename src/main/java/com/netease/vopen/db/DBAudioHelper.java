/*
 * Stores and reads audio play records in one SQLite table. insert keeps one row per pid and mid
 * pair. onCreate, an IDbHelper callback, builds the table on the database of the shared DbHelper.
 * insert swaps out any row with the same pid and mid inside a transaction. The query methods
 * return rows newest first, by _id or by record_time, converting each row through
 * getPlayRecordInfo. DbMusicPlayRecordInfo holds one row and can be built from player metadata.
 * The write methods catch only SQLiteFullException, and the queries catch nothing.
 */
package com.netease.vopen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.netease.awakening.music.utils.MediaIdUtil;
import com.netease.vopen.pay.beans.FreeType;

import java.util.ArrayList;
import java.util.List;

public class DBAudioHelper implements IDbHelper{

    /**
     * Double-checked locking: volatile makes the instance built inside the lock visible to threads
     * that read it without locking.
     */
    private static volatile DBAudioHelper instance;
    private DbHelper mDbHelper;

    /**
     * Every operation here goes through the database of this one shared DbHelper.
     */
    private DBAudioHelper() {
        mDbHelper = DbHelper.getInstance();
    }

    public static DBAudioHelper getInstance() {
        if (instance == null) {
            synchronized (DBAudioHelper.class) {
                if (instance == null) {
                    instance = new DBAudioHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The context is ignored, so this behaves exactly like getInstance().
     */
    @Deprecated
    public static DBAudioHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBAudioHelper.class) {
                if (instance == null) {
                    instance = new DBAudioHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createRecordTable(db);
    }

    /**
     * Empty: a schema version change leaves the table and its rows as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Empty: existing tables keep their old columns on upgrade, so changes to the schema below
     * reach only new databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * CREATE TABLE IF NOT EXISTS makes this a no-op on a database that already has the table. _id
     * is INTEGER PRIMARY KEY, an alias for the rowid that SQLite assigns as the row is inserted,
     * normally above every existing _id. The queries use that to order records newest first. pid
     * and mid are NOT NULL, so a record without either cannot be stored.
     */
    private void createRecordTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(PlayRecordColumns.TABLE_NAME).append("(");
        sb.append(PlayRecordColumns.ID).append(" INTEGER PRIMARY KEY,");
        sb.append(PlayRecordColumns.PID).append(" TEXT NOT NULL,");
        sb.append(PlayRecordColumns.MID).append(" TEXT NOT NULL,");
        sb.append(PlayRecordColumns.M_DES).append(" TEXT,");
        sb.append(PlayRecordColumns.FREE_TYPE).append(" TEXT,");
        sb.append(PlayRecordColumns.P_TITLE).append(" TEXT,");
        sb.append(PlayRecordColumns.M_TITLE).append(" TEXT,");
        sb.append(PlayRecordColumns.IMG_URL).append(" TEXT,");
        sb.append(PlayRecordColumns.DURATION).append(" LONG DEFAULT 0,");
        sb.append(PlayRecordColumns.PLAY_TIME).append(" LONG DEFAULT 0,");
        sb.append(PlayRecordColumns.RECORD_TIME).append(" LONG DEFAULT 0");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Swaps rather than adds. The old pid and mid row is deleted and the new one inserted in one
     * transaction, and the transaction is marked successful only when both steps succeed. If
     * db.insert returns -1, for example for a null pid or mid against the NOT NULL columns, the
     * delete rolls back and the old row stays. A successful swap gives the record a fresh _id,
     * which moves it to the top of the _id-ordered queries.
     */
    public void insert(DbMusicPlayRecordInfo info) {
        // Ten values are put, one per column except _id, which SQLite fills in.
        ContentValues values = new ContentValues(10);
        values.put(PlayRecordColumns.PID, info.pid);
        values.put(PlayRecordColumns.MID, info.mid);
        values.put(PlayRecordColumns.M_DES, info.mdes);
        values.put(PlayRecordColumns.P_TITLE, info.ptitle);
        values.put(PlayRecordColumns.M_TITLE, info.mtitle);
        values.put(PlayRecordColumns.IMG_URL, info.imgUrl);
        values.put(PlayRecordColumns.DURATION, info.duration);
        values.put(PlayRecordColumns.PLAY_TIME, info.playTime);
        values.put(PlayRecordColumns.RECORD_TIME, info.recordTime);
        values.put(PlayRecordColumns.FREE_TYPE, info.freeType);

        // A full disk drops the record silently and keeps the old row. Other SQLite errors still
        // reach the caller.
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // A false from delete means the disk was full; && then skips the insert, and the
                // transaction ends without being marked.
                if (delete(info.pid, info.mid) && db.insert(PlayRecordColumns.TABLE_NAME, null, values) != -1) {
                    db.setTransactionSuccessful();
                }
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteFullException localException) {
        }
    }

    /**
     * Returns up to max rows, newest _id first. A max of zero or less leaves the limit null, which
     * means no limit. The limit string is offset then count, so max 20 gives "0,20". An empty
     * table gives an empty list, never null.
     */
    public List<DbMusicPlayRecordInfo> queryAll(int max) {
        List<DbMusicPlayRecordInfo> res = new ArrayList<>();
        Cursor cursor = null;
        try {
            String limit = null;
            if (max > 0) {
                limit = new StringBuilder().append("0,").append(max).toString();
            }
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME, null, null, null, null, null, PlayRecordColumns.ID + " DESC", limit);
            if (cursor == null || !cursor.moveToFirst()) {
                return res;
            }
            do {
                DbMusicPlayRecordInfo recordInfo = getPlayRecordInfo(cursor);
                res.add(recordInfo);
            } while (cursor.moveToNext());
            return res;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The distinct query grouped by pid gives one row per pid. SQLite picks one of that pid's rows
     * for the other columns. Ordering by _id and the limit then apply to those picked rows, and
     * max works as in queryAll.
     */
    public List<DbMusicPlayRecordInfo> queryCollection(int max) {
        List<DbMusicPlayRecordInfo> res = new ArrayList<>();
        Cursor cursor = null;
        try {
            String limit = null;
            if (max > 0) {
                limit = new StringBuilder().append("0,").append(max).toString();
            }
            cursor = mDbHelper.getReadableDatabase().query(true, PlayRecordColumns.TABLE_NAME, null, null, null, PlayRecordColumns.PID, null, PlayRecordColumns.ID + " DESC", limit);
            if (cursor == null || !cursor.moveToFirst()) {
                return res;
            }
            do {
                DbMusicPlayRecordInfo recordInfo = getPlayRecordInfo(cursor);
                res.add(recordInfo);
            } while (cursor.moveToNext());
            return res;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Uses the same per-pid grouping with no limit, but only over rows whose free_type equals
     * FreeType.FREE's value. The filter runs before grouping, so a pid whose rows are all of
     * another type is left out.
     */
    public List<DbMusicPlayRecordInfo> queryCollection() {
        List<DbMusicPlayRecordInfo> res = new ArrayList<>();
        Cursor cursor = null;
        String selection = PlayRecordColumns.FREE_TYPE + " = ?";
        String[] selectionArgs = {FreeType.FREE.getValue()};
        try {
            cursor = mDbHelper.getReadableDatabase().query(true, PlayRecordColumns.TABLE_NAME, null, selection, selectionArgs, PlayRecordColumns.PID, null, PlayRecordColumns.ID + " DESC", null);
            if (cursor == null || !cursor.moveToFirst()) {
                return res;
            }
            do {
                DbMusicPlayRecordInfo recordInfo = getPlayRecordInfo(cursor);
                res.add(recordInfo);
            } while (cursor.moveToNext());
            return res;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns one row per pid across all rows, with no limit, ordered by the record_time of the
     * picked row, latest first.
     */
    public List<DbMusicPlayRecordInfo> queryMediaList() {
        List<DbMusicPlayRecordInfo> res = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDbHelper.getReadableDatabase().query(true, PlayRecordColumns.TABLE_NAME, null, null, null, PlayRecordColumns.PID, null, PlayRecordColumns.RECORD_TIME + " " + "DESC", null);
            if (cursor == null || !cursor.moveToFirst()) {
                return res;
            }
            do {
                DbMusicPlayRecordInfo recordInfo = getPlayRecordInfo(cursor);
                res.add(recordInfo);
            } while (cursor.moveToNext());
            return res;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches on mid alone with no ordering. If several rows share the mid, the first row the
     * cursor returns is used. Returns null when nothing matches.
     */
    public DbMusicPlayRecordInfo query(String mid) {
        Cursor cursor = null;
        String selection = PlayRecordColumns.MID + "=?";
        String[] selectionArgs = {mid};
        try {
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return getPlayRecordInfo(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every row for one pid, most recently recorded first, or an empty list when there are
     * none.
     */
    public List<DbMusicPlayRecordInfo> queryRecordList(String pid) {
        Cursor cursor = null;
        List<DbMusicPlayRecordInfo> list = new ArrayList<>();
        String selection = PlayRecordColumns.PID + "=?";
        String[] selectionArgs = {pid};
        try {
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME, null, selection, selectionArgs, null, null, PlayRecordColumns.RECORD_TIME + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return list;
            }
            do {
                DbMusicPlayRecordInfo recordInfo = getPlayRecordInfo(cursor);
                list.add(recordInfo);
            } while (cursor.moveToNext());
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false only when the disk is full. Deleting zero rows still returns true, and insert
     * relies on that to go ahead on a first insert.
     */
    public boolean delete(String pid, String mid) {
        try {
            String whereClause = PlayRecordColumns.PID + " =? AND " + PlayRecordColumns.MID + "=?";
            String[] whereArgs = {pid, mid};
            mDbHelper.getWritableDatabase().delete(PlayRecordColumns.TABLE_NAME, whereClause, whereArgs);
        } catch (SQLiteFullException localException) {
            return false;
        }
        return true;
    }

    /**
     * Removes every record of one pid. A full disk leaves the rows in place and gives the caller
     * no sign.
     */
    public void delete(String pid) {
        try {
            String whereClause = new StringBuilder().append(PlayRecordColumns.PID).append(" =? ").toString();
            String[] whereArgs = {pid};
            mDbHelper.getWritableDatabase().delete(PlayRecordColumns.TABLE_NAME, whereClause, whereArgs);
        } catch (SQLiteFullException localException) {
        }
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void delete() {
        try {
            String whereClause = null;
            String[] whereArgs = null;
            mDbHelper.getWritableDatabase().delete(PlayRecordColumns.TABLE_NAME, whereClause, whereArgs);
        } catch (SQLiteFullException localException) {
        }
    }

    public boolean isExist(String pid, String mid) {
        Cursor cursor = null;
        String selection = PlayRecordColumns.PID + " =? AND " + PlayRecordColumns.MID + "=?";
        String[] selectionArgs = {pid, mid};
        try {
            cursor = mDbHelper.getReadableDatabase().query(PlayRecordColumns.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            // Any matching row makes this true; getCount runs the query to count them.
            if (cursor == null || cursor.getCount() <= 0) {
                return false;
            }
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the row at the cursor's current position by column name, so the columns listed here
     * must be in the cursor. The null projections of the queries here supply them. _id is never
     * read into the record.
     */
    private DbMusicPlayRecordInfo getPlayRecordInfo(Cursor cursor) {
        DbMusicPlayRecordInfo recordInfo = new DbMusicPlayRecordInfo();
        recordInfo.pid = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.PID));
        recordInfo.mid = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.MID));
        recordInfo.mdes = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.M_DES));
        recordInfo.freeType = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.FREE_TYPE));
        recordInfo.ptitle = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.P_TITLE));
        recordInfo.mtitle = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.M_TITLE));
        recordInfo.imgUrl = cursor.getString(cursor.getColumnIndex(PlayRecordColumns.IMG_URL));
        recordInfo.duration = cursor.getLong(cursor.getColumnIndex(PlayRecordColumns.DURATION));
        recordInfo.playTime = cursor.getLong(cursor.getColumnIndex(PlayRecordColumns.PLAY_TIME));
        recordInfo.recordTime = cursor.getLong(cursor.getColumnIndex(PlayRecordColumns.RECORD_TIME));
        return recordInfo;
    }


    /**
     * Table and column names shared by the schema, the writes and the reads. Because onUpgrade
     * does nothing, a renamed name here does not reach tables that already exist.
     */
    private interface PlayRecordColumns {

        String TABLE_NAME = "pay_music_play_record";

        String ID = "_id";
        String PID = "pid";
        String MID = "mid";
        String M_DES = "m_des";
        String FREE_TYPE = "free_type";
        String P_TITLE = "p_title";
        String M_TITLE = "m_title";
        String IMG_URL = "img_url";
        String DURATION = "duration";
        String PLAY_TIME = "play_time";
        String RECORD_TIME = "record_time";
    }

    /**
     * A plain row holder. Field names differ from column names and are mapped by hand in insert
     * and getPlayRecordInfo.
     */
    public static class DbMusicPlayRecordInfo {
        public String pid;
        public String mid;     // 媒体id	String
        public String mdes;  // 媒体对标描述	String
        public String freeType;  // 是否免费试听	String
        public String ptitle;    //专辑名称 String
        public String mtitle;    // 媒体名称	String
        public String imgUrl;   //媒体专辑封面	String
        public long duration;   // 媒体时长	long
        public long playTime; //最后播放时间  long
        public long recordTime; //记录时间  long

        /**
         * Returns null for null metadata. The media id is split by MediaIdUtil, and the first two
         * parts become pid and mid. If fewer than two parts come back, an otherwise empty record
         * is returned with pid and mid still null.
         */
        public static DbMusicPlayRecordInfo parseMediaMetadata(MediaMetadataCompat mediaMetadataCompat, long playTime) {
            if (mediaMetadataCompat == null)
                return null;
            MediaDescriptionCompat descriptionCompat = mediaMetadataCompat.getDescription();

            DbMusicPlayRecordInfo playRecordInfo = new DbMusicPlayRecordInfo();
            String[] str = MediaIdUtil.splitMediaId(descriptionCompat.getMediaId());
            if (str == null || str.length < 2)
                return playRecordInfo;
            playRecordInfo.pid = str[0];
            playRecordInfo.mid = str[1];
            playRecordInfo.freeType = mediaMetadataCompat.getString("PAY_TYPE");
            playRecordInfo.mdes = mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION);
            playRecordInfo.ptitle = mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
            // A missing title becomes an empty string instead of null.
            playRecordInfo.mtitle = descriptionCompat.getTitle() == null ? "" : descriptionCompat.getTitle().toString();
            playRecordInfo.imgUrl = mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            // METADATA_KEY_DURATION is in milliseconds, so integer division stores whole seconds:
            // 185600 becomes 185.
            playRecordInfo.duration = mediaMetadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000L;
            playRecordInfo.playTime = playTime;
            // recordTime is the wall-clock time of this call in milliseconds, which queryMediaList
            // and queryRecordList sort by. playTime is stored exactly as the caller passes it.
            playRecordInfo.recordTime = System.currentTimeMillis();
            return playRecordInfo;
        }
    }
}
