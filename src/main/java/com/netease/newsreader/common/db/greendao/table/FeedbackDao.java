/*
 * Maps FeedbackTable objects to rows of the feedbacks table for greenDAO. createTable and
 * dropTable manage the schema, and both bindValues overloads copy fields into a statement at index
 * ordinal plus one. readEntity rebuilds an entity from cursor columns starting at an offset, and
 * updateKeyAfterInsert stores the generated id back. The six columns keep one order across
 * Properties, the CREATE TABLE text, the binds and the cursor reads, so a change to one must be
 * made in all of them.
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
 * DAO for table "feedbacks", mapped to FeedbackTable.
 */
public class FeedbackDao extends AbstractDao<FeedbackTable, Long> {

    public static final String TABLENAME = "feedbacks";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property fid = new Property(1, String.class, "fid", false, "fid");
        /**
         * The Java field is timestamp but the SQL column is time, so raw SQL and selections must
         * use time.
         */
        public final static Property timestamp = new Property(2, Long.class, "timestamp", false, "time");
        public final static Property content = new Property(3, String.class, "content", false, "content");
        public final static Property reply = new Property(4, String.class, "reply", false, "reply");
        /**
         * Integer rather than int, so the read column may hold NULL, and an entity can carry that
         * null.
         */
        public final static Property read = new Property(5, Integer.class, "read", false, "read");
    }

    public FeedbackDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Apart from the AUTOINCREMENT _id, every column here accepts NULL; with ifNotExists true an
     * existing table is left as it is.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"feedbacks\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"fid\" TEXT ," +
                "\"time\" INTEGER ," +
                "\"content\" TEXT ," +
                "\"reply\" TEXT ," +
                "\"read\" INTEGER );");
    }

    /**
     * Removes the table and all its rows; ifExists true avoids an error when the table is missing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feedbacks\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedbackTable entity) {
        // Reset first, so that a null field below leaves its parameter NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String fidValue = entity.getFid();
        if (fidValue != null) {
            stmt.bindString(2, fidValue);
        }
        Long timestampValue = entity.getTimestamp();
        if (timestampValue != null) {
            stmt.bindLong(3, timestampValue);
        }
        String contentValue = entity.getContent();
        if (contentValue != null) {
            stmt.bindString(4, contentValue);
        }
        String replyValue = entity.getReply();
        if (replyValue != null) {
            stmt.bindString(5, replyValue);
        }
        Integer readValue = entity.getRead();
        if (readValue != null) {
            // The Integer is unboxed and widened to long, because SQLite binds integers as 64-bit
            // values; a null read flag stays NULL.
            stmt.bindLong(6, readValue);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; the two must bind the
     * same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedbackTable entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String fidValue = entity.getFid();
        if (fidValue != null) {
            stmt.bindString(2, fidValue);
        }
        Long timestampValue = entity.getTimestamp();
        if (timestampValue != null) {
            stmt.bindLong(3, timestampValue);
        }
        String contentValue = entity.getContent();
        if (contentValue != null) {
            stmt.bindString(4, contentValue);
        }
        String replyValue = entity.getReply();
        if (replyValue != null) {
            stmt.bindString(5, replyValue);
        }
        Integer readValue = entity.getRead();
        if (readValue != null) {
            stmt.bindLong(6, readValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedbackTable readEntity(Cursor cursor, int offset) {
        FeedbackTable entity = new FeedbackTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedbackTable entity, int offset) {
        // Columns are read relative to offset, so an entity can be read from a cursor whose row
        // carries other columns first; each NULL comes back as a Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReply(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt is reached only for non-NULL values, so a NULL read flag stays null instead of
        // turning into 0.
        entity.setRead(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(FeedbackTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedbackTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FeedbackTable entity) {
        // Requires a non-null entity, unlike getKey; a null id means the entity has not been
        // stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
