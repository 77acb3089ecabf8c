/*
 * Persists ArticleReadStatus objects in the SQLite table article_read_status_list via greenDAO,
 * with an autoincrementing Long id as the key. createTable declares eleven columns in Properties
 * ordinal order. The bindValues overloads write them at ordinal plus one, and readEntity reads
 * them back at offset plus ordinal, so all three must list the columns in the same order.
 * Accessors pair with columns by position: getArticleId to article_read_doc_id, getSource to
 * article_read_is_read, getReadTime to article_read_date, and so on down to getImageUrl for
 * article_support_status. Only article_read_date is NOT NULL; every other non-key column accepts
 * NULL.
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
 * DAO for table "article_read_status_list".
*/
public class ReadStatusDao extends AbstractDao<ArticleReadStatus, Long> {

    public static final String TABLENAME = "article_read_status_list";

    /**
     * Properties of entity ArticleReadStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key. Each ordinal below is both the column's index from the cursor
         * offset and one less than its bind parameter.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property docid = new Property(1, String.class, "docid", false, "article_read_doc_id");
        public final static Property readStatus = new Property(2, String.class, "readStatus", false, "article_read_is_read");
        /**
         * The only primitive property. It maps to the NOT NULL column, so it is never bound or
         * read as null.
         */
        public final static Property readDate = new Property(3, long.class, "readDate", false, "article_read_date");
        public final static Property upStatus = new Property(4, String.class, "upStatus", false, "article_up");
        public final static Property downStatus = new Property(5, String.class, "downStatus", false, "article_down");
        public final static Property boringVoteStatus = new Property(6, String.class, "boringVoteStatus", false, "segment_boring_status");
        public final static Property laughVoteStatus = new Property(7, String.class, "laughVoteStatus", false, "segment_laugh_status");
        public final static Property likeVoteStatus = new Property(8, String.class, "likeVoteStatus", false, "segment_like_status");
        public final static Property recommendStatus = new Property(9, String.class, "recommendStatus", false, "article_recommend_status");
        public final static Property supportStatus = new Property(10, String.class, "supportStatus", false, "article_support_status");
    }


    public ReadStatusDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the ordinals. For example, readEntity reads the read time
        // from offset plus 3 because article_read_date is the fourth column.
        db.execSQL("CREATE TABLE " + constraint + "\"article_read_status_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"article_read_doc_id\" TEXT," + // 1: docid
                "\"article_read_is_read\" TEXT," + // 2: readStatus
                "\"article_read_date\" INTEGER NOT NULL ," + // 3: readDate
                "\"article_up\" TEXT," + // 4: upStatus
                "\"article_down\" TEXT," + // 5: downStatus
                "\"segment_boring_status\" TEXT," + // 6: boringVoteStatus
                "\"segment_laugh_status\" TEXT," + // 7: laughVoteStatus
                "\"segment_like_status\" TEXT," + // 8: likeVoteStatus
                "\"article_recommend_status\" TEXT," + // 9: recommendStatus
                "\"article_support_status\" TEXT);"); // 10: supportStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"article_read_status_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleReadStatus entity) {
        // The statement may still hold values from a previous entity. Clearing them makes every
        // null field below end up as SQL NULL rather than a stale value.
        stmt.clearBindings();
 
        // When the id is null, parameter 1 stays NULL and the AUTOINCREMENT key assigns a fresh
        // row id.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String docid = entity.getArticleId();
        if (docid != null) {
            stmt.bindString(2, docid);
        }
 
        String readStatus = entity.getSource();
        if (readStatus != null) {
            stmt.bindString(3, readStatus);
        }
        // Bound unconditionally, since a primitive read time has no null case and the column is
        // NOT NULL. A value of 0 is stored as 0.
        stmt.bindLong(4, entity.getReadTime());
 
        // From here on, getters are paired with the vote and status columns purely by position.
        // For example, getAuthorName goes to article_up as parameter 5, which is ordinal 4 plus
        // one.
        String upStatus = entity.getAuthorName();
        if (upStatus != null) {
            stmt.bindString(5, upStatus);
        }
 
        String downStatus = entity.getThumbnail();
        if (downStatus != null) {
            stmt.bindString(6, downStatus);
        }
 
        String boringVoteStatus = entity.getSummary();
        if (boringVoteStatus != null) {
            stmt.bindString(7, boringVoteStatus);
        }
 
        String laughVoteStatus = entity.getPubTime();
        if (laughVoteStatus != null) {
            stmt.bindString(8, laughVoteStatus);
        }
 
        String likeVoteStatus = entity.getCategory();
        if (likeVoteStatus != null) {
            stmt.bindString(9, likeVoteStatus);
        }
 
        String recommendStatus = entity.getDetailUrl();
        if (recommendStatus != null) {
            stmt.bindString(10, recommendStatus);
        }
 
        // Parameter 11 is the last placeholder, matching ordinal 10 and the eleven-column table.
        String supportStatus = entity.getImageUrl();
        if (supportStatus != null) {
            stmt.bindString(11, supportStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleReadStatus entity) {
        // Mirror of the DatabaseStatement overload; any change to the column pairing must be made
        // in both.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String docid = entity.getArticleId();
        if (docid != null) {
            stmt.bindString(2, docid);
        }
 
        String readStatus = entity.getSource();
        if (readStatus != null) {
            stmt.bindString(3, readStatus);
        }
        stmt.bindLong(4, entity.getReadTime());
 
        String upStatus = entity.getAuthorName();
        if (upStatus != null) {
            stmt.bindString(5, upStatus);
        }
 
        String downStatus = entity.getThumbnail();
        if (downStatus != null) {
            stmt.bindString(6, downStatus);
        }
 
        String boringVoteStatus = entity.getSummary();
        if (boringVoteStatus != null) {
            stmt.bindString(7, boringVoteStatus);
        }
 
        String laughVoteStatus = entity.getPubTime();
        if (laughVoteStatus != null) {
            stmt.bindString(8, laughVoteStatus);
        }
 
        String likeVoteStatus = entity.getCategory();
        if (likeVoteStatus != null) {
            stmt.bindString(9, likeVoteStatus);
        }
 
        String recommendStatus = entity.getDetailUrl();
        if (recommendStatus != null) {
            stmt.bindString(10, recommendStatus);
        }
 
        String supportStatus = entity.getImageUrl();
        if (supportStatus != null) {
            stmt.bindString(11, supportStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key is at offset plus 0. A NULL cell returns null instead of the 0 that getLong would
        // give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleReadStatus readEntity(Cursor cursor, int offset) {
        ArticleReadStatus entity = new ArticleReadStatus();
        // Allocates the entity, then reuses the in-place overload so that both read paths share
        // one mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleReadStatus entity, int offset) {
        // With offset 0, as for a plain query of this table, the id is column 0 and the last field
        // is column 10. A larger offset shifts every index by the same amount.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without an isNull check because the column is NOT NULL.
        entity.setReadTime(cursor.getLong(offset + 3));
        entity.setAuthorName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPubTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDetailUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ArticleReadStatus entity, long rowId) {
        // Stores SQLite's assigned row id on the entity so that the in-memory object and its row
        // share the same key from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ArticleReadStatus entity) {
        // Returns null for a null entity as well as for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ArticleReadStatus entity) {
        // True only after an id was set, either by the caller or by updateKeyAfterInsert. A null
        // entity throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so the base class may write to entities of this type, such as setting the
        // id after insert.
        return true;
    }
    
}
