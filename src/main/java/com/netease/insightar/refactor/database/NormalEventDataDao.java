/*
 * Maps AlgoInfo objects to rows of the NormalEventDataTable SQLite table and back, and supplies
 * the schema and row-mapping hooks that BaseDao declares, while the public operations are passed
 * straight through to BaseDao. The hooks and the column list must agree: every key written in
 * toValues and read in fromCursor5 has to be a column in the CREATE TABLE statement. Scalar fields
 * map to TEXT or INTEGER columns. The author and the function, picture and material lists are
 * stored as JSON text and decoded back into objects and fixed-size lists.
 */
package com.netease.insightar.refactor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.refactor.profile.UserProfile;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.MaterialInfo;
import com.netease.insightar.refactor.task.ResourceItem;

import java.util.Arrays;
import java.util.List;

public class NormalEventDataDao extends BaseDao {
    private static final String TAG = "i";
    private static final String TABLE_NAME = "NormalEventDataTable";

    public NormalEventDataDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Static so a caller can drop the table with only a database handle. A null or closed database
     * is skipped and any SQL error is swallowed, so the caller gets no signal that the drop
     * failed.
     */
    static void dropTable(SQLiteDatabase db){
        if(db == null || !db.isOpen()){
            return;
        }
        try {
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Like the other public overrides below, this only delegates to BaseDao and adds no behavior
     * of its own.
     */
    @Override
    public int countByGroup(String group) {
        return super.countByGroup(group);
    }

    /**
     * Items passed here must be AlgoInfo; any other ResourceItem fails the cast with
     * ClassCastException before a row is built.
     */
    @Override
    protected ContentValues toContentValues(ResourceItem item) {
        return toValues((AlgoInfo) item);
    }

    /**
     * Builds one row keyed by column name; ar_group is declared in the table but never written
     * here. The object and list fields are serialized with toJson so each fits in a single TEXT
     * column.
     */
    protected ContentValues toValues(AlgoInfo item){
        ContentValues cv = new ContentValues();
        cv.put("column_resources_state", item.getResourcesState());
        cv.put("id", item.getId());
        cv.put("name", item.getName());
        cv.put("expire_time", item.getExpireTime());
        cv.put("detail_link", item.getDetailLink());
        cv.put("model", item.getModel());
        cv.put("desc", item.getDesc());
        cv.put("team", item.getTeam());
        cv.put("size", item.getSize());

        cv.put("update_time", item.getUpdateTime());
        cv.put("direction", item.getDirection());
        cv.put("download_state", item.getDownloadState());
        cv.put("download_progress", item.getDownloadProgress());
        cv.put("download_finished_path", item.getDownloadFinishedPath());

        cv.put("unzip_state", item.getUnzipState());
        cv.put("unzip_path", item.getUnzipPath());
        cv.put("alg_type", item.getAlgType());
        cv.put("author", toJson(item.getAuthor()));
        cv.put("fun_list", toJson(item.getFunList()));

        cv.put("pic_list", toJson(item.getPicList()));

        cv.put("material", toJson(item.getMaterialList()));
        cv.put("column_common_alg_path", item.getCommonAlgPath());
        return cv;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must have moved the cursor
     * onto a row first.
     */
    @Override
    protected ResourceItem fromCursor(Cursor cursor) {
        return fromCursor5(cursor);
    }

    protected AlgoInfo fromCursor5(Cursor cursor){
        AlgoInfo ret = new AlgoInfo();

        ret.setResourcesState(cursor.getInt(cursor.getColumnIndex("column_resources_state")));
        // The id column is TEXT and is parsed back with Integer.valueOf, so a stored null or a
        // value that is not a decimal integer throws NumberFormatException here.
        ret.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("id"))));
        ret.setName(cursor.getString(cursor.getColumnIndex("name")));
        ret.setExpireTime(cursor.getLong(cursor.getColumnIndex("expire_time")));
        ret.setDetailLink(cursor.getString(cursor.getColumnIndex("detail_link")));
        ret.setModel(cursor.getString(cursor.getColumnIndex("model")));
        ret.setModelDescription(cursor.getString(cursor.getColumnIndex("desc")));
        ret.setTeam(cursor.getString(cursor.getColumnIndex("team")));
        ret.setSize(cursor.getLong(cursor.getColumnIndex("size")));

        ret.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        ret.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
        ret.setDownloadState(cursor.getInt(cursor.getColumnIndex("download_state")));
        ret.setDownloadProgress(cursor.getInt(cursor.getColumnIndex("download_progress")));
        ret.setDownloadFinishedPath(cursor.getString(cursor.getColumnIndex("download_finished_path")));

        ret.setUnzipState(cursor.getInt(cursor.getColumnIndex("unzip_state")));
        ret.setUnzipPath(cursor.getString(cursor.getColumnIndex("unzip_path")));
        ret.setAlgType(cursor.getInt(cursor.getColumnIndex("alg_type")));
        ret.setAuthor((UserProfile) fromJson(cursor.getString(cursor.getColumnIndex("author")),UserProfile.class));

        // When fromJson yields null, the list field is set to null rather than an empty list.
        // Otherwise Arrays.asList wraps the array in a fixed-size list, so later add or remove
        // calls on it throw UnsupportedOperationException.
        String[] array = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("fun_list")),String[].class);
        List<String> list = array == null ? null : Arrays.asList(array);
        ret.setFunList(list);

        array = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("pic_list")),String[].class);
        list = array == null ? null : Arrays.asList(array);
        ret.setPicList(list);

        // Materials follow the same null-or-fixed-size-list rule as the string lists above.
        MaterialInfo[] minfoList = (MaterialInfo[]) fromJson(cursor.getString(cursor.getColumnIndex("material")),MaterialInfo[].class);
        List<MaterialInfo> mList = minfoList != null ? Arrays.asList(minfoList) : null;
        ret.setMaterialList(mList);

        ret.setCommonAlgPath(cursor.getString(cursor.getColumnIndex("column_common_alg_path")));

        return ret;
    }

    /**
     * Because of IF NOT EXISTS, a table already on disk keeps its old columns. A column added here
     * only appears after dropTable removes the table and a new createTable runs.
     */
    @Override
    protected String createTableSql() {
        return " CREATE TABLE IF NOT EXISTS "+tableName()+" ( _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT "
                +" , id TEXT "
                +" , name TEXT "
                +" , expire_time INTEGER "
                +" , detail_link TEXT "
                +" , model TEXT "
                +" , ar_group TEXT "
                +" , desc TEXT "
                +" , team TEXT "
                +" , size INTEGER "
                +" , update_time INTEGER "
                +" , direction INTEGER "
                +" , fun_list TEXT "
                +" , pic_list TEXT "
                +" , material TEXT "

                +" , author TEXT "
                +" , download_state INTEGER "
                +" , download_progress INTEGER "
                +" , alg_type INTEGER "
                +" , download_finished_path INTEGER "
                +" , unzip_state INTEGER "
                +" , column_resources_state INTEGER "
                +" , column_common_alg_path TEXT "
                +" , unzip_path TEXT "
                +" ) ";
    }

    @Override
    public boolean createTable(SQLiteDatabase db) {
        return super.createTable(db);
    }

    @Override
    public boolean deleteByIdAndGroup(String id, String group) {
        return super.deleteByIdAndGroup(id, group);
    }

    @Override
    public boolean insertAll(List list, String group) {
        return super.insertAll(list, group);
    }

    /**
     * createTableSql builds its statement from this name and dropTable uses the same constant, so
     * both target the same table.
     */
    @Override
    protected String tableName() {
        return TABLE_NAME;
    }

    @Override
    public List listByGroup(String group) {
        return super.listByGroup(group);
    }

    @Override
    public boolean isCacheEnabled() {
        return super.isCacheEnabled();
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
