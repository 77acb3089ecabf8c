/*
 * Maps FavoriteTable objects to rows of the favorite_table SQLite table for greenDAO's
 * AbstractDao, which calls the hooks here. createTable and dropTable manage the schema, and the
 * two bindValues overloads copy an entity's fields into an insert or update statement. readEntity
 * rebuilds an entity from a cursor row, and updateKeyAfterInsert writes the generated row id back
 * into the entity. The Properties ordinals, the column order in createTable, the bind indexes
 * (ordinal plus one) and the cursor offsets all follow one ten-column order, so a column added or
 * moved must be changed in all four places together.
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
 * DAO for table "favorite_table", mapped to FavoriteTable.
 */
public class FavoriteDao extends AbstractDao<FavoriteTable, Long> {

    /**
     * Shared with FavoriteTable's Uri; the SQL strings in createTable and dropTable spell the name
     * out again, so a rename has to touch them as well.
     */
    public static final String TABLENAME = "favorite_table";

    /**
     * Column descriptors used by greenDAO queries; each ordinal is the column's position in the
     * row, and the last argument is the SQL column name, which differs from the Java name wherever
     * it holds an underscore. Id is the only one flagged as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property docId = new Property(1, String.class, "docId", false, "doc_id");
        public final static Property title = new Property(2, String.class, "title", false, "title");
        public final static Property passport = new Property(3, String.class, "passport", false, "passport");
        public final static Property skipId = new Property(4, String.class, "skipId", false, "skip_id");
        public final static Property skipType = new Property(5, String.class, "skipType", false, "skip_type");
        /**
         * Declared as primitive boolean to match the NOT NULL INTEGER column, which stores it as 1
         * or 0.
         */
        public final static Property specialPush = new Property(6, boolean.class, "specialPush", false, "special_push");
        public final static Property favTime = new Property(7, String.class, "favTime", false, "fav_time");
        public final static Property webUrl = new Property(8, String.class, "webUrl", false, "web_url");
        public final static Property commentJson = new Property(9, String.class, "commentJson", false, "comment_json");
    }

    public FavoriteDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when
     * the table already exists; with false it fails on an existing table. Because _id is
     * AUTOINCREMENT, a row inserted without an id gets one from SQLite.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"favorite_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"doc_id\" TEXT ," +
                "\"title\" TEXT ," +
                "\"passport\" TEXT ," +
                "\"skip_id\" TEXT ," +
                "\"skip_type\" TEXT ," +
                "\"special_push\" INTEGER NOT NULL ," +
                "\"fav_time\" TEXT ," +
                "\"web_url\" TEXT ," +
                "\"comment_json\" TEXT );");
    }

    /**
     * Removes the table and every stored favorite; ifExists true keeps a missing table from
     * raising an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"favorite_table\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteTable entity) {
        // Clearing first matters because greenDAO reuses statements: a field skipped below as null
        // would otherwise keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns a new row id on
        // insert.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String docIdValue = entity.getDocId();
        if (docIdValue != null) {
            stmt.bindString(2, docIdValue);
        }
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(3, titleValue);
        }
        String passportValue = entity.getPassport();
        if (passportValue != null) {
            stmt.bindString(4, passportValue);
        }
        String skipIdValue = entity.getSkipId();
        if (skipIdValue != null) {
            stmt.bindString(5, skipIdValue);
        }
        String skipTypeValue = entity.getSkipType();
        if (skipTypeValue != null) {
            stmt.bindString(6, skipTypeValue);
        }
        // Bound unconditionally because the column is NOT NULL; true is stored as 1 and false as
        // 0.
        stmt.bindLong(7, entity.isSpecialPush() ? 1L : 0L);
        String favTimeValue = entity.getFavTime();
        if (favTimeValue != null) {
            stmt.bindString(8, favTimeValue);
        }
        String webUrlValue = entity.getWebUrl();
        if (webUrlValue != null) {
            stmt.bindString(9, webUrlValue);
        }
        String commentJsonValue = entity.getCommentJson();
        if (commentJsonValue != null) {
            stmt.bindString(10, commentJsonValue);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
     * greenDAO may use either, so both must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteTable entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String docIdValue = entity.getDocId();
        if (docIdValue != null) {
            stmt.bindString(2, docIdValue);
        }
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(3, titleValue);
        }
        String passportValue = entity.getPassport();
        if (passportValue != null) {
            stmt.bindString(4, passportValue);
        }
        String skipIdValue = entity.getSkipId();
        if (skipIdValue != null) {
            stmt.bindString(5, skipIdValue);
        }
        String skipTypeValue = entity.getSkipType();
        if (skipTypeValue != null) {
            stmt.bindString(6, skipTypeValue);
        }
        stmt.bindLong(7, entity.isSpecialPush() ? 1L : 0L);
        String favTimeValue = entity.getFavTime();
        if (favTimeValue != null) {
            stmt.bindString(8, favTimeValue);
        }
        String webUrlValue = entity.getWebUrl();
        if (webUrlValue != null) {
            stmt.bindString(9, webUrlValue);
        }
        String commentJsonValue = entity.getCommentJson();
        if (commentJsonValue != null) {
            stmt.bindString(10, commentJsonValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it sits at offset itself; a NULL
        // id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoriteTable readEntity(Cursor cursor, int offset) {
        FavoriteTable entity = new FavoriteTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavoriteTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassport(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSkipId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSkipType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false.
        entity.setSpecialPush(cursor.getShort(offset + 6) != 0);
        entity.setFavTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWebUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCommentJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * Stores the row id SQLite assigned into the entity, so that later updates and deletes by key
     * find the same row. For example, the first insert into a table that has never held a row
     * returns 1, and the entity's id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(FavoriteTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoriteTable entity) {
        // Null-safe: a null entity yields null rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FavoriteTable entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be null; false means
        // the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
