/*
 * Maps PhotoListTable entities to rows of the SQLite table photo_list for greenDAO. Properties
 * gives each column an ordinal, createTable and dropTable manage the schema, and the bindValues
 * overloads write an entity's fields into an insert or update statement. readEntity rebuilds an
 * entity from a cursor row. Four things must agree: each Property's ordinal, the column order in
 * createTable, the bind index (ordinal plus one) and the cursor position (offset plus ordinal), so
 * adding or moving a column means editing all four together. pics is the only field passed through
 * stringListConverter, in both directions.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.newsreader.common.db.greendao.converter.StringListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "photo_list".
 */
public class PhotoSetDao extends AbstractDao<PhotoListTable, Long> {

    /**
     * The same table name is also written literally in createTable and dropTable, so a rename has
     * to change all three.
     */
    public static final String TABLENAME = "photo_list";
    /***
     * Properties of entity PhotoListTable.<br/>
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
        /***
         * 多图图集中的图
         */
        public final static Property pics = new Property(8, String.class, "pics", false, "photo_multicover");

        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 9 here means bind index 10 and cursor position offset + 9.
         */
        public final static Property refreshId = new Property(9, String.class, "refreshId", false, "photo_refreshid");

        /**
         * The column name starts with news_ rather than photo_, and it must still match the name
         * used in createTable exactly.
         */
        public final static Property loadMore = new Property(10, String.class, "loadMore", false, "news_is_load_more");

        /**
         * Last ordinal, 11, so a row has twelve columns and the highest bind index is 12.
         */
        public final static Property photoColumn = new Property(11, String.class, "photoColumn", false, "photo_column");
    }

    /**
     * One converter instance serves both directions: bindValues turns the pics list into one
     * string, and readEntity parses that string back into a list.
     */
    private final StringListConverter stringListConverter = new StringListConverter();

    public PhotoSetDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "photo_list" (...), so
        // calling it when the table exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes _id an alias for SQLite's rowid, so an insert that binds
        // no id gets a new rowid. Every other column is TEXT, counts such as replyNum and imgSum
        // included.
        db.execSQL("CREATE TABLE " + constraint + "\"photo_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"photo_setid\" TEXT," + // 1: setId
                "\"photo_setname\" TEXT," + // 2: setName
                "\"photo_clientcover_new\" TEXT," + // 3: clientCoverNew
                "\"photo_clientcover\" TEXT," + // 4: clientCover
                "\"photo_replynum\" TEXT," + // 5: replyNum
                "\"photo_date\" TEXT," + // 6: dateTime
                "\"photo_imgsum\" TEXT," + // 7: imgSum
                "\"photo_multicover\" TEXT," + // 8: pics
                "\"photo_refreshid\" TEXT," + // 9: refreshId
                "\"news_is_load_more\" TEXT," + // 10: loadMore
                "\"photo_column\" TEXT);"); // 11: photoColumn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"photo_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoListTable entity) {
        // Statements can be reused, and bindings persist until cleared. Clearing first means a
        // null field below stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so inserted as NULL, which lets SQLite pick the rowid;
        // updateKeyAfterInsert then copies it back into the entity.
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

        List<String> pics = entity.getPics();
        if (pics != null) {
            // The list becomes one TEXT value in photo_multicover. A null list leaves the column
            // NULL, which readEntity turns back into a null list, not an empty one.
            stmt.bindString(9, stringListConverter.toJsonString(pics));
        }
 
        String refreshId = entity.getRefreshId();
        if (refreshId != null) {
            stmt.bindString(10, refreshId);
        }
 
        String loadMore = entity.getLoadMore();
        if (loadMore != null) {
            stmt.bindString(11, loadMore);
        }

        String photoColumn = entity.getPhotoColumn();
        if (photoColumn != null) {
            stmt.bindString(12, photoColumn);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; any change to
     * one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoListTable entity) {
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

        List<String> pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(9, stringListConverter.toJsonString(pics));
        }
 
        String refreshId = entity.getRefreshId();
        if (refreshId != null) {
            stmt.bindString(10, refreshId);
        }
 
        String loadMore = entity.getLoadMore();
        if (loadMore != null) {
            stmt.bindString(11, loadMore);
        }

        String photoColumn = entity.getPhotoColumn();
        if (photoColumn != null) {
            stmt.bindString(12, photoColumn);
        }
    }
 
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at the given offset, because id has ordinal 0; a NULL _id yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public PhotoListTable readEntity(Cursor cursor, int offset) {
        PhotoListTable entity = new PhotoListTable();
        // Creates a fresh entity and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhotoListTable entity, int offset) {
        // Each column is read at offset + ordinal: with offset 0, setId comes from column 1; when
        // this entity's columns start at 5 in a joined row, setId comes from column 6. Every NULL
        // becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSetName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientCoverNew(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClientCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReplyNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgSum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // photo_multicover is parsed back into a list only when it is not NULL.
        entity.setPics(cursor.isNull(offset + 8) ? null : stringListConverter.parseStringList(cursor.getString(offset + 8)));
        entity.setRefreshId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLoadMore(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhotoColumn(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhotoListTable entity, long rowId) {
        // Called after an insert so the entity carries the rowid SQLite assigned; the same value
        // is returned as the key.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    public Long getKey(PhotoListTable entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhotoListTable entity) {
        // True once the entity has an id, whether set by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations on PhotoListTable
        // entities.
        return true;
    }
    
}
