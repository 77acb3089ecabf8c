package com.netease.publisher.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <br>Description: Used for Grid layout, set item view distances.
 *
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Column comes from position % spanCount, so every item must span one column.
        int position = parent.getChildAdapterPosition(view);
        // item position
        int column = position % spanCount;
        // item column
        if (includeEdge) {
            // Each gap totals spacing. With spacing 5 and span 3, left/right per column are 5/1,
            // 4/3, 2/5, giving 1+4 and 3+2 between cells.
            outRect.left = spacing - column * spacing / spanCount;
            // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;
            // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) {
                // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, outer sides get 0 and only inner gaps get spacing. Top spacing starts
            // from the second row.
            outRect.left = column * spacing / spanCount;
            // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
