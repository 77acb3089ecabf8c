/*
 * Bean for one offline news item that also acts as a child row in a grouped list through
 * IChildBean. The docid key maps onto docId, while the column id and update time are filled in
 * through setters. childInfo is transient and only carries the row's place in the list.
 */
package com.netease.nr.biz.offline.newarch.repo;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 离线下载的一条新闻：来自栏目列表接口（docid、title），保存时记下栏目id与更新时间
 */
public class OfflineNewsBean implements IGsonBean, IPatchBean, IChildBean {

    /**
     * Its place in its channel's group; set when the groups are flattened, not stored.
     */
    private transient ChildInfo childInfo;

    /**
     * Returns null until setChildInfo has been called for this item.
     */
    @Override
    public ChildInfo getChildInfo() {
        return childInfo;
    }

    /**
     * Overwrites any earlier position; only another call replaces it.
     */
    @Override
    public void setChildInfo(ChildInfo child) {
        this.childInfo = child;
    }


    /**
     * Maps the JSON key "docid" onto docId, so the field can be renamed without changing the key.
     */
    @SerializedName("docid")
    private String docId;
    private String title;
    private String columnId;
    /**
     * Primitive, so an item that was never stamped reads as 0.
     */
    private long updateTime;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
