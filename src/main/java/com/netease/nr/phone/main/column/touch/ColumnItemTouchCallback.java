/*
 * Sets up ItemTouchHelper for the column list so that a long press starts a drag and user swiping
 * is turned off. In a GridLayoutManager, items can be dragged in all four directions. In other
 * layouts, they can be dragged only up and down, and start/end swipe flags are reported. An item
 * is draggable only while it has an adapter position and the adapter reports it as not selected.
 * Moves between holders of the same view type are passed to the adapter's moveItem. Holders that
 * implement DragStateListener are told when a drag selection begins and when it is cleared.
 */
package com.netease.nr.phone.main.column.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.netease.nr.phone.main.column.adapter.BaseColumnAdapter;
import com.netease.nr.phone.main.column.drag.DragStateListener;

/**
 * 用于处理拖拽事件: 让被拖拽的数据与视图跟随手指滑动
 */
public class ColumnItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Decides which items may be dragged and applies the data moves; when it is null, no item is
     * draggable.
     */
    private final BaseColumnAdapter listener;

    public ColumnItemTouchCallback(BaseColumnAdapter listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid cells have neighbours to the left and right, so horizontal dragging only makes
        // sense there.
        final boolean isGridLayout = recyclerView.getLayoutManager() instanceof GridLayoutManager;
        if (isGridLayout) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(isDraggable(viewHolder) ? dragFlags : 0, 0);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(isDraggable(viewHolder) ? dragFlags : 0, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    public boolean isDraggable(RecyclerView.ViewHolder viewHolder) {
        // NO_POSITION means the holder is being removed or laid out, so it must not start a drag.
        final int adapterPosition = viewHolder.getAdapterPosition();
        return adapterPosition != RecyclerView.NO_POSITION && listener != null && !listener.isSelected(adapterPosition);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 当前对于类型不相同不处理
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // Returning false refuses the swap, so an item never crosses into a section of another
            // view type.
            return false;
        }
        if (listener != null) {
            // 实际处理数据移动
            listener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // True tells ItemTouchHelper the swap happened, so the drag continues from the target's
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 空实现
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 状态已改变到了拖拽状态 通知Holder
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemSelected();
        }
        // The holder is notified before super runs, so it sees the selection before the helper
        // starts tracking it.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Super runs first to reset the view's drag translation, then the holder restores its idle
        // look.
        super.clearView(recyclerView, viewHolder);
        // 移除dragging状态 通知到Holder
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

}
