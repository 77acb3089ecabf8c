/*
 * Pull-refresh list whose content view is a ZhifouRefreshView, which is also stored in the
 * inherited refreshView field. When the base refresh header is an NRRefreshHeaderView, it gets the
 * v9 indicator color.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.list.NRRefreshHeaderView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public class ZhifouPullRefreshRecyclerView extends PullRefreshRecyclerView {
    public ZhifouPullRefreshRecyclerView(Context context) {
        super(context);
    }

    public ZhifouPullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView() {
        refreshView = new ZhifouRefreshView(getContext());
        return refreshView;
    }

    @Override
    protected AbsPullRefreshLayout.RefreshHeader createHeader() {
        AbsPullRefreshLayout.RefreshHeader header = super.createHeader();
        // Header types other than NRRefreshHeaderView are returned unchanged.
        if (header instanceof NRRefreshHeaderView) {
            ((NRRefreshHeaderView)header).setIndicatorViewColorRes(R.color.v9);
        }
        return header;
    }
}
