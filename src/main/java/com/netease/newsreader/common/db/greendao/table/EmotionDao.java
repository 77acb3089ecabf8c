/*
 * Maps Emotion objects to rows of emoji_list for greenDAO, keyed by an autoincrement _id that
 * SQLite assigns on insert and updateKeyAfterInsert copies back into the entity. bindValues and
 * readEntity move seven columns in a fixed order that must match the Properties ordinals and the
 * DDL. The entity accessors differ from the column names: package_id comes from getListId,
 * file_path from getLocalPath and add_time from getUpdateTime. _queryEmotionList_Emojis returns
 * the rows whose package_id equals a given value, using one query built lazily and then reused.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "emoji_list", mapped to Emotion.
 */
public class EmotionDao extends AbstractDao<Emotion, Long> {

    public static final String TABLENAME = "emoji_list";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as packageId, but bindValues and readEntity fill it through getListId and
         * setListId.
         */
        public final static Property packageId = new Property(1, Long.class, "packageId", false, "package_id");
        public final static Property name = new Property(2, String.class, "name", false, "name");
        public final static Property url = new Property(3, String.class, "url", false, "url");
        public final static Property filePath = new Property(4, String.class, "filePath", false, "file_path");
        public final static Property state = new Property(5, int.class, "state", false, "state");
        /**
         * Boxed Long, so add_time may hold NULL, unlike the NOT NULL state column.
         */
        public final static Property addTime = new Property(6, Long.class, "addTime", false, "add_time");
    }

    public EmotionDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite choose the id whenever
        // slot 1 is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"emoji_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"package_id\" INTEGER ," +
                "\"name\" TEXT ," +
                "\"url\" TEXT ," +
                "\"file_path\" TEXT ," +
                "\"state\" INTEGER NOT NULL ," +
                "\"add_time\" INTEGER );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"emoji_list\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Emotion entity) {
        // Clearing first makes every slot skipped below for a null value go out as NULL.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves slot 1 unbound so SQLite assigns one; for example, inserting into a
        // table whose largest id is 41 yields an id above 41. A non-null id is written as given.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        Long packageIdValue = entity.getListId();
        if (packageIdValue != null) {
            stmt.bindLong(2, packageIdValue);
        }
        String nameValue = entity.getName();
        if (nameValue != null) {
            stmt.bindString(3, nameValue);
        }
        String urlValue = entity.getUrl();
        if (urlValue != null) {
            stmt.bindString(4, urlValue);
        }
        String filePathValue = entity.getLocalPath();
        if (filePathValue != null) {
            stmt.bindString(5, filePathValue);
        }
        // state is a primitive int, bound unconditionally to its NOT NULL column.
        stmt.bindLong(6, entity.getState());
        Long addTimeValue = entity.getUpdateTime();
        if (addTimeValue != null) {
            stmt.bindLong(7, addTimeValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Emotion entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        Long packageIdValue = entity.getListId();
        if (packageIdValue != null) {
            stmt.bindLong(2, packageIdValue);
        }
        String nameValue = entity.getName();
        if (nameValue != null) {
            stmt.bindString(3, nameValue);
        }
        String urlValue = entity.getUrl();
        if (urlValue != null) {
            stmt.bindString(4, urlValue);
        }
        String filePathValue = entity.getLocalPath();
        if (filePathValue != null) {
            stmt.bindString(5, filePathValue);
        }
        stmt.bindLong(6, entity.getState());
        Long addTimeValue = entity.getUpdateTime();
        if (addTimeValue != null) {
            stmt.bindLong(7, addTimeValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Emotion readEntity(Cursor cursor, int offset) {
        Emotion entity = new Emotion();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Emotion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        // A NULL add_time becomes a null updateTime, not 0.
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Emotion entity, long rowId) {
        // Writes the new row id into the entity so getKey and hasKey see it after insert; with
        // rowId 42, getId() then returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Emotion entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Emotion entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Null until the first _queryEmotionList_Emojis call, then reused by every later call.
     */
    private Query<Emotion> emotionList_EmojisQuery;

    /**
     * The emojis of one package, for the to-many relation EmotionList.getEmojis.
     */
    public List<Emotion> _queryEmotionList_Emojis(Long packageId) {
        // The lock covers only the lazy build, so concurrent first calls build the query once; the
        // per-call work below runs outside it.
        synchronized (this) {
            if (emotionList_EmojisQuery == null) {
                QueryBuilder<Emotion> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real value is set on
                // each call.
                queryBuilder.where(Properties.packageId.eq(null));
                emotionList_EmojisQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting its
        // parameter does not disturb other threads.
        Query<Emotion> query = emotionList_EmojisQuery.forCurrentThread();
        // A null packageId binds NULL, and package_id = NULL is never true in SQL, so the result
        // is an empty list.
        query.setParameter(0, packageId);
        return query.list();
    }
}
