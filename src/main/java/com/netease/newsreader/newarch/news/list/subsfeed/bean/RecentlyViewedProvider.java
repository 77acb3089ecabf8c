/*
 * Lets a recently viewed entry report an integer kind code.
 */
package com.netease.newsreader.newarch.news.list.subsfeed.bean;

public interface RecentlyViewedProvider {
    int getRecentlyViewedType();
}
