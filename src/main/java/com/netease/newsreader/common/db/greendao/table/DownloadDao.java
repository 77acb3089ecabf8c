/*
 * Maps DownloadInfo objects to rows of download_table for greenDAO, keyed by the text URL each
 * entity carries rather than by a generated row id. createTable and dropTable issue the DDL;
 * bindValues writes an entity into statement slots 1 to 8 in column order, and readEntity reads
 * cursor columns offset+0 to offset+7 back in that same order. The Properties ordinals, the DDL
 * column order, the bind indices and the cursor offsets therefore have to stay aligned. getKey,
 * hasKey and updateKeyAfterInsert all take the key from getUrl.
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
 * DAO for table "download_table", mapped to DownloadInfo.
 */
public class DownloadDao extends AbstractDao<DownloadInfo, String> {

    public static final String TABLENAME = "download_table";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: column real_url holds the entity key, filled
         * from getUrl.
         */
        public final static Property realUrl = new Property(0, String.class, "realUrl", true, "real_url");
        public final static Property filePath = new Property(1, String.class, "filePath", false, "file_path");
        /**
         * The four int properties match NOT NULL INTEGER columns and are always bound.
         */
        public final static Property currentBytes = new Property(2, int.class, "currentBytes", false, "current_bytes");
        public final static Property totalBytes = new Property(3, int.class, "totalBytes", false, "total_bytes");
        public final static Property status = new Property(4, int.class, "status", false, "status");
        public final static Property type = new Property(5, int.class, "type", false, "type");
        public final static Property hashCode = new Property(6, String.class, "hashCode", false, "hash_code");
        public final static Property extra = new Property(7, String.class, "extra", false, "extra");
    }

    public DownloadDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"download_table\" (" +
                "\"real_url\" TEXT PRIMARY KEY NOT NULL ," +
                "\"file_path\" TEXT ," +
                "\"current_bytes\" INTEGER NOT NULL ," +
                "\"total_bytes\" INTEGER NOT NULL ," +
                "\"status\" INTEGER NOT NULL ," +
                "\"type\" INTEGER NOT NULL ," +
                "\"hash_code\" TEXT ," +
                "\"extra\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"download_table\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Clearing first means a slot skipped below for a null value goes out as NULL rather than
        // keeping a value bound by an earlier use of the statement.
        stmt.clearBindings();
        String realUrlValue = entity.getUrl();
        // A null url leaves slot 1 unbound; because real_url is a NOT NULL primary key, such a row
        // cannot be inserted, so the url must be set first.
        if (realUrlValue != null) {
            stmt.bindString(1, realUrlValue);
        }
        String filePathValue = entity.getFilePath();
        if (filePathValue != null) {
            stmt.bindString(2, filePathValue);
        }
        // The int values widen to long for bindLong; primitives have no null case.
        stmt.bindLong(3, entity.getCurrentBytes());
        stmt.bindLong(4, entity.getTotalBytes());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getType());
        String hashCodeValue = entity.getHashCode();
        if (hashCodeValue != null) {
            stmt.bindString(7, hashCodeValue);
        }
        String extraValue = entity.getExtra();
        if (extraValue != null) {
            stmt.bindString(8, extraValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();
        String realUrlValue = entity.getUrl();
        if (realUrlValue != null) {
            stmt.bindString(1, realUrlValue);
        }
        String filePathValue = entity.getFilePath();
        if (filePathValue != null) {
            stmt.bindString(2, filePathValue);
        }
        stmt.bindLong(3, entity.getCurrentBytes());
        stmt.bindLong(4, entity.getTotalBytes());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getType());
        String hashCodeValue = entity.getHashCode();
        if (hashCodeValue != null) {
            stmt.bindString(7, hashCodeValue);
        }
        String extraValue = entity.getExtra();
        if (extraValue != null) {
            stmt.bindString(8, extraValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 is real_url; offset shifts every index when the entity's columns do not
        // start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        DownloadInfo entity = new DownloadInfo();
        // Delegates so both readEntity forms share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt is used without an isNull check, which holds because these four columns are NOT
        // NULL in the DDL above.
        entity.setCurrentBytes(cursor.getInt(offset + 2));
        entity.setTotalBytes(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setHashCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // The SQLite row id is ignored; the key is the url already on the entity, which is left
        // unchanged.
        return entity.getUrl();
    }

    @Override
    public String getKey(DownloadInfo entity) {
        // Returns null for a null entity, whereas hasKey needs a non-null entity.
        return entity != null ? entity.getUrl() : null;
    }

    @Override
    public boolean hasKey(DownloadInfo entity) {
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
