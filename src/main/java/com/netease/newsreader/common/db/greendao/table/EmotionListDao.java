/*
 * Maps EmotionList objects to rows of emoji_package for greenDAO, keyed by an autoincrement _id
 * that updateKeyAfterInsert copies back into the entity after insert. bindValues writes thirteen
 * columns into slots 1 to 13 and readEntity reads them back from offset+0 to offset+12, both in
 * the order of the Properties ordinals and the DDL, so those four places must change together.
 * Unlike DownloadDao and EmotionDao, it keeps the TableDaoSession passed to its constructor and
 * hands it, through attachEntity, to each entity the base class attaches.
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
 * DAO for table "emoji_package", mapped to EmotionList.
 */
public class EmotionListDao extends AbstractDao<EmotionList, Long> {

    public static final String TABLENAME = "emoji_package";

    public static class Properties {
        /**
         * Ordinal 0 and the primary key, column _id; Long so it can be null before the first
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property listId = new Property(1, Long.class, "listId", false, "list_id");
        public final static Property name = new Property(2, String.class, "name", false, "name");
        public final static Property description = new Property(3, String.class, "description", false, "description");
        public final static Property iconUrl = new Property(4, String.class, "iconUrl", false, "icon_url");
        public final static Property coverUrl = new Property(5, String.class, "coverUrl", false, "cover_url");
        public final static Property createTime = new Property(6, Long.class, "createTime", false, "create_time");
        public final static Property thumbnailUrl = new Property(7, String.class, "thumbnailUrl", false, "thumbnail_url");
        public final static Property localPath = new Property(8, String.class, "localPath", false, "local_path");
        public final static Property version = new Property(9, int.class, "version", false, "version");
        /**
         * A boolean property stored in an INTEGER column as 1 or 0; bindValues and readEntity do
         * the conversion.
         */
        public final static Property enabled = new Property(10, boolean.class, "enabled", false, "enabled");
        public final static Property downloadTime = new Property(11, Long.class, "downloadTime", false, "download_time");
        /**
         * The last ordinal is 12, so one row spans thirteen cursor columns starting at offset.
         */
        public final static Property updateTime = new Property(12, Long.class, "updateTime", false, "update_time");
    }

    /**
     * Set once by the constructor; attachEntity passes it to entities.
     */
    private TableDaoSession daoSession;

    public EmotionListDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
        // Stored here, after the base constructor runs, so attachEntity can hand it on.
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, version and enabled carry constraints; every other column accepts NULL, which
        // matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"emoji_package\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"list_id\" INTEGER ," +
                "\"name\" TEXT ," +
                "\"description\" TEXT ," +
                "\"icon_url\" TEXT ," +
                "\"cover_url\" TEXT ," +
                "\"create_time\" INTEGER ," +
                "\"thumbnail_url\" TEXT ," +
                "\"local_path\" TEXT ," +
                "\"version\" INTEGER NOT NULL ," +
                "\"enabled\" INTEGER NOT NULL ," +
                "\"download_time\" INTEGER ," +
                "\"update_time\" INTEGER );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop is skipped when the table is absent instead of failing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"emoji_package\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmotionList entity) {
        // Clearing first makes any slot skipped below for a null value go out as NULL rather than
        // an earlier binding.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite picks the id on insert; a set id is written
        // as given.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        Long listIdValue = entity.getListId();
        if (listIdValue != null) {
            stmt.bindLong(2, listIdValue);
        }
        String nameValue = entity.getName();
        if (nameValue != null) {
            stmt.bindString(3, nameValue);
        }
        String descriptionValue = entity.getDescription();
        if (descriptionValue != null) {
            stmt.bindString(4, descriptionValue);
        }
        String iconUrlValue = entity.getIconUrl();
        if (iconUrlValue != null) {
            stmt.bindString(5, iconUrlValue);
        }
        String coverUrlValue = entity.getCoverUrl();
        if (coverUrlValue != null) {
            stmt.bindString(6, coverUrlValue);
        }
        Long createTimeValue = entity.getCreateTime();
        if (createTimeValue != null) {
            stmt.bindLong(7, createTimeValue);
        }
        String thumbnailUrlValue = entity.getThumbnailUrl();
        if (thumbnailUrlValue != null) {
            stmt.bindString(8, thumbnailUrlValue);
        }
        String localPathValue = entity.getLocalPath();
        if (localPathValue != null) {
            stmt.bindString(9, localPathValue);
        }
        // version is a primitive int, always bound to its NOT NULL column.
        stmt.bindLong(10, entity.getVersion());
        // SQLite has no boolean type, so enabled is written as 1 for true and 0 for false.
        stmt.bindLong(11, entity.isEnabled() ? 1L : 0L);
        Long downloadTimeValue = entity.getDownloadTime();
        if (downloadTimeValue != null) {
            stmt.bindLong(12, downloadTimeValue);
        }
        Long updateTimeValue = entity.getUpdateTime();
        if (updateTimeValue != null) {
            stmt.bindLong(13, updateTimeValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmotionList entity) {
        // Same thirteen-slot mapping for the platform statement type; both overloads must stay in
        // step.
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        Long listIdValue = entity.getListId();
        if (listIdValue != null) {
            stmt.bindLong(2, listIdValue);
        }
        String nameValue = entity.getName();
        if (nameValue != null) {
            stmt.bindString(3, nameValue);
        }
        String descriptionValue = entity.getDescription();
        if (descriptionValue != null) {
            stmt.bindString(4, descriptionValue);
        }
        String iconUrlValue = entity.getIconUrl();
        if (iconUrlValue != null) {
            stmt.bindString(5, iconUrlValue);
        }
        String coverUrlValue = entity.getCoverUrl();
        if (coverUrlValue != null) {
            stmt.bindString(6, coverUrlValue);
        }
        Long createTimeValue = entity.getCreateTime();
        if (createTimeValue != null) {
            stmt.bindLong(7, createTimeValue);
        }
        String thumbnailUrlValue = entity.getThumbnailUrl();
        if (thumbnailUrlValue != null) {
            stmt.bindString(8, thumbnailUrlValue);
        }
        String localPathValue = entity.getLocalPath();
        if (localPathValue != null) {
            stmt.bindString(9, localPathValue);
        }
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.isEnabled() ? 1L : 0L);
        Long downloadTimeValue = entity.getDownloadTime();
        if (downloadTimeValue != null) {
            stmt.bindLong(12, downloadTimeValue);
        }
        Long updateTimeValue = entity.getUpdateTime();
        if (updateTimeValue != null) {
            stmt.bindLong(13, updateTimeValue);
        }
    }

    @Override
    protected final void attachEntity(EmotionList entity) {
        // The base attach runs first, then the entity receives this DAO's session, so every entity
        // the base class attaches also carries the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; offset shifts every index when the entity's columns start later
        // in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EmotionList readEntity(Cursor cursor, int offset) {
        EmotionList entity = new EmotionList();
        // Delegates so both readEntity forms share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmotionList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A NULL create_time becomes a null createTime, not 0; the same holds for every boxed
        // column read here.
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setThumbnailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // version and enabled are read without an isNull check, which holds because both columns
        // are NOT NULL.
        entity.setVersion(cursor.getInt(offset + 9));
        // Any non-zero value reads as true: a stored 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        entity.setEnabled(cursor.getShort(offset + 10) != 0);
        entity.setDownloadTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(EmotionList entity, long rowId) {
        // Writes the new row id into the entity so getKey and hasKey see it; with rowId 7, getId()
        // then returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmotionList entity) {
        // Returns null for a null entity; hasKey instead needs a non-null one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(EmotionList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
