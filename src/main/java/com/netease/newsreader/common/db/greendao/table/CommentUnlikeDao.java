/*
 * Maps CommentUnlike objects to rows of the comment_unlike_table SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in _id. Each row holds a nullable docId, a commentId and an
 * unlikeDate; the last two are primitive longs stored in NOT NULL columns. createTable adds a
 * non-unique index on doc_id. The bindValues overloads write entities into insert or update
 * parameters, and readEntity rebuilds them from cursor rows.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommentUnlikeDao extends AbstractDao<CommentUnlike, Long> {

    public static final String TABLENAME = "comment_unlike_table";

    public CommentUnlikeDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index on doc_id is non-unique, so many rows may share one doc_id, and queries
        // filtering on it can avoid a full table scan. A NULL doc_id is allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"comment_unlike_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"doc_id\" TEXT," + // 1: docId
                "\"comment_id\" INTEGER NOT NULL ," + // 2: commentId
                "\"unlike_date\" INTEGER NOT NULL );"); // 3: unlikeDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_comment_unlike_table_doc_id" +
                " ON \"comment_unlike_table\"" +
                " (\"doc_id\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"comment_unlike_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentUnlike entity) {
        // Statements may be reused, so bindings are cleared first; a null id or docId then stays
        // NULL instead of keeping an earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String docId = entity.getDocId();
        if (docId != null) {
            stmt.bindString(2, docId);
        }
        // commentId and unlikeDate are primitive longs stored in NOT NULL columns, so they are
        // always bound, at parameters 3 and 4, one above their column positions.
        stmt.bindLong(3, entity.getCommentId());
        stmt.bindLong(4, entity.getUnlikeDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentUnlike entity) {
        // Mirrors the DatabaseStatement overload on Android's SQLiteStatement; keep the two
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String docId = entity.getDocId();
        if (docId != null) {
            stmt.bindString(2, docId);
        }
        stmt.bindLong(3, entity.getCommentId());
        stmt.bindLong(4, entity.getUnlikeDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CommentUnlike readEntity(Cursor cursor, int offset) {
        CommentUnlike entity = new CommentUnlike();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentUnlike entity, int offset) {
        // Each cursor index is the offset plus the column position; with offset 3, unlikeDate is
        // read from index 6. Only _id and doc_id are checked with isNull.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommentId(cursor.getLong(offset + 2));
        entity.setUnlikeDate(cursor.getLong(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CommentUnlike entity, long rowId) {
        // Writing the SQLite row id back onto the entity makes hasKey true for later key-based
        // calls.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommentUnlike entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CommentUnlike entity) {
        // The entity is dereferenced without a null check, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity CommentUnlike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable, and commentId and unlikeDate are
         * declared as primitive long.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property docId = new Property(1, String.class, "docId", false, "doc_id");
        public final static Property commentId = new Property(2, long.class, "commentId", false, "comment_id");
        public final static Property unlikeDate = new Property(3, long.class, "unlikeDate", false, "unlike_date");
    }

}
