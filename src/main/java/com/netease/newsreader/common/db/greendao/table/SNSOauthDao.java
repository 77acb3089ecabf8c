/*
 * Stores OauthAccount objects in the SQLite table oauth_list through greenDAO, keyed by an
 * autoincrementing Long id. createTable, the Properties ordinals, the bindValues overloads
 * (parameter equals ordinal plus one) and readEntity (column equals offset plus ordinal) all list
 * the eight columns in one order and must be changed together. Accessors are matched to columns by
 * that position only. getAccessToken goes to oauth_type, getRefreshToken to oauth_token, getOpenId
 * to oauth_token_secret and getNickname to oauth_name. getAvatar goes to oauth_userid, getPlatform
 * to oauth_profile_img and getExpireTime to oauth_expire_time.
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
 * DAO for table "oauth_list".
*/
public class SNSOauthDao extends AbstractDao<OauthAccount, Long> {

    public static final String TABLENAME = "oauth_list";

    /**
     * Properties of entity OauthAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "oauth_type");
        public final static Property token = new Property(2, String.class, "token", false, "oauth_token");
        public final static Property tokenSecret = new Property(3, String.class, "tokenSecret", false, "oauth_token_secret");
        public final static Property name = new Property(4, String.class, "name", false, "oauth_name");
        public final static Property userId = new Property(5, String.class, "userId", false, "oauth_userid");
        public final static Property profileImg = new Property(6, String.class, "profileImg", false, "oauth_profile_img");
        /**
         * Primitive long, matching the NOT NULL column, so it is bound and read without null
         * handling.
         */
        public final static Property expireTime = new Property(7, long.class, "expireTime", false, "oauth_expire_time");
    }


    public SNSOauthDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When false, CREATE TABLE on an existing oauth_list fails instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"oauth_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"oauth_type\" TEXT," + // 1: type
                "\"oauth_token\" TEXT," + // 2: token
                "\"oauth_token_secret\" TEXT," + // 3: tokenSecret
                "\"oauth_name\" TEXT," + // 4: name
                "\"oauth_userid\" TEXT," + // 5: userId
                "\"oauth_profile_img\" TEXT," + // 6: profileImg
                "\"oauth_expire_time\" INTEGER NOT NULL );"); // 7: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oauth_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OauthAccount entity) {
        // Clearing first is needed because nulls below are skipped, not bound. Without the clear,
        // a reused statement would keep the previous account's values in those slots.
        stmt.clearBindings();
 
        // A null id leaves the key NULL, so SQLite generates one and updateKeyAfterInsert writes
        // it back.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        // Local names follow the column, not the getter, so this binds getAccessToken into
        // oauth_type at parameter 2.
        String type = entity.getAccessToken();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String token = entity.getRefreshToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String tokenSecret = entity.getOpenId();
        if (tokenSecret != null) {
            stmt.bindString(4, tokenSecret);
        }
 
        String name = entity.getNickname();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String userId = entity.getAvatar();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String profileImg = entity.getPlatform();
        if (profileImg != null) {
            stmt.bindString(7, profileImg);
        }
        // Always bound, since expireTime is a primitive and the column rejects NULL.
        stmt.bindLong(8, entity.getExpireTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OauthAccount entity) {
        // Same pairing as the DatabaseStatement overload. Both must stay identical so that either
        // statement type writes the same row.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String type = entity.getAccessToken();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String token = entity.getRefreshToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String tokenSecret = entity.getOpenId();
        if (tokenSecret != null) {
            stmt.bindString(4, tokenSecret);
        }
 
        String name = entity.getNickname();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String userId = entity.getAvatar();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String profileImg = entity.getPlatform();
        if (profileImg != null) {
            stmt.bindString(7, profileImg);
        }
        stmt.bindLong(8, entity.getExpireTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at the entity's offset, returning null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OauthAccount readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the in-place overload.
        OauthAccount entity = new OauthAccount();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OauthAccount entity, int offset) {
        // Each setter mirrors the bind order. With offset 1, for example, the id comes from column
        // 1 and expireTime from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefreshToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpenId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlatform(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull check because oauth_expire_time is declared NOT NULL.
        entity.setExpireTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OauthAccount entity, long rowId) {
        // Puts the row id that SQLite generated onto the entity so that it can be updated or
        // deleted later by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OauthAccount entity) {
        // Null-tolerant: a missing entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OauthAccount entity) {
        // Requires a non-null entity, and reports whether an id is present.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, which permits the base class to modify entities of this type, such as
        // assigning the id after insert.
        return true;
    }
    
}
