/*
 * Holds one column's portal data under a column id fixed at construction. getPortals is only an
 * alias of getData.
 */
package com.netease.newsreader.newarch.news.list.base.wapportal;

/**
 * 持有某栏目的舌叉（列表头部入口）数据
 */
public class PortalLoader<T> {

    private final String columnId;
    private T data;

    public PortalLoader(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getPortals() {
        return getData();
    }

    /**
     * 换上新数据后通知回调
     */
    public void updateData(T data, PortalCallback callback) {
        // Data is stored before the callback fires, so onPortalReady can already read the new
        // value through getData. With a null callback the data is only stored.
        setData(data);
        if (callback != null) {
            callback.onPortalReady();
        }
    }
}
