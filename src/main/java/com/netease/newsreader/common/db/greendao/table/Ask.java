/*
 * Ask is a stored record whose plain fields map to columns of the ask_list table through AskDao,
 * while its support state lives in a separate ask_support row (a TabItem) that is found by
 * expertID. AskDao attaches each Ask it loads or inserts by calling __setDaoSession. That call
 * gives the entity the session it uses to find its support row and its own DAO for delete, refresh
 * and update. Those calls, and any getAskSupport that has to load, throw DaoException until the
 * entity is attached. support, askSupport and the resolved key are kept together: whenever a
 * TabItem is loaded or set, support becomes "1" if its position is 1 and "0" otherwise.
 */
package com.netease.newsreader.common.db.greendao.table;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import org.greenrobot.greendao.DaoException;

public class Ask implements IPatchBean {

    /**
     * Derives the flag from the support row, so it goes through getAskSupport and needs an
     * attached entity whenever that row must be loaded. If no row exists for expertID, the last
     * stored value is returned, which may be null. Position 1 gives "1"; position 0 or 2 gives
     * "0".
     */
    public String getSupport() {
        if (getAskSupport() != null) {
            if (getAskSupport().getPosition() == 1) {
                support = "1";
            } else {
                support = "0";
            }
        }
        return support;
    }

    /**
     * Changes nothing while support is still null, so it only takes effect once a getter or
     * setAskSupport has filled it. "1" builds a TabItem keyed by expertID with position 1 and
     * passes it through setAskSupport. Any other value, null included, drops the cached row
     * without touching the ask_support table.
     */
    public void setSupport(String support) {
        if (this.support != null) {
            this.support = support;
            if ("1".equals(support)) {
                TabItem supportItem = new TabItem();
                supportItem.setPosition(1);
                supportItem.setName(expertID);
                setAskSupport(supportItem);
            } else {
                askSupport = null;
            }
        }

    }

    /**
     * Holds "1", "0" or null; it is not a column of ask_list and is only derived from askSupport.
     */
    private String support;

    /**
     * The cached ask_support row, which matches the key held in askSupport__resolvedKey.
     */
    private TabItem askSupport;

    /**
     * Loads the ask_support row whose primary key is expertID when no row has been resolved for
     * that key yet. It caches the row with its key and updates support; a missing row leaves
     * askSupport null and support as it was.
     */
    public TabItem getAskSupport() {
        String __key = this.expertID;
        if (askSupport__resolvedKey == null || askSupport__resolvedKey != __key) {
            final TableDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only storing the row, the key and the flag is
            // synchronized, so other threads see the three together.
            TabItem askSupportNew = daoSession.getAskSupportDao().load(__key);
            synchronized (this) {
                askSupport = askSupportNew;
                askSupport__resolvedKey = __key;
                if (askSupport != null) {
                    if (askSupport.getPosition() == 1) {
                        support = "1";
                    } else {
                        support = "0";
                    }
                }

            }
        }
        return askSupport;
    }

    /**
     * Makes the given row the resolved one: expertID is taken from its name and the resolved key
     * is set to match, so the next getAskSupport returns it without a database load. Passing null
     * clears only the cached row and keeps expertID, the resolved key and support.
     */
    public void setAskSupport(TabItem askSupport) {
        synchronized (this) {
            this.askSupport = askSupport;
            if (askSupport != null) {
                this.expertID = askSupport.getName();
                this.askSupport__resolvedKey = this.expertID;
                if (askSupport.getPosition() == 1) {
                    support = "1";
                } else {
                    support = "0";
                }
            }
        }
    }

    /**
     * Lives only in memory; AskDao neither binds nor reads it.
     */
    private boolean isSupporting;

    public boolean isSupporting() {
        return isSupporting;
    }

    public void setIsSupporting(boolean b) {
        isSupporting = b;

    }

    /**
     * Maps to the _id primary key; it stays null until the first insert, when
     * AskDao.updateKeyAfterInsert writes the generated row id back.
     */
    private Long id;

    /**
     * 栏目
     */
    private String column;
    /**
     * Also the primary key of the ask_support table. Setting a new value makes the next
     * getAskSupport load the row for that key.
     */
    private String expertID;
    /**
     * 描述
     */
    private String description;
    /**
     * 标题
     */

    private String title;

    /**
     * topTitle
     */

    private String topTitle;

    /**
     * name
     */

    private String name;

    /**
     * createTime
     */
    private String createTime;

    private String headPicURL;

    /**
     * picurl
     */
    private String picURL;

    /**
     * state
     */
    private String state;

    /**
     * concernCount
     */

    private String concernCount;

    /**
     * classification
     */
    private String classification;

    /**
     * questioncount
     */
    private String questionCount;

    /**
     * alias through tags map to the subject_ columns and the tags column, at ordinals 14 to 21 of
     * AskDao.Properties.
     */
    private String alias;
    private String subjectPicURL;
    private String content;
    private String relativeExpert;
    private String talkCount;
    private String type;
    private String updateTime;
    private String tags;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getExpertID() {
        return expertID;
    }

    public void setExpertID(String expertID) {
        this.expertID = expertID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadPicURL() {
        return headPicURL;
    }

    public void setHeadPicURL(String headPicURL) {
        this.headPicURL = headPicURL;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getConcernCount() {
        return concernCount;
    }

    public void setConcernCount(String concernCount) {
        this.concernCount = concernCount;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSubjectPicURL() {
        return subjectPicURL;
    }

    public void setSubjectPicURL(String picURL) {
        this.subjectPicURL = picURL;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelativeExpert() {
        return relativeExpert;
    }

    public void setRelativeExpert(String relativeExpert) {
        this.relativeExpert = relativeExpert;
    }

    public String getTalkCount() {
        return talkCount;
    }

    public void setTalkCount(String talkCount) {
        this.talkCount = talkCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every mapped column of the row with this id, so fields left null here overwrite
        // stored values with NULL.
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(TableDaoSession daoSession) {
        // A null session detaches the entity by clearing both references, after which the DAO
        // shortcuts and any loading getAskSupport throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAskDao() : null;
    }

    static final long serialVersionUID = -5397186538468466827L;

    public Ask() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Marked transient so Java serialization skips the session, the DAO and the resolved key; a
     * deserialized copy starts detached.
     */
    private transient TableDaoSession daoSession;
    private transient AskDao myDao;
    private transient String askSupport__resolvedKey;

}
