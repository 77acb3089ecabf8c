/*
 * Forwards each row click to onRecentClick of the ColumnEditListener and marks top columns
 * changed, ignoring the fixed and edit flags.
 */
package com.netease.nr.phone.main.column.listener;

import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.phone.main.column.ColumnEditListener;
import com.netease.nr.phone.main.column.adapter.BaseColumnAdapter.ColumnViewHolder;

public class ColumnAddListener implements ColumnItemListener {
    private ColumnEditListener adapter;

    public ColumnAddListener(ColumnEditListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(ColumnViewHolder holder, boolean isSelected, boolean editing) {
        adapter.onRecentClick(holder);
        ConfigDefault.setTopColumnChanged(true);
    }

    @Override
    public boolean onItemLongClick(ColumnViewHolder holder, boolean isSelected, boolean editing) {
        // Consumes the long press so nothing else reacts, without acting on it.
        return true;
    }
}
