/*
 * Backs the left category column. It holds its own copy of the category beans and one selected
 * position, and colours the selected row's title differently from the others. Selection is by
 * position only: setItems replaces the entries without resetting selectedIndex, and
 * setSelectedIndex triggers a redraw. getSelectedPosition, setSelectedPosition and
 * getSelectedCategoryId are aliases of the selected-index and selected-id methods.
 */
package com.netease.nr.biz.subscribe.base.fragment.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryLeftListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类左侧列表的adapter
 */

public class CategoryLeftAdapter extends BaseAdapter {

    private Context context;                    // 上下文
    /**
     * Owned by the adapter; setItems copies into it, so later changes to the caller's list do not
     * show here.
     */
    private List<CategoryLeftListBean> items = new ArrayList<>();               // 数据集
    /**
     * Starts at the first row and is not range-checked; the setter accepts any int.
     */
    private int selectedIndex = 0;              // 当前选中的index
    private ThemeApplier colorProvider;   // 颜色管理

    public CategoryLeftAdapter(Context context) {
        this.context = context;
        colorProvider = CommonManager.getInstance().getDeviceManager();
    }

    public void setItems(List<CategoryLeftListBean> listItems) {
        // A null list is ignored and keeps the old entries, while an empty list clears them.
        if (listItems != null) {
            this.items.clear();
            this.items.addAll(listItems);
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    // 获取当前选择的id
    public String getSelectedId() {
        // With no entries there is nothing to index, so the id falls back to getDefaultId, which
        // subclasses may override.
        if (items == null || items.size() <= 0) {
            return getDefaultId();
        }

        // Requires selectedIndex to lie within the current entries.
        return items.get(getSelectedIndex()).getId();
    }

    // 设置当前选中的index
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return getSelectedIndex();
    }

    public void setSelectedPosition(int index) {
        setSelectedIndex(index);
    }

    public String getSelectedCategoryId() {
        return getSelectedId();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CategoryLeftListBean getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position; no stable ids are offered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        // Views are recycled: a new row is inflated and its holder stored in the tag only when no
        // convertView is passed in.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.hl, null);
            holder.titleView = view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CategoryLeftListBean entry = items.get(position);
        holder.titleView.setText(entry.getName());

        // 根据是否选中设置文字颜色
        if (selectedIndex == position) {
            colorProvider.setTextColor(holder.titleView, R.color.ke);
        } else {
            colorProvider.setTextColor(holder.titleView, R.color.kf);
        }

        return view;
    }

    // 获取默认id
    protected String getDefaultId() {
        return "";
    }

    private static class ViewHolder {
        private TextView titleView;
    }
}
