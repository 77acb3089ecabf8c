/*
 * Caches course info beans in a SQLite table, storing each bean as Gson JSON next to its id and
 * type as text. batchInsertData turns a list into ContentValues through ColumnTable and writes
 * them in one transaction via bulkInsert. queryList rebuilds every bean of one type from the JSON
 * column, and the delete overloads clear rows by type or all at once. The table comes from the
 * IDbHelper callbacks, and every read and write goes through the shared DbHelper singleton taken
 * at construction. Inserting never removes earlier rows, so rows with the same cid build up unless
 * a delete runs first.
 */
package com.netease.vopen.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.netease.vopen.pay.beans.PayCourseBean.CourseInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DBCourseInfoHelper implements IDbHelper {

    private DbHelper mDbHelper;

    private static volatile DBCourseInfoHelper instance;


    /**
     * Double-checked lazy singleton; the volatile field lets other threads see a fully built
     * instance once it is non-null.
     */
    public static DBCourseInfoHelper getInstance() {
        if (instance == null) {
            synchronized (DBCourseInfoHelper.class) {
                if (instance == null) {
                    instance = new DBCourseInfoHelper();
                }
            }
        }
        return instance;
    }

    private DBCourseInfoHelper() {
        mDbHelper = DbHelper.getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createRecordTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases whose old version is 1 or lower get the table during an upgrade; IF NOT
        // EXISTS makes a repeat run a no-op.
        if (oldVersion <= 1) {
            createRecordTable(db);
        }
    }

    private void createRecordTable(SQLiteDatabase db) {

        StringBuilder tableBuilder = new StringBuilder();
        tableBuilder.append("CREATE TABLE IF NOT EXISTS ");
        tableBuilder.append(PayCourseInfoColumns.TABLE_NAME);
        tableBuilder.append("(");
        // INTEGER PRIMARY KEY makes _id the rowid, so SQLite fills it. Nothing makes cid unique,
        // so inserting the same course twice leaves two rows.
        tableBuilder.append(PayCourseInfoColumns.ID + " INTEGER PRIMARY KEY,");
        tableBuilder.append(PayCourseInfoColumns.CID + " TEXT NOT NULL,");
        tableBuilder.append(PayCourseInfoColumns.TYPE + " TEXT,");
        tableBuilder.append(PayCourseInfoColumns.DATA + " TEXT");

        tableBuilder.append(");");
        db.execSQL(tableBuilder.toString());
    }

    public boolean batchInsertData(List<CourseInfoBean> infoBeanList) {
        // A null or empty list returns false without opening the database.
        if (null == infoBeanList || infoBeanList.size() == 0) {
            return false;
        }
        ContentValues[] values = new ContentValues[infoBeanList.size()];
        // 把列表转换为installedApk
        for (int i = 0; i < infoBeanList.size(); i++) {
            // Each bean becomes three columns; _id is left out so SQLite assigns it.
            ColumnTable table = ColumnTable.parseCollectionDetail(infoBeanList.get(i));
            ContentValues installedApk = new ContentValues(3);
            installedApk.put(PayCourseInfoColumns.CID, table.cid);
            installedApk.put(PayCourseInfoColumns.TYPE, table.type);
            installedApk.put(PayCourseInfoColumns.DATA, table.data);
            values[i] = installedApk;
        }

        // 若批量插入返回不小于0的值，则表示成功
        int result = bulkInsert(values);
        // bulkInsert gives -1 when the database is unavailable or a statement throws, and
        // otherwise the array length, so three beans give 3 and true.
        return result >= 0;
    }

    public static class ColumnTable {
        public String cid;
        public String type;
        public String data;

        /**
         * Id and type are stored as their String.valueOf text, e.g. id 42 becomes "42". The whole
         * bean goes into data, so it can be rebuilt from that column alone.
         */
        public static ColumnTable parseCollectionDetail(CourseInfoBean info) {
            if (info == null) {
                return null;
            }

            ColumnTable table = new ColumnTable();
            table.cid = String.valueOf(info.getId());
            table.type = String.valueOf(info.getType());
            table.data = (new Gson()).toJson(info);

            return table;
        }
    }

    public List<CourseInfoBean> queryList(String type) {
        Cursor cursor = null;
        List<CourseInfoBean> beans = new ArrayList<>();
        try {
            // Type is matched as text, so callers must pass the same string form that
            // String.valueOf produced on insert.
            String selection = PayCourseInfoColumns.TYPE + "=?";
            String[] selectionArgs = { type };
            cursor = mDbHelper.getReadableDatabase().query(PayCourseInfoColumns.TABLE_NAME,
                    null,
                    selection,
                    selectionArgs,
                    null, null, null);
            // No matching rows leave the list empty; the finally block closes the cursor even if
            // parsing throws.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CourseInfoBean bean = getColumnDetail(cursor);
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


    /**
     * A SQLiteFullException is swallowed, so the call returns normally and the rows stay.
     */
    public void delete(String type) {
        try {
            String selection = PayCourseInfoColumns.TYPE + " =? ";
            String[] selectionArgs = { type };
            mDbHelper.getWritableDatabase().delete(PayCourseInfoColumns.TABLE_NAME,
                    selection, selectionArgs);
        } catch (SQLiteFullException e) {
        }
    }

    /**
     * Null selection removes every row in the table.
     */
    public void delete() {
        try {
            mDbHelper.getWritableDatabase().delete(PayCourseInfoColumns.TABLE_NAME,
                    null, null);
        } catch (SQLiteFullException e) {
        }
    }


    /**
     * 将ContentValues[]数据插入数据库
     */
    private synchronized int bulkInsert(ContentValues[] values) {
        // The method is synchronized on this helper, so two batches never run their transactions
        // at the same time through it.
        int result = -1;
        if (values == null) {
            return result;
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (db == null) {
            return result;
        }

        int length = values.length;

        try {
            // All inserts share one transaction: they are committed at endTransaction only if
            // setTransactionSuccessful was reached, and rolled back otherwise.
            db.beginTransaction();

            try {
                for (int i = 0; i < length; i++) {
                    // Null entries are skipped but still counted in the returned length.
                    if (values[i] != null) {
                        db.insert(PayCourseInfoColumns.TABLE_NAME, null, values[i]);
                    }
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            return result;
        }
        result = length;

        return result;
    }

    private CourseInfoBean getColumnDetail(Cursor cursor) {
        // Only the data column is read; cid and type play no part in rebuilding the bean.
        String json = cursor.getString(cursor.getColumnIndex(PayCourseInfoColumns.DATA));
        Gson gson = new Gson();
        CourseInfoBean detail = gson.fromJson(json, CourseInfoBean.class);
        return detail;
    }

    private interface PayCourseInfoColumns {
        public static final String TABLE_NAME = "pay_course_info";
        public static final String ID = "_id";
        public static final String CID = "cid";
        public static final String TYPE = "type";
        public static final String DATA = "data";
    }
}
