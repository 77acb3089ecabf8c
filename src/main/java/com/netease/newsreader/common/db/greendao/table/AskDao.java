/*
 * Converts between Ask objects and rows of the ask_list table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into a statement, and
 * readEntity and readKey turn a cursor row back into an entity. All of these use one column order:
 * a property's ordinal is its cursor offset, and the ordinal plus one is its bind index. The id is
 * an autoincremented long primary key that is copied into the entity after insert. Each entity
 * this DAO attaches receives the shared session, so it can resolve its ask-support row.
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
 * DAO for table "ask_list".
 */
public class AskDao extends AbstractDao<Ask, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "ask_list";

    /**
     * Properties of entity Ask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * ordinals 0 to 21 are the offsets readEntity uses, and ordinal + 1 is the bind index in
         * bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Column = new Property(1, String.class, "column", false, "ask_column");
        /**
         * ask_expertid holds the same values that serve as the primary key of ask_support; an Ask
         * uses it to find its support row.
         */
        public final static Property ExpertId = new Property(2, String.class, "expertID", false, "ask_expertid");
        public final static Property Description = new Property(3, String.class, "description", false, "ask_description");
        public final static Property Title = new Property(4, String.class, "title", false, "ask_title");
        public final static Property TopTitle = new Property(5, String.class, "topTitle", false, "ask_top_title");
        public final static Property Name = new Property(6, String.class, "name", false, "ask_name");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "ask_createTime");
        public final static Property HeadPicURL = new Property(8, String.class, "headPicURL", false, "ask_head_picurl");
        public final static Property PicURL = new Property(9, String.class, "picURL", false, "ask_pic_url");
        public final static Property State = new Property(10, String.class, "state", false, "ask_state");
        public final static Property ConcernCount = new Property(11, String.class, "concernCount", false, "ask_concern_count");
        public final static Property Classification = new Property(12, String.class, "classification", false, "ask_classification");
        public final static Property QuestionCount = new Property(13, String.class, "questionCount", false, "ask_question_count");
        public final static Property Alias = new Property(14, String.class, "alias", false, "subject_alias");
        public final static Property SubjectPicURL = new Property(15, String.class, "subjectPicURL", false, "subject_picurl");
        public final static Property Content = new Property(16, String.class, "content", false, "subject_content");
        public final static Property RelativeExpert = new Property(17, String.class, "relativeExpert", false, "subject_relate_expert");
        public final static Property TalkCount = new Property(18, String.class, "talkCount", false, "subject_talkCount");
        public final static Property Type = new Property(19, String.class, "type", false, "subject_type");
        public final static Property UpdateTime = new Property(20, String.class, "updateTime", false, "subject_updateTime");
        public final static Property Tags = new Property(21, String.class, "tags", false, "tags");
    }

    /**
     * Kept typed as TableDaoSession so attachEntity can hand it to each Ask.
     */
    private TableDaoSession daoSession;


    public AskDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match Properties. Only _id is INTEGER; every other field is TEXT, even
        // counts and times, and no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ask_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ask_column\" TEXT," + // 1: column
                "\"ask_expertid\" TEXT," + // 2: expertID
                "\"ask_description\" TEXT," + // 3: description
                "\"ask_title\" TEXT," + // 4: title
                "\"ask_top_title\" TEXT," + // 5: topTitle
                "\"ask_name\" TEXT," + // 6: name
                "\"ask_createTime\" TEXT," + // 7: createTime
                "\"ask_head_picurl\" TEXT," + // 8: headPicURL
                "\"ask_pic_url\" TEXT," + // 9: picURL
                "\"ask_state\" TEXT," + // 10: state
                "\"ask_concern_count\" TEXT," + // 11: concernCount
                "\"ask_classification\" TEXT," + // 12: classification
                "\"ask_question_count\" TEXT," + // 13: questionCount
                "\"subject_alias\" TEXT," + // 14: alias
                "\"subject_picurl\" TEXT," + // 15: subjectPicURL
                "\"subject_content\" TEXT," + // 16: content
                "\"subject_relate_expert\" TEXT," + // 17: relativeExpert
                "\"subject_talkCount\" TEXT," + // 18: talkCount
                "\"subject_type\" TEXT," + // 19: type
                "\"subject_updateTime\" TEXT," + // 20: updateTime
                "\"tags\" TEXT);"); // 21: tags
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ask_list\"";
        db.execSQL(sql);
    }

    /**
     * Bind indices start at 1: a field with ordinal n goes to index n + 1, so title (ordinal 4)
     * binds at 5 and tags (21) at 22.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Ask entity) {
        // A statement keeps its last bound values until they are cleared, so without this a null
        // field would take the previous entity's value instead of NULL.
        stmt.clearBindings();

        // A null id is left unbound, so on insert SQLite assigns the next autoincrement row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each remaining field follows the same rule: null stays unbound and is stored as NULL,
        // and any other value is bound as text.
        String column = entity.getColumn();
        if (column != null) {
            stmt.bindString(2, column);
        }

        String expertID = entity.getExpertID();
        if (expertID != null) {
            stmt.bindString(3, expertID);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String topTitle = entity.getTopTitle();
        if (topTitle != null) {
            stmt.bindString(6, topTitle);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }

        String headPicURL = entity.getHeadPicURL();
        if (headPicURL != null) {
            stmt.bindString(9, headPicURL);
        }

        String picURL = entity.getPicURL();
        if (picURL != null) {
            stmt.bindString(10, picURL);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(11, state);
        }

        String concernCount = entity.getConcernCount();
        if (concernCount != null) {
            stmt.bindString(12, concernCount);
        }

        String classification = entity.getClassification();
        if (classification != null) {
            stmt.bindString(13, classification);
        }

        String questionCount = entity.getQuestionCount();
        if (questionCount != null) {
            stmt.bindString(14, questionCount);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(15, alias);
        }

        String subjectPicURL = entity.getSubjectPicURL();
        if (subjectPicURL != null) {
            stmt.bindString(16, subjectPicURL);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }

        String relativeExpert = entity.getRelativeExpert();
        if (relativeExpert != null) {
            stmt.bindString(18, relativeExpert);
        }

        String talkCount = entity.getTalkCount();
        if (talkCount != null) {
            stmt.bindString(19, talkCount);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(20, type);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(21, updateTime);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement. Both must
     * be changed together when a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Ask entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String column = entity.getColumn();
        if (column != null) {
            stmt.bindString(2, column);
        }

        String expertID = entity.getExpertID();
        if (expertID != null) {
            stmt.bindString(3, expertID);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String topTitle = entity.getTopTitle();
        if (topTitle != null) {
            stmt.bindString(6, topTitle);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }

        String headPicURL = entity.getHeadPicURL();
        if (headPicURL != null) {
            stmt.bindString(9, headPicURL);
        }

        String picURL = entity.getPicURL();
        if (picURL != null) {
            stmt.bindString(10, picURL);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(11, state);
        }

        String concernCount = entity.getConcernCount();
        if (concernCount != null) {
            stmt.bindString(12, concernCount);
        }

        String classification = entity.getClassification();
        if (classification != null) {
            stmt.bindString(13, classification);
        }

        String questionCount = entity.getQuestionCount();
        if (questionCount != null) {
            stmt.bindString(14, questionCount);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(15, alias);
        }

        String subjectPicURL = entity.getSubjectPicURL();
        if (subjectPicURL != null) {
            stmt.bindString(16, subjectPicURL);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }

        String relativeExpert = entity.getRelativeExpert();
        if (relativeExpert != null) {
            stmt.bindString(18, relativeExpert);
        }

        String talkCount = entity.getTalkCount();
        if (talkCount != null) {
            stmt.bindString(19, talkCount);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(20, type);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(21, updateTime);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }
    }

    /**
     * After the superclass handling, the entity receives the session. This is what lets
     * Ask.delete, refresh, update and getAskSupport work.
     */
    @Override
    protected final void attachEntity(Ask entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column of the entity's part of the row; NULL is read as null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Ask readEntity(Cursor cursor, int offset) {
        // Creates an empty Ask and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        Ask entity = new Ask();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Ask entity, int offset) {
        // offset is where Ask's columns start in the cursor row; with offset 5, title is read from
        // column 9. A NULL column becomes null, not an empty string or 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColumn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpertID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTopTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeadPicURL(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicURL(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setConcernCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClassification(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQuestionCount(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAlias(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSubjectPicURL(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRelativeExpert(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTalkCount(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdateTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // support, askSupport and isSupporting are not columns, so a freshly read Ask has none of
        // them until getAskSupport resolves its support row.
        entity.setTags(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Ask entity, long rowId) {
        // rowId is the id SQLite stored for the new row. Writing it into the entity lets later
        // update, refresh and delete find that row by key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Ask entity) {
        // A null entity yields null instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Ask entity) {
        // Unlike getKey, this dereferences entity directly. It returns false for any Ask whose id
        // is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that an existing Ask instance can be filled again from a row through the
        // three-argument readEntity.
        return true;
    }

}
