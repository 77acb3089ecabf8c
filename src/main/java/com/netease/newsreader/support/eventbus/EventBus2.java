package com.netease.newsreader.support.eventbus;

/**
 * Description: EventBus2
 */

public interface EventBus2 {
    /**
     * 注册事件
     *
     * @param event    事件名称
     * @param listener 事件监听
     */
    void register(String event, EventListener listener);

    /**
     * 取消事件注册
     *
     * @param event    事件名称
     * @param listener 事件监听
     */
    void unregister(String event, EventListener listener);

    /**
     * 移除事件下的所有监听
     *
     * @param event 事件名称
     */
    void clearListeners(String event);

    /**
     * 分发事件
     *
     * @param event 事件名称
     */
    <T> void postEmpty(String event);

    /**
     * 分发事件，携带数据
     *
     * @param event 事件名称
     * @param data  数据
     */
    <T> void postWithData(String event, T data);

    /**
     * 分发事件，携带数据
     *
     * @param event 事件名称
     * @param what  代码
     * @param arg1  参数1
     * @param data   数据
     */
    <T> void post(String event, int what, int arg1, T data);
}
