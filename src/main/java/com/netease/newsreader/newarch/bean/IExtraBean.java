package com.netease.newsreader.newarch.bean;

/**
 * 标记列表条目上附带的额外数据（如广告），由gson解析。
 */
public interface IExtraBean extends IGsonBean, IPatchBean {

    /**
     * Position of the extra data in the list.
     */
    int getLoc();
}
