/*
 * Maps OtherEventTable entities to the SQLite table gotg_other for greenDAO, keyed by a long row
 * id that SQLite assigns. createTable builds the five columns in the order fixed by Properties.
 * bindValues writes each field to insert parameter ordinal + 1, and readEntity reads it back from
 * cursor column offset + ordinal. After an insert, updateKeyAfterInsert stores the new row id in
 * the entity, and getKey and hasKey then report it.
 */
package com.netease.newsreader.common.db.greendao.table.gotg;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.newsreader.common.db.greendao.table.TableDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "gotg_other".
*/
public class OtherEventTableDao extends AbstractDao<OtherEventTable, Long> {

    public static final String TABLENAME = "gotg_other";

    /**
     * Properties of entity OtherEventTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key; the five ordinals must stay in step with createTable,
         * bindValues and readEntity.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property EventId = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property UniqueId = new Property(2, String.class, "uniqueId", false, "unique_id");
        public final static Property SignTag = new Property(3, String.class, "signTag", false, "sign_tag");
        public final static Property SignTimeMills = new Property(4, long.class, "signTimeMills", false, "sign_time_mills");
    }


    public OtherEventTableDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // unique_id and sign_tag are the only nullable columns, and unique_id has no UNIQUE
        // constraint, so repeated uniqueIds are stored as separate rows.
        db.execSQL("CREATE TABLE " + constraint + "\"gotg_other\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"unique_id\" TEXT," + // 2: uniqueId
                "\"sign_tag\" TEXT," + // 3: signTag
                "\"sign_time_mills\" INTEGER NOT NULL );"); // 4: signTimeMills
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg_other\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OtherEventTable entity) {
        // Bindings are cleared so a null ID, uniqueId or signTag leaves its slot as SQL NULL
        // rather than keeping a value bound earlier on the same statement; a NULL _id makes SQLite
        // assign the row id.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getEventId());
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(3, uniqueId);
        }
 
        String signTag = entity.getSignTag();
        if (signTag != null) {
            stmt.bindString(4, signTag);
        }
        stmt.bindLong(5, entity.getSignTimeMills());
    }

    /**
     * Same five bindings as the DatabaseStatement overload, for raw Android statements; keep the
     * two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OtherEventTable entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getEventId());
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(3, uniqueId);
        }
 
        String signTag = entity.getSignTag();
        if (signTag != null) {
            stmt.bindString(4, signTag);
        }
        stmt.bindLong(5, entity.getSignTimeMills());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OtherEventTable readEntity(Cursor cursor, int offset) {
        OtherEventTable entity = new OtherEventTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtherEventTable entity, int offset) {
        // With offset 0 the fields come from columns 0 to 4; with offset 3 they come from columns
        // 3 to 7. NULL in a nullable column becomes null in the entity.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setUniqueId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSignTimeMills(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OtherEventTable entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OtherEventTable entity) {
        // Returns null both for a null entity and for an entity whose ID has not been set.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OtherEventTable entity) {
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat entities as mutable, so row ids from inserts
        // are written back into them.
        return true;
    }
    
}
