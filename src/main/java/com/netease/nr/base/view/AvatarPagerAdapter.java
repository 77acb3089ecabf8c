/*
 * Splits an integer list into pages of five for a ViewPager, with each page view built by the
 * overridable createPage hook. It also holds the selected full-list index that AvatarListAdapter
 * reads to place its badge.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AvatarPagerAdapter extends PagerAdapter {

    /**
     * -1 means nothing is selected, since list indices start at 0.
     */
    private int selected = -1;
    private List<Integer> items = new ArrayList<Integer>();

    public AvatarPagerAdapter(Context context, List<Integer> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        int number = getItemCount();
        int pageSize = 5; // 每页5个item
        // Ceiling division: 12 items give 2 full pages plus 1 for the remainder, so 3 pages; 10
        // items give 2; an empty or null list gives 0.
        int num = number % pageSize == 0 ? number / pageSize : (number / pageSize + 1);
        return num;
    }

    public int getItemCount() {
        int number = items == null ? 0 : items.size();
        return number;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View view = createPage(items, i, viewGroup);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        viewGroup.removeView((View) object);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public View createPage(List<Integer> items, int i, ViewGroup viewGroup){
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
        // so pages are destroyed and rebuilt, for example to redraw the selection.
        return POSITION_NONE;
    }

}
