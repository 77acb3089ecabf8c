/*
 * Gives each RecyclerView item a gap of `spacing` pixels on its left, right and bottom edges and
 * none on top, so vertically stacked items end up one gap apart.
 */
package com.netease.insightar.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通过复写getItemOffsets来定义item的位置
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // A zero top inset lets the first item sit flush against the list's top edge.
        outRect.top = 0;
    }
}
