/*
 * Shared SQLite access for resource tables whose rows are keyed by an id column plus an ar_group
 * column. Subclasses supply the table name, the create statement and the mapping between items and
 * rows (toContentValues, fromCursor). The public methods build "id = ? AND ar_group = ?" or
 * "ar_group = ?" clauses and pass them to the protected updateRows, deleteRows, query and
 * countRows helpers, which catch exceptions and report them as -1 or null. Each public read or
 * write also consults or updates a GroupCache, but only while isCacheEnabled returns true, which
 * this class's own version never does. An item's name is used as its id value.
 */
package com.netease.insightar.refactor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base table access with an optional per-group cache.
 */
public abstract class BaseDao<T extends ResourceItem> implements Dao<T> {
    private static final String TAG = "d";
    protected static final String FUN_LIST_TABLE = "fun_list";
    protected static final String PIC_LIST_TABLE = "pic_list";
    protected static final String ALG_TYPE_TABLE = "alg_type";
    /**
     * SQLiteDatabase.insert returns this on failure, and delete and count use it as their error
     * result, so a real count of zero stays distinct from a failure.
     */
    protected static final int INVALID_ROW = -1;
    protected static final String KEY_ID = "id";

    protected static final String KEY_NAME = "name";
    static final String KEY_TYPE = "type";
    static final String KEY_DEVICE_TYPE = "device_type";
    static final String KEY_NOS_OBJ = "nos_obj";
    static final String KEY_DOWNLOAD_URL = "download_url";
    /**
     * Names the same "id" column as KEY_ID, which the where clauses match against an item's name.
     */
    static final String KEY_ITEM_ID = "id";
    protected static final String KEY_NORMAL_DOWNLOAD_STATE = "download_state";
    protected static final String KEY_DOWNLOAD_PROGRESS = "download_progress";
    protected static final String KEY_DOWNLOAD_FINISHED_PATH = "download_finished_path";
    protected static final String KEY_UNZIP_STATE = "unzip_state";
    protected static final String KEY_RESOURCES_STATE = "column_resources_state";
    protected static final String KEY_COMMON_ALG_PATH = "column_common_alg_path";
    protected static final String KEY_NORMAL_UNZIP_PATH = "unzip_path";
    protected static final String AUTO_ID = "_id";
    protected static final String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS ";
    protected static final String AUTO_INCREMENT_SQL = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
    protected static final String OPEN_PAREN = " ( ";
    protected static final String CLOSE_PAREN = " ) ";
    protected static final String COMMA = " , ";
    protected static final String TEXT_TYPE = " TEXT ";
    protected static final String PRIMARY_TEXT = " TEXT PRIMARY KEY ";
    protected static final String BLOB_TYPE = " BOLB ";
    protected static final String INTEGER_TYPE = " INTEGER ";
    protected static final String AND_SEPARATOR = " AND ";
    protected static final String EQUALS_SEPARATOR = " = ";

    /**
     * Column that every insert fills with the caller's group, so the where clauses below can limit
     * reads, updates and deletes to one group.
     */
    protected static final String GROUP = "ar_group";
    protected final SQLiteDatabase database;
    protected static final String KEY_NORMAL_DESC = "desc";
    protected static final String KEY_NORMAL_TEAM = "team";
    protected static final String KEY_NORMAL_SIZE = "size";
    protected static final String KEY_NORMAL_UPDATE_TIME = "update_time";
    protected static final String KEY_NORMAL_DIRECTION = "direction";
    protected static final String KEY_MATERIAL_NUM = "material";
    protected static final String KEY_AUTHOR = "author";
    protected static final String KEY_EXPIRE_TIME = "expire_time";
    protected static final String KEY_DETAIL_LINK = "detail_link";
    protected static final String KEY_MODEL = "model";
    /**
     * Converts objects to and from JSON text for toJson and fromJson.
     */
    protected com.google.gson.Gson gson;
    /**
     * Touched only when isCacheEnabled returns true; holds items per group between database reads.
     */
    private GroupCache<T> cache;

    /**
     * @param database database
     */
    public BaseDao(SQLiteDatabase database) {
        this.database = database;
        gson = new com.google.gson.Gson();
        cache = new GroupCache<>();
    }

    /**
     * Matches one row; the first argument is the id and the second the group, in that order.
     */
    private String buildPrimaryAndGroupWhere() {
        return KEY_ID + EQUALS_SEPARATOR + "?" + AND_SEPARATOR + GROUP + EQUALS_SEPARATOR + "?";
    }

    private String buildGroupWhere() {
        return GROUP + EQUALS_SEPARATOR + "?";
    }

    /**
     * update rows
     *
     * @param item         item
     * @param whereClause  whereClause
     * @param whereArgs    whereArgs
     * @return rows changed
     */
    protected synchronized int updateRows(T item, String whereClause, String[] whereArgs) {
        // convert to content values
        ContentValues value = toContentValues(item);

        // toContentValues may return null for an item; the update is then skipped and reported as
        // -1.
        if (value != null) {
            try {
                // Returns the number of matched rows, which is 0 when nothing matches; only an
                // exception leads to -1.
                return database.update(tableName(), value, whereClause, whereArgs);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public int countByGroup(String group) {
        return countGroupRows(group);
    }

    /**
     * delete rows
     *
     * @param whereClause whereClause
     * @param whereArgs   whereArgs
     * @return rows affected
     */
    protected synchronized int deleteRows(String whereClause, String[] whereArgs) {
        // An exception is reported as INVALID_ROW, so it can be told apart from "no row matched".
        int result = INVALID_ROW;
        try {
            result = database.delete(tableName(), whereClause, whereArgs);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * convert to content values
     *
     * @param item item
     * @return content
     */
    protected abstract ContentValues toContentValues(T item);

    protected Object fromJson(String json, Class obj) {
        return gson.fromJson(json, obj);
    }

    /**
     * create table sql string
     *
     * @return create table sql
     */
    protected abstract String createTableSql();

    protected String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * query from database
     *
     * @param columns       columns
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @param groupBy       groupBy
     * @param having        having
     * @param orderBy       orderBy
     * @return result
     */
    @Nullable
    protected synchronized List<T> query(
            @Nullable String[] columns,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String groupBy,
            @Nullable String having,
            @Nullable String orderBy
    ) {
        Cursor cursor = null;
        List<T> list = null;
        try {
            // Null columns selects every column, which fromCursor then reads.
            cursor = database.query(tableName(), columns, selection, selectionArgs, groupBy, having, orderBy);
            //parse result
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    T parsedItem = fromCursor(cursor);
                    // Rows that fromCursor cannot parse are skipped, so the list can be shorter
                    // than the row count.
                    if (parsedItem != null) list.add(parsedItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // A failure part-way through discards the rows already parsed, returning null instead
            // of a partial list.
            list = null;
        } finally {
            // Closing in finally releases the cursor on both the success and the exception path.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * create table
     *
     * @param database database
     * @return success or failed
     */
    public boolean createTable(SQLiteDatabase database) {
        boolean createSuccess = true;
        try {
            database.execSQL(createTableSql());
        } catch (SQLException exception) {
            exception.printStackTrace();
            createSuccess = false;
        }
        return createSuccess;
    }

    @Override
    public synchronized boolean insert(T item, String group) {
        if (isCacheEnabled()) {
            // With replaceOnly false, putItem adds the item or replaces a cached one with the same
            // name.
            cache.putItem(item, group, false);
        }
        boolean success;
        ContentValues entry = toContentValues(item);
        if (entry != null ) {
            // The group stored is always the one passed in, whatever the item itself holds.
            entry.put(GROUP, group);
            try {
                long ret = database.insert(tableName(), null, entry);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the row id
                // is checked here as well as the catch.
                success = ret != INVALID_ROW;
            } catch (Exception exception) {
                exception.printStackTrace();
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * update to database
     *
     * @param item  item
     * @param id    id
     * @param group group
     * @return success or failed
     */
    @Override
    public boolean update(T item, String id, String group) {
        // update the cache; an unchanged item needs no database write
        boolean isCacheEnabled = isCacheEnabled();
        if (isCacheEnabled) {
            // With replaceOnly true, putItem returns false when a cached item with the same name
            // reports no change; the database write is then skipped and the call counts as
            // success.
            if (!cache.putItem(item, group, true)) return true;
        }
        // update to database
        String[] funWhere = {id, group};
        // The argument order matches buildPrimaryAndGroupWhere: id first, group second.
        int updatedCount = updateRows(item, buildPrimaryAndGroupWhere(), funWhere);
        // Zero matched rows still counts as success: updateRows returning 0 gives true, and only
        // -1 gives false.
        return updatedCount != -1;
    }

    @Override
    public boolean deleteByIdAndGroup(String id, String group) {
        return deleteRowByIdAndGroup(id, group) != INVALID_ROW;
    }

    @Override
    public boolean insertAll(List<T> list, String group) {
        // Null or empty input returns false before the cache or database is touched.
        if (list == null || list.isEmpty()) return false;
        if (isCacheEnabled()) {
            cache.putGroup(list, group);
        }
        boolean ret = true;
        try {
            // One transaction lets an exception undo the whole batch and avoids a commit per row.
            database.beginTransaction();
            for (T item : list) {
                ContentValues values = toContentValues(item);
                // A null from toContentValues throws here; the catch then marks failure and
                // endTransaction rolls the whole batch back.
                values.put(GROUP, group);
                // A row that insert rejects returns -1 without throwing, so it neither stops the
                // batch nor changes the result.
                database.insert(tableName(), null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // If setTransactionSuccessful has not run, endTransaction rolls back; if it has, every
            // inserted row is committed.
            database.endTransaction();
        }
        return ret;
    }

    /**
     * delete row by id
     *
     * @param id    id
     * @param group group
     */
    protected synchronized int deleteRowByIdAndGroup(String id, String group) {
        // Removing from the cache also marks it invalid, so the next listByGroup reads from the
        // database.
        if (isCacheEnabled()) cache.removeCachedItem(id, group);
        String[] whereArgs = new String[]{id, group};
        return deleteRows(buildPrimaryAndGroupWhere(), whereArgs);
    }

    /**
     * Builds "select count(*) from <table>" plus " where <clause>" when a clause is given, with ?
     * placeholders filled from whereArgs; a null clause counts the whole table.
     */
    protected synchronized int countRows(String whereClause, String[] whereArgs) {
        int result = INVALID_ROW;
        StringBuilder builder;
        Cursor cursor = null;
        try {
            builder = new StringBuilder();
            builder.append("select count(*) from ").append(tableName());
            if (whereClause != null) {
                builder.append(" where ").append(whereClause);
            }
            cursor = database.rawQuery(builder.toString(), whereArgs);
            // A null cursor returns -1, the same as an exception.
            if (cursor == null) return result;
            cursor.moveToFirst();
            int count = cursor.getCount();
            int rowCount = 0;
            // count(*) yields one row with one column; the guard leaves 0 if the cursor comes back
            // empty. Example: three rows in group "g" give 3.
            if (count > 0 && cursor.getColumnCount() > 0) {
                rowCount = cursor.getInt(0);
            }
            result = rowCount;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * table name
     *
     * @return table name
     */
    protected abstract String tableName();

    /**
     * parse cursor to data instance
     *
     * @param cursor cursor
     * @return parsed data instance
     */
    protected abstract T fromCursor(Cursor cursor);

    @Override
    public List<T> listByGroup(String group) {
        List<T> resultList = null;
        if (isCacheEnabled()) {
            List<T> cachedList = cache.getGroup(group);
            // An empty cached list counts as a miss, so the database is queried; a hit returns a
            // copy, so callers cannot change the cached list.
            if (cachedList != null && cachedList.size() > 0) {
                return new ArrayList<>(cachedList);
            }
        }

        // May be null when the group has no rows or the query fails.
        resultList = queryByGroup(group);
        if (isCacheEnabled()) {
            // A null or empty result clears the entire cache and marks it invalid, not just this
            // group.
            cache.replaceGroup(resultList, group);
        }
        return resultList;
    }

    @Override
    public boolean save(T item, String group) {
        // The name serves as the id column value; an empty name has nothing to match and is
        // refused.
        if (TextUtils.isEmpty(item.getName())) {
            Logger.error(TAG, "insert db normal event data must hava pid");
            return false;
        }
        // check exists
        T cachedItem = getByIdAndGroup(item.getName(), group);
        // An existing row, cached or queried, means update, otherwise insert. Example: saving name
        // "a" twice in group "g" inserts the first time and updates the second.
        if (cachedItem != null) {
            return update(item, item.getName(), group);
        } else {
            return insert(item, group);
        }
    }

    /**
     * query by id
     *
     * @param id    id
     * @param group group
     * @return result
     */
    synchronized T queryByIdAndGroup(String id, String group) {
        T item = null;
        Cursor cursor = null;
        try {
            String[] whereArgs = new String[]{id, group};
            // Only the first matching row is parsed; any further matches are ignored.
            cursor = database.query(tableName(), null, buildPrimaryAndGroupWhere(), whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                item = fromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return item;
    }

    @Override
    public boolean isCacheEnabled() {
        // This default disables every cache branch in this class; a subclass turns caching on by
        // overriding it.
        return false;
    }

    @Override
    public boolean removeItem(T item, String group) {
        // Uses the item's name as the id, the same key save matches on.
        return deleteRowByIdAndGroup(item.getName(), group) != INVALID_ROW;
    }

    @Override
    public boolean deleteByGroup(String group) {
        // Eviction happens before the delete and also marks the cache invalid, so getGroup returns
        // null for every group afterwards.
        if (isCacheEnabled()) cache.evictGroup(group);
        try {
            String[] whereArgs = new String[]{group};
            int r = deleteRows(buildGroupWhere(), whereArgs);
            // deleteRows reports exceptions as INVALID_ROW; zero deleted rows still counts as
            // success.
            if (r == INVALID_ROW) {
                return false;
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public T getByIdAndGroup(String id, String group) {
        if (isCacheEnabled()) {
            T item = cache.findCached(id, group);
            if (item != null) {
                try {
                    // Returns a clone so the caller's edits do not alter the cached item; if
                    // cloning fails, the method falls through to a database read.
                    return (T) item.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        T ret = queryByIdAndGroup(id, group);
        if (isCacheEnabled() && ret != null) {
            // A database hit is cached with replaceOnly false, so it is added or replaces a
            // same-named entry.
            cache.putItem(ret, group, false);
        }
        return ret;
    }

    protected synchronized List<T> queryByGroup(String group) {
        String[] whereArgs = new String[]{group};
        return query(null, buildGroupWhere(), whereArgs, null, null, null);
    }

    @Override
    public boolean clearAll() {
        boolean ret = true;
        try {
            // Deletes every row of the table regardless of group and leaves the cache untouched.
            database.execSQL("delete from " + tableName());
        } catch (SQLException exception) {
            exception.printStackTrace();
            ret = false;
        }
        return ret;
    }

    protected synchronized int countGroupRows(String grp) {
        String[] args = {grp};
        return countRows(buildGroupWhere(), args);
    }

    protected boolean isDatabaseOpen() {
        if (database != null) {
            // A null database counts as closed.
            return database.isOpen();
        }
        return false;
    }

}
