/*
 * Maps PopupTable entities to and from the SQLite table "popup_table" through greenDAO's
 * AbstractDao, which calls these overrides to create, write and read rows. The column order in
 * createTable fixes the Properties ordinals, the 1-based bind slots and the cursor offsets, so all
 * of them change together. Writes go through bindValues, reads go through readKey and readEntity,
 * and updateKeyAfterInsert copies each generated row id back onto the entity. The version column
 * carries a UNIQUE constraint, so at most one row can hold a given value there.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PopupDao extends AbstractDao<PopupTable, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out instead of
     * using this constant.
     */
    public static final String TABLENAME = "popup_table";

    /**
     * Properties of entity PopupTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property MinVersion = new Property(1, String.class, "minVersion", false, "min_version");
        /**
         * Primitive int, so its column is NOT NULL and reads never yield null; the same holds for
         * realTime, style and state.
         */
        public final static Property Version = new Property(2, int.class, "version", false, "version");
        public final static Property Start = new Property(3, String.class, "start", false, "start");
        public final static Property End = new Property(4, String.class, "end", false, "end");
        public final static Property RealTime = new Property(5, int.class, "realTime", false, "real_time");
        public final static Property Style = new Property(6, int.class, "style", false, "style");
        public final static Property Image = new Property(7, String.class, "image", false, "image");
        public final static Property Content = new Property(8, String.class, "content", false, "content");
        public final static Property EntryText = new Property(9, String.class, "entryText", false, "entry_text");
        public final static Property SkipTo = new Property(10, String.class, "skipTo", false, "skip_to");
        public final static Property State = new Property(11, int.class, "state", false, "state");
        /**
         * Both boolean properties are stored in INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property ForceInMain = new Property(12, boolean.class, "isForceInMain", false, "force_in_main");
        public final static Property UrlMacroReplace = new Property(13, boolean.class, "urlMacroReplace", false, "url_macro_replace");
    };


    public PopupDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is a no-op on an existing table; with false, a repeated
        // call makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The version column is NOT NULL UNIQUE: a plain insert of a second row with the same
        // value there fails with a constraint error, while INSERT OR REPLACE deletes the older row
        // first. Five other columns are also NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"popup_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"min_version\" TEXT," + // 1: minVersion
                "\"version\" INTEGER NOT NULL UNIQUE ," + // 2: version
                "\"start\" TEXT," + // 3: start
                "\"end\" TEXT," + // 4: end
                "\"real_time\" INTEGER NOT NULL ," + // 5: realTime
                "\"style\" INTEGER NOT NULL ," + // 6: style
                "\"image\" TEXT," + // 7: image
                "\"content\" TEXT," + // 8: content
                "\"entry_text\" TEXT," + // 9: entryText
                "\"skip_to\" TEXT," + // 10: skipTo
                "\"state\" INTEGER NOT NULL ," + // 11: state
                "\"force_in_main\" INTEGER NOT NULL ," + // 12: isForceInMain
                "\"url_macro_replace\" INTEGER NOT NULL );"); // 13: urlMacroReplace
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"popup_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PopupTable entity) {
        // Statements are reused and null strings below are skipped, so clearing first makes each
        // skipped slot NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so an insert lets AUTOINCREMENT pick the key.
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String minVersion = entity.getTitle();
        if (minVersion != null) {
            stmt.bindString(2, minVersion);
        }
        // Slot 3 is the UNIQUE version column and receives getPriority; it is always bound because
        // the column is NOT NULL, so two entities with equal priority cannot both be
        // plain-inserted.
        stmt.bindLong(3, entity.getPriority());
 
        String start = entity.getUrl();
        if (start != null) {
            stmt.bindString(4, start);
        }
 
        String end = entity.getIcon();
        if (end != null) {
            stmt.bindString(5, end);
        }
        // Slots 6 and 7 fill real_time and style from getShowCount and getInterval; these ints are
        // bound without a null check because their columns are NOT NULL.
        stmt.bindLong(6, entity.getShowCount());
        stmt.bindLong(7, entity.getInterval());
 
        String image = entity.getImageUrl();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String content = entity.getLinkUrl();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String entryText = entity.getButtonText();
        if (entryText != null) {
            stmt.bindString(10, entryText);
        }
 
        String skipTo = entity.getRemark();
        if (skipTo != null) {
            stmt.bindString(11, skipTo);
        }
        // The last three slots are always bound: state from getStatus, then the two booleans as 1
        // or 0 into force_in_main and url_macro_replace.
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.isShown() ? 1L: 0L);
        stmt.bindLong(14, entity.isDismissedValue() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PopupTable entity) {
        // Same mapping for the platform SQLiteStatement; greenDAO calls whichever overload fits
        // its database wrapper, so column changes go into both methods.
        stmt.clearBindings();
 
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String minVersion = entity.getTitle();
        if (minVersion != null) {
            stmt.bindString(2, minVersion);
        }
        stmt.bindLong(3, entity.getPriority());
 
        String start = entity.getUrl();
        if (start != null) {
            stmt.bindString(4, start);
        }
 
        String end = entity.getIcon();
        if (end != null) {
            stmt.bindString(5, end);
        }
        stmt.bindLong(6, entity.getShowCount());
        stmt.bindLong(7, entity.getInterval());
 
        String image = entity.getImageUrl();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String content = entity.getLinkUrl();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String entryText = entity.getButtonText();
        if (entryText != null) {
            stmt.bindString(10, entryText);
        }
 
        String skipTo = entity.getRemark();
        if (skipTo != null) {
            stmt.bindString(11, skipTo);
        }
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.isShown() ? 1L: 0L);
        stmt.bindLong(14, entity.isDismissedValue() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PopupTable readEntity(Cursor cursor, int offset) {
        PopupTable entity = new PopupTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PopupTable entity, int offset) {
        // Fields are read at offset plus ordinal; with offset 3, for a cursor where this table's
        // columns start at index 3, version is read from column 5 and url_macro_replace from
        // column 16.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Int and boolean columns are read without isNull checks because the schema makes them NOT
        // NULL.
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowCount(cursor.getInt(offset + 5));
        entity.setInterval(cursor.getInt(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLinkUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setButtonText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        // Any nonzero stored value reads as true; the value written from isDismissedValue is read
        // back through setDismissed.
        entity.setShown(cursor.getShort(offset + 12) != 0);
        entity.setDismissed(cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PopupTable entity, long rowId) {
        // Runs after an insert with SQLite's row id; storing it makes hasKey true so later updates
        // and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PopupTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PopupTable entity) {
        // Throws on a null entity; no id means not yet stored, so greenDAO's save inserts instead
        // of updating.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao run UPDATE statements for these entities, matched on the id from
        // getKey.
        return true;
    }
    
}
