package com.netease.nr.biz.plugin.searchnews;

/**
 * Which list of the search middle page a clicked word came from.
 */
public enum ClickItemType {
    HOT,     // 近期热点
    HISTORY, // 搜索历史
    MORE,    // 热词入口
    COLUMN   // 热门栏目
}
