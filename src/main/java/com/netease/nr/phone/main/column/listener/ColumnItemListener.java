/*
 * Receives row clicks and long clicks from BaseColumnAdapter, with the row's fixed state and the
 * edit flag at click time.
 */
package com.netease.nr.phone.main.column.listener;

import com.netease.nr.phone.main.column.adapter.BaseColumnAdapter.ColumnViewHolder;

public interface ColumnItemListener {
    void onItemClick(ColumnViewHolder holder, boolean isSelected, boolean editing);

    boolean onItemLongClick(ColumnViewHolder holder, boolean isSelected, boolean editing);
}
