package com.netease.newsreader.newarch.video.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * Spacing of a horizontal list, in dp: edgeSpace before the first and after the last item,
 * itemSpace between two items.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpace;
    private final int itemSpace;

    public SpaceItemDecoration(int edgeSpace, int itemSpace) {
        this.edgeSpace = (int) DisplayUtils.dpToPx(edgeSpace);
        this.itemSpace = (int) DisplayUtils.dpToPx(itemSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = pos == 0 ? edgeSpace : itemSpace;
        outRect.right = pos == count - 1 ? edgeSpace : 0;
    }
}
