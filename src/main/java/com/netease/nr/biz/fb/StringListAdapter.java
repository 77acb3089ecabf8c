/*
 * Backs a list view with plain strings, showing one themed text row per item and reusing rows
 * through a holder kept in the view tag.
 */
package com.netease.nr.biz.fb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private static class ViewHolder {
        private TextView title;
    }

    /**
     * The adapter holds the caller's list itself, and getItems returns that same list.
     */
    private List<String> items;
    private final LayoutInflater inflater;
    private final ThemeApplier theme;

    public StringListAdapter(Context context, List<String> dataList) {
        this.items = dataList;
        inflater = LayoutInflater.from(context);
        theme = CommonManager.getInstance().getDeviceManager();
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the list is replaced, and
     * redrawn only when notifyDataSetChanged is true.
     */
    public void updateItems(List<String> items, boolean notifyDataSetChanged) {
        if (items == null) {
            return;
        }

        this.items = items;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null rather than throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.en, null);

            holder.title = convertView.findViewById(R.id.akg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String titleString = String.valueOf(getItem(position));
        if (holder.title != null) {
            holder.title.setText(titleString);
            // Background and text color are reapplied on every bind, so recycled rows follow the
            // current theme.
            theme.setViewBackground(holder.title, R.drawable.cr);
            theme.setTextColor(holder.title, R.color.dj);
        }

        return convertView;
    }
}
