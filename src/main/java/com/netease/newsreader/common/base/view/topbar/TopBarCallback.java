package com.netease.newsreader.common.base.view.topbar;

/**
 * TopBar整体接口
 */

public interface TopBarCallback {
    /**
     * 处理消息
     *
     * @param event Event类型
     * @param data  Event内容
     * @return true : 消费;
     * false : 未消费
     */
    boolean handleEvent(int event, Object data);

    /**
     * 获取当前样式。
     *
     * @return 当前样式。
     */
    int getStyle();
}
