/*
 * Binds a list of MenuItemBean entries to RecyclerView rows, choosing the item layout from the
 * same layoutType codes that MenuFragment uses for its layout manager. Each row shows its icon and
 * text with theme colors, and a tap passes the bound item to the optional ItemClickListener.
 */
package com.netease.newsreader.newarch.news.detailpage.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter {

    private ItemClickListener itemClickListener;

    private List<MenuItemBean> menuItems;

    private ThemeApplier theme;

    private int layoutType;

    public MenuItemAdapter(List<MenuItemBean> menuItems, ItemClickListener itemClickListener, int layoutType) {
        // The theme applier is fetched once here and reused for every bind.
        theme = CommonManager.getInstance().getDeviceManager();
        this.itemClickListener = itemClickListener;
        this.menuItems = menuItems;
        this.layoutType = layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return menuItems == null ? 0 : menuItems.size();
    }

    /**
     * Example: layoutType 1 inflates ug and 0 inflates uf; any other value also inflates uf,
     * matching the grid fallback in MenuFragment.
     */
    public MenuItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layout;
        final View view;
        // 0：宫格，1：横向列表
        switch (layoutType){
            case 0:
                layout = R.layout.uf;
                break;
            case 1:
                layout = R.layout.ug;
                break;
            default:
                layout = R.layout.uf;
                break;
        }
        view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MenuItemViewHolder(view);
    }

    public void bindItem(MenuItemViewHolder holder, int position) {
        // Uses the holder's adapter position rather than the position argument. That value is -1
        // while changes are pending, and the bounds check then skips the bind.
        final int pos = holder.getAdapterPosition();
        if (menuItems == null || pos < 0 || pos >= menuItems.size()) {
            return;
        }
        final MenuItemBean item = menuItems.get(pos);
        if (item == null) {
            return;
        }
        int icon = item.getDrawableResId();
        String text = item.getText();
        theme.setViewBackground(holder.icon, R.drawable.mo);
        theme.setTextColor(holder.label, R.color.t3);
        theme.setImageDrawable(holder.icon, icon);
        theme.setViewBackground(holder.divider, R.drawable.m6);
        holder.label.setText(text);
        // Captures the item object itself, so a tap reports the bean bound here even if the list
        // changes later; taps do nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Looks up the icon, label and divider views by id once, when the holder is created.
     */
    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public TextView label;

        public View divider;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ahh);
            label = itemView.findViewById(R.id.ahl);
            divider = itemView.findViewById(R.id.fw);
        }
    }

}
