/*
 * Maps PicTable entities to and from the SQLite table "pic" through greenDAO's AbstractDao, which
 * calls these overrides to create, write and read rows. The column order in createTable fixes the
 * Properties ordinals, the 1-based bind slots in bindValues and the cursor offsets in readEntity,
 * so all three must change together. Writes go through bindValues, and reads go through readKey
 * and readEntity. After an insert without an id, updateKeyAfterInsert copies the generated row id
 * back onto the entity so later updates and deletes can find the row.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PicShowDao extends AbstractDao<PicTable, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out instead of
     * using this constant.
     */
    public static final String TABLENAME = "pic";

    /**
     * Properties of entity PicTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * Id passes true, and the ordinal is both the cursor column relative to offset and one
         * less than the bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property SetId = new Property(1, String.class, "setId", false, "pic_setid");
        public final static Property Channel = new Property(2, String.class, "channel", false, "pic_channel");
        public final static Property Json = new Property(3, String.class, "jSON", false, "pic_json");
        public final static Property Date = new Property(4, String.class, "date", false, "pic_date");
        public final static Property BoardId = new Property(5, String.class, "boardId", false, "pic_boardid");
        public final static Property DocId = new Property(6, String.class, "docId", false, "pic_docid");
        public final static Property SetName = new Property(7, String.class, "setName", false, "pic_setname");
        public final static Property Cover = new Property(8, String.class, "cover", false, "cover");
        public final static Property ClientAdUrl = new Property(9, String.class, "clientAdUrl", false, "client_ad_url");
        /**
         * The only primitive property here, so its column is INTEGER NOT NULL holding 1 or 0 and
         * its value never comes back null.
         */
        public final static Property HideAd = new Property(10, boolean.class, "hideAd", false, "pic_hide_ad");
        public final static Property SourceInfo = new Property(11, String.class, "sourceInfo", false, "pic_source_info");
    };


    public PicShowDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table, so setup can run it
        // repeatedly; with false, a second call makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key uses AUTOINCREMENT, so a row inserted with a NULL key gets a fresh id that is
        // never reused from deleted rows; pic_hide_ad is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"pic\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"pic_setid\" TEXT," + // 1: setId
                "\"pic_channel\" TEXT," + // 2: channel
                "\"pic_json\" TEXT," + // 3: jSON
                "\"pic_date\" TEXT," + // 4: date
                "\"pic_boardid\" TEXT," + // 5: boardId
                "\"pic_docid\" TEXT," + // 6: docId
                "\"pic_setname\" TEXT," + // 7: setName
                "\"cover\" TEXT," + // 8: cover
                "\"client_ad_url\" TEXT," + // 9: clientAdUrl
                "\"pic_hide_ad\" INTEGER NOT NULL ," + // 10: hideAd
                "\"pic_source_info\" TEXT);"); // 11: sourceInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pic\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PicTable entity) {
        // Compiled statements are reused across entities and null fields below are skipped rather
        // than bound, so clearing first is what makes a skipped slot NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // An unset id stays NULL, which on insert lets SQLite assign the key that
        // updateKeyAfterInsert later copies back.
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        // Slots are 1-based: slot 2 is ordinal 1, the pic_setid column, which receives the
        // entity's getUrl value.
        String setId = entity.getUrl();
        if (setId != null) {
            stmt.bindString(2, setId);
        }
 
        String channel = entity.getLocalPath();
        if (channel != null) {
            stmt.bindString(3, channel);
        }
 
        String jSON = entity.getTitle();
        if (jSON != null) {
            stmt.bindString(4, jSON);
        }
 
        String date = entity.getDescription();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String boardId = entity.getThumbnail();
        if (boardId != null) {
            stmt.bindString(6, boardId);
        }
 
        String docId = entity.getSource();
        if (docId != null) {
            stmt.bindString(7, docId);
        }
 
        String setName = entity.getSourceUrl();
        if (setName != null) {
            stmt.bindString(8, setName);
        }
 
        String cover = entity.getMime();
        if (cover != null) {
            stmt.bindString(9, cover);
        }
 
        String clientAdUrl = entity.getHash();
        if (clientAdUrl != null) {
            stmt.bindString(10, clientAdUrl);
        }
        // Always bound, as 1 or 0, because the column is NOT NULL; leaving it unbound after
        // clearBindings would make the insert fail with a constraint error.
        stmt.bindLong(11, entity.isDownloaded() ? 1L: 0L);
 
        String sourceInfo = entity.getName();
        if (sourceInfo != null) {
            stmt.bindString(12, sourceInfo);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PicTable entity) {
        // Same mapping for the platform SQLiteStatement type; greenDAO calls whichever overload
        // matches its database wrapper, so a column change must be made in both methods.
        stmt.clearBindings();
 
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String setId = entity.getUrl();
        if (setId != null) {
            stmt.bindString(2, setId);
        }
 
        String channel = entity.getLocalPath();
        if (channel != null) {
            stmt.bindString(3, channel);
        }
 
        String jSON = entity.getTitle();
        if (jSON != null) {
            stmt.bindString(4, jSON);
        }
 
        String date = entity.getDescription();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String boardId = entity.getThumbnail();
        if (boardId != null) {
            stmt.bindString(6, boardId);
        }
 
        String docId = entity.getSource();
        if (docId != null) {
            stmt.bindString(7, docId);
        }
 
        String setName = entity.getSourceUrl();
        if (setName != null) {
            stmt.bindString(8, setName);
        }
 
        String cover = entity.getMime();
        if (cover != null) {
            stmt.bindString(9, cover);
        }
 
        String clientAdUrl = entity.getHash();
        if (clientAdUrl != null) {
            stmt.bindString(10, clientAdUrl);
        }
        stmt.bindLong(11, entity.isDownloaded() ? 1L: 0L);
 
        String sourceInfo = entity.getName();
        if (sourceInfo != null) {
            stmt.bindString(12, sourceInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; the isNull check returns null for a NULL key
        // instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PicTable readEntity(Cursor cursor, int offset) {
        PicTable entity = new PicTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PicTable entity, int offset) {
        // Each field is read at offset plus its ordinal; offset is zero for a plain query and
        // larger when this table's columns start later in a wider cursor, so with offset 5 the id
        // comes from column 5 and pic_hide_ad from column 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSourceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHash(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // No isNull check because the column is NOT NULL; any nonzero stored value, not only 1,
        // reads as true.
        entity.setDownloaded(cursor.getShort(offset + 10) != 0);
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PicTable entity, long rowId) {
        // Called by greenDAO after an insert with SQLite's new row id; storing it makes hasKey
        // true so later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PicTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PicTable entity) {
        // Requires a non-null entity; an entity with no id yet counts as not stored, which makes
        // greenDAO's save insert it instead of updating.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao issue UPDATE statements for these entities, matched on
        // the id from getKey.
        return true;
    }
    
}
