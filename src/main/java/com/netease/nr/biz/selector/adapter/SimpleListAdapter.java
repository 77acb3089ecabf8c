/*
 * Base RecyclerView adapter holding one list of items and a LayoutInflater that subclasses use to
 * build holders.
 */
package com.netease.nr.biz.selector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 简单的列表adapter，一般是一种数据对应一种ViewHolder。
 */

public abstract class SimpleListAdapter<VH extends RecyclerView.ViewHolder, DI> extends RecyclerView.Adapter<VH> {

    public SimpleListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<DI> items) {
        this.items = items;
    }

    /*
    * 插入到列表头部
    * */
    public void addItemsFirst(List<DI> items) {
        // With no list yet, the given list is adopted as is, so later inserts change the caller's
        // list; otherwise the new items go to index 0 in their order.
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(0, items);
        }
    }

    public List<DI> getItems() {
        return items;
    }

    protected List<DI> items;

    protected final LayoutInflater inflater;
}
