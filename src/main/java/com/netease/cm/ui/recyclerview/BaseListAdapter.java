/*
 * Holds an adapter's items in a list and pairs each edit with the matching RecyclerView change
 * notification. Bulk loads either replace the list or append to it, single-item edits ignore
 * out-of-range indexes, and the protected on* hooks let subclasses change how single edits are
 * announced.
 */
package com.netease.cm.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> items;

    public BaseListAdapter() {
        super();
        items = new ArrayList<>();
    }

    /**
     * Returns a read-only view: callers see later changes but cannot edit the list through it.
     */
    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public <D extends T> void setItems(List<D> items, boolean shouldClear) {
        // The size before appending is the first new position; e.g. 5 items plus 3 gives
        // notifyItemRangeInserted(5, 3), and a null list gives a count of 0.
        final int originLastIndex = this.items.size();
        setItemsSilently(items, shouldClear);
        if (shouldClear) {
            notifyDataSetChanged();
        } else {
            final int size = items == null ? 0 : items.size();
            // appended items are new positions
            notifyItemRangeInserted(originLastIndex, size);
        }
    }

    /**
     * Changes the list without notifying the adapter, so the caller must do that; a null or empty
     * list only clears the existing items, and only when shouldClear is set.
     */
    public <D extends T> void setItemsSilently(List<D> items, boolean shouldClear) {
        synchronized (this.items) {
            if (shouldClear) {
                this.items.clear();
            }
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
        }
    }

    public void removeItem(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        items.remove(index);
        onItemRemoved(index);
    }

    public void setItem(int index, T item) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        items.set(index, item);
        onItemChanged(index);
    }

    public void addItem(int index, T item) {
        // Valid indexes run from 0 to size inclusive, so index size appends at the end; any other
        // index is ignored.
        if (index == 0 || index > 0 && index <= items.size()) {
            items.add(index, item);
            onItemInserted(index);
        }
    }

    protected void onItemRemoved(int index) {
        notifyItemRemoved(index);
    }

    protected void onItemChanged(int index) {
        notifyItemChanged(index);
    }

    protected void onItemInserted(int index) {
        notifyItemInserted(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

}
