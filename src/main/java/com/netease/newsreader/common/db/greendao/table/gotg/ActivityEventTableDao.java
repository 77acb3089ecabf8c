/*
 * Maps ActivityEventTable to the SQLite table gotg_activity through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity's six fields into a
 * statement, readEntity fills an entity from a cursor row, and updateKeyAfterInsert copies the new
 * row id back. Four orders must stay in step: the column order in the CREATE statement, the
 * Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets.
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
 * DAO for table "gotg_activity", mapped to ActivityEventTable.
 */
public class ActivityEventTableDao extends AbstractDao<ActivityEventTable, Long> {

    public static final String TABLENAME = "gotg_activity";

    /**
     * Each Property's first argument is its column position. Changing one without the SQL, the
     * binds and readEntity shifts every later field.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property UniqueId = new Property(2, String.class, "uniqueId", false, "unique_id");
        public final static Property ActivtyName = new Property(3, String.class, "activtyName", false, "activity_name");
        public final static Property SignTimeMills = new Property(4, long.class, "signTimeMills", false, "sign_time_mills");
        public final static Property SignType = new Property(5, String.class, "signType", false, "sign_type");
    }

    public ActivityEventTableDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the create is skipped when the table already exists. With false,
        // SQLite raises an error on a second call.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg_activity\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"event_id\" INTEGER NOT NULL ," +
                "\"unique_id\" TEXT ," +
                "\"activity_name\" TEXT ," +
                "\"sign_time_mills\" INTEGER NOT NULL ," +
                "\"sign_type\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg_activity\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityEventTable entity) {
        // Statements are reused across rows, so old bindings are cleared first. A parameter left
        // unbound is then NULL, which is how a null field is stored.
        stmt.clearBindings();
        Long idValue = entity.getID();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // eventId and signTimeMills are primitives in NOT NULL columns, so they are bound without
        // a null check.
        stmt.bindLong(2, entity.getEventId());
        String uniqueIdValue = entity.getUniqueId();
        if (uniqueIdValue != null) {
            stmt.bindString(3, uniqueIdValue);
        }
        String activtyNameValue = entity.getActivtyName();
        if (activtyNameValue != null) {
            stmt.bindString(4, activtyNameValue);
        }
        stmt.bindLong(5, entity.getSignTimeMills());
        String signTypeValue = entity.getSignType();
        if (signTypeValue != null) {
            stmt.bindString(6, signTypeValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityEventTable entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();
        Long idValue = entity.getID();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        stmt.bindLong(2, entity.getEventId());
        String uniqueIdValue = entity.getUniqueId();
        if (uniqueIdValue != null) {
            stmt.bindString(3, uniqueIdValue);
        }
        String activtyNameValue = entity.getActivtyName();
        if (activtyNameValue != null) {
            stmt.bindString(4, activtyNameValue);
        }
        stmt.bindLong(5, entity.getSignTimeMills());
        String signTypeValue = entity.getSignType();
        if (signTypeValue != null) {
            stmt.bindString(6, signTypeValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 0 the key
        // is column 0, _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ActivityEventTable readEntity(Cursor cursor, int offset) {
        ActivityEventTable entity = new ActivityEventTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActivityEventTable entity, int offset) {
        // Nullable columns are checked with isNull; event_id and sign_time_mills are read
        // directly, since the schema forbids NULL there. With offset 6, _id is read from column 6
        // and sign_type from column 11.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setUniqueId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivtyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSignTimeMills(cursor.getLong(offset + 4));
        entity.setSignType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ActivityEventTable entity, long rowId) {
        // Writes the row id SQLite returned into the entity, so a later update or delete finds the
        // same row.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ActivityEventTable entity) {
        // A null entity gives a null key, while hasKey below needs a non-null entity.
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(ActivityEventTable entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
