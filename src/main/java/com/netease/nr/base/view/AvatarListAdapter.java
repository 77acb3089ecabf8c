/*
 * Shows a window of at most five entries from a shared integer list, starting at a fixed offset,
 * so several of these adapters can cover one list page by page. Every adapter position is shifted
 * by offset to index the full list. Row views come from the overridable createView hook. getView
 * marks only the row whose full-list index equals the pager's selected index.
 */
package com.netease.nr.base.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.news.lite.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarListAdapter extends BaseAdapter {

    private List<Integer> items = new ArrayList<Integer>();
    private final int offset;
    private final AvatarPagerAdapter pager;

    public AvatarListAdapter(List<Integer> items, int offset, AvatarPagerAdapter pager){
        this.items = items;
        this.offset = offset;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        int number = getItemCount();
        int maxCount = 5; // 一屏放5个item
        // Example with 12 items: offset 5 gives min(7, 5) = 5 rows, offset 10 gives 2, and offset
        // 12 or more gives 0.
        if(number == 0 || number <= this.offset){
            return 0;
        }else if(number >= this.offset + maxCount){
            return maxCount;
        }
        return number - this.offset;
    }

    public int getItemCount() {
        int number = items == null ? 0 : items.size();
        return number;
    }

    @Override
    public Object getItem(int position) {
        if(items != null && items.size() >= this.offset + position){
            return items.get(this.offset + position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return this.offset + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pos = this.offset + position;
        // A view is built only when none is recycled, but the badge state is reset on every call
        // so a reused view never keeps another row's badge.
        if(convertView == null){
            Object item = items.get(pos);
            convertView = createView(pos, item, convertView, parent);
        }

        ImageView badge = (ImageView) convertView.findViewById(R.id.hl);
        if(badge != null){
            // Comparison uses the full-list index pos, and the pager's default of -1 matches no
            // row, so no badge shows until a selection is set.
            if(pager != null && pos == pager.getSelected()){
                badge.setVisibility(View.VISIBLE);
            }else{
                badge.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    // 获取相对于整个列表的索引位置
    public int getOffsetPosition(int pos){
        return this.offset + pos;
    }

    public View createView(int pos, Object item, View convertView, ViewGroup parent){
        return null;
    }

    public class ViewHolder {
        public ImageView icon;
        public ImageView badge;
    }

}
