/*
 * Maps app boot event entities to the SQLite table gotg_app_boot for greenDAO, keyed by a long row
 * id that SQLite assigns. createTable and dropTable manage the schema. The base DAO calls
 * bindValues to turn an entity into insert parameters and readEntity to rebuild one from a cursor
 * row. Properties, the CREATE statement, bindValues and readEntity all share one column order, so
 * a new column must go at the same position in all four. After an insert, updateKeyAfterInsert
 * stores the new row id in the entity, and getKey and hasKey then report it.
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
 * DAO for table "gotg_app_boot".
*/
public class AppBootEventTableDao extends AbstractDao<AppBootEventTable, Long> {

    public static final String TABLENAME = "gotg_app_boot";

    /**
     * Properties of entity AppBootEventTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index that readEntity reads at offset plus that number, and
         * one less than the parameter position used in bindValues; ordinal 0 is the primary key.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property EventId = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property UniqueId = new Property(2, String.class, "uniqueId", false, "unique_id");
        public final static Property SystemBootMode = new Property(3, int.class, "systemBootMode", false, "boot_mode");
        public final static Property StartTimeMills = new Property(4, long.class, "startTimeMills", false, "start_time_mills");
        public final static Property EndTimeMills = new Property(5, long.class, "endTimeMills", false, "end_time_mills");
    }


    public AppBootEventTableDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // unique_id is UNIQUE, so inserting a second row with the same non-null uniqueId fails
        // with a constraint error, while any number of rows may leave it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"gotg_app_boot\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"unique_id\" TEXT UNIQUE ," + // 2: uniqueId
                "\"boot_mode\" INTEGER NOT NULL ," + // 3: systemBootMode
                "\"start_time_mills\" INTEGER NOT NULL ," + // 4: startTimeMills
                "\"end_time_mills\" INTEGER NOT NULL );"); // 5: endTimeMills
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg_app_boot\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppBootEventTable entity) {
        // Clearing first means a null ID or uniqueId leaves its slot as SQL NULL instead of a
        // value bound earlier on the same statement; a NULL _id then lets SQLite pick the next row
        // id.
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
        stmt.bindLong(4, entity.getSystemBootMode());
        stmt.bindLong(5, entity.getStartTimeMills());
        stmt.bindLong(6, entity.getEndTimeMills());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for raw Android statements; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppBootEventTable entity) {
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
        stmt.bindLong(4, entity.getSystemBootMode());
        stmt.bindLong(5, entity.getStartTimeMills());
        stmt.bindLong(6, entity.getEndTimeMills());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppBootEventTable readEntity(Cursor cursor, int offset) {
        AppBootEventTable entity = new AppBootEventTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppBootEventTable entity, int offset) {
        // Field i is read from column offset + i, so with offset 0 the ID comes from column 0 and
        // endTimeMills from column 5, and with offset 6, as when the row follows another entity's
        // six columns, from columns 6 and 11.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setUniqueId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSystemBootMode(cursor.getInt(offset + 3));
        entity.setStartTimeMills(cursor.getLong(offset + 4));
        entity.setEndTimeMills(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AppBootEventTable entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it makes hasKey true for this entity
        // from then on.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppBootEventTable entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppBootEventTable entity) {
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat these entities as mutable, so it can write new
        // row ids into them through updateKeyAfterInsert.
        return true;
    }
    
}
