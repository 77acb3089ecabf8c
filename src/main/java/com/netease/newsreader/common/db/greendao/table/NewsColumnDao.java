/*
 * Maps NewsSelectedColumnTable entities to rows of the news_selected_columns SQLite table through
 * greenDAO's AbstractDao, keyed by the text column tid. The column order appears in four places:
 * the createTable DDL, the Properties ordinals 0 to 18, the bindValues overloads that fill
 * statement slots 1 to 19, and readEntity, which reads cursor positions offset+0 to offset+18. If
 * a column is added, removed or moved, all four must change together, or values land in the wrong
 * fields. Entity accessor names differ from the column names, so each accessor is paired with its
 * column only by position.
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
 * DAO for table "news_selected_columns".
*/
public class NewsColumnDao extends AbstractDao<NewsSelectedColumnTable, String> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable write out
     * themselves, since they repeat the literal instead of using this constant.
     */
    public static final String TABLENAME = "news_selected_columns";

    /**
     * Properties of entity NewsSelectedColumnTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal (the position used in DDL, binds and reads), Java type,
         * property name, primary-key flag and SQL column name. Query builders use the last
         * argument, and tid is the only entry flagged as key.
         */
        public final static Property tid = new Property(0, String.class, "tid", true, "tid");
        public final static Property template = new Property(1, String.class, "template", false, "template");
        /**
         * Boolean properties such as hasCover and hasIcon are stored in INTEGER columns as 0 or 1.
         */
        public final static Property hasCover = new Property(2, boolean.class, "hasCover", false, "hasCover");
        public final static Property weburl = new Property(3, String.class, "weburl", false, "weburl");
        public final static Property alias = new Property(4, String.class, "alias", false, "alias");
        /**
         * The property name subnum differs from its column name num, and SQL built from this
         * Property targets num.
         */
        public final static Property num = new Property(5, String.class, "subnum", false, "num");
        public final static Property isNew = new Property(6, int.class, "isNew", false, "is_new");
        public final static Property hasHead = new Property(7, int.class, "hashead", false, "hasHead");
        public final static Property img = new Property(8, String.class, "img", false, "img");
        public final static Property isHot = new Property(9, int.class, "isHot", false, "is_hot");
        public final static Property hasIcon = new Property(10, boolean.class, "hasIcon", false, "hasIcon");
        public final static Property cid = new Property(11, String.class, "cid", false, "cid");
        public final static Property hasAd = new Property(12, int.class, "hasAD", false, "hasAd");
        public final static Property tname = new Property(13, String.class, "tname", false, "tname");
        public final static Property ename = new Property(14, String.class, "ename", false, "ename");
        public final static Property showType = new Property(15, String.class, "showType", false, "showType");
        public final static Property adType = new Property(16, int.class, "ad_type", false, "ad_type");
        public final static Property type = new Property(17, String.class, "type", false, "type");
        /**
         * repeatSeconds lives in the column seconds, which is last in every list, at ordinal 18.
         */
        public final static Property repeatSeconds = new Property(18, int.class, "repeatSeconds", false, "seconds");
    }


    public NewsColumnDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE statement fails if the table already exists. With
        // true, repeated creation does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns are nullable. Every INTEGER column is NOT NULL because it holds a primitive
        // int or boolean that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"news_selected_columns\" (" +
                "\"tid\" TEXT PRIMARY KEY NOT NULL ," + // 0: tid
                "\"template\" TEXT," + // 1: template
                "\"hasCover\" INTEGER NOT NULL ," + // 2: hasCover
                "\"weburl\" TEXT," + // 3: weburl
                "\"alias\" TEXT," + // 4: alias
                "\"num\" TEXT," + // 5: subnum
                "\"is_new\" INTEGER NOT NULL ," + // 6: isNew
                "\"hasHead\" INTEGER NOT NULL ," + // 7: hashead
                "\"img\" TEXT," + // 8: img
                "\"is_hot\" INTEGER NOT NULL ," + // 9: isHot
                "\"hasIcon\" INTEGER NOT NULL ," + // 10: hasIcon
                "\"cid\" TEXT," + // 11: cid
                "\"hasAd\" INTEGER NOT NULL ," + // 12: hasAD
                "\"tname\" TEXT," + // 13: tname
                "\"ename\" TEXT," + // 14: ename
                "\"showType\" TEXT," + // 15: showType
                "\"ad_type\" INTEGER NOT NULL ," + // 16: ad_type
                "\"type\" TEXT," + // 17: type
                "\"seconds\" INTEGER NOT NULL );"); // 18: repeatSeconds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"news_selected_columns\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsSelectedColumnTable entity) {
        // Clears values left by the previous entity when greenDAO reuses the statement. Without
        // this, a null string skipped below would keep a stale value instead of reaching SQLite as
        // NULL.
        stmt.clearBindings();
 
        // A null string is never bound, so its slot stays NULL. For tid that NULL breaks the
        // PRIMARY KEY NOT NULL constraint and the write fails.
        String tid = entity.getChannelId();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String template = entity.getChannelName();
        if (template != null) {
            stmt.bindString(2, template);
        }
        // Booleans are written as 1 or 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.isSelected() ? 1L: 0L);
 
        String weburl = entity.getTag();
        if (weburl != null) {
            stmt.bindString(4, weburl);
        }
 
        String alias = entity.getType();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
 
        // Slot 6 is the num column, so the entity's URL is stored there.
        String subnum = entity.getUrl();
        if (subnum != null) {
            stmt.bindString(6, subnum);
        }
        // int fields are bound unconditionally because their columns are NOT NULL. Slots 7 and 8
        // are is_new and hasHead.
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.getStatus());
 
        String img = entity.getIcon();
        if (img != null) {
            stmt.bindString(9, img);
        }
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.isFixed() ? 1L: 0L);
 
        String cid = entity.getLabel();
        if (cid != null) {
            stmt.bindString(12, cid);
        }
        stmt.bindLong(13, entity.getPosition());
 
        String tname = entity.getExtra();
        if (tname != null) {
            stmt.bindString(14, tname);
        }
 
        String ename = entity.getRemark();
        if (ename != null) {
            stmt.bindString(15, ename);
        }
 
        String showType = entity.getNote();
        if (showType != null) {
            stmt.bindString(16, showType);
        }
        stmt.bindLong(17, entity.getFlag());
 
        String type = entity.getScheme();
        if (type != null) {
            stmt.bindString(18, type);
        }
        // Slot 19 is the seconds column, the last placeholder of the 19-column statement.
        stmt.bindLong(19, entity.getCount());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for Android's SQLiteStatement.
     * greenDAO may call either one, so both must stay identical slot for slot.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsSelectedColumnTable entity) {
        stmt.clearBindings();
 
        String tid = entity.getChannelId();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        String template = entity.getChannelName();
        if (template != null) {
            stmt.bindString(2, template);
        }
        stmt.bindLong(3, entity.isSelected() ? 1L: 0L);
 
        String weburl = entity.getTag();
        if (weburl != null) {
            stmt.bindString(4, weburl);
        }
 
        String alias = entity.getType();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
 
        String subnum = entity.getUrl();
        if (subnum != null) {
            stmt.bindString(6, subnum);
        }
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.getStatus());
 
        String img = entity.getIcon();
        if (img != null) {
            stmt.bindString(9, img);
        }
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.isFixed() ? 1L: 0L);
 
        String cid = entity.getLabel();
        if (cid != null) {
            stmt.bindString(12, cid);
        }
        stmt.bindLong(13, entity.getPosition());
 
        String tname = entity.getExtra();
        if (tname != null) {
            stmt.bindString(14, tname);
        }
 
        String ename = entity.getRemark();
        if (ename != null) {
            stmt.bindString(15, ename);
        }
 
        String showType = entity.getNote();
        if (showType != null) {
            stmt.bindString(16, showType);
        }
        stmt.bindLong(17, entity.getFlag());
 
        String type = entity.getScheme();
        if (type != null) {
            stmt.bindString(18, type);
        }
        stmt.bindLong(19, entity.getCount());
    }

    @Override
    public String readKey(final Cursor cursor, final int offset) {
        // The key is the first of this entity's columns. offset is where those columns start in
        // the cursor, so a read at offset 3 takes tid from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsSelectedColumnTable readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills every field through the three-argument readEntity.
        NewsSelectedColumnTable entity = new NewsSelectedColumnTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsSelectedColumnTable entity, int offset) {
        // Each cursor index is offset plus the Property ordinal. Nullable text columns map SQL
        // NULL to null explicitly, while NOT NULL integer columns are read directly.
        entity.setChannelId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)); // tid
        entity.setChannelName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // template
        // getShort(...) != 0 reverses the 1/0 encoding from bindValues. For example, a stored 1 in
        // hasCover sets selected to true.
        entity.setSelected(cursor.getShort(offset + 2) != 0); // hasCover
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // weburl
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // alias
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)); // subnum
        entity.setSortOrder(cursor.getInt(offset + 6)); // isNew
        entity.setStatus(cursor.getInt(offset + 7)); // hashead
        entity.setIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)); // img
        entity.setVersion(cursor.getInt(offset + 9)); // isHot
        entity.setFixed(cursor.getShort(offset + 10) != 0); // hasIcon
        entity.setLabel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)); // cid
        entity.setPosition(cursor.getInt(offset + 12)); // hasAD
        entity.setExtra(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)); // tname
        entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14)); // ename
        entity.setNote(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15)); // showType
        entity.setFlag(cursor.getInt(offset + 16)); // ad_type
        entity.setScheme(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)); // type
        entity.setCount(cursor.getInt(offset + 18)); // repeatSeconds
     }
    
    @Override
    protected final String updateKeyAfterInsert(NewsSelectedColumnTable entity, long rowId) {
        // The key is the text tid the entity already holds. The insert's rowId is ignored and the
        // entity is left unchanged.
        return entity.getChannelId();
    }
    
    @Override
    public String getKey(NewsSelectedColumnTable entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getChannelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsSelectedColumnTable entity) {
        // Unlike getKey, this throws NullPointerException for a null entity. An entity whose
        // channel id is null counts as having no key.
        return entity.getChannelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
