/*
 * Gson-filled header item that implements IListBean, carrying display fields plus tag, skipType
 * and columnId strings.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * 新闻列表头部的补充条目（焦点图/广告位），按tag决定打开方式。
 */
public class NewsHeaderFillerItemBean implements IListBean {

    private String title;
    private String tag;
    private String url;
    private String imgsrc;
    private String skipType;
    private String columnId;

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getColumnId() {
        return columnId;
    }

    /**
     * columnId is the only field here with a setter, so it can be assigned after parsing.
     */
    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
