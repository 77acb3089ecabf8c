/*
 * Maps VideoSubColumn to the video_sub_column table for greenDAO: createTable and dropTable issue
 * the DDL, bindValues copies an entity into a prepared statement, and readEntity copies a cursor
 * row back. Column order is fixed by the Properties ordinals 0 to 3, which match the cursor
 * offsets and, shifted by one, the statement bind indexes. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, and hasKey and getKey then report it.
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
 * DAO for table "video_sub_column", mapped to VideoSubColumn.
 */
public class VideoSubColumnDao extends AbstractDao<VideoSubColumn, Long> {

    public static final String TABLENAME = "video_sub_column";

    public static class Properties {
        /**
         * Ordinal 0, primary key, stored in column _id; the other three properties keep their
         * field names as column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ename = new Property(1, String.class, "ename", false, "ename");
        public final static Property cname = new Property(2, String.class, "cname", false, "cname");
        public final static Property categorys = new Property(3, String.class, "categorys", false, "categorys");
    }

    public VideoSubColumnDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) runs CREATE TABLE IF NOT EXISTS "video_sub_column"
        // (...), which does nothing when the table already exists; with false, the statement fails
        // if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"video_sub_column\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ename\" TEXT ," +
                "\"cname\" TEXT ," +
                "\"categorys\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"video_sub_column\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoSubColumn entity) {
        // Clears earlier bindings first because a null field is skipped rather than bound; without
        // this, a reused statement would keep the previous entity's value at that index, and with
        // it the column gets SQL NULL.
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            // A null id leaves index 1 unbound, so _id is NULL and SQLite assigns the next row id
            // for the INTEGER PRIMARY KEY.
            stmt.bindLong(1, idValue);
        }
        String enameValue = entity.getEname();
        if (enameValue != null) {
            stmt.bindString(2, enameValue);
        }
        String cnameValue = entity.getCname();
        if (cnameValue != null) {
            stmt.bindString(3, cnameValue);
        }
        String categorysValue = entity.getCategorys();
        if (categorysValue != null) {
            stmt.bindString(4, categorysValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoSubColumn entity) {
        // Same bindings, in the same order, as the DatabaseStatement overload, here for the
        // platform SQLiteStatement type.
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String enameValue = entity.getEname();
        if (enameValue != null) {
            stmt.bindString(2, enameValue);
        }
        String cnameValue = entity.getCname();
        if (cnameValue != null) {
            stmt.bindString(3, cnameValue);
        }
        String categorysValue = entity.getCategorys();
        if (categorysValue != null) {
            stmt.bindString(4, categorysValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoSubColumn readEntity(Cursor cursor, int offset) {
        VideoSubColumn entity = new VideoSubColumn();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoSubColumn entity, int offset) {
        // Offsets 0 to 3 follow the Properties ordinals, and a NULL column gives a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategorys(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoSubColumn entity, long rowId) {
        // Stores SQLite's row id, which for this INTEGER PRIMARY KEY column is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoSubColumn entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoSubColumn entity) {
        // Unlike getKey, calls getId on the entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
