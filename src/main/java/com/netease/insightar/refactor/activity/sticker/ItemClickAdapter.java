/*
 * Base adapter that wires a single item-click listener: on each bind, if a listener is set, the
 * row view gets a click handler that passes the view, the item from getItem and the position.
 */
package com.netease.insightar.refactor.activity.sticker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private OnItemClickListener clickListener;
    public abstract Object getItem(int position);
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object data, int position);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read when the click happens, not when the row is bound,
                        // so a row that has moved since binding reports its current index.
                        clickListener.onItemClick(v, getItem(holder.getAdapterPosition()), holder.getAdapterPosition());
                    }
                }
            });
        }
    }
}
