/*
 * Maps PushEntity objects to and from the SQLite table "push_table" through greenDAO's
 * AbstractDao, which calls these overrides to create, write and read rows. Of its fourteen columns
 * most are TEXT; only state and showtype are declared NOT NULL. The column order in createTable
 * fixes the Properties ordinals, the 1-based bind slots in bindValues and the cursor offsets in
 * readEntity, so all of them must change together. updateKeyAfterInsert copies each generated row
 * id back onto the entity so later updates and deletes can find the row.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PushDao extends AbstractDao<PushEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out rather
     * than using this constant.
     */
    public static final String TABLENAME = "push_table";

    /**
     * Properties of entity PushEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * Id passes true, and the ordinal sets both the cursor column (offset plus ordinal) and
         * the bind slot (ordinal plus one).
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "msg_id");
        public final static Property Platform = new Property(2, String.class, "paltform", false, "platform");
        public final static Property Time = new Property(3, String.class, "time", false, "time");
        /**
         * State and ShowType are the only primitive properties, so their columns are INTEGER NOT
         * NULL and reading them never gives null.
         */
        public final static Property State = new Property(4, int.class, "state", false, "state");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
        public final static Property ShowType = new Property(6, int.class, "showType", false, "showtype");
        public final static Property SkipType = new Property(7, String.class, "skipType", false, "skiptype");
        public final static Property SkipId = new Property(8, String.class, "skipId", false, "skipid");
        public final static Property BoardId = new Property(9, String.class, "boardid", false, "boardid");
        public final static Property Interest = new Property(10, String.class, "interest", false, "interest");
        public final static Property PackageName = new Property(11, String.class, "packageName", false, "packagename");
        public final static Property SchemeUrl = new Property(12, String.class, "schemeUrl", false, "schemeurl");
        public final static Property WebUrl = new Property(13, String.class, "webUrl", false, "weburl");
    };


    public PushDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is a no-op on an existing table; with false, a repeated
        // call makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means a row inserted with a NULL key gets a fresh id that is never
        // reused from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"push_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"msg_id\" TEXT," + // 1: msgId
                "\"platform\" TEXT," + // 2: paltform
                "\"time\" TEXT," + // 3: time
                "\"state\" INTEGER NOT NULL ," + // 4: state
                "\"type\" TEXT," + // 5: type
                "\"showtype\" INTEGER NOT NULL ," + // 6: showType
                "\"skiptype\" TEXT," + // 7: skipType
                "\"skipid\" TEXT," + // 8: skipId
                "\"boardid\" TEXT," + // 9: boardid
                "\"interest\" TEXT," + // 10: interest
                "\"packagename\" TEXT," + // 11: packageName
                "\"schemeurl\" TEXT," + // 12: schemeUrl
                "\"weburl\" TEXT);"); // 13: webUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"push_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushEntity entity) {
        // Compiled statements are reused across entities and null strings below are skipped, so
        // clearing first makes every skipped slot NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so an insert lets SQLite assign the key.
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        // Slot 2 is ordinal 1, the msg_id column, filled from getTitle; every slot number is the
        // column's ordinal plus one.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        // Slot 5 is the NOT NULL state column, filled from getPriority and bound unconditionally
        // since the column may not hold NULL.
        stmt.bindLong(5, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        // Slot 7, the NOT NULL showtype column, likewise takes getLevel with no null check.
        stmt.bindLong(7, entity.getLevel());
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(9, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(11, channel);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
 
        // Slot 14 is the last column, weburl, filled from getRemark.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushEntity entity) {
        // Same mapping for the platform SQLiteStatement; greenDAO calls whichever overload matches
        // its database wrapper, so a column change must go into both methods.
        stmt.clearBindings();
 
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        stmt.bindLong(7, entity.getLevel());
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(8, sender);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(9, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(10, endTime);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(11, channel);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset, returning null for a NULL key instead of the 0 that
        // getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushEntity readEntity(Cursor cursor, int offset) {
        PushEntity entity = new PushEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushEntity entity, int offset) {
        // Each field is read at offset plus its ordinal; offset is zero for a plain query and
        // larger when this table's columns start later in a wider cursor, so with offset 2 state
        // comes from column 6 and weburl from column 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read with getInt and no isNull check because the column is NOT NULL; the same applies to
        // showtype below.
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setSender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChannel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PushEntity entity, long rowId) {
        // Called after an insert with SQLite's new row id; storing it makes hasKey true so later
        // updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PushEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PushEntity entity) {
        // Throws on a null entity; no id means not yet stored, so greenDAO's save inserts rather
        // than updates.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao issue UPDATE statements for these entities, matched on the id from
        // getKey.
        return true;
    }
    
}
