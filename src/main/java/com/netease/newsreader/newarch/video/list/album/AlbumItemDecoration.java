/*
 * Gives every item in the album list a 10dp top gap, except the first item and any header row,
 * which get no gap.
 */
package com.netease.newsreader.newarch.video.list.album;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.newarch.video.list.main.view.holder.VideoHeaderHolder;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public AlbumItemDecoration() {
        // The 10dp spacing is converted to pixels once, when the decoration is built.
        spacing = (int) DisplayUtils.dpToPx(10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // An item with no layout position gets no offsets from this method.
        if (position == RecyclerView.NO_POSITION)
            return;


        // Position 0 is checked as well as the holder type, so the first item gets no gap even
        // when it is not a VideoHeaderHolder.
        if (position == 0 || viewHolder instanceof VideoHeaderHolder) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, spacing, 0, 0);
        }
    }

}
