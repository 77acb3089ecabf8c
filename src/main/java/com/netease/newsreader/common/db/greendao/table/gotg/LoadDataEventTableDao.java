/*
 * Maps load-data event entities to the SQLite table gotg_load_data for greenDAO, keyed by a long
 * row id that SQLite assigns. The base DAO binds an entity's fields to insert parameters through
 * bindValues and rebuilds entities from cursor rows through readEntity. Both depend on the column
 * order fixed in Properties and the CREATE statement. The table stores isRefresh as an integer, so
 * it is converted in both directions. updateKeyAfterInsert puts the new row id back into the
 * entity, so a later update or delete by key finds the row.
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
 * DAO for table "gotg_load_data".
*/
public class LoadDataEventTableDao extends AbstractDao<LoadDataEventTable, Long> {

    public static final String TABLENAME = "gotg_load_data";

    /**
     * Properties of entity LoadDataEventTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index that readEntity reads at offset plus that number, and
         * one less than the parameter position in bindValues; createTable lists the columns in the
         * same order.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property EventId = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property UniqueId = new Property(2, String.class, "uniqueId", false, "unique_id");
        public final static Property SignTag = new Property(3, String.class, "signTag", false, "sign_tag");
        public final static Property SignTimeMills = new Property(4, long.class, "signTimeMills", false, "sign_time_mills");
        public final static Property SignType = new Property(5, String.class, "signType", false, "sign_type");
        public final static Property IsRefresh = new Property(6, boolean.class, "isRefresh", false, "is_refresh");
        public final static Property TraceId = new Property(7, String.class, "traceId", false, "trace_id");
    }


    public LoadDataEventTableDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only unique_id, sign_tag, sign_type and trace_id may be NULL. Unlike gotg_app_boot,
        // unique_id has no UNIQUE constraint here, so duplicate uniqueIds are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"gotg_load_data\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"unique_id\" TEXT," + // 2: uniqueId
                "\"sign_tag\" TEXT," + // 3: signTag
                "\"sign_time_mills\" INTEGER NOT NULL ," + // 4: signTimeMills
                "\"sign_type\" TEXT," + // 5: signType
                "\"is_refresh\" INTEGER NOT NULL ," + // 6: isRefresh
                "\"trace_id\" TEXT);"); // 7: traceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg_load_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoadDataEventTable entity) {
        // Clearing before binding keeps a null string or null ID from inheriting a value bound
        // earlier on the same statement; each skipped slot stays SQL NULL, and a NULL _id lets
        // SQLite assign the next row id.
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
 
        String signType = entity.getSignType();
        if (signType != null) {
            stmt.bindString(6, signType);
        }
        // true is written as 1 and false as 0, so the NOT NULL integer column always gets a value.
        stmt.bindLong(7, entity.getIsRefresh() ? 1L: 0L);
 
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(8, traceId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for raw Android statements; both must bind the same
     * eight positions in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoadDataEventTable entity) {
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
 
        String signType = entity.getSignType();
        if (signType != null) {
            stmt.bindString(6, signType);
        }
        stmt.bindLong(7, entity.getIsRefresh() ? 1L: 0L);
 
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(8, traceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LoadDataEventTable readEntity(Cursor cursor, int offset) {
        LoadDataEventTable entity = new LoadDataEventTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoadDataEventTable entity, int offset) {
        // Reads column offset + ordinal for each field; for example, with offset 0 traceId comes
        // from column 7, and with offset 5 from column 12.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setUniqueId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSignTimeMills(cursor.getLong(offset + 4));
        entity.setSignType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads back as true, so the 1 written by bindValues round-trips
        // to true and 0 to false.
        entity.setIsRefresh(cursor.getShort(offset + 6) != 0);
        entity.setTraceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LoadDataEventTable entity, long rowId) {
        // rowId is the id SQLite assigned; storing it makes hasKey true for this entity
        // afterwards.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LoadDataEventTable entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LoadDataEventTable entity) {
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat entities as mutable and write assigned row ids
        // back into them.
        return true;
    }
    
}
