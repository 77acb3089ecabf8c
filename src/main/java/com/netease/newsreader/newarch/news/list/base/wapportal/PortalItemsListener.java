/*
 * Receives the loaded news items so that a loader can derive its portal data from them.
 */
package com.netease.newsreader.newarch.news.list.base.wapportal;

import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.util.List;

/**
 * 由列表数据取舌叉的Loader：列表加载后收到列表项
 */
public interface PortalItemsListener {

    void onItemsLoaded(List<NewsItemBean> list);
}
