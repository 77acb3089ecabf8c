/*
 * Maps CommentFollow objects to rows of the comment_follow SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in _id. createTable builds the table together with a unique
 * index over the login user and followed user pair. The bindValues overloads write an entity into
 * insert or update parameters, and readEntity rebuilds an entity from a cursor row. Fourteen
 * columns are kept in the same order across the schema, the 1-based bind indexes, the cursor
 * offsets and Properties, so changing one means changing all of them.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommentFollowDao extends AbstractDao<CommentFollow, Long> {

    /**
     * createTable and dropTable repeat this table name literally rather than reading this
     * constant.
     */
    public static final String TABLENAME = "comment_follow";

    public CommentFollowDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statement, so a repeat call
        // with ifNotExists true skips both instead of failing on the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index after the table lets each user_id_login hold at most one row per
        // user_id_follow; inserting a second row with the same pair violates the index. Because of
        // ASC ordering with user_id_login first, lookups by the login user alone can also use it.
        db.execSQL("CREATE TABLE " + constraint + "\"comment_follow\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id_login\" TEXT NOT NULL ," + // 1: loginUserId
                "\"user_id_follow\" TEXT NOT NULL ," + // 2: followUserId
                "\"user_type\" INTEGER NOT NULL ," + // 3: userType
                "\"nickname_letter\" TEXT," + // 4: nicknameLetter
                "\"headpic_link\" TEXT," + // 5: headPicLink
                "\"nickname\" TEXT," + // 6: nickName
                "\"auth_info\" TEXT," + // 7: authInfo
                "\"vip_info\" TEXT," + // 8: vipInfo
                "\"comment_count\" INTEGER NOT NULL ," + // 9: commentCount
                "\"follow_count\" INTEGER NOT NULL ," + // 10: followCount
                "\"follower_count\" INTEGER NOT NULL ," + // 11: followerCount
                "\"backup1\" INTEGER NOT NULL ," + // 12: backup1
                "\"backup2\" TEXT);"); // 13: backup2
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_comment_follow_user_id_login_user_id_follow" +
                " ON \"comment_follow\"" +
                " (\"user_id_login\" ASC,\"user_id_follow\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"comment_follow\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentFollow entity) {
        // A statement may be reused across entities, so clearing it first turns every parameter
        // skipped below into NULL rather than a value left over from an earlier bind.
        stmt.clearBindings();

        // A null id binds no value, leaving _id NULL so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These two ids are bound without a null check because their columns are NOT NULL.
        // Android's bindString rejects a null argument, so both must be set on the entity before
        // it is inserted or updated.
        stmt.bindString(2, entity.getLoginUserId());
        stmt.bindString(3, entity.getFollowUserId());
        stmt.bindLong(4, entity.getUserType());

        String nicknameLetter = entity.getNicknameLetter();
        if (nicknameLetter != null) {
            stmt.bindString(5, nicknameLetter);
        }

        String headPicLink = entity.getHeadPicLink();
        if (headPicLink != null) {
            stmt.bindString(6, headPicLink);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String authInfo = entity.getAuthInfo();
        if (authInfo != null) {
            stmt.bindString(8, authInfo);
        }

        String vipInfo = entity.getVipInfo();
        if (vipInfo != null) {
            stmt.bindString(9, vipInfo);
        }
        // Counts and backup1 come from primitive getters and NOT NULL columns, so they are bound
        // unconditionally. Each index is the column position plus one; for example, backup1 in
        // column 12 is parameter 13.
        stmt.bindLong(10, entity.getCommentCount());
        stmt.bindLong(11, entity.getFollowCount());
        stmt.bindLong(12, entity.getFollowerCount());
        stmt.bindLong(13, entity.getBackup1());

        String backup2 = entity.getBackup2();
        if (backup2 != null) {
            stmt.bindString(14, backup2);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement. Both must bind the same
     * indexes in the same way, or rows would be written differently depending on the statement
     * type used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentFollow entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLoginUserId());
        stmt.bindString(3, entity.getFollowUserId());
        stmt.bindLong(4, entity.getUserType());

        String nicknameLetter = entity.getNicknameLetter();
        if (nicknameLetter != null) {
            stmt.bindString(5, nicknameLetter);
        }

        String headPicLink = entity.getHeadPicLink();
        if (headPicLink != null) {
            stmt.bindString(6, headPicLink);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String authInfo = entity.getAuthInfo();
        if (authInfo != null) {
            stmt.bindString(8, authInfo);
        }

        String vipInfo = entity.getVipInfo();
        if (vipInfo != null) {
            stmt.bindString(9, vipInfo);
        }
        stmt.bindLong(10, entity.getCommentCount());
        stmt.bindLong(11, entity.getFollowCount());
        stmt.bindLong(12, entity.getFollowerCount());
        stmt.bindLong(13, entity.getBackup1());

        String backup2 = entity.getBackup2();
        if (backup2 != null) {
            stmt.bindString(14, backup2);
        }
    }

    /**
     * Reads _id, the first of this table's columns, starting at the given cursor offset; SQL NULL
     * yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CommentFollow readEntity(Cursor cursor, int offset) {
        CommentFollow entity = new CommentFollow();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentFollow entity, int offset) {
        // Each cursor index is the offset plus the column position; with offset 0, backup2 is read
        // from index 13, and with offset 2 from index 15. Columns 1 to 3 and 9 to 12 are NOT NULL
        // and read without isNull, while the other TEXT columns turn SQL NULL into Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserId(cursor.getString(offset + 1));
        entity.setFollowUserId(cursor.getString(offset + 2));
        entity.setUserType(cursor.getInt(offset + 3));
        entity.setNicknameLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadPicLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVipInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCommentCount(cursor.getInt(offset + 9));
        entity.setFollowCount(cursor.getInt(offset + 10));
        entity.setFollowerCount(cursor.getInt(offset + 11));
        entity.setBackup1(cursor.getInt(offset + 12));
        entity.setBackup2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CommentFollow entity, long rowId) {
        // Storing the id assigned by SQLite makes hasKey true, so later update, refresh or delete
        // calls can locate the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommentFollow entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CommentFollow entity) {
        // This dereferences entity without a null check, unlike getKey, so callers must pass a
        // non-null object.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write back into entities, for example the generated
        // key set in updateKeyAfterInsert.
        return true;
    }

    /** Properties of entity CommentFollow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals match the column positions in createTable and the cursor offsets in readEntity.
         * The fourth argument marks the only primary-key property.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property loginUserId = new Property(1, String.class, "loginUserId", false, "user_id_login");
        public final static Property followUserId = new Property(2, String.class, "followUserId", false, "user_id_follow");
        public final static Property userType = new Property(3, int.class, "userType", false, "user_type");
        public final static Property nicknameLetter = new Property(4, String.class, "nicknameLetter", false, "nickname_letter");
        public final static Property headPicLink = new Property(5, String.class, "headPicLink", false, "headpic_link");
        public final static Property nickName = new Property(6, String.class, "nickName", false, "nickname");
        public final static Property authInfo = new Property(7, String.class, "authInfo", false, "auth_info");
        public final static Property vipInfo = new Property(8, String.class, "vipInfo", false, "vip_info");
        public final static Property commentCount = new Property(9, int.class, "commentCount", false, "comment_count");
        public final static Property followCount = new Property(10, int.class, "followCount", false, "follow_count");
        public final static Property followerCount = new Property(11, int.class, "followerCount", false, "follower_count");
        public final static Property backup1 = new Property(12, int.class, "backup1", false, "backup1");
        public final static Property backup2 = new Property(13, String.class, "backup2", false, "backup2");
    }

}
