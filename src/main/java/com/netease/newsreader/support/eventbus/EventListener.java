/*
 * Callback for each post: code carries the poster's what, and msg carries its arg1.
 */
package com.netease.newsreader.support.eventbus;

/**
 * EventBus监听
 */
public interface EventListener<T> {

    void onEvent(String event, int code, int msg, T data);
}
