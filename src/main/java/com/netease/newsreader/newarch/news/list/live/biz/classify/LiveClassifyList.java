/*
 * Ad model for the live category lists. It only forwards the fragment and column name to
 * NewsListAdModel.
 */
package com.netease.newsreader.newarch.news.list.live.biz.classify;

import android.support.v4.app.Fragment;

import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;

/**
 * 直播分类列表的广告，按栏目的默认广告位请求
 */
public class LiveClassifyList extends NewsListAdModel {
    public LiveClassifyList(Fragment fragment, String columnName) {
        super(fragment, columnName);
    }
}
