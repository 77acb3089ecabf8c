/*
 * Maps SubjectFollow objects onto the "subject_follow" table, recording a follow status and a push
 * switch for each pair of user id and subject id. createTable also builds a unique index on that
 * pair, so the table holds at most one row per user and subject. bindValues and readEntity move
 * the four non-key fields between entity and row by position, with the key in "_id" assigned by
 * SQLite on insert and copied back in updateKeyAfterInsert.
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
 * DAO for table "subject_follow".
 */
public class SubjectFollowDao extends AbstractDao<SubjectFollow, Long> {

    /**
     * Referenced by the table SQL and by the name of the unique index built in createTable.
     */
    public static final String TABLENAME = "subject_follow";

    /**
     * Properties of entity SubjectFollow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike score_task, the key column here is named "_id".
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id_login");
        public final static Property subjectId = new Property(2, String.class, "subjectId", false, "follow_subject_id");
        /**
         * Both are NOT NULL integers; in bindValues follow_status is filled from getFollowed and
         * push_switch from getCount.
         */
        public final static Property followStatus = new Property(3, int.class, "followStatus", false, "follow_status");
        public final static Property pushSwitch = new Property(4, int.class, "pushSwitch", false, "push_switch");
    }


    public SubjectFollowDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id_login\" TEXT NOT NULL ," + // 1: userId
                "\"follow_subject_id\" TEXT NOT NULL ," + // 2: subjectId
                "\"follow_status\" INTEGER NOT NULL ," + // 3: followStatus
                "\"push_switch\" INTEGER NOT NULL );"); // 4: pushSwitch
        // The unique index on (user_id_login, follow_subject_id) makes a second row for the same
        // user and subject fail the constraint. The same IF NOT EXISTS prefix lets a repeated
        // createTable leave an existing index alone.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_" + TABLENAME + "_user_id_login_follow_subject_id" +
                " ON \"" + TABLENAME + "\"" +
                " (\"user_id_login\" ASC,\"follow_subject_id\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index in SQLite, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectFollow entity) {
        // Only the key can be NULL, so clearing the bindings matters mainly for leaving "_id"
        // unbound when the id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These columns are NOT NULL, so values are bound without null checks, and getUserId
        // and getSubjectId must not return null.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getSubjectId());
        // Index 4 (follow_status) takes getFollowed and index 5 (push_switch) takes getCount;
        // readEntity restores them through setFollowed and setCount in the same positions.
        stmt.bindLong(4, entity.getFollowed());
        stmt.bindLong(5, entity.getCount());

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectFollow entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; the two must
        // bind identical positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getSubjectId());
        stmt.bindLong(4, entity.getFollowed());
        stmt.bindLong(5, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        int firstOffset = offset + 0; 
        // Reads the "_id" column at the row's starting offset, giving null when it is NULL.
        return cursor.isNull(firstOffset) ? null : cursor.getLong(firstOffset);
    }    
 
    /**
     * @inheritdoc
     */
    @Override
    public SubjectFollow readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument overload so both read paths share the same column
        // positions.
        SubjectFollow entity = new SubjectFollow();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SubjectFollow entity, int offset) {
        // A NULL key becomes a null id instead of 0, so hasKey reports the entity as unkeyed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // All non-key columns are NOT NULL, so there are no isNull checks. Positions match the
        // bind order.
        entity.setUserId(cursor.getString(offset + 1));
        entity.setSubjectId(cursor.getString(offset + 2));
        entity.setFollowed(cursor.getInt(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
    }
     
    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SubjectFollow entity, long rowId) {
        // The rowId returned by the insert is the "_id" value, written back so that later updates
        // and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SubjectFollow entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    public boolean hasKey(SubjectFollow entity) {
        // Requires a non-null entity; an entity counts as keyed once its id is set.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new key back into the entity after insert and run
        // updates against it.
        return true;
    }
    
}
