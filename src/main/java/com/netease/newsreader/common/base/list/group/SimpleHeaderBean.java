/*
 * Minimal IHeaderBean whose HeaderInfo is created with the object, so the group-title shortcuts
 * work at once; they read and write that HeaderInfo's title, and setGroupTitle returns this for
 * chaining.
 */
package com.netease.newsreader.common.base.list.group;

/**
 * 具有分组的bean
 */
public class SimpleHeaderBean implements IHeaderBean {
    static final long serialVersionUID = -1183144072040896486L;

    private HeaderInfo headerInfo = new HeaderInfo();

    @Override
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void setHeaderInfo(HeaderInfo header) {
        this.headerInfo = header;
    }

    public String getGroupTitle() {
        return headerInfo.getTitle();
    }

    public SimpleHeaderBean setGroupTitle(String group) {
        headerInfo.setTitle(group);
        return this;
    }
}
