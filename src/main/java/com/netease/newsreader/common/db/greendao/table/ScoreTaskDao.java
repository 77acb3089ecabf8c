/*
 * Maps ChannelConfig objects onto the "score_task" table through greenDAO's AbstractDao, with an
 * autoincrement "id" key and seventeen more columns. createTable and dropTable manage the schema,
 * and bindValues writes an entity's getters into statement parameters for inserts and updates.
 * readEntity turns a cursor row back into an entity through the matching setters. The mapping is
 * purely positional, so the column order in createTable, the Property ordinals, the bind indices
 * (ordinal + 1) and the cursor offsets must all stay in step. The entity getters are paired with
 * columns by position, not by name; for example getName feeds task_id.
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
 * DAO for table "score_task".
 */
public class ScoreTaskDao extends AbstractDao<ChannelConfig, Long> {

    /**
     * Used by both createTable and dropTable, so renaming it changes which table the generated SQL
     * touches.
     */
    public static final String TABLENAME = "score_task";

    /**
     * Properties of entity ChannelConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the CREATE TABLE statement and its cursor
         * offset in readEntity, and its bind index is one higher; ordinal 0 is the key column
         * "id".
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "id");
        public final static Property taskId = new Property(1, String.class, "taskId", false, "task_id");
        public final static Property name = new Property(2, String.class, "name", false, "task_name");
        public final static Property icon = new Property(3, String.class, "icon", false, "task_icon");
        // 任务做完状态
        public final static Property accomplish = new Property(4, String.class, "accomplish", false, "task_accomplish");
        /**
         * The int-typed properties back INTEGER NOT NULL columns, which is why bindValues binds
         * them unconditionally and readEntity reads them without isNull checks.
         */
        public final static Property count = new Property(5, int.class, "count", false, "task_count");
        public final static Property maxCount = new Property(6, int.class, "maxCount", false, "task_maxcount");
        public final static Property addpoint = new Property(7, int.class, "addpoint", false, "task_addpoint");
        public final static Property addcoin = new Property(8, int.class, "addcoin", false, "task_addcoin");
        public final static Property status = new Property(9, String.class, "status",false, "task_status");
        public final static Property msg = new Property(10, String.class, "msg",false, "task_msg");
        public final static Property type = new Property(11,String.class,"type",false,"task_type");
        public final static Property priority = new Property(12,int.class,"priority",false,"task_priority");
        public final static Property coinDesc = new Property(13,String.class,"coinDesc",false,"task_coin_desc");
        public final static Property pointDesc = new Property(14,String.class,"pointDesc",false,"task_point_desc");
        public final static Property updateTime = new Property(15,String.class,"updateTime",false,"task_update_time");
        public final static Property taskDesc = new Property(16,String.class,"taskDesc",false,"task_desc");
        public final static Property taskVersion = new Property(17,String.class,"taskVersion",false,"task_version");
    }


    public ScoreTaskDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here defines positions 0 to 17. Because "id" is INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite assigns a fresh key when the id parameter is left unbound, that is
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"task_id\" TEXT," + // 1: taskId
                "\"task_name\" TEXT," + // 2: name
                "\"task_icon\" TEXT," + // 3: icon
                "\"task_accomplish\" TEXT," + // 4: accomplish
                "\"task_count\" INTEGER NOT NULL ," + // 5: count
                "\"task_maxcount\" INTEGER NOT NULL ," + // 6: maxCount
                "\"task_addpoint\" INTEGER NOT NULL ," + // 7: addpoint
                "\"task_addcoin\" INTEGER NOT NULL ," + // 8: addcoin
                "\"task_status\" TEXT," + // 9: status
                "\"task_msg\" TEXT," + // 10: msg
                "\"task_type\" TEXT," + // 11: type
                "\"task_priority\" INTEGER NOT NULL ," + // 12: priority
                "\"task_coin_desc\" TEXT," + // 13: coinDesc
                "\"task_point_desc\" TEXT," +// 14: pointDesc
                "\"task_update_time\" TEXT," +
                "\"task_desc\" TEXT," +
                "\"task_version\" TEXT);"); // 17: taskVersion

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelConfig entity) {
        // Clearing first means a null field stays unbound and is written as NULL, instead of
        // keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL so the insert gets a new autoincrement key; that
        // key is then written back in updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameter indices are 1-based: property ordinal 1 (task_id) is bound at index 2, taking
        // its value from getName.
        String taskId = entity.getName();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getSubtitle();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        String accomplish = entity.getIcon();
        if (accomplish != null){
            stmt.bindString(5,accomplish);
        }
        // Positions 6 to 9 are the NOT NULL counters task_count, task_maxcount, task_addpoint and
        // task_addcoin, filled from getSortOrder, getVisible, getClickCount and getRefreshCount in
        // that order.
        stmt.bindLong(6, entity.getSortOrder());
        stmt.bindLong(7, entity.getVisible());
        stmt.bindLong(8, entity.getClickCount());
        stmt.bindLong(9, entity.getRefreshCount());
 
        String status = entity.getUrl();
        if (status != null) {
            stmt.bindString(10, status);
        }
        
        String msg = entity.getCover();
        if (msg != null) {
            stmt.bindString(11, msg);
        }
        String type = entity.getColor();
        if (type != null){
            stmt.bindString(12,type);
        }
 
        // Index 13 is task_priority, the last NOT NULL integer column; the remaining five text
        // columns follow at 14 to 18.
        stmt.bindLong(13, entity.getEnabled());
        String coinDesc = entity.getDesc();
        if (coinDesc != null) {
            stmt.bindString(14, coinDesc);
        }
        String pointDesc = entity.getExtra1();
        if (pointDesc != null) {
            stmt.bindString(15, pointDesc);
        }
        String updateTime = entity.getExtra2();
        if (updateTime != null){
            stmt.bindString(16,updateTime);
        }
        String taskDesc = entity.getExtra3();
        if (taskDesc != null){
            stmt.bindString(17,taskDesc);
        }
        String taskVersion = entity.getExtra4();
        if (taskVersion != null){
            // Index 18 is the last of the eighteen parameters, matching ordinal 17, task_version.
            stmt.bindString(18,taskVersion);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; any
     * change to columns has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelConfig entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getName();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getSubtitle();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        String accomplish = entity.getIcon();
        if (accomplish != null){
            stmt.bindString(5,accomplish);
        }
        stmt.bindLong(6, entity.getSortOrder());
        stmt.bindLong(7, entity.getVisible());
        stmt.bindLong(8, entity.getClickCount());
        stmt.bindLong(9, entity.getRefreshCount());
 
        String status = entity.getUrl();
        if (status != null) {
            stmt.bindString(10, status);
        }
        
        String msg = entity.getCover();
        if (msg != null) {
            stmt.bindString(11, msg);
        }
        String type = entity.getColor();
        if (type != null){
            stmt.bindString(12,type);
        }
 
        stmt.bindLong(13, entity.getEnabled());
        String coinDesc = entity.getDesc();
        if (coinDesc != null) {
            stmt.bindString(14, coinDesc);
        }
        String pointDesc = entity.getExtra1();
        if (pointDesc != null) {
            stmt.bindString(15, pointDesc);
        }
        String updateTime = entity.getExtra2();
        if (updateTime != null){
            stmt.bindString(16,updateTime);
        }
        String taskDesc = entity.getExtra3();
        if (taskDesc != null){
            stmt.bindString(17,taskDesc);
        }
        String taskVersion = entity.getExtra4();
        if (taskVersion != null){
            stmt.bindString(18,taskVersion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        int firstOffset = offset + 0; 
        // The key is the first column of the row, so a NULL there yields a null key rather than 0.
        return cursor.isNull(firstOffset) ? null : cursor.getLong(firstOffset);
    }    
 
    /**
     * @inheritdoc
     */
    @Override
    public ChannelConfig readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it with the three-argument overload, so both read paths
        // share one column mapping.
        ChannelConfig entity = new ChannelConfig();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChannelConfig entity, int offset) {
        // Each column is read at offset + ordinal, so a row whose entity columns start later in
        // the cursor can still be read. For example, with offset 0, setExtra4 receives column 17,
        // task_version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Offsets 5 to 8 and 12 are the NOT NULL integer columns, read with getInt and no null
        // check, mirroring the unconditional bindLong calls.
        entity.setSortOrder(cursor.getInt(offset + 5));
        entity.setVisible(cursor.getInt(offset + 6));
        entity.setClickCount(cursor.getInt(offset + 7));
        entity.setRefreshCount(cursor.getInt(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCover(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEnabled(cursor.getInt(offset + 12));
        entity.setDesc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtra1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtra2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtra3(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtra4(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }
     
    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ChannelConfig entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the insert's rowId is the key itself, so storing it on
        // the entity links the object to the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChannelConfig entity) {
        // A null entity yields a null key here, whereas hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    public boolean hasKey(ChannelConfig entity) {
        // An entity counts as keyed once its id is non-null, whether the id was set by hand or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write key changes back into entities and run updates
        // against them.
        return true;
    }
    
}
