/*
 * Maps FollowTable objects to rows of the follow_table table for greenDAO. createTable and
 * dropTable manage the schema, and the two bindValues overloads copy fields into a statement at
 * index ordinal plus one. readEntity rebuilds an entity from a cursor at a given offset, and
 * updateKeyAfterInsert writes the new row id back. All six columns follow one order across
 * Properties, the SQL, the binds and the reads. followStatus and pushSwitch are primitive ints in
 * NOT NULL columns, so they are always bound and read without NULL checks.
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
 * DAO for table "follow_table", mapped to FollowTable.
 */
public class FollowDao extends AbstractDao<FollowTable, Long> {

    public static final String TABLENAME = "follow_table";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property loginUserId = new Property(1, String.class, "loginUserId", false, "login_user_id");
        public final static Property followUserId = new Property(2, String.class, "followUserId", false, "follow_user_id");
        /**
         * followStatus and pushSwitch are primitive ints, matching the NOT NULL columns in
         * createTable.
         */
        public final static Property followStatus = new Property(3, int.class, "followStatus", false, "follow_status");
        public final static Property pushSwitch = new Property(4, int.class, "pushSwitch", false, "push_switch");
        public final static Property tid = new Property(5, String.class, "tid", false, "tid");
    }

    public FollowDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT and the two int columns are NOT NULL; the other columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"follow_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"login_user_id\" TEXT ," +
                "\"follow_user_id\" TEXT ," +
                "\"follow_status\" INTEGER NOT NULL ," +
                "\"push_switch\" INTEGER NOT NULL ," +
                "\"tid\" TEXT );");
    }

    /**
     * Drops the table and every follow row; ifExists true keeps a missing table from failing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"follow_table\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowTable entity) {
        // Cleared first, so that null strings skipped below end up NULL instead of keeping an
        // earlier entity's values.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves parameter 1 NULL, so the insert gets a fresh AUTOINCREMENT id.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String loginUserIdValue = entity.getLoginUserId();
        if (loginUserIdValue != null) {
            stmt.bindString(2, loginUserIdValue);
        }
        String followUserIdValue = entity.getFollowUserId();
        if (followUserIdValue != null) {
            stmt.bindString(3, followUserIdValue);
        }
        // Both ints are bound on every call because their columns are NOT NULL; values never set
        // on the entity go in as 0.
        stmt.bindLong(4, entity.getFollowStatus());
        stmt.bindLong(5, entity.getPushSwitch());
        String tidValue = entity.getTid();
        if (tidValue != null) {
            stmt.bindString(6, tidValue);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; it must stay in step with the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowTable entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String loginUserIdValue = entity.getLoginUserId();
        if (loginUserIdValue != null) {
            stmt.bindString(2, loginUserIdValue);
        }
        String followUserIdValue = entity.getFollowUserId();
        if (followUserIdValue != null) {
            stmt.bindString(3, followUserIdValue);
        }
        stmt.bindLong(4, entity.getFollowStatus());
        stmt.bindLong(5, entity.getPushSwitch());
        String tidValue = entity.getTid();
        if (tidValue != null) {
            stmt.bindString(6, tidValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FollowTable readEntity(Cursor cursor, int offset) {
        FollowTable entity = new FollowTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FollowTable entity, int offset) {
        // Reads relative to offset, so the same code works when the entity's columns start later
        // in the row; NULL strings come back as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFollowUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without NULL checks, since both columns are NOT NULL.
        entity.setFollowStatus(cursor.getInt(offset + 3));
        entity.setPushSwitch(cursor.getInt(offset + 4));
        entity.setTid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(FollowTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FollowTable entity) {
        // The entity must be non-null, unlike in getKey; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
