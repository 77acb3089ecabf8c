/*
 * Supplies a RecyclerView with one row per UninterestDataItemBean. Each row's UninterestViewHolder
 * is inflated from R.layout.lg and wired to the single listener given to the constructor, and
 * binding passes the row's bean to the holder. setItems replaces the list reference and redraws
 * every row.
 */
package com.netease.nr.biz.taste.uninterest;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.news.lite.R;

import java.util.List;

class UninterestAdapter extends RecyclerView.Adapter {
    private UninterestActionListener listener;
    private List<UninterestDataItemBean> items;

    public UninterestAdapter(UninterestActionListener listener) {
        this.listener = listener;
    }

    public UninterestViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        UninterestViewHolder holder = new UninterestViewHolder(parent, R.layout.lg).setListener(listener);
        return holder;
    }

    public void bindItemViewHolder(UninterestViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // The list stays null until setItems is called, so the adapter reports zero rows and binds
        // nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((UninterestViewHolder) holder, position);
    }

    public void setItems(List<UninterestDataItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
