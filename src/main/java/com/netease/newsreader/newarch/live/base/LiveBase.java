package com.netease.newsreader.newarch.live.base;

/**
 * Base of the live room presenters: started when the room opens, destroyed when it closes.
 */
public interface LiveBase {
    void start();

    void destroy();
}
