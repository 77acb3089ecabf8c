/*
 * Persists OfflineTable entities in offline_table through greenDAO, keyed by an autoincrementing
 * integer _id. The key moves in both directions. bindValues writes the entity's id into slot 1
 * only when it is set, so SQLite assigns one otherwise. updateKeyAfterInsert then copies the
 * assigned row id back into the entity. createTable, the Properties ordinals, both bindValues
 * overloads and readEntity share one column order, and the entity's accessors are paired with
 * columns only by that position.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "offline_table".
*/
public class OfflineNewsDao extends AbstractDao<OfflineTable, Long> {

    public static final String TABLENAME = "offline_table";

    /**
     * Properties of entity OfflineTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is the nullable Long ID, stored in _id. A null value leaves the choice
         * of key to SQLite on insert.
         */
        public final static Property rowId = new Property(0, Long.class, "ID", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "title");
        public final static Property docId = new Property(2, String.class, "docId", false, "doc_id");
        public final static Property columnId = new Property(3, String.class, "columnId", false, "column_id");
        /**
         * updateTime is a primitive long, so its column is NOT NULL and it is always bound.
         */
        public final static Property updateTime = new Property(4, long.class, "updateTime", false, "update_time");
    }


    public OfflineNewsDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT aliases SQLite's rowid, so a NULL _id on insert
        // receives a value larger than any this table has used before.
        db.execSQL("CREATE TABLE " + constraint + "\"offline_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"title\" TEXT," + // 1: title
                "\"doc_id\" TEXT," + // 2: docId
                "\"column_id\" TEXT," + // 3: columnId
                "\"update_time\" INTEGER NOT NULL );"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"offline_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineTable entity) {
        // Clears the previous entity's values, so a skipped null field is written as NULL.
        stmt.clearBindings();
 
        // If the id is null, slot 1 stays NULL and SQLite generates the key. A non-null id writes
        // that exact _id.
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String title = entity.getUrl();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String docId = entity.getLocalPath();
        if (docId != null) {
            stmt.bindString(3, docId);
        }
 
        String columnId = entity.getFileName();
        if (columnId != null) {
            stmt.bindString(4, columnId);
        }
        // Slot 5, update_time, takes the entity's timestamp unconditionally.
        stmt.bindLong(5, entity.getTimestamp());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. The two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineTable entity) {
        stmt.clearBindings();
 
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String title = entity.getUrl();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String docId = entity.getLocalPath();
        if (docId != null) {
            stmt.bindString(3, docId);
        }
 
        String columnId = entity.getFileName();
        if (columnId != null) {
            stmt.bindString(4, columnId);
        }
        stmt.bindLong(5, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id as a Long from the first of this entity's cursor columns, returning null for
        // SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OfflineTable readEntity(Cursor cursor, int offset) {
        OfflineTable entity = new OfflineTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OfflineTable entity, int offset) {
        // With offset 0, column 1 title goes to setUrl, column 2 doc_id to setLocalPath and column
        // 3 column_id to setFileName. getLong on offset+4 fills the timestamp.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // ID
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // title
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // docId
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // columnId
        entity.setTimestamp(cursor.getLong(offset + 4)); // updateTime
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OfflineTable entity, long rowId) {
        // Writes the SQLite row id back so that getKey and hasKey see it. For example, an entity
        // inserted with a null id that receives row 7 then returns 7 from getId.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfflineTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineTable entity) {
        // False for an entity that has neither been inserted nor given an id. Unlike getKey, this
        // throws for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
