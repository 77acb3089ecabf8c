/*
 * Adds an entrance action to the list dispatcher, opening the bean's entrance URL under its
 * entrance title and doing nothing when context or bean is null.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.Context;

import com.netease.newsreader.support.IdInterface.IEntranceBean;

/**
 * @Description: 点击分发类
 */

public class EntranceItemDispatcher extends ListItemDispatcher {
    public void openEntrance(Context context, int action, IEntranceBean bean) {
        if (context == null || bean == null) {
            return;
        }
        NewsJumper.openUrlWithTitle(context, bean.getEntranceUrl(), bean.getEntranceTitle());
    }
}
