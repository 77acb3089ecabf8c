/*
 * Maps ReadCalendar objects to rows of the SQLite table read_calendar_list through greenDAO's
 * AbstractDao, with a Long row id as the key. The Properties ordinals fix each column's position,
 * and the other members follow that order. createTable declares the columns in it, both bindValues
 * overloads bind parameters at ordinal plus one, and readEntity reads cursor columns at offset
 * plus ordinal. Accessors are paired with columns by position only, so getName feeds
 * read_calendar_id and getLastUpdate feeds create_month_millis. Moving a column means changing all
 * of these places together.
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
 * DAO for table "read_calendar_list".
*/
public class ReadCalendarDao extends AbstractDao<ReadCalendar, Long> {

    public static final String TABLENAME = "read_calendar_list";

    /**
     * Properties of entity ReadCalendar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. The ordinal is also the cursor column index
         * that readKey and readEntity use, counted from their offset.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property readCalendarId = new Property(1, String.class, "readCalendarId", false, "read_calendar_id");
        public final static Property title = new Property(2, String.class, "title", false, "read_calendar_title");
        public final static Property type = new Property(3, String.class, "type", false, "read_calendar_type");
        public final static Property createAt = new Property(4, String.class, "createAt", false, "create_at");
        /**
         * This is the only primitive property, matching the NOT NULL INTEGER column, so it is
         * bound and read with no null check.
         */
        public final static Property createAtMonthMillis = new Property(5, long.class, "createAtMonthMillis", false, "create_month_millis");
    }


    public ReadCalendarDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails when the table already exists
        // instead of leaving it in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"read_calendar_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"read_calendar_id\" TEXT," + // 1: readCalendarId
                "\"read_calendar_title\" TEXT," + // 2: title
                "\"read_calendar_type\" TEXT," + // 3: type
                "\"create_at\" TEXT," + // 4: createAt
                "\"create_month_millis\" INTEGER NOT NULL );"); // 5: createAtMonthMillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"read_calendar_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadCalendar entity) {
        // Statements are reused, so earlier bindings are cleared first. Any field skipped below
        // because it is null then stays unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT column gets a new row id,
        // which updateKeyAfterInsert then stores on the entity.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String readCalendarId = entity.getName();
        if (readCalendarId != null) {
            stmt.bindString(2, readCalendarId);
        }
 
        String title = entity.getAccount();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String type = entity.getDate();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String createAt = entity.getColor();
        if (createAt != null) {
            stmt.bindString(5, createAt);
        }
        // Bound even when zero, because the getter returns a primitive and the column is NOT NULL.
        stmt.bindLong(6, entity.getLastUpdate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadCalendar entity) {
        // Same bindings as the DatabaseStatement overload. The two must change together, or rows
        // written through either path will differ.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String readCalendarId = entity.getName();
        if (readCalendarId != null) {
            stmt.bindString(2, readCalendarId);
        }
 
        String title = entity.getAccount();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String type = entity.getDate();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String createAt = entity.getColor();
        if (createAt != null) {
            stmt.bindString(5, createAt);
        }
        stmt.bindLong(6, entity.getLastUpdate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; a NULL there gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReadCalendar readEntity(Cursor cursor, int offset) {
        ReadCalendar entity = new ReadCalendar();
        // Delegates so that a new entity and a reused one are filled by the same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadCalendar entity, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 2, for example,
        // title is read from column 4 and createAtMonthMillis from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdate(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReadCalendar entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Writing it back lets later update or delete
        // calls on this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReadCalendar entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ReadCalendar entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
