/*
 * Adds a dp-based gap before the first item and after the last item of a RecyclerView by setting
 * only the left or right offset.
 */
package com.netease.newsreader.newarch.base.holder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;

/**
 * 在首部和尾部留出一定的空隙
 */

public class EdgeSpaceDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpace;

    public EdgeSpaceDecoration(int size) {
        // The dp size is converted to pixels once, using the application's resources.
        edgeSpace = (int) DisplayUtils.dpToPx(BaseApplication.getInstance().getResources(), size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);

        // The else-if means a single-item list, where position 0 is also the last, gets only the
        // left gap.
        if (adapterPosition == 0) {
            outRect.left = edgeSpace;
        } else if ((parent.getAdapter() != null && adapterPosition == parent.getAdapter().getItemCount() - 1)) {
            outRect.right = edgeSpace;
        }
    }
}
