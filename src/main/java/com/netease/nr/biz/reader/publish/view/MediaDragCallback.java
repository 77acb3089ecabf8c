/*
 * Lets an ItemTouchHelper reorder a SimpleListAdapter's items by dragging only, with no swiping.
 * Drags begin only when the owner calls startDrag, since long-press dragging is turned off. onMove
 * rewrites the adapter's backing list with neighbour swaps and reports the move. onSelectedChanged
 * and clearView tint the dragged cell light gray and clear the tint once the drag ends.
 */
package com.netease.nr.biz.reader.publish.view;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.netease.nr.biz.selector.adapter.SimpleListAdapter;

import java.util.Collections;

/**
 * {@link android.support.v7.widget.helper.ItemTouchHelper} 回调
 */

public class MediaDragCallback extends ItemTouchHelper.Callback {
    private final SimpleListAdapter mediaAdapter;

    public MediaDragCallback(SimpleListAdapter adapter) {
        mediaAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false keeps ItemTouchHelper from starting drags on its own.
        // MediaPublishGridView starts them from its long-press listener instead.
        return false;
    }

    //第一个参数为拖拽方向，不支持侧滑
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid layouts can drag in all four directions, other layouts only vertically. Swipe flags
        // are 0, so onSwiped is never reached.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (mediaAdapter != null) {
            // The list returned by getItems() is changed in place, so it must support set;
            // otherwise Collections.swap throws.
            int sourcePos = source.getAdapterPosition();
            int targetPos = target.getAdapterPosition();
            // Stepping one neighbour at a time shifts the cells in between by one. For example,
            // moving 0 to 3 in [A,B,C,D] yields [B,C,D,A], which matches notifyItemMoved(0,3); a
            // single swap would give [D,B,C,A] instead.
            if (sourcePos < targetPos) {
                for (int i = sourcePos; i < targetPos; i++) {
                    Collections.swap(mediaAdapter.getItems(), i, i + 1);
                }
            } else {
                for (int i = sourcePos; i > targetPos; i--) {
                    Collections.swap(mediaAdapter.getItems(), i, i - 1);
                }
            }
            mediaAdapter.notifyItemMoved(sourcePos, targetPos);
            return true;
        }
        // With no adapter, returning false tells ItemTouchHelper that nothing moved.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Both drag and swipe states tint the cell. The idle callback, which passes a null holder,
        // is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after super has restored the cell, once the interaction and its settle animation
        // are done.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }
}
