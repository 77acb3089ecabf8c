/*
 * Binds share-channel entries into GridView cells; SnsSelectFragment creates one adapter per pager
 * page over a slice of its item list. Each item is a map whose "name", "icon" (an Integer resource
 * id) and "type" entries drive the cell: its label, its themed icon and background, a screenshot
 * badge when the type is "screenshot", and a hot badge on "weixin_timeline" when the server share
 * config enables it. Views are recycled through a holder kept in the view tag. Any exception while
 * binding is caught, and the cell falls back to an empty label and icon.
 */
package com.netease.newsreader.common.sns.ui.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem;
import com.netease.resource.R;

import java.util.List;
import java.util.Map;

public class ShareGridAdapter extends BaseAdapter {
    /**
     * May be null, in which case the grid shows no cells; in SnsSelectFragment this is a subList
     * view of the fragment's full item list.
     */
    private List<Map<String, Object>> items;
    private final ThemeApplier themeHelper;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        // SnsSelectFragment.onItemClick casts this result back to a Map to read the "type" key.
        return getItemAt(i);
    }

    public ShareGridAdapter(Context context, List<Map<String, Object>> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        themeHelper = CommonManager.getInstance().getDeviceManager();
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Map<String, Object> getItemAt(int position) {
        // No range check: a position outside the list throws from List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every id is 0; click handling in SnsSelectFragment relies on the position instead.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        GridItemHolder viewHolder;
        Map<String, Object> item = getItemAt(i);
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes of the item's root are not
            // applied against the grid.
            view = inflater.inflate(R.layout.biz_sns_select_item, null);
            viewHolder = new GridItemHolder();
            viewHolder.screenshotIcon = (ImageView) view
                    .findViewById(R.id.atti);
            viewHolder.topLeftIcon = (ImageView) view.findViewById(R.id.item_top_left_icon);
            viewHolder.topRightIcon = (ImageView) view.findViewById(R.id.item_top_right_icon);
            viewHolder.iconView = (ImageView) view
                    .findViewById(R.id.icon);
            viewHolder.nameText = (MyTextView) view.findViewById(R.id.text);
            viewHolder.background = view.findViewById(R.id.bg);
            // Storing the holder in the tag lets recycled views skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (GridItemHolder) view.getTag();
        }

        // A missing "name" or "type" key, or an "icon" value that is not an Integer, throws here
        // and lands in the catch block below.
        try {
            viewHolder.nameText.setText(item.get("name")
                    .toString());
            themeHelper.setTextColor(viewHolder.nameText, R.color.biz_plugin_manage_category_title);
            int iconId = (Integer) item.get("icon");
            themeHelper.setImageDrawable(viewHolder.iconView, iconId);
            themeHelper.setViewBackground(viewHolder.background, R.drawable.news_base_bottom_menu_selector);
            if (item.get("type").equals("screenshot")) {
                viewHolder.screenshotIcon.setVisibility(View.VISIBLE);
                themeHelper.setImageDrawable(viewHolder.screenshotIcon, R.drawable.news_share_screen_snap_wssan_icon);
            } else {
                viewHolder.screenshotIcon.setVisibility(View.GONE);
            }
            // The server share config is fetched again on every bind, so a change to it shows up
            // the next time a cell is bound.
            ShareDialogCfgItem.ShareSettingBean shareSettingBean = ServerConfigManager2.getInstance().getShareConfig();
            if (item.get("type").equals("weixin_timeline") && shareSettingBean != null && shareSettingBean.isShareFireEnable()) {
                viewHolder.topRightIcon.setVisibility(View.VISIBLE);
                themeHelper.setImageDrawable(viewHolder.topRightIcon, R.drawable.share_hot_icon);                         //设置微信朋友圈热标签
            } else {
                viewHolder.topRightIcon.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.iconView.setImageBitmap(null);
            viewHolder.nameText.setText("");
            viewHolder.screenshotIcon.setVisibility(View.GONE);
        }
        return view;
    }

    private static class GridItemHolder {
        public MyTextView nameText;
        public ImageView iconView, screenshotIcon, topLeftIcon, topRightIcon;
        public View background;
    }
}
