/*
 * Keeps one JSON snapshot of a pay course bean per course id in its own table. ColumnTable takes
 * the key from the bean's nested course info and serializes the whole bean. insert removes any row
 * with that key before writing the new one, and query returns the bean parsed from the first
 * matching row, or null. Only onCreate builds the table; the upgrade and downgrade hooks do
 * nothing.
 */
package com.netease.vopen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.netease.vopen.pay.beans.PayCourseBean;

public class DBPayCourseHelper implements IDbHelper {

    private static volatile DBPayCourseHelper mInstance;

    private Context mContext;

    private DbHelper vopenDatabaseHelper;

    /**
     * The context from the first call is kept; later callers' contexts are ignored. The
     * constructor is public, so other instances can still be made directly.
     */
    public static DBPayCourseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBPayCourseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DBPayCourseHelper(context);
                }
            }
        }
        return mInstance;
    }

    public DBPayCourseHelper(Context context) {
        mContext = context;
        vopenDatabaseHelper = DbHelper.getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createPayCourseTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createPayCourseTable(SQLiteDatabase db) {

        StringBuilder tableBuilder = new StringBuilder();
        tableBuilder.append("CREATE TABLE IF NOT EXISTS ");
        tableBuilder.append(ColumnDetailColumns.TABLE_NAME);
        tableBuilder.append("(");
        // The schema does not make cid unique; only insert's delete-first step keeps one row per
        // id.
        tableBuilder.append(ColumnDetailColumns.ID + " INTEGER PRIMARY KEY,");
        tableBuilder.append(ColumnDetailColumns.CID + " TEXT NOT NULL,");
        tableBuilder.append(ColumnDetailColumns.DATA + " TEXT NOT NULL");

        tableBuilder.append(");");
        db.execSQL(tableBuilder.toString());
    }

    public void insert(ColumnTable table) {

        // Removing any existing row for the same id first keeps the table at one snapshot per
        // course.
        delete(table.pid);

        // The capacity is only an initial sizing hint; two values are put.
        ContentValues installedApk = new ContentValues(9);
        installedApk.put(ColumnDetailColumns.CID, table.pid);
        installedApk.put(ColumnDetailColumns.DATA, table.data);

        try {
            vopenDatabaseHelper.getWritableDatabase().insert(ColumnDetailColumns.TABLE_NAME,
                    null, installedApk);
        } catch (SQLiteFullException e) {
        }
    }

    public static class ColumnTable {
        public String pid;
        public String data;

        public static ColumnTable parseCollectionDetail(PayCourseBean columnDetail) {
            if (columnDetail == null) {
                return null;
            }

            ColumnTable table = new ColumnTable();
            // The key is the nested course info id as text, e.g. 1001 becomes "1001", and query
            // must be given the same string.
            table.pid = "" + columnDetail.getCourseInfo().getId();
            // The full bean is serialized, so query can restore all of it from the data column.
            table.data = (new Gson()).toJson(columnDetail);

            return table;
        }

    }

    public void delete(String pid) {
        String selection = ColumnDetailColumns.CID + " =? ";
        String[] selectionArgs = { pid };
        try {
            vopenDatabaseHelper.getWritableDatabase().delete(ColumnDetailColumns.TABLE_NAME,
                    selection, selectionArgs);
        } catch (SQLiteFullException e) {
        }
    }

    public PayCourseBean query(String pid) {
        Cursor cursor = null;
        try {
            String selection = ColumnDetailColumns.CID + "=? ";
            String[] selectionArgs = { pid };
            cursor = vopenDatabaseHelper.getReadableDatabase().query(ColumnDetailColumns.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null, null, null);
            // Only the first matching row is used. No match, or an exception (whose stack trace is
            // printed), ends in the null return below.
            if (cursor != null && cursor.moveToFirst()) {
                PayCourseBean apkInfo = getColumnDetail(cursor);
                return apkInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private PayCourseBean getColumnDetail(Cursor cursor) {
        // The bean is rebuilt from the stored JSON only.
        String json = cursor.getString(cursor.getColumnIndex(ColumnDetailColumns.DATA));
        Gson gson = new Gson();
        PayCourseBean columnDetail = gson.fromJson(json, PayCourseBean.class);
        return columnDetail;
    }

    private interface ColumnDetailColumns {
        public static final String TABLE_NAME = "column_detail";
        public static final String ID = "_id";
        public static final String CID = "cid";
        public static final String DATA = "data";
    }
}
