/*
 * Header layout that, after each measure, passes its measured height to the attached list as top
 * padding for the refresh area, so list content starts below the header. It handles
 * PullRefreshListView and PullListView, and setListView replaces a PullRefreshListView with its
 * inner list.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.base.view.list.PullListView;
import com.netease.newsreader.common.base.view.list.PullRefreshListView;

public class HeadScrollView extends RelativeLayout {
    public HeadScrollView(Context context) {
        super(context);
    }

    public HeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View listView;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listView != null) {
            // Runs after super.onMeasure so that getMeasuredHeight already holds this frame's
            // value.
            if (listView instanceof PullRefreshListView) {
                ((PullRefreshListView) listView).setRefreshViewTopPadding(getMeasuredHeight());
            } else if (listView instanceof PullListView) {
                ((PullListView) listView).getRefreshViewContainer().setPadding(
                        0,
                        getMeasuredHeight(),
                        0,
                        0
                );
            }
        }
    }

    public void setListView(View listView) {
        this.listView = listView;
        if (this.listView instanceof PullRefreshListView) {
            // The stored view becomes the inner list returned by getListView, not the wrapper.
            this.listView = ((PullRefreshListView) this.listView).getListView();
        }
    }
}
