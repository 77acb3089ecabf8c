/*
 * Navigation contract for the question detail page; it keeps the activity but defines no methods
 * of its own.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda;

import android.app.Activity;

/**
 * 问答详情页路由
 */
public class WendaRouter implements WendaContract.ViewContract {

    private Activity activity;

    public WendaRouter(Activity activity) {
        this.activity = activity;
    }

}
