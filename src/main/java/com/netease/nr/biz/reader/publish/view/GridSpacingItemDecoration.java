/*
 * Gives each cell of a grid of spanCount columns offsets that make the gaps between cells equal.
 * The constructor fixes the column count, the spacing in pixels and whether the outer edges are
 * padded. setSpanCount lets the owner keep the column count in step with its layout manager.
 */
package com.netease.nr.biz.reader.publish.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置item四周的间距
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

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes from the adapter position alone, so every row is taken to be full.
        // spanCount must be nonzero, or the modulo and the divisions below throw.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 6, the columns get left/right offsets of 6/2, 4/4 and
            // 2/6. Each inner gap then totals 6 and each outer edge is 6. Integer division rounds
            // these down.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing; lower rows are separated by the bottom spacing
            // of the row above.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, spanCount 3 and spacing 6 give the columns left/right offsets of 0/4,
            // 2/2 and 4/0. Inner gaps still total 6, and the outer sides stay flush.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first take the gap as top spacing, so the first row has no top offset
            // and the last row has no bottom offset.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
