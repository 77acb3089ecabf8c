/*
 * Callback contract that delivers a single string result.
 */
package com.netease.newsreader.newarch.live.base;

public interface ValueCallback2 {
    void onValue(String result);
}
