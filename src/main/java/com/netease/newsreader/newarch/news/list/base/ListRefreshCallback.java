/*
 * Lets a list host learn when a refresh starts and finishes.
 */
package com.netease.newsreader.newarch.news.list.base;

public interface ListRefreshCallback {
    void onRefreshStarted();

    void onRefreshFinished();
}
