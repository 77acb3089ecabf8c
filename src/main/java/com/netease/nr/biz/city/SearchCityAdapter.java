/*
 * List adapter that shows the city name of each CityItemBean in an internal list, with the icon
 * and text colour taken from the app theme. The Filter comes from the constructor's caller and is
 * only handed back by getFilter. The list itself is reachable through getCities, so whoever fills
 * it must also call notifyDataSetChanged for the rows to update.
 */
package com.netease.nr.biz.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.city.bean.CityItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市结果
 */
public class SearchCityAdapter extends BaseAdapter implements Filterable {

    /**
     * Backing list returned by getCities; nothing in this class adds to it.
     */
    private final List<CityItemBean> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Filter filter;
    private final ThemeApplier themeApplier;

    public SearchCityAdapter(Context context, Filter in) {
        super();
        inflater = LayoutInflater.from(context);
        filter = in;

        themeApplier = Common.get().theme();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCityItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a city when the list is refilled.
        return position;
    }

    public CityItemBean getCityItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and reused, and the holder kept in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dr, null);

            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.ma);
            holder.icon = (ImageView) convertView.findViewById(R.id.u5);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // The theme is reapplied on every bind, so recycled rows pick up a theme switch.
        themeApplier.setImageDrawable(holder.icon, R.drawable.b1);
        themeApplier.setTextColor(holder.name, R.color.bx);

        CityItemBean item = getCityItem(position);
        if (item != null) {
            holder.name.setText(item.getC());
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
    }

    public List<CityItemBean> getCities() {
        return items;
    }
}
