package com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs;

/**
 * 为各tab列表类型Fragment添加Tab索引接口
 */

public interface TabIndexable {

    /**
     * 获取Tab Fragment页列表的序号
     * */
    int getTabIndex();

    /**
     * 设置Tab Fragment的索引值
     *
     * @param index 列表序号
     * */
    void setTabIndex(int index);
}
