/*
 * Persists LiveVideoAdTable entities in the live_video_ad table through greenDAO, keyed by the
 * text roomId, with two nullable text columns for a video ad URL and a time. createTable and
 * dropTable handle the schema. bindValues writes the three fields to statement positions 1 to 3,
 * readEntity reads them back from cursor offsets 0 to 2, and every key method reads roomId.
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
 * DAO for table "live_video_ad".
 */
public class LiveVideoAdDao extends AbstractDao<LiveVideoAdTable, String> {

    public static final String TABLENAME = "live_video_ad";

    /**
     * Properties of entity LiveVideoAdTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * roomId is the primary key and uses the same name for field and column. The other two
         * properties map to differently named columns, so queries should use these constants.
         */
        public final static Property RoomId = new Property(0, String.class, "roomId", true, "roomId");
        public final static Property VideoAdUrl = new Property(1, String.class, "videoAdURL", false, "last_play_video_ad_url");
        public final static Property VideoAdTime = new Property(2, String.class, "videoAdTime", false, "last_play_video_ad_time");
    }


    public LiveVideoAdDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // roomId is TEXT PRIMARY KEY NOT NULL, so unlike an integer key it is not the rowid and
        // SQLite never fills it in; a room can have at most one row.
        db.execSQL("CREATE TABLE " + constraint + "\"live_video_ad\" (" +
                "\"roomId\" TEXT PRIMARY KEY NOT NULL ," + // 0: roomId
                "\"last_play_video_ad_url\" TEXT," + // 1: videoAdURL
                "\"last_play_video_ad_time\" TEXT);"); // 2: videoAdTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"live_video_ad\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveVideoAdTable entity) {
        stmt.clearBindings();
 
        // A null roomId stays unbound and becomes NULL, which the NOT NULL constraint rejects, so
        // inserting an entity with no room fails.
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(1, roomId);
        }
 
        String videoAdURL = entity.getVideoAdUrl();
        if (videoAdURL != null) {
            stmt.bindString(2, videoAdURL);
        }
 
        String videoAdTime = entity.getVideoAdTime();
        if (videoAdTime != null) {
            stmt.bindString(3, videoAdTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveVideoAdTable entity) {
        stmt.clearBindings();
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(1, roomId);
        }
 
        String videoAdURL = entity.getVideoAdUrl();
        if (videoAdURL != null) {
            stmt.bindString(2, videoAdURL);
        }
 
        String videoAdTime = entity.getVideoAdTime();
        if (videoAdTime != null) {
            stmt.bindString(3, videoAdTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first column of this entity's part of the cursor; a NULL
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LiveVideoAdTable readEntity(Cursor cursor, int offset) {
        LiveVideoAdTable entity = new LiveVideoAdTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LiveVideoAdTable entity, int offset) {
        entity.setRoomId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVideoAdUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoAdTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LiveVideoAdTable entity, long rowId) {
        // The rowId passed in is ignored. The key is the roomId the caller supplied, so nothing is
        // written back and the existing value is returned.
        return entity.getRoomId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LiveVideoAdTable entity) {
        if(entity != null) {
            return entity.getRoomId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LiveVideoAdTable entity) {
        // Has no null check on entity. True only means a roomId is set, which for this table shows
        // that a key was supplied, not that the row exists.
        return entity.getRoomId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
