/*
 * Maps FeedbackDetailTable objects to rows of the feedback_details table for greenDAO. createTable
 * and dropTable manage the schema, and the two bindValues overloads fill a statement at index
 * ordinal plus one. readEntity rebuilds an entity from a cursor starting at an offset, and
 * updateKeyAfterInsert copies the generated row id back. Properties, the CREATE TABLE text, the
 * binds and the reads share one six-column order that must stay in step. type is the one NOT NULL
 * column, so it is always bound and read without a NULL check.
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
 * DAO for table "feedback_details", mapped to FeedbackDetailTable.
 */
public class FeedbackDetailDao extends AbstractDao<FeedbackDetailTable, Long> {

    public static final String TABLENAME = "feedback_details";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property fid = new Property(1, String.class, "fid", false, "fid");
        public final static Property time = new Property(2, Long.class, "time", false, "time");
        public final static Property content = new Property(3, String.class, "content", false, "content");
        public final static Property imgUrl = new Property(4, String.class, "imgUrl", false, "img_url");
        /**
         * A primitive int backed by a NOT NULL column, so every row has a type; an entity whose
         * type was never set stores 0.
         */
        public final static Property type = new Property(5, int.class, "type", false, "type");
    }

    public FeedbackDetailDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only type is NOT NULL; _id is AUTOINCREMENT and the other columns accept NULL. With
        // ifNotExists true an existing table is left untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"feedback_details\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"fid\" TEXT ," +
                "\"time\" INTEGER ," +
                "\"content\" TEXT ," +
                "\"img_url\" TEXT ," +
                "\"type\" INTEGER NOT NULL );");
    }

    /**
     * Removes the table with every stored message; ifExists true avoids an error when it is
     * absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feedback_details\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedbackDetailTable entity) {
        // Cleared first, so that fields skipped as null below become NULL instead of keeping the
        // previous entity's bindings.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new AUTOINCREMENT id on insert.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String fidValue = entity.getFid();
        if (fidValue != null) {
            stmt.bindString(2, fidValue);
        }
        Long timeValue = entity.getTime();
        if (timeValue != null) {
            stmt.bindLong(3, timeValue);
        }
        String contentValue = entity.getContent();
        if (contentValue != null) {
            stmt.bindString(4, contentValue);
        }
        String imgUrlValue = entity.getImgUrl();
        if (imgUrlValue != null) {
            stmt.bindString(5, imgUrlValue);
        }
        // Bound unconditionally, because the int cannot be null and the column rejects NULL.
        stmt.bindLong(6, entity.getType());
    }

    /**
     * Same binding for a raw SQLiteStatement; it must stay identical to the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedbackDetailTable entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String fidValue = entity.getFid();
        if (fidValue != null) {
            stmt.bindString(2, fidValue);
        }
        Long timeValue = entity.getTime();
        if (timeValue != null) {
            stmt.bindLong(3, timeValue);
        }
        String contentValue = entity.getContent();
        if (contentValue != null) {
            stmt.bindString(4, contentValue);
        }
        String imgUrlValue = entity.getImgUrl();
        if (imgUrlValue != null) {
            stmt.bindString(5, imgUrlValue);
        }
        stmt.bindLong(6, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedbackDetailTable readEntity(Cursor cursor, int offset) {
        FeedbackDetailTable entity = new FeedbackDetailTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedbackDetailTable entity, int offset) {
        // Reads relative to offset, so this works when other columns come first in the row;
        // nullable columns map NULL to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // No NULL check is needed here because the column is NOT NULL.
        entity.setType(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(FeedbackDetailTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedbackDetailTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FeedbackDetailTable entity) {
        // The entity must be non-null here, unlike getKey; a null id means it has not been
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
