/*
 * Wraps a ListAdapter between two single-view adapters, registering them with the MergeAdapter in
 * the order header, wrapped adapter, footer. Each fixed-view adapter reports one row only while it
 * is visible and holds a non-null view. Both start hidden, so nothing shows until setHeaderVisible
 * or setFooterVisible is called with true. The outer setters forward to the inner adapters, which
 * call notifyDataSetChanged themselves. A registered state listener is told each time a header or
 * footer view is handed out.
 */
package com.netease.newsreader.common.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 可以添加头部和尾部的通用ListAdapter
 */
public class HeaderFooterListAdapter extends MergeAdapter {
    private ListAdapter adapter;
    private FixedViewAdapter headerView;
    private FixedViewAdapter footerView;
    private OnViewStateListener stateListener;

    public HeaderFooterListAdapter(ListAdapter adapter1, View headerView1, View footerView1) {
        headerView = new FixedViewAdapter(headerView1, true);
        addAdapter(headerView);
        adapter = adapter1;
        // A null adapter is simply not registered, leaving only the header and footer slots.
        if(adapter != null){
            addAdapter(adapter);
        }
        footerView = new FixedViewAdapter(footerView1, false);
        addAdapter(footerView);
    }

    @Override
    public boolean isEmpty() {
        // Header and footer are ignored here: the list counts as empty with no wrapped adapter or
        // no wrapped rows, even while a header or footer row is showing.
        return adapter == null || adapter.isEmpty();
    }

    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    public void setHeaderVisible(boolean visible){
        if(headerView != null) headerView.setVisible(visible);
    }

    public void setFooterVisible(boolean visible){
        if(footerView != null) footerView.setVisible(visible);
    }

    public void setHeaderView(View view){
       if(headerView != null) headerView.setView(view);
    }

    public void setFooterView(View view){
        if(footerView != null) footerView.setView(view);
    }

    public boolean isFooterVisible(){
        // Uses isShown, so a footer marked visible but holding no view reports false.
        return (footerView != null) ? footerView.isShown() : false;
    }

    public void setStateListener(OnViewStateListener stateListener){
        this.stateListener = stateListener;
        if(headerView != null) headerView.setListener(stateListener);
        if(footerView != null) footerView.setListener(stateListener);
    }

    /**
     * A one-row adapter for a header or footer view, shown only when both the visible flag and the
     * view are set.
     */
    private static class FixedViewAdapter extends BaseAdapter{
        private View view;
        private boolean header;
        private OnViewStateListener listener;

        private boolean visible = false;

        FixedViewAdapter(View view, boolean header) {
            this.view=view;
            this.header=header;
        }

        @Override
        public int getCount() {
            return isShown() ? 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The view's hash is used as the id, and -1 when there is no view.
            return (view == null) ? -1 : view.hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The listener runs on every getView call, before the view is returned, with a flag
            // telling header from footer.
            if(listener != null){
                listener.onViewState(view,header);
            }
            return view;
        }

        private boolean isShown(){
            return visible && (view != null);
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and footer rows are disabled, so the list does not treat them as clickable
            // items.
            return false;
        }

        void setVisible(boolean visible){
            // Visibility is forced to false while there is no view, so setting a view later does
            // not show it until setVisible(true) is called again.
            this.visible = view == null ? false : visible;
            notifyDataSetChanged();
        }

        void setView(View view){
            this.view = view;
            notifyDataSetChanged();
        }

        void setListener(OnViewStateListener stateListener){
            listener = stateListener;
        }
    }

    public interface OnViewStateListener{
        void onViewState(View view, boolean header);
    }
}
