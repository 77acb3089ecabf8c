/*
 * Portal loader whose entries are fixed when it is built: the given array becomes its data at
 * construction.
 */
package com.netease.newsreader.newarch.news.list.base.wapportal;

import com.netease.newsreader.newarch.bean.NewsItemBean;

/**
 * 舌叉固定为给定的入口
 */
public class DefaultPortalLoader extends PortalLoader<NewsItemBean.WapPortalEntity[]> {

    public DefaultPortalLoader(String columnId, NewsItemBean.WapPortalEntity[] portals) {
        super(columnId);
        setData(portals);
    }
}
