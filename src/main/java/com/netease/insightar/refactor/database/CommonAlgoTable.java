/*
 * Stores CommonAlgoData records in the CommonAlgoDataTable SQLite table for the BaseDao
 * superclass. Besides the shared download and unzip state, each record keeps a numeric id, a type,
 * a name, a device type, an nos_obj text field and a column_resources_state value.
 * readCommonAlgoData and toValues translate rows in each direction, and the public group methods
 * only forward to the superclass. The constructor is package-private, so instances can only be
 * made from inside this package.
 */
package com.netease.insightar.refactor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.task.ResourceItem;

import java.util.List;

public class CommonAlgoTable extends BaseDao {
    private static final String TABLE_NAME = "CommonAlgoDataTable";

    CommonAlgoTable(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Uses the same guard as the other tables: a null or closed database is skipped, and an SQL
     * failure is printed rather than thrown.
     */
    static void dropTable(SQLiteDatabase database) {
        if(database != null && database.isOpen()) {
            try {
                String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
                database.execSQL(sql);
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
        // Unlike the other two tables, id is INTEGER here and the URL lives in download_url. _id
        // is left for AUTOINCREMENT to assign.
        return " CREATE TABLE IF NOT EXISTS " + tableName() + " (" +
                " _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  " +
                ", id INTEGER  " +
                ", type INTEGER  " +
                ", name TEXT  " +
                ", device_type INTEGER  " +
                ", nos_obj TEXT  " +
                ", ar_group TEXT  " +
                ", download_url TEXT  " +
                ", size INTEGER  " +
                ", update_time INTEGER  " +
                ", download_state INTEGER  " +
                ", download_progress INTEGER  " +
                ", download_finished_path INTEGER  " +
                ", unzip_state INTEGER  " +
                ", column_resources_state INTEGER  " +
                ", unzip_path TEXT  " +
                ") ";
    }

    @Override
    protected ResourceItem fromCursor(Cursor c) {
        return readCommonAlgoData(c);
    }

    @Override
    protected ContentValues toContentValues(ResourceItem item) {
        return toValues((CommonAlgoData) item);
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public boolean createTable(SQLiteDatabase db) {
        return super.createTable(db);
    }

    @Override
    public int countByGroup(String group) {
        return super.countByGroup(group);
    }

    @Override
    public List<CommonAlgoData> listByGroup(String group) {
        // The superclass result is returned as List<CommonAlgoData> through an unchecked
        // conversion, so no element is type-checked at this point.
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

    /**
     * Most lookups use getColumnIndex, which returns -1 for a missing column instead of throwing.
     * Only column_resources_state uses getColumnIndexOrThrow, which throws
     * IllegalArgumentException when the column is absent.
     */
    protected CommonAlgoData readCommonAlgoData(Cursor cursor) {
        CommonAlgoData item = new CommonAlgoData();
        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
        // The id column is INTEGER in this schema, so it is read with getInt rather than as a
        // string as in the other tables.
        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setUrl(cursor.getString(cursor.getColumnIndex("download_url")));
        item.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        item.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("download_state")));
        item.setProgress(cursor.getInt(cursor.getColumnIndex("download_progress")));
        item.setPath(cursor.getString(cursor.getColumnIndex("download_finished_path")));
        item.setState(cursor.getInt(cursor.getColumnIndex("unzip_state")));
        item.setColumnResourcesState(cursor.getInt(cursor.getColumnIndexOrThrow("column_resources_state")));
        item.setLocalPath(cursor.getString(cursor.getColumnIndex("unzip_path")));
        item.setDeviceType(cursor.getInt(cursor.getColumnIndex("device_type")));
        item.setNosObject(cursor.getString(cursor.getColumnIndex("nos_obj")));
        return item;
    }

    /**
     * The name column is written from getAlgoName() but read back through setName(), so those
     * accessors must match for a round trip. _id and ar_group are not set here.
     */
    protected ContentValues toValues(CommonAlgoData item) {
        ContentValues values = new ContentValues();
        values.put("type", item.getType());
        values.put("id", item.getId());
        values.put("name", item.getAlgoName());
        values.put("download_url", item.getUrl());
        values.put("size", item.getSize());
        values.put("update_time", item.getUpdateTime());
        values.put("download_state", item.getStatus());
        values.put("download_progress", item.getProgress());
        values.put("download_finished_path", item.getPath());
        values.put("unzip_state", item.getState());
        values.put("column_resources_state", item.getColumnResourcesState());
        values.put("unzip_path", item.getLocalPath());
        values.put("device_type", item.getDeviceType());
        values.put("nos_obj", item.getNosObject());
        return values;
    }
}
