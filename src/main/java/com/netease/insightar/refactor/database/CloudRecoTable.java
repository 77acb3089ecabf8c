/*
 * Stores LandResource records in the CloudRecoDataTable SQLite table for the BaseDao superclass.
 * Besides the download and unzip columns shared with the other tables, it keeps a modification
 * time and a land_info text column. readLandResource and toValues convert rows in each direction:
 * toJson turns the LandInfo object into text on write, and fromJson rebuilds it on read. The
 * public group and delete methods only forward to the superclass, and the static dropTable removes
 * the table.
 */
package com.netease.insightar.refactor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.refactor.resource.model.LandInfo;
import com.netease.insightar.refactor.resource.model.LandResource;
import com.netease.insightar.refactor.task.ResourceItem;

import java.util.List;

public class CloudRecoTable extends BaseDao {
    private static final String TABLE_NAME = "CloudRecoDataTable";

    /**
     * The schema and both conversions reuse these column names, so renaming one here changes all
     * three consistently.
     */
    private static final String URL_COLUMN = "url";
    private static final String MODIFIED_COLUMN = "modified";
    private static final String LAND_INFO_COLUMN = "land_info";

    public CloudRecoTable(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Skips a null or closed database. Any exception is dropped without output, unlike the other
     * tables, which print the stack trace.
     */
    static void dropTable(SQLiteDatabase database) {
        if(database != null && database.isOpen()) {
            try {
                String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
                database.execSQL(sql);
            } catch (Exception exception) {
                //NO op.
            }
        }
    }

    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    @Override
    protected String createTableSql() {
        // Column order here does not affect the conversions, because they look up columns by name.
        // _id is left for AUTOINCREMENT to fill.
        return " CREATE TABLE IF NOT EXISTS " + tableName() + " (" +
                " _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  " +
                ", id TEXT  " +
                ", size INTEGER  " +
                ", " + MODIFIED_COLUMN + " INTEGER  " +
                ", " + URL_COLUMN + " TEXT  " +
                ", " + LAND_INFO_COLUMN + " TEXT  " +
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
        return readLandResource(c);
    }

    @Override
    protected ContentValues toContentValues(ResourceItem item) {
        return toValues((LandResource) item);
    }

    /**
     * getColumnIndexOrThrow makes a missing column fail with IllegalArgumentException. The id
     * column lands in setPrimaryId, while toValues writes it from getName(), so those accessors
     * must agree.
     */
    protected LandResource readLandResource(Cursor cursor) {
        LandResource item = new LandResource();
        item.setPrimaryId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        item.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
        item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(URL_COLUMN)));
        item.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        item.setGmtModified(cursor.getLong(cursor.getColumnIndexOrThrow(MODIFIED_COLUMN)));
        // fromJson takes the target class, and its result is cast back to LandInfo.
        item.setLandInfo((LandInfo) fromJson(cursor.getString(cursor.getColumnIndexOrThrow(LAND_INFO_COLUMN)), LandInfo.class));
        item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));
        item.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("download_progress")));
        item.setPath(cursor.getString(cursor.getColumnIndexOrThrow("download_finished_path")));
        item.setState(cursor.getInt(cursor.getColumnIndexOrThrow("unzip_state")));
        item.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("unzip_path")));
        return item;
    }

    /**
     * Builds one row for a LandResource; _id and ar_group are not set here.
     */
    protected ContentValues toValues(LandResource item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getName());
        values.put("size", item.getSize());
        values.put(URL_COLUMN, item.getUrl());
        values.put("update_time", item.getUpdateTime());
        values.put(MODIFIED_COLUMN, item.getGmtModified());
        // The LandInfo object is flattened to text so it fits the TEXT column; readLandResource
        // reverses this with fromJson.
        values.put(LAND_INFO_COLUMN, toJson(item.getLandInfo()));
        values.put("download_state", item.getStatus());
        values.put("download_progress", item.getProgress());
        values.put("download_finished_path", item.getPath());
        values.put("unzip_state", item.getState());
        values.put("unzip_path", item.getLocalPath());
        return values;
    }

    @Override
    public boolean isCacheEnabled() {
        // BeautyFaceTable and CommonAlgoTable return true here, but this table keeps whatever
        // caching choice the superclass makes.
        return super.isCacheEnabled();
    }

    @Override
    public boolean createTable(SQLiteDatabase db) {
        // This override and the ones below only forward to the superclass.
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
