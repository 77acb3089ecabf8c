/*
 * Inflates a list row once, tags the row's root view with the holder, and caches child views by id
 * in a SparseArray. obtain returns a new holder when there is no view to recycle; otherwise it
 * takes the holder back from the recycled view's tag. As a result, a recycled view must have been
 * produced by this class.
 */
package com.netease.nr.biz.news.list.plugin;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PluginViewHolder {
    private final int position;
    private final SparseArray<View> views;
    private final View rootView;

    private PluginViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        views = new SparseArray<>();
        // Inflated with attachToRoot false so the parent's layout params apply but the list stays
        // in charge of adding the view.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static PluginViewHolder obtain(Context context, View convertView, ViewGroup parent,
                                          int layoutId, int position) {
        return null == convertView ? new PluginViewHolder(context, parent, layoutId,
                position) : (PluginViewHolder) convertView.getTag();
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        // A hit returns the cached view; a miss searches the root view once and stores the result.
        // A null result is stored but looked up again on the next call.
        if (null == view) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
