/*
 * Stores NewTopColumnTable entities in the two-column new_top_columns table through greenDAO,
 * keyed by the text column tid, with ename as a nullable text value. createTable, the Properties
 * ordinals, both bindValues overloads and readEntity all list the columns in one order: tid at
 * slot 1 and cursor offset+0, ename at slot 2 and offset+1. Any change to the columns must be made
 * in all of them together.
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
 * DAO for table "new_top_columns".
*/
public class NewsTopColumnDao extends AbstractDao<NewTopColumnTable, String> {

    public static final String TABLENAME = "new_top_columns";

    /**
     * Properties of entity NewTopColumnTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the text primary key tid, and ordinal 1 is the text column ename.
         */
        public final static Property tid = new Property(0, String.class, "tid", true, "tid");
        public final static Property ename = new Property(1, String.class, "ename", false, "ename");
    }


    public NewsTopColumnDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"new_top_columns\" (" +
                "\"tid\" TEXT PRIMARY KEY NOT NULL ," + // 0: tid
                "\"ename\" TEXT);"); // 1: ename
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"new_top_columns\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewTopColumnTable entity) {
        // Resets both slots so that a null column name is stored as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null column id leaves slot 1 NULL, which the NOT NULL primary key rejects.
        String tid = entity.getColumnId();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String ename = entity.getColumnName();
        if (ename != null) {
            stmt.bindString(2, ename);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. The two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewTopColumnTable entity) {
        stmt.clearBindings();
 
        String tid = entity.getColumnId();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String ename = entity.getColumnName();
        if (ename != null) {
            stmt.bindString(2, ename);
        }
    }

    @Override
    public String readKey(final Cursor cursor, final int offset) {
        // Reads tid from the first of this entity's cursor columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewTopColumnTable readEntity(Cursor cursor, int offset) {
        NewTopColumnTable entity = new NewTopColumnTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewTopColumnTable entity, int offset) {
        // Puts tid from offset+0 into the column id and ename from offset+1 into the column name.
        entity.setColumnId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)); // tid
        entity.setColumnName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // ename
     }
    
    @Override
    protected final String updateKeyAfterInsert(NewTopColumnTable entity, long rowId) {
        // The key comes from the entity's own column id, so the insert's rowId is not used.
        return entity.getColumnId();
    }
    
    @Override
    public String getKey(NewTopColumnTable entity) {
        if(entity != null) {
            return entity.getColumnId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewTopColumnTable entity) {
        // A null entity throws here, unlike in getKey.
        return entity.getColumnId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
