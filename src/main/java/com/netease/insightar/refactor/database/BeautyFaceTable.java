/*
 * Persists ResourceInfo download records in the BeautyFaceDataTable SQLite table for the BaseDao
 * superclass. It supplies the table name, the creation SQL and the conversions between a Cursor
 * row and ContentValues. The public group, insert, delete and clear methods only forward to the
 * superclass. A row is written by toValues and read back by readResourceInfo, so both must name
 * the same columns.
 */
package com.netease.insightar.refactor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.refactor.task.ResourceItem;

import java.util.List;

public class BeautyFaceTable extends BaseDao {
    private static final String TABLE_NAME = "BeautyFaceDataTable";

    /**
     * Used by the schema, the reader and the writer, so the url column name stays identical in all
     * three.
     */
    private static final String URL_COLUMN = "url";

    public BeautyFaceTable(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Does nothing when the database is null or closed. Any SQL failure is printed rather than
     * rethrown, so callers cannot tell whether the table was dropped.
     */
    static void dropTable(SQLiteDatabase database) {
        if(database != null && database.isOpen()) {
            try {
                database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    @Override
    protected String createTableSql() {
        // IF NOT EXISTS makes repeated creation harmless. toValues never puts _id, so SQLite's
        // AUTOINCREMENT assigns it on each insert.
        return " CREATE TABLE IF NOT EXISTS " + tableName() + " (" +
                " _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  " +
                ", id TEXT  " +
                ", " + URL_COLUMN + " TEXT  " +
                ", size INTEGER  " +
                ", update_time INTEGER  " +
                ", ar_group TEXT  " +
                ", download_state INTEGER  " +
                ", download_progress INTEGER  " +
                ", download_finished_path INTEGER  " +
                ", unzip_state INTEGER  " +
                ", unzip_path TEXT  " +
                ") ";
    }

    @Override
    protected ResourceItem fromCursor(Cursor c) {
        return readResourceInfo(c);
    }

    @Override
    protected ContentValues toContentValues(ResourceItem item) {
        return toValues((ResourceInfo) item);
    }

    /**
     * Every lookup uses getColumnIndexOrThrow, so a cursor that lacks one of these columns fails
     * with IllegalArgumentException. ar_group is neither read here nor written in toValues.
     */
    protected ResourceInfo readResourceInfo(Cursor cursor) {
        ResourceInfo item = new ResourceInfo();
        item.setResourceId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        item.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
        item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(URL_COLUMN)));
        item.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        // download state
        item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));
        item.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("download_progress")));
        // download_finished_path is declared INTEGER, but SQLite's type affinity keeps non-numeric
        // path text stored as text, and getString returns it either way.
        item.setPath(cursor.getString(cursor.getColumnIndexOrThrow("download_finished_path")));
        // unzip state
        item.setState(cursor.getInt(cursor.getColumnIndexOrThrow("unzip_state")));
        item.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("unzip_path")));
        return item;
    }

    protected ContentValues toValues(ResourceInfo item) {
        ContentValues values = new ContentValues();
        // The id column is filled from getName() and read back through setResourceId, so those two
        // accessors must agree for an id to survive a round trip.
        values.put("id", item.getName());
        values.put("size", item.getSize());
        values.put(URL_COLUMN, item.getUrl());
        values.put("update_time", item.getUpdateTime());
        values.put("download_state", item.getStatus());
        values.put("download_progress", item.getProgress());
        values.put("download_finished_path", item.getPath());
        values.put("unzip_state", item.getState());
        values.put("unzip_path", item.getLocalPath());
        return values;
    }

    @Override
    public boolean isCacheEnabled() {
        // This table forces caching on, whereas CloudRecoTable leaves the choice to the
        // superclass.
        return true;
    }

    /**
     * This override and the ones below add no behaviour of their own, so changes to grouping or
     * deletion belong in the superclass.
     */
    @Override
    public boolean createTable(SQLiteDatabase db) {
        return super.createTable(db);
    }

    @Override
    public int countByGroup(String group) {
        return super.countByGroup(group);
    }

    @Override
    public List listByGroup(String group) {
         return super.listByGroup(group);
    }

    @Override
    public boolean insertAll(List resources, String group) {
        return super.insertAll(resources, group);
    }

    @Override
    public boolean deleteByIdAndGroup(String id, String group) {
        return super.deleteByIdAndGroup(id, group);
    }

    @Override
    public boolean deleteByGroup(String group) {
        return super.deleteByGroup(group);
    }

    @Override
    public boolean clearAll() {
        return super.clearAll();
    }
}
