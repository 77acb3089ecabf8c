/*
 * Stores NewAlgoInfo sticker records in the StickerDataTable SQLite table. It follows the same
 * pattern as the algorithm DAO: it supplies the schema and row-mapping hooks BaseDao declares, and
 * the public operations below are inherited unchanged. Compared with NormalEventDataTable, it has
 * no resources-state column and adds an is_new flag stored as an integer. Object and list fields
 * are written as JSON text and turned back into objects and fixed-size lists when read.
 */
package com.netease.insightar.refactor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.insightar.refactor.profile.UserProfile;
import com.netease.insightar.refactor.resource.model.MaterialInfo;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.refactor.task.ResourceItem;

import java.util.Arrays;
import java.util.List;

public class StickerDataDao extends BaseDao {
    private static final String TABLE_NAME = "StickerDataTable";
    /**
     * Used for writing and reading the flag. The CREATE TABLE text spells the name out literally,
     * so both have to change together.
     */
    private static final String IS_NEW_COLUMN = "is_new";

    public StickerDataDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Same guarded drop as the algorithm table: it returns on a null or closed database and
     * ignores any SQL error.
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
     * Pass-through to BaseDao; the remaining public overrides in this class do the same.
     */
    @Override
    public int countByGroup(String group) {
        return super.countByGroup(group);
    }

    /**
     * Only NewAlgoInfo items are accepted; anything else throws ClassCastException on the cast.
     */
    @Override
    protected ContentValues toContentValues(ResourceItem item) {
        return toValues((NewAlgoInfo) item);
    }

    protected ContentValues toValues(NewAlgoInfo item){
        ContentValues cv = new ContentValues();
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
        // The boolean is stored as 1 or 0 because SQLite has no boolean type, and fromCursor6 maps
        // only 1 back to true.
        cv.put(IS_NEW_COLUMN, item.isNewFlag() ? 1 : 0);
        cv.put("alg_type", item.getAlgType());
        // author, fun_list, pic_list and material are turned into JSON strings by toJson before
        // storage.
        cv.put("author", toJson(item.getAuthor()));
        cv.put("fun_list", toJson(item.getFunList()));

        cv.put("pic_list", toJson(item.getPicList()));

        cv.put("material", toJson(item.getMaterialList()));
        cv.put("column_common_alg_path", item.getCommonAlgPath());
        return cv;
    }

    @Override
    protected ResourceItem fromCursor(Cursor cursor) {
        return fromCursor6(cursor);
    }

    /**
     * Most columns are resolved with getColumnIndexOrThrow, which throws IllegalArgumentException
     * naming the column if the cursor lacks it. The last four columns read here use plain
     * getColumnIndex instead.
     */
    protected NewAlgoInfo fromCursor6(Cursor cursor){
        NewAlgoInfo ret = new NewAlgoInfo();
        // id is held as TEXT and converted with Integer.valueOf, which throws
        // NumberFormatException for null or non-numeric text.
        ret.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
        ret.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        ret.setExpireTime(cursor.getLong(cursor.getColumnIndexOrThrow("expire_time")));
        ret.setDetailLink(cursor.getString(cursor.getColumnIndexOrThrow("detail_link")));
        ret.setModel(cursor.getString(cursor.getColumnIndexOrThrow("model")));
        ret.setModelDescription(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
        ret.setTeam(cursor.getString(cursor.getColumnIndexOrThrow("team")));
        ret.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));

        ret.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        ret.setDirection(cursor.getInt(cursor.getColumnIndexOrThrow("direction")));
        ret.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));
        ret.setDownloadProgress(cursor.getInt(cursor.getColumnIndexOrThrow("download_progress")));
        ret.setDownloadFinishedPath(cursor.getString(cursor.getColumnIndexOrThrow("download_finished_path")));

        ret.setUnzipState(cursor.getInt(cursor.getColumnIndexOrThrow("unzip_state")));
        // Any stored value other than exactly 1 yields false.
        int isNewFlag = cursor.getInt(cursor.getColumnIndexOrThrow(IS_NEW_COLUMN));
        ret.setNewFlag(isNewFlag == 1);
        ret.setAlgType(cursor.getInt(cursor.getColumnIndexOrThrow("alg_type")));
        ret.setUnzipPath(cursor.getString(cursor.getColumnIndexOrThrow("unzip_path")));
        ret.setAuthor((UserProfile) fromJson(cursor.getString(cursor.getColumnIndexOrThrow("author")),UserProfile.class));

        // A null from fromJson leaves the field null. A decoded array is wrapped by Arrays.asList
        // into a fixed-size list that rejects add and remove.
        String[] array = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("fun_list")),String[].class);
        List<String> list = array == null ? null : Arrays.asList(array);
        ret.setFunList(list);

        array = (String[]) fromJson(cursor.getString(cursor.getColumnIndex("pic_list")),String[].class);
        list = array == null ? null : Arrays.asList(array);
        ret.setPicList(list);

        MaterialInfo[] minfoList = (MaterialInfo[]) fromJson(cursor.getString(cursor.getColumnIndex("material")),MaterialInfo[].class);
        List<MaterialInfo> mList = minfoList != null ? Arrays.asList(minfoList) : null;
        ret.setMaterialList(mList);

        ret.setCommonAlgPath(cursor.getString(cursor.getColumnIndex("column_common_alg_path")));

        return ret;
    }

    /**
     * With IF NOT EXISTS, an older table is left as it is, so a schema change here only takes
     * effect after dropTable removes the table and createTable runs again. Column order differs
     * from the algorithm table, which does not matter because rows are read by column name.
     */
    @Override
    protected String createTableSql() {
        return " CREATE TABLE IF NOT EXISTS "+ tableName() +" ( _id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT "
                +" , id TEXT "
                +" , name TEXT "
                +" , expire_time INTEGER "
                +" , detail_link TEXT "
                +" , ar_group TEXT "
                +" , model TEXT "
                +" , desc TEXT "
                +" , team TEXT "
                +" , size INTEGER "
                +" , update_time INTEGER "
                +" , direction INTEGER "
                +" , fun_list TEXT "
                +" , pic_list TEXT "
                +" , material TEXT "

                +" , author TEXT "
                +" , alg_type INTEGER "
                +" , is_new INTEGER "
                +" , download_state INTEGER "
                +" , download_progress INTEGER "
                +" , download_finished_path INTEGER "
                +" , unzip_state INTEGER "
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
     * The table name for createTableSql; dropTable reads the same constant directly.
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
