/*
 * Defines an event bus keyed by name: listeners register under an event string, and each post
 * delivers a what code, an arg1 value and optional data to them. Every default method below
 * forwards its arguments unchanged to register, unregister, postEmpty, postWithData or the
 * four-argument post, so an implementation supplies only the six abstract methods.
 */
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

    // 以下为调用方使用的同义方法，均转到上面的注册、注销与分发

    default void addListener(String event, EventListener listener) {
        // addListener, registerListener and addEventListener all reach register with the same
        // arguments.
        register(event, listener);
    }

    default void registerListener(String event, EventListener listener) {
        register(event, listener);
    }

    default void addEventListener(String event, EventListener listener) {
        register(event, listener);
    }

    default void removeListener(String event, EventListener listener) {
        // removeListener, unregisterListener and removeEventListener reach unregister, which
        // detaches just this listener from the event.
        unregister(event, listener);
    }

    default void unregisterListener(String event, EventListener listener) {
        unregister(event, listener);
    }

    default void removeEventListener(String event, EventListener listener) {
        unregister(event, listener);
    }

    default <T> void post(String event, T data) {
        // This two-argument post is an overload separate from post(event, what, arg1, data). It,
        // and the aliases down to the two-argument notifyChange, go through postWithData, which in
        // EventBusImpl sends what 0 and arg1 0.
        postWithData(event, data);
    }

    default <T> void put(String event, T data) {
        postWithData(event, data);
    }

    default <T> void putString(String event, String data) {
        // Restricts data to String; listeners still receive it as their generic data argument.
        postWithData(event, data);
    }

    default <T> void putCache(String event, T data) {
        postWithData(event, data);
    }

    default <T> void postValue(String event, T data) {
        postWithData(event, data);
    }

    default <T> void trigger(String event, T data) {
        postWithData(event, data);
    }

    default <T> void send(String event, T data) {
        postWithData(event, data);
    }

    default <T> void sendEvent(String event, T data) {
        postWithData(event, data);
    }

    default <T> void notifyEvent(String event, T data) {
        postWithData(event, data);
    }

    default <T> void notifyData(String event, T data) {
        postWithData(event, data);
    }

    default <T> void notifyChange(String event, T data) {
        postWithData(event, data);
    }

    default void mark(String event) {
        // mark, notifyChanged and remove all post with null data. remove sends the event just as
        // mark does and leaves listeners registered, while clearListeners is what empties them.
        postEmpty(event);
    }

    default void notifyChanged(String event) {
        postEmpty(event);
    }

    default void remove(String event) {
        postEmpty(event);
    }

    default <T> void notifyChange(String event, int what, int arg1, T data) {
        // Overloads the two-argument notifyChange; like notifyDataChanged, dispatch and onEvent,
        // it passes what and arg1 through to the four-argument post.
        post(event, what, arg1, data);
    }

    default <T> void notifyDataChanged(String event, int what, int arg1, T data) {
        post(event, what, arg1, data);
    }

    default <T> void dispatch(String event, int what, int arg1, T data) {
        post(event, what, arg1, data);
    }

    default <T> void onEvent(String event, int what, int arg1, T data) {
        post(event, what, arg1, data);
    }
}
