/*
 * Stores MediaColumnsTable entities in the media_columns table through greenDAO, keyed by the text
 * tid. Each row has nine nullable text columns, a boolean and an int that are always present, and
 * one more nullable text column. The static methods set up and remove the schema, while
 * bindValues, readKey and readEntity convert between entity and row using one shared column order:
 * Property ordinal n is bind position n+1 and cursor offset+n. The caller supplies the key, so the
 * rowid from an insert is never used as the key.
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
 * DAO for table "media_columns".
 */
public class NESubsMediaDao extends AbstractDao<MediaColumnsTable, String> {

    public static final String TABLENAME = "media_columns";

    /**
     * Properties of entity MediaColumnsTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 follow the CREATE column order. HasIcon and PageIndex are primitive and
         * their columns are NOT NULL, and the bind and read code handles them without null checks.
         */
        public final static Property Tid = new Property(0, String.class, "tid", true, "tid");
        public final static Property Pid = new Property(1, String.class, "pid", false, "pid");
        public final static Property Cid = new Property(2, String.class, "cid", false, "cid");
        public final static Property Ckey = new Property(3, String.class, "ckey", false, "ckey");
        public final static Property CName = new Property(4, String.class, "cName", false, "cname");
        public final static Property TName = new Property(5, String.class, "tName", false, "tname");
        public final static Property EName = new Property(6, String.class, "eName", false, "ename");
        public final static Property TopicIcons = new Property(7, String.class, "topicIcons", false, "topic_icons");
        public final static Property Num = new Property(8, String.class, "num", false, "num");
        public final static Property HasIcon = new Property(9, boolean.class, "hasIcon", false, "hasIcon");
        public final static Property PageIndex = new Property(10, int.class, "pageIndex", false, "pageIndex");
        public final static Property CertificationImg = new Property(11, String.class, "certificationImg", false, "certificationImg");
    }


    public NESubsMediaDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // tid is TEXT PRIMARY KEY NOT NULL, so an entity without a tid cannot be inserted. hasIcon
        // is stored as an INTEGER holding 0 or 1 and pageIndex as an INTEGER, and both are NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"media_columns\" (" +
                "\"tid\" TEXT PRIMARY KEY NOT NULL ," + // 0: tid
                "\"pid\" TEXT," + // 1: pid
                "\"cid\" TEXT," + // 2: cid
                "\"ckey\" TEXT," + // 3: ckey
                "\"cname\" TEXT," + // 4: cName
                "\"tname\" TEXT," + // 5: tName
                "\"ename\" TEXT," + // 6: eName
                "\"topic_icons\" TEXT," + // 7: topicIcons
                "\"num\" TEXT," + // 8: num
                "\"hasIcon\" INTEGER NOT NULL ," + // 9: hasIcon
                "\"pageIndex\" INTEGER NOT NULL ," + // 10: pageIndex
                "\"certificationImg\" TEXT);"); // 11: certificationImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"media_columns\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaColumnsTable entity) {
        // Clearing first matters because statements are reused: a null text field below is skipped
        // and must end up as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
 
        String ckey = entity.getCkey();
        if (ckey != null) {
            stmt.bindString(4, ckey);
        }
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(5, cName);
        }
 
        String tName = entity.getTName();
        if (tName != null) {
            stmt.bindString(6, tName);
        }
 
        String eName = entity.getEName();
        if (eName != null) {
            stmt.bindString(7, eName);
        }
 
        String topicIcons = entity.getTopicIcons();
        if (topicIcons != null) {
            stmt.bindString(8, topicIcons);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(9, num);
        }
        // The primitives are bound on every call. The boolean becomes 1 or 0 and pageIndex is
        // widened to long, so hasIcon true with pageIndex 3 binds 1 at position 10 and 3 at
        // position 11.
        stmt.bindLong(10, entity.isHasIcon() ? 1L: 0L);
        stmt.bindLong(11, entity.getPageIndex());
 
        // Position 12 follows the two primitive columns and matches ordinal 11.
        String certificationImg = entity.getCertificationImg();
        if (certificationImg != null) {
            stmt.bindString(12, certificationImg);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; any column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaColumnsTable entity) {
        stmt.clearBindings();
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
 
        String ckey = entity.getCkey();
        if (ckey != null) {
            stmt.bindString(4, ckey);
        }
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(5, cName);
        }
 
        String tName = entity.getTName();
        if (tName != null) {
            stmt.bindString(6, tName);
        }
 
        String eName = entity.getEName();
        if (eName != null) {
            stmt.bindString(7, eName);
        }
 
        String topicIcons = entity.getTopicIcons();
        if (topicIcons != null) {
            stmt.bindString(8, topicIcons);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(9, num);
        }
        stmt.bindLong(10, entity.isHasIcon() ? 1L: 0L);
        stmt.bindLong(11, entity.getPageIndex());
 
        String certificationImg = entity.getCertificationImg();
        if (certificationImg != null) {
            stmt.bindString(12, certificationImg);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaColumnsTable readEntity(Cursor cursor, int offset) {
        MediaColumnsTable entity = new MediaColumnsTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaColumnsTable entity, int offset) {
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCkey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTopicIcons(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads as true and 0 reads as false. These two primitive
        // columns are read without isNull checks and rely on their NOT NULL constraints.
        entity.setHasIcon(cursor.getShort(offset + 9) != 0);
        entity.setPageIndex(cursor.getInt(offset + 10));
        // certificationImg sits at offset 11, after the primitives, and is nullable again.
        entity.setCertificationImg(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MediaColumnsTable entity, long rowId) {
        // Ignores the insert's rowId and returns the tid the caller set, because the key is text
        // and not the rowid.
        return entity.getTid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MediaColumnsTable entity) {
        // A null entity yields a null key, while hasKey below has no such guard and throws on
        // null.
        if(entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MediaColumnsTable entity) {
        return entity.getTid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on this table.
        return true;
    }
    
}
