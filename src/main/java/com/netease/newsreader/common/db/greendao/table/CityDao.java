/*
 * Maps City objects to rows of the city_list SQLite table through greenDAO's AbstractDao, keyed by
 * a Long held in _id. createTable and dropTable manage the schema. The two bindValues overloads
 * copy an entity into the positional parameters of a prepared insert or update statement, and the
 * readEntity methods copy a cursor row back into an entity. The column order in createTable, the
 * 1-based bind indexes, the 0-based cursor offsets and the Properties ordinals all describe the
 * same eleven columns, so they must be changed together.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CityDao extends AbstractDao<City, Long> {

    /**
     * The table name is repeated literally in createTable and dropTable, so renaming it here alone
     * would not change the SQL they run.
     */
    public static final String TABLENAME = "city_list";

    public CityDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // SQLite raises an error if city_list is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"city_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"city_name\" TEXT," + // 1: name
                "\"city_province\" TEXT," + // 2: province
                "\"city_pinyin\" TEXT," + // 3: pinyin
                "\"city_select_count\" TEXT," + // 4: selectCount
                "\"city_select_date\" TEXT," + // 5: selectDate
                "\"city_house_use\" INTEGER NOT NULL ," + // 6: houseUse
                "\"city_is_oversea\" INTEGER NOT NULL ," + // 7: overSea
                "\"city_is_special\" INTEGER NOT NULL ," + // 8: special
                "\"city_adcode\" TEXT," + // 9: adCode
                "\"city_english_name\" TEXT);"); // 10: enName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"city_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // A statement may be reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes each skipped parameter NULL instead of leaving the previous
        // entity's value in place.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so SQLite assigns a fresh _id on insert. Bind
        // indexes are the column position plus one; for example, adCode in column 9 is bound at
        // index 10.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }

        String selectCount = entity.getSelectCount();
        if (selectCount != null) {
            stmt.bindString(5, selectCount);
        }

        String selectDate = entity.getSelectDate();
        if (selectDate != null) {
            stmt.bindString(6, selectDate);
        }
        // These three values come from primitive getters and NOT NULL columns, so they are bound
        // without a null check; each int widens to the long that bindLong takes.
        stmt.bindLong(7, entity.getHouseUse());
        stmt.bindLong(8, entity.getOverSea());
        stmt.bindLong(9, entity.getSpecial());

        String adCode = entity.getAdCode();
        if (adCode != null) {
            stmt.bindString(10, adCode);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(11, enName);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on Android's
     * SQLiteStatement directly. Keep the two in step so a row is written the same way whichever
     * statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }

        String selectCount = entity.getSelectCount();
        if (selectCount != null) {
            stmt.bindString(5, selectCount);
        }

        String selectDate = entity.getSelectDate();
        if (selectDate != null) {
            stmt.bindString(6, selectDate);
        }
        stmt.bindLong(7, entity.getHouseUse());
        stmt.bindLong(8, entity.getOverSea());
        stmt.bindLong(9, entity.getSpecial());

        String adCode = entity.getAdCode();
        if (adCode != null) {
            stmt.bindString(10, adCode);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(11, enName);
        }
    }

    /**
     * The offset is where this table's columns begin in the cursor row; it is 0 for a plain query
     * on city_list, and _id is the first of those columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public City readEntity(Cursor cursor, int offset) {
        City entity = new City();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Each cursor index is the offset plus the column position from createTable. With offset
        // 4, name is read from index 5 and enName from index 14. Nullable TEXT columns go through
        // isNull so that SQL NULL becomes Java null, while the NOT NULL integers below are read
        // with getInt directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelectCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSelectDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHouseUse(cursor.getInt(offset + 6));
        entity.setOverSea(cursor.getInt(offset + 7));
        entity.setSpecial(cursor.getInt(offset + 8));
        entity.setAdCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Writing it back makes hasKey true
        // and lets later key-based updates or deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(City entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(City entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null City.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write to entities, for example storing the generated
        // key through updateKeyAfterInsert.
        return true;
    }

    /** Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal equals the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "city_name");
        public final static Property province = new Property(2, String.class, "province", false, "city_province");
        public final static Property pinyin = new Property(3, String.class, "pinyin", false, "city_pinyin");
        public final static Property selectCount = new Property(4, String.class, "selectCount", false, "city_select_count");
        public final static Property selectDate = new Property(5, String.class, "selectDate", false, "city_select_date");
        public final static Property houseUse = new Property(6, int.class, "houseUse", false, "city_house_use");
        public final static Property overSea = new Property(7, int.class, "overSea", false, "city_is_oversea");
        public final static Property special = new Property(8, int.class, "special", false, "city_is_special");
        public final static Property adCode = new Property(9, String.class, "adCode", false, "city_adcode");
        public final static Property enName = new Property(10, String.class, "enName", false, "city_english_name");
    }

}
