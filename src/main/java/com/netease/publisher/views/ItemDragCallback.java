/*
 * ItemTouchHelper callback that reorders an adapter's backing list while an item is dragged and
 * highlights the dragged item. Swipe flags are zero and long-press dragging is off, so a drag
 * starts only when ItemTouchHelper.startDrag is called for a holder.
 */
package com.netease.publisher.views;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.netease.publisher.base.RecyclerAdapter;

import java.util.Collections;

/**
 * Implementation of Drag&Drop for RecyclerView.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final RecyclerAdapter adapter;

    public ItemDragCallback(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid items can move in all four directions; items in other layouts move only vertically.
        if (layoutManager instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        if (adapter != null) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps shift the item rather than exchanging two items: moving from 1 to 4
            // swaps (1,2), (2,3), (3,4), so the item lands at 4 and the items at 2 to 4 each move
            // up one place.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getItems(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getItems(), i, i - 1);
                }
            }
            // The notification must match this list change so that the shown rows stay in step
            // with getItems.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // No-op.
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Non-idle states, which here means dragging, paint the holder light gray; clearView
        // restores a transparent background when the interaction ends.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(0);
    }

}
