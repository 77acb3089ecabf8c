/*
 * Maps SplashAdEventTable entities to rows of the SQLite table gotg_splash_ad through greenDAO's
 * AbstractDao. Four places describe the same seven columns in the same order: Properties,
 * createTable, both bindValues overloads and readEntity. A column added or moved in one of them
 * has to be changed in all of them, because parameter indexes and cursor offsets are plain
 * positions. The key is the nullable Long _id. A null ID is left unbound so SQLite assigns one on
 * insert, and updateKeyAfterInsert then copies the new row id back into the entity.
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
 * DAO for table "gotg_splash_ad"
 * <p>
 * DAO for table "gotg_splash_ad"
 */
public class SplashAdEventTableDao extends AbstractDao<SplashAdEventTable, Long> {

    /**
     * Table name for queries; createTable and dropTable spell the same name literally, so a rename
     * has to touch all three places.
     */
    public static final String TABLENAME = "gotg_splash_ad";

    /**
     * Properties of entity SplashAdEventTable.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs an ordinal with a field and a column name. The ordinal is the
         * column's position in createTable, its bindValues index minus one and its readEntity
         * offset. Only _id has the primary-key flag (fourth argument true).
         */
        public final static Property idColumn = new Property(0, Long.class, "ID", true, "_id");
        public final static Property eventIdColumn = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property uniqueIdColumn = new Property(2, String.class, "uniqueId", false, "unique_id");
        public final static Property signTagColumn = new Property(3, String.class, "signTag", false, "sign_tag");
        public final static Property signTimeMillsColumn = new Property(4, long.class, "signTimeMills", false, "sign_time_mills");
        public final static Property signTypeColumn = new Property(5, String.class, "signType", false, "sign_type");
        public final static Property isHasAdColumn = new Property(6, boolean.class, "isHasAd", false, "is_has_ad");
    }


    public SplashAdEventTableDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg_splash_ad\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"unique_id\" TEXT," + // 2: uniqueId
                "\"sign_tag\" TEXT," + // 3: signTag
                "\"sign_time_mills\" INTEGER NOT NULL ," + // 4: signTimeMills
                "\"sign_type\" TEXT," + // 5: signType
                "\"is_has_ad\" INTEGER NOT NULL );"); // 6: isHasAd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg_splash_ad\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SplashAdEventTable entity) {
        // Clearing first resets every parameter to NULL, so a null ID or string skipped below is
        // written as NULL and not as a value left from an earlier bind on the same statement.
        stmt.clearBindings();

        Long idColumn = entity.getID();
        // A null ID leaves _id NULL, so the AUTOINCREMENT key supplies the next id on insert.
        if (idColumn != null) {
            stmt.bindLong(1, idColumn);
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
        // The boolean goes into the INTEGER column as 1 or 0; readEntity turns any non-zero value
        // back into true.
        stmt.bindLong(7, entity.getIsHasAd() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's own statement type; the two
     * bodies have to stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SplashAdEventTable entity) {
        stmt.clearBindings();

        Long idColumn = entity.getID();
        if (idColumn != null) {
            stmt.bindLong(1, idColumn);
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
        stmt.bindLong(7, entity.getIsHasAd() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        int effectOffset = offset + 0;
        // Reads _id from the first column of this entity's block; a NULL column gives a null key.
        return cursor.isNull(effectOffset) ? null : cursor.getLong(effectOffset);
    }

    /** @inheritdoc */
    @Override
    public SplashAdEventTable readEntity(Cursor cursor, int offset) {
        SplashAdEventTable entity = new SplashAdEventTable();
        // Fills a new entity through the three-argument overload, so the column mapping is written
        // once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SplashAdEventTable entity, int offset) {
        // offset is where this entity's columns start in the cursor row: with offset 0 the fields
        // come from columns 0 to 6, with offset 7 from columns 7 to 13. Nullable TEXT columns are
        // checked with isNull first, while NOT NULL columns are read directly.
        int effectOffset = offset + 0;
        entity.setID(cursor.isNull(effectOffset) ? null : cursor.getLong(effectOffset));
        entity.setEventId(cursor.getInt(offset + 1));
        int columnOffset = offset + 2;
        entity.setUniqueId(cursor.isNull(columnOffset) ? null : cursor.getString(columnOffset));
        columnOffset = offset + 3;
        entity.setSignTag(cursor.isNull(columnOffset) ? null : cursor.getString(columnOffset));
        entity.setSignTimeMills(cursor.getLong(offset + 4));
        columnOffset = offset + 5;
        entity.setSignType(cursor.isNull(columnOffset) ? null : cursor.getString(columnOffset));
        entity.setIsHasAd(cursor.getShort(offset + 6) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SplashAdEventTable entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the _id value itself, so the returned
        // row id becomes the entity's ID.
        entity.setID(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SplashAdEventTable entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SplashAdEventTable entity) {
        // Unlike getKey, this expects a non-null entity; a null ID means there is no key to find
        // the row by.
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, so the key and column values can be written into an
        // existing instance, as updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
