/*
 * Binds the same share-item maps as ShareGridAdapter into RecyclerView rows, using a single layout
 * for all view types. Each bind sets the label, the themed icon and background, and the hot badge
 * for "weixin_timeline" when the server config enables it. It also installs a click handler that
 * reports the item's "type" string to the ItemClickListener registered through
 * setItemClickListener.
 */
package com.netease.newsreader.common.sns.ui.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem;
import com.netease.resource.R;

import java.util.List;
import java.util.Map;

public class ShareItemAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount treats null as empty, so bindItem is only reached when the list has entries.
     */
    private List<Map<String, Object>> items;
    private final ThemeApplier themeHelper;
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a ShareItemViewHolder.
        bindItem((ShareItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public ShareItemAdapter(List<Map<String, Object>> items) {
        this.items = items;
        themeHelper = CommonManager.getInstance().getDeviceManager();
    }

    public ShareItemViewHolder inflateItem(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView-compatible layout
        // params without adding it to the parent yet.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_share_item, parent, false);
        ShareItemViewHolder viewHolder = new ShareItemViewHolder(view);
        return viewHolder;
    }

    public void bindItem(ShareItemViewHolder viewHolder, int position) {
        final Map<String, Object> item = items.get(position);
        // A null entry returns before any binding, so a recycled holder keeps whatever it last
        // showed.
        if (item == null) {
            return;
        }
        viewHolder.text.setText(item.get("name").toString());
        themeHelper.setTextColor(viewHolder.text, R.color.milk_black66);

        int iconRes = (Integer) item.get("icon");
        themeHelper.setImageDrawable(viewHolder.icon, iconRes);
        themeHelper.setViewBackground(viewHolder.background, R.drawable.news_base_bottom_menu_selector);
        // The handler is replaced on each bind and captures this position's map. The listener
        // field is read at click time, so a listener set after binding still receives clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // An item without a "type" entry throws a NullPointerException here, at click
                    // time rather than at bind time.
                    listener.onShareTypeClick(item.get("type").toString());
                }
            }
        });

        // Same hot-badge rule as in ShareGridAdapter: "weixin_timeline" with a non-null config
        // whose fire flag is on; everything else hides the badge.
        ShareDialogCfgItem.ShareSettingBean shareSettingBean = ServerConfigManager2.getInstance().getShareConfig();
        if (item.get("type").equals("weixin_timeline") && shareSettingBean != null && shareSettingBean.isShareFireEnable()) {
            viewHolder.topRightIcon.setVisibility(View.VISIBLE);
            themeHelper.setImageDrawable(viewHolder.topRightIcon, R.drawable.share_hot_icon);                         //设置微信朋友圈热标签
        } else {
            viewHolder.topRightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Passing null stops click reporting, because the click handler checks for null.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;
        public View background;
        public ImageView topRightIcon;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
            background = itemView.findViewById(R.id.bg);
            topRightIcon = (ImageView) itemView.findViewById(R.id.item_top_right_icon);
        }
    }

    public interface ItemClickListener {
        void onShareTypeClick(String shareType);
    }
}
