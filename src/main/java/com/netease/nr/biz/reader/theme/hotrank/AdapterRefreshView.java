/*
 * Measures the prompt, the list and the sticky header with unbounded height. It then reports its
 * own height as the list's full content height plus the current list top offset, so the parent
 * StickPullLayout sizes itself to the whole list rather than to the screen.
 */
package com.netease.nr.biz.reader.theme.hotrank;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.list.RefreshView;

public class AdapterRefreshView extends RefreshView {

    public AdapterRefreshView(Context context) {
        this(context, null);
    }

    public AdapterRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子view以不限高度测量，自身高度为列表高度加列表顶部偏移
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        promptView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With UNSPECIFIED height the list measures to its full content instead of the space the
        // parent offers.
        recyclerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeaderContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // For example, a list measuring 1200px with recyclerViewTop 40 gives 1240; the parent's
        // height limit does not cap this value.
        setMeasuredDimension(recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight() + recyclerViewTop);
    }
}
