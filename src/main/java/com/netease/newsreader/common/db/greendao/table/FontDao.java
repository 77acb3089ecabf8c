/*
 * Maps FontListTable entities to rows of the font_list SQLite table through greenDAO's
 * AbstractDao, keyed by a Long stored in the _id column. The static createTable and dropTable run
 * the schema SQL. The instance methods are hooks the base class calls: bindValues writes the nine
 * fields into a prepared statement, readKey and readEntity read them back from a cursor, and
 * updateKeyAfterInsert copies the new row id into the entity. Property ordinals, the CREATE column
 * list, bind positions (ordinal plus one) and cursor offsets (offset plus ordinal) must all agree,
 * so adding or moving a column means editing each of them.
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
 * DAO for table "font_list".
 */
public class FontDao extends AbstractDao<FontListTable, Long> {

    public static final String TABLENAME = "font_list";

    /**
     * Properties of entity FontListTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, and Id is the only property flagged as
         * primary key. The last argument is the real column name, which differs from the field
         * name, so queries should use these constants rather than field names.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Img = new Property(1, String.class, "img", false, "font_img");
        public final static Property Title = new Property(2, String.class, "title", false, "font_title");
        public final static Property Size = new Property(3, String.class, "size", false, "font_size");
        public final static Property Url = new Property(4, String.class, "url", false, "font_url");
        public final static Property Author = new Property(5, String.class, "author", false, "font_author");
        public final static Property PrizeId = new Property(6, String.class, "prizeid", false, "font_prizeid");
        public final static Property RegularName = new Property(7, String.class, "regularName", false, "font_regular_name");
        public final static Property BoldName = new Property(8, String.class, "boldName", false, "font_bold_name");
    }


    public FontDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with a
        // null id lets SQLite pick the value. font_url is UNIQUE, so a second row with the same
        // URL fails with a constraint error, while any number of NULL URLs are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"font_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"font_img\" TEXT," + // 1: img
                "\"font_title\" TEXT," + // 2: title
                "\"font_size\" TEXT," + // 3: size
                "\"font_url\" TEXT UNIQUE ," + // 4: url
                "\"font_author\" TEXT," + // 5: author
                "\"font_prizeid\" TEXT," + // 6: prizeId
                "\"font_regular_name\" TEXT," + // 7: regularName
                "\"font_bold_name\" TEXT);"); // 8: boldName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"font_list\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FontListTable entity) {
        // Statements are reused from entity to entity, so old bindings are cleared first; any
        // field skipped below because it is null is then written as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, so on insert SQLite assigns the next rowid, which
        // updateKeyAfterInsert then stores back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String prizeId = entity.getPrizeId();
        if (prizeId != null) {
            stmt.bindString(7, prizeId);
        }
 
        String regularName = entity.getRegularName();
        if (regularName != null) {
            stmt.bindString(8, regularName);
        }
 
        String boldName = entity.getBoldName();
        if (boldName != null) {
            stmt.bindString(9, boldName);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but to the platform SQLiteStatement;
     * both must change together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FontListTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String prizeId = entity.getPrizeId();
        if (prizeId != null) {
            stmt.bindString(7, prizeId);
        }
 
        String regularName = entity.getRegularName();
        if (regularName != null) {
            stmt.bindString(8, regularName);
        }
 
        String boldName = entity.getBoldName();
        if (boldName != null) {
            stmt.bindString(9, boldName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FontListTable readEntity(Cursor cursor, int offset) {
        FontListTable entity = new FontListTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FontListTable entity, int offset) {
        // Every read is relative to offset, so the same code works when this entity's columns do
        // not start at cursor index 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrizeId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRegularName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBoldName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FontListTable entity, long rowId) {
        // Receives SQLite's rowid after an insert, which for this table is the _id itself. For
        // example, inserting with a null id into a table whose largest rowid is 4 gives rowId 5,
        // which is set on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FontListTable entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FontListTable entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException;
        // false means no _id has been assigned yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
