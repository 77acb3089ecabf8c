/*
 * Maps PhotoRelativeListTable entities to rows of the SQLite table photo_relative_list for
 * greenDAO, with the same structure as the photo_list DAO. It has no pics or refreshId columns and
 * adds primarySetId, lastTime, pvCount, videoId and type. Each Property's ordinal, the column
 * order in createTable, the bind index (ordinal plus one) and the cursor position (offset plus
 * ordinal) must stay in step. Because of the different column set, shared fields sit at different
 * positions than in photo_list: loadMore is ordinal 8 here, not 10. lastTime and pvCount are
 * primitive longs in NOT NULL columns, so they are handled without null checks.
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
 * DAO for table "photo_relative_list".
 */
public class PhotoSetRelativeDao extends AbstractDao<PhotoRelativeListTable, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "photo_relative_list";
    /**
     * Properties of entity PhotoRelativeListTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * 自增id
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        /***
         * 图说id
         */
        public final static Property setId = new Property(1, String.class, "setid", false, "photo_setid");
        /***
         * 图说名字
         */
        public final static Property setName = new Property(2, String.class, "setname", false, "photo_setname");
        /***
         * 客户端图集封面
         */
        public final static Property clientCoverNew = new Property(3, String.class, "clientcoverNew", false, "photo_clientcover_new");
        /***
         * 图集封面url
         */
        public final static Property clientCover = new Property(4, String.class, "clientcover", false, "photo_clientcover");
        /***
         * 评论数目
         */
        public final static Property replyNum = new Property(5, String.class, "replynum", false, "photo_replynum");
        /***
         * 时间
         */
        public final static Property dateTime = new Property(6, String.class, "datetime", false, "photo_date");
        /***
         * 图集中图的数目
         */
        public final static Property imgSum = new Property(7, String.class, "imgsum", false, "photo_imgsum");

        /**
         * Ordinal 8 gives bind index 9 and cursor position offset + 8. In the photo_list table the
         * same field is ordinal 10, so positions cannot be copied between the two DAOs.
         */
        public final static Property loadMore = new Property(8, String.class, "loadMore", false, "news_is_load_more");

        public final static Property photoColumn = new Property(9, String.class, "photoColumn", false, "photo_column");

        /**
         * Ordinal 10, column photo_primary_setid, a nullable TEXT value.
         */
        public final static Property primarySetId = new Property(10, String.class, "primarySetId", false, "photo_primary_setid");


        /**
         * Declared with primitive long.class, unlike the other fields. Its column is INTEGER NOT
         * NULL, and both bind and read treat it as always present.
         */
        public final static Property lastTime = new Property(11, long.class, "lastTime", false, "photo_video_last_time");

        /**
         * Primitive long like lastTime, ordinal 12, stored in an INTEGER NOT NULL column.
         */
        public final static Property pvCount = new Property(12, long.class, "pvCount", false, "photo_video_pvcount");

        public final static Property videoId = new Property(13, String.class, "videoid", false, "photo_video_id");

        /**
         * Highest ordinal, 14, so a row has fifteen columns and the highest bind index is 15.
         */
        public final static Property type = new Property(14, String.class, "type", false, "photo_type");
    }

    public PhotoSetRelativeDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "photo_relative_list" (...), which
        // does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases SQLite's rowid, so inserting without an id gets a new one. The two INTEGER
        // NOT NULL columns reject a NULL, and bindValues binds them on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"photo_relative_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"photo_setid\" TEXT," + // 1: setId
                "\"photo_setname\" TEXT," + // 2: setName
                "\"photo_clientcover_new\" TEXT," + // 3: clientCoverNew
                "\"photo_clientcover\" TEXT," + // 4: clientCover
                "\"photo_replynum\" TEXT," + // 5: replyNum
                "\"photo_date\" TEXT," + // 6: dateTime
                "\"photo_imgsum\" TEXT," + // 7: imgSum
                "\"news_is_load_more\" TEXT," + // 8: loadMore
                "\"photo_column\" TEXT," + // 9: photoColumn
                "\"photo_primary_setid\" TEXT," + // 10: primarySetId
                "\"photo_video_last_time\" INTEGER NOT NULL ," + // 11: lastTime
                "\"photo_video_pvcount\" INTEGER NOT NULL ," + // 12: pvCount
                "\"photo_video_id\" TEXT," +// 13: videoId
                "\"photo_type\" TEXT);"); // 14: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"photo_relative_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoRelativeListTable entity) {
        // Clears leftover bindings from a previous use of the statement, so a null field below is
        // written as NULL and not as the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the rowid on insert, and updateKeyAfterInsert
        // stores it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String setId = entity.getSetId();
        if (setId != null) {
            stmt.bindString(2, setId);
        }

        String setName = entity.getSetName();
        if (setName != null) {
            stmt.bindString(3, setName);
        }

        String clientCoverNew = entity.getClientCoverNew();
        if (clientCoverNew != null) {
            stmt.bindString(4, clientCoverNew);
        }

        String clientCover = entity.getClientCover();
        if (clientCover != null) {
            stmt.bindString(5, clientCover);
        }

        String replyNum = entity.getReplyNum();
        if (replyNum != null) {
            stmt.bindString(6, replyNum);
        }

        String datetime = entity.getDateTime();
        if (datetime != null) {
            stmt.bindString(7, datetime);
        }

        String imgsum = entity.getImgSum();
        if (imgsum != null) {
            stmt.bindString(8, imgsum);
        }
 
        String loadMore = entity.getLoadMore();
        if (loadMore != null) {
            stmt.bindString(9, loadMore);
        }

        String photoColumn = entity.getPhotoColumn();
        if (photoColumn != null) {
            stmt.bindString(10, photoColumn);
        }

        String primarySetId = entity.getPrimarySetId();
        if (primarySetId != null) {
            stmt.bindString(11, primarySetId);
        }
        // lastTime and pvCount are bound with no null check because they come from primitive
        // getters. Binding them unconditionally also satisfies the NOT NULL columns; a default 0
        // is written as 0.
        stmt.bindLong(12, entity.getLastTime());
        stmt.bindLong(13, entity.getPvCount());
        // From here the nullable pattern resumes, with indexes 14 and 15 for ordinals 13 and 14.
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(14, videoId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement. The index and null
     * handling of each field must match it exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoRelativeListTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String setId = entity.getSetId();
        if (setId != null) {
            stmt.bindString(2, setId);
        }

        String setName = entity.getSetName();
        if (setName != null) {
            stmt.bindString(3, setName);
        }

        String clientCoverNew = entity.getClientCoverNew();
        if (clientCoverNew != null) {
            stmt.bindString(4, clientCoverNew);
        }

        String clientCover = entity.getClientCover();
        if (clientCover != null) {
            stmt.bindString(5, clientCover);
        }

        String replyNum = entity.getReplyNum();
        if (replyNum != null) {
            stmt.bindString(6, replyNum);
        }

        String datetime = entity.getDateTime();
        if (datetime != null) {
            stmt.bindString(7, datetime);
        }

        String imgsum = entity.getImgSum();
        if (imgsum != null) {
            stmt.bindString(8, imgsum);
        }

 
        String loadMore = entity.getLoadMore();
        if (loadMore != null) {
            stmt.bindString(9, loadMore);
        }

        String photoColumn = entity.getPhotoColumn();
        if (photoColumn != null) {
            stmt.bindString(10, photoColumn);
        }

        String primarySetId = entity.getPrimarySetId();
        if (primarySetId != null) {
            stmt.bindString(11, primarySetId);
        }
        // Same unconditional binding of the two primitive columns as in the other overload.
        stmt.bindLong(12, entity.getLastTime());
        stmt.bindLong(13, entity.getPvCount());
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(14, videoId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
    }
 
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the column at the given offset (ordinal 0); a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public PhotoRelativeListTable readEntity(Cursor cursor, int offset) {
        // A new entity is filled by the three-argument readEntity, which holds the only copy of
        // the column mapping.
        PhotoRelativeListTable entity = new PhotoRelativeListTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhotoRelativeListTable entity, int offset) {
        // Columns are read at offset + ordinal: with offset 0, type comes from column 14, and with
        // offset 3 from column 17. Nullable columns map NULL to a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSetName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientCoverNew(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClientCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReplyNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgSum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLoadMore(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhotoColumn(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrimarySetId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // lastTime and pvCount are read with getLong and no isNull check. The columns are NOT NULL
        // and the setters take primitive values.
        entity.setLastTime(cursor.getLong(offset + 11));
        entity.setPvCount(cursor.getLong(offset + 12));
        entity.setVideoId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhotoRelativeListTable entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity and also returns it as the key.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    public Long getKey(PhotoRelativeListTable entity) {
        // A null entity produces a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhotoRelativeListTable entity) {
        // True once an id is present, whether set by the caller or filled in by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations on PhotoRelativeListTable
        // entities.
        return true;
    }
    
}
