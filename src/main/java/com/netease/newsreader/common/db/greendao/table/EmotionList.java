/*
 * Holds one emoji-pack row as a mutable bean, plus a lazily loaded list of its Emotion rows.
 * getEmojis works only after __setDaoSession has attached a TableDaoSession. It then asks that
 * session's emotion DAO for the rows matching listId and caches the result in emojis. Before
 * attachment, or after the session has been set to null, a first call to getEmojis throws
 * DaoException.
 */
package com.netease.newsreader.common.db.greendao.table;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 表情包表记录
 */
public class EmotionList {

    private Long id;

    private Long listId;// NOTE: 表情列表ID标记

    private String name; // 表情包名称

    private String description; // 简介

    private String iconUrl;// 图标

    private String coverUrl; // 封面

    private Long createTime; // 创建时间

    private String thumbnailUrl; // 缩略图

    private String localPath;

    private int version; // 版本号

    private Long downloadTime; // 下载时间

    private Long updateTime; //更新时间

    private boolean enabled; // 是否可用

    /**
     * Neither constructor sets this field. It stays null until getEmojis loads it, and from then
     * on the same list is returned without re-querying.
     */
    private List<Emotion> emojis;

    /**
     * Parameter order differs from field order: enabled comes before downloadTime and updateTime.
     * Positional callers must follow this signature, not the field list.
     */
    public EmotionList(Long id, Long listId, String name, String description,
            String iconUrl, String coverUrl, Long createTime, String thumbnailUrl,
            String localPath, int version, boolean enabled, Long downloadTime,
            Long updateTime) {
        this.id = id;
        this.listId = listId;
        this.name = name;
        this.description = description;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.createTime = createTime;
        this.thumbnailUrl = thumbnailUrl;
        this.localPath = localPath;
        this.version = version;
        this.enabled = enabled;
        this.downloadTime = downloadTime;
        this.updateTime = updateTime;
    }

    public EmotionList() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getListId() {
        return listId;
    }

    public void setListId(Long listId) {
        this.listId = listId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Double-checked caching. If two threads both find emojis null, both run the query, but the
     * synchronized re-check stores only the first result, and the other thread returns that stored
     * list. Once set, the list is never refreshed, so rows written to the table later are not seen
     * by this instance.
     */
    public List<Emotion> getEmojis() {
        if (emojis == null) {
            // Read into a local so that the null check and the DAO lookup use the same session
            // reference, even if __setDaoSession runs at the same time.
            TableDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmotionDao targetDao = daoSession.getEmotionDao();
            List<Emotion> emojisNew = targetDao._queryEmotionList_Emojis(listId);
            synchronized (this) {
                if (emojis == null) {
                    emojis = emojisNew;
                }
            }
        }
        return emojis;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Passing null detaches the entity: myDao is cleared as well, and a later getEmojis call on a
     * list that is not yet loaded throws.
     */
    public void __setDaoSession(TableDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEmotionListDao() : null;
    }

    /**
     * transient keeps both session references out of Java serialization. A deserialized copy is
     * therefore detached until __setDaoSession is called again.
     */
    private transient TableDaoSession daoSession;

    private transient EmotionListDao myDao;
}
