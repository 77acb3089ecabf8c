/*
 * A list adapter base that hands view reuse to PluginViewHolder and leaves the filling of each row
 * to bindView in a subclass. getView gets a holder, either newly inflated from layoutId or taken
 * back from the recycled view's tag, and passes it to bindView with the item and themer. getView
 * then returns the holder's root view.
 */
package com.netease.nr.biz.news.list.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;

import java.util.List;

public abstract class ColumnPluginBaseAdapter<T> extends BaseAdapter {
    protected final int layoutId;
    protected ThemeApplier themer;
    /**
     * Must not be null, because getCount and getItem read it directly; setItems replaces the
     * reference and does not copy the list.
     */
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;


    public ColumnPluginBaseAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
        this.themer = CommonManager.getInstance().getDeviceManager();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is non-null it must be a view this adapter produced, because the holder
        // is recovered from its tag.
        final PluginViewHolder holder = createHolder(position, convertView, parent);
        T item = getItem(position);
        bindView(holder, item, themer);
        return holder.getRootView();
    }

    private PluginViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return PluginViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    public void setItems(List<T> lists) {
        this.items = lists;
        // Asks the attached list to redraw every visible row from the new list.
        notifyDataSetChanged();
    }

    public abstract void bindView(PluginViewHolder holder, T t, ThemeApplier themer);
}
