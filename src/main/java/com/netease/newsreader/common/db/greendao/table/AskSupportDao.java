/*
 * Stores TabItem objects as rows of the ask_support table, using TabItem's name as the text
 * primary key (an expert id) and its position as the integer support flag. Ask.getAskSupport loads
 * from here by expertID and treats position 1 as "1" and any other value as "0". Keys are strings
 * set before insert, so the SQLite row id is not written back.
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
 * DAO for table "ask_support".
 */
public class AskSupportDao extends AbstractDao<TabItem, String> {

    public static final String TABLENAME = "ask_support";

    /**
     * Properties of entity TabItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike AskDao, the key here is a text column, declared NOT NULL.
         */
        public final static Property ExpertId = new Property(0, String.class, "expertId", true, "ask_expertid");
        public final static Property IsSupport = new Property(1, int.class, "isSupport", false, "ask_support");

    }


    public AskSupportDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ask_support\" (" + //
                "\"ask_expertid\" TEXT PRIMARY KEY NOT NULL ," + // 0: expertID
                "\"ask_support\" INTEGER NOT NULL );"); // 1: isSupport
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ask_support\"";
        db.execSQL(sql);
    }

    /**
     * name binds to index 1 and position to index 2. position is a primitive int, so it is always
     * bound, as the NOT NULL column requires. A null name stays unbound, and the NOT NULL primary
     * key rejects that on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TabItem entity) {
        stmt.clearBindings();

        String expertID = entity.getName();
        if (expertID != null) {
            stmt.bindString(1, expertID);
        }
        stmt.bindLong(2, entity.getPosition());

    }

    /**
     * Must stay identical to the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabItem entity) {
        stmt.clearBindings();

        String expertID = entity.getName();
        if (expertID != null) {
            stmt.bindString(1, expertID);
        }
        stmt.bindLong(2, entity.getPosition());
    }


    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TabItem readEntity(Cursor cursor, int offset) {
        TabItem entity = new TabItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TabItem entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The column is NOT NULL, so getInt reads it with no null check.
        entity.setPosition(cursor.getInt(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(TabItem entity, long rowId) {
        // The rowId SQLite returns is ignored; the key is the name that was set before the insert.
        return entity.getName();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(TabItem entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(TabItem entity) {
        // False for a TabItem without a name, which is also the case insert rejects.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
