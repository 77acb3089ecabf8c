/*
 * Routes clicks by mode. In edit mode, a non-fixed row goes to onTopRemoveClick and marks top
 * columns changed, while a fixed row does nothing. Outside edit mode, the click goes to
 * onItemClick.
 */
package com.netease.nr.phone.main.column.listener;

import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.phone.main.column.ColumnEditListener;
import com.netease.nr.phone.main.column.adapter.BaseColumnAdapter.ColumnViewHolder;

public class ColumnMoveListener implements ColumnItemListener {
    private ColumnEditListener adapter;

    public ColumnMoveListener(ColumnEditListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(ColumnViewHolder holder, boolean isSelected, boolean editing) {
        if (editing) {
            if (!isSelected) {
                adapter.onTopRemoveClick(holder);
                ConfigDefault.setTopColumnChanged(true);
            }
        } else {
            adapter.onItemClick(1, holder);
        }
    }

    @Override
    public boolean onItemLongClick(ColumnViewHolder holder, boolean isSelected, boolean editing) {
        // Every long press is forwarded and consumed, whatever the mode or fixed state.
        adapter.onItemLongPress(holder);
        return true;
    }
}
