/*
 * Callbacks a column grid's view holders raise for item clicks, long presses and add, remove or
 * move taps; each passes the holder so the listener can read its adapter position.
 */
package com.netease.nr.phone.main.column;

import com.netease.nr.phone.main.column.adapter.BaseColumnAdapter;

public interface ColumnEditListener {
    void onItemClick(int type, BaseColumnAdapter.ColumnViewHolder holder);

    void onRecentClick(BaseColumnAdapter.ColumnViewHolder holder);

    void onMoreClick(BaseColumnAdapter.ColumnViewHolder holder);

    void onItemLongPress(BaseColumnAdapter.ColumnViewHolder holder);

    void onTopRemoveClick(BaseColumnAdapter.ColumnViewHolder holder);
}
