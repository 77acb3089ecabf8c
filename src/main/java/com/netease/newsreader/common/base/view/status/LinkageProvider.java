package com.netease.newsreader.common.base.view.status;

/**
 * 数据动作联动描述类
 * StatusView接受update回调后，需要刷新当前状态，需要区分是否有关联动作的发生
 */
public interface LinkageProvider {
    /**
     * 是否为联动回调
     */
    public boolean isLinkage();
}
