/*
 * Callback that PortalLoader.updateData invokes once new portal data is stored.
 */
package com.netease.newsreader.newarch.news.list.base.wapportal;

/**
 * 舌叉数据更新完成的回调
 */
public interface PortalCallback {

    void onPortalReady();
}
