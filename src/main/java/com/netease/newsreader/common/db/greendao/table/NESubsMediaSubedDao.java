/*
 * Maps LegacyRecordTable entities to the media_subscribed table through greenDAO: a text tid key
 * stored in subscribed_tid, a nullable text column, and a non-null integer push_switch. The schema
 * methods create or drop the table. bindValues and readEntity move the three fields in one fixed
 * order, with bind position ordinal+1 and cursor offset+ordinal, and every key method reads tid.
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
 * DAO for table "media_subscribed".
 */
public class NESubsMediaSubedDao extends AbstractDao<LegacyRecordTable, String> {

    public static final String TABLENAME = "media_subscribed";

    /**
     * Properties of entity LegacyRecordTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Field names differ from column names here (tid is stored in subscribed_tid), so queries
         * must use these Property constants.
         */
        public final static Property Tid = new Property(0, String.class, "tid", true, "subscribed_tid");
        public final static Property EnterPTime = new Property(1, String.class, "enterPTime", false, "subscribed_enter_ptime");
        public final static Property PushSwitch = new Property(2, int.class, "pushSwitch", false, "push_switch");
    }


    public NESubsMediaSubedDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // subscribed_tid is a NOT NULL text primary key, so each tid has at most one row and an
        // entity with a null tid cannot be inserted. push_switch is NOT NULL to match its int
        // field.
        db.execSQL("CREATE TABLE " + constraint + "\"media_subscribed\" (" +
                "\"subscribed_tid\" TEXT PRIMARY KEY NOT NULL ," + // 0: tid
                "\"subscribed_enter_ptime\" TEXT," + // 1: enterPTime
                "\"push_switch\" INTEGER NOT NULL );"); // 2: pushSwitch
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"media_subscribed\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LegacyRecordTable entity) {
        stmt.clearBindings();
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String enterPTime = entity.getEnterPTime();
        if (enterPTime != null) {
            stmt.bindString(2, enterPTime);
        }
        // pushSwitch is a primitive int, so it is bound on every call with no null check; for
        // example, 0 is stored as 0 and never as NULL.
        stmt.bindLong(3, entity.getPushSwitch());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LegacyRecordTable entity) {
        stmt.clearBindings();
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String enterPTime = entity.getEnterPTime();
        if (enterPTime != null) {
            stmt.bindString(2, enterPTime);
        }
        // Must stay in step with the DatabaseStatement overload above, including this always-bound
        // third position.
        stmt.bindLong(3, entity.getPushSwitch());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LegacyRecordTable readEntity(Cursor cursor, int offset) {
        LegacyRecordTable entity = new LegacyRecordTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LegacyRecordTable entity, int offset) {
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEnterPTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without an isNull check, relying on the NOT NULL column.
        entity.setPushSwitch(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LegacyRecordTable entity, long rowId) {
        // The rowId is ignored, and the caller-supplied tid is returned unchanged as the key.
        return entity.getTid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LegacyRecordTable entity) {
        if(entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LegacyRecordTable entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getTid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
