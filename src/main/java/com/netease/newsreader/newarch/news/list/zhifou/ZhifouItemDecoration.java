/*
 * Item decoration that gives list items a 6dp top margin and 9dp left and right margins. It
 * removes some of these based on the ZhifouListAdapter state; with any other adapter, every item
 * gets the full margins.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.cm.core.utils.DensityUtils;

public class ZhifouItemDecoration extends RecyclerView.ItemDecoration {
    private int sideSpacing = DensityUtils.dp2px(9f);
    private int topSpacing = DensityUtils.dp2px(6f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int absoluteAdapterPos = parent.getChildLayoutPosition(view);
        int topOffset = 0;
        int leftOffset = 0;
        if (parent.getAdapter() instanceof ZhifouListAdapter) {
            //有头部时第一项不加左右边距
            leftOffset = ((ZhifouListAdapter) parent.getAdapter()).getHeader() != null && absoluteAdapterPos == 0 ? 1 : 0;
            // The top margin is dropped only for the item right after the adjusted position,
            // counting the header. With a header and adjusted position 3, layout position 5 gets
            // top 0. An adjusted position of -1, or layout position 0, keeps the 6dp.
            topOffset = ((ZhifouListAdapter) parent.getAdapter()).getAdjustedPosition() == -1
                    || (((ZhifouListAdapter) parent.getAdapter()).getAdjustedPosition() + (((ZhifouListAdapter) parent.getAdapter()).hasHeader() ? 1 : 0) != absoluteAdapterPos - 1)
                    || absoluteAdapterPos == 0 ? 0 : 1;
        }
        outRect.top = topOffset == 1 ? 0 : topSpacing;
        outRect.left = leftOffset == 1 ? 0 : sideSpacing;
        outRect.right = leftOffset == 1 ? 0 : sideSpacing;
    }
}
