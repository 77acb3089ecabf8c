/*
 * Maps GotGEventTable entities to rows of the SQLite table gotg2 through greenDAO's AbstractDao.
 * The eight columns appear in one fixed order in Properties, createTable, both bindValues
 * overloads and readEntity. Statement indexes run 1 to 8 and cursor offsets 0 to 7 along that
 * order, so any column change must be made in every one of them. The nullable Long _id is the key.
 * When it is null on insert, SQLite generates it and updateKeyAfterInsert writes it back into the
 * entity.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.newsreader.common.db.greendao.table.TableDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "gotg2"
 * <p>
 * DAO for table "gotg2"
 */
public class GotGEventTableDao extends AbstractDao<GotGEventTable, Long> {

    /**
     * Used by both createTable and dropTable, and matches the string GotGEventTable.TableUris
     * builds its Uri from.
     */
    public static final String TABLENAME = "gotg2";

    /**
     * Properties of entity GotGEventTable.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position; only _id is marked as primary key. The commit flag
         * sits at ordinal 4, between timestamp and eventName, and every index below follows that
         * order.
         */
        public final static Property idColumn = new Property(0, Long.class, "ID", true, "_id");
        public final static Property eventIdColumn = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property serialIdColumn = new Property(2, String.class, "serialId", false, "serial_id");
        public final static Property timestampColumn = new Property(3, long.class, "timestamp", false, "timestamp");
        public final static Property commitColumn = new Property(4, boolean.class, "commit", false, "commit");
        public final static Property eventNameColumn = new Property(5, String.class, "eventName", false, "event_name");
        public final static Property typeColumn = new Property(6, String.class, "type", false, "type");
        public final static Property tagColumn = new Property(7, String.class, "tag", false, "tag");
    }

    public GotGEventTableDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if gotg2 already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is double-quoted, so names such as commit, which SQLite also treats as
        // a keyword, are read as identifiers. Only serial_id, event_name, type and tag may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"serial_id\" TEXT," + // 2: serialId
                "\"timestamp\" INTEGER NOT NULL ," + // 3: timestamp
                "\"commit\" INTEGER NOT NULL ," + // 4: commit
                "\"event_name\" TEXT," + // 5: eventName
                "\"type\" TEXT," + // 6: type
                "\"tag\" TEXT);"); // 7: tag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GotGEventTable entity) {
        // Clearing resets all eight parameters to NULL, so a skipped null field is written as NULL
        // and not as a value from a previous entity bound to the same statement.
        stmt.clearBindings();

        Long idColumn = entity.getID();
        // Leaving _id unbound when ID is null lets AUTOINCREMENT choose the key on insert.
        if (idColumn != null) {
            stmt.bindLong(1, idColumn);
        }
        stmt.bindLong(2, entity.getEventId());

        String serialId = entity.getSerialId();
        if (serialId != null) {
            stmt.bindString(3, serialId);
        }
        stmt.bindLong(4, entity.getTimestamp());
        // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(5, entity.getCommit() ? 1L : 0L);

        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(6, eventName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(8, tag);
        }
    }

    /**
     * Repeats the DatabaseStatement binding for Android's SQLiteStatement; both overloads have to
     * bind the same index for each field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GotGEventTable entity) {
        stmt.clearBindings();

        Long idColumn = entity.getID();
        if (idColumn != null) {
            stmt.bindLong(1, idColumn);
        }
        stmt.bindLong(2, entity.getEventId());

        String serialId = entity.getSerialId();
        if (serialId != null) {
            stmt.bindString(3, serialId);
        }
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getCommit() ? 1L : 0L);

        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(6, eventName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(8, tag);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor; NULL yields a null key.
        int effectOffset = offset + 0;
        return cursor.isNull(effectOffset) ? null : cursor.getLong(effectOffset);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GotGEventTable readEntity(Cursor cursor, int offset) {
        GotGEventTable entity = new GotGEventTable();
        // Delegates to the three-argument overload so the offset-to-field mapping exists only
        // once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GotGEventTable entity, int offset) {
        // offset is the first column of this entity in the cursor row: with offset 0 the fields
        // come from columns 0 to 7, with offset 8 from columns 8 to 15. String columns are checked
        // with isNull; event_id, timestamp and commit are NOT NULL and read directly.
        int effectOffset = offset + 0;
        entity.setID(cursor.isNull(effectOffset) ? null : cursor.getLong(effectOffset));
        entity.setEventId(cursor.getInt(offset + 1));

        int columnOffset = offset + 2;
        entity.setSerialId(cursor.isNull(columnOffset) ? null : cursor.getString(columnOffset));
        entity.setTimestamp(cursor.getLong(offset + 3));
        // A stored 1 gives true and 0 gives false; any other non-zero value also reads as true.
        entity.setCommit(cursor.getShort(offset + 4) != 0);

        columnOffset = offset + 5;
        entity.setEventName(cursor.isNull(columnOffset) ? null : cursor.getString(columnOffset));

        columnOffset = offset + 6;
        entity.setType(cursor.isNull(columnOffset) ? null : cursor.getString(columnOffset));

        columnOffset = offset + 7;
        entity.setTag(cursor.isNull(columnOffset) ? null : cursor.getString(columnOffset));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(GotGEventTable entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column holds the row id, so the insert's row id is the
        // new _id and is stored on the entity.
        entity.setID(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(GotGEventTable entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(GotGEventTable entity) {
        // Unlike getKey, this dereferences the entity without a null check; a null ID means the
        // entity carries no key to locate its row.
        return entity.getID() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because GotGEventTable has setters, letting the key and reloaded column values be
        // written into an existing instance, as updateKeyAfterInsert and the three-argument
        // readEntity do.
        return true;
    }

}
