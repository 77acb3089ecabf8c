/*
 * Abstract base for portal loaders that also receive list items through onItemsLoaded. Subclasses
 * implement that method.
 */
package com.netease.newsreader.newarch.news.list.base.wapportal;

/**
 * 数据取自列表项的舌叉Loader
 */
public abstract class HeaderDataLoader<T> extends PortalLoader<T> implements PortalItemsListener {

    public HeaderDataLoader(String columnId) {
        super(columnId);
    }
}
