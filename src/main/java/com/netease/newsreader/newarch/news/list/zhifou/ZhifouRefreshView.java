/*
 * Refresh view that keeps the RefreshView behavior but uses layout m_;
 * ZhifouPullRefreshRecyclerView creates it as its content view.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.list.RefreshView;

public class ZhifouRefreshView extends RefreshView {
    public ZhifouRefreshView(Context context) {
        super(context);
    }

    public ZhifouRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.m_;
    }
}
