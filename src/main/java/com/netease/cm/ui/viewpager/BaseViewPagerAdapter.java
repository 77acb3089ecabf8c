package com.netease.cm.ui.viewpager;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A pager adapter over a list of items: each page is a view made for its item (subclasses
 * override createItemView, createView or createPageView), a click on it reaches the item click
 * listener, and new items replace the pages whose item changed (isSameItem).
 */
public abstract class BaseViewPagerAdapter<T> extends ViewPagerAdapter<T> {

    public interface OnItemClickListener<T> extends ViewPagerAdapter.OnItemClickListener<T> {
    }

    private final List<T> items = new ArrayList<>();
    private int startPosition;
    private int currentPosition;
    private ViewPagerAdapter.OnItemClickListener<T> itemClickListener;
    private final Map<View, T> pageItems = new WeakHashMap<>();

    protected View createItemView(ViewGroup container, int position) {
        return createView(container, position);
    }

    protected View createView(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    protected View createPageView(ViewGroup container, int position) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no page views");
    }

    protected boolean isSameItem(T old, T news) {
        return old == null ? news == null : old.equals(news);
    }

    public void setOnItemClickListener(ViewPagerAdapter.OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickListener(ViewPagerAdapter.OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setItems(List<T> newItems) {
        setItems(newItems, 0);
    }

    /**
     * @param start the page shown first
     */
    public void setItems(List<T> newItems, int start) {
        List<T> source = newItems == null ? null : new ArrayList<>(newItems);
        items.clear();
        if (source != null) {
            items.addAll(source);
        }
        startPosition = start;
        notifyDataSetChanged();
    }

    public void setData(List<T> newItems, int start) {
        setItems(newItems, start);
    }

    public List<T> getItems() {
        return items;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * The item index of a pager position (positions past the end wrap around).
     */
    public int getRealPosition(int position) {
        return items.isEmpty() ? 0 : ((position % items.size()) + items.size()) % items.size();
    }

    /**
     * Item index of the page the pager shows now.
     */
    public int getRealCurrentPosition() {
        return getRealPosition(currentPosition);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    public T getItem(int position) {
        return items.isEmpty() ? null : items.get(getRealPosition(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final View view = createItemView(container, getRealPosition(position));
        final T item = getItem(position);
        pageItems.put(view, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getRealPosition(position), item);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pageItems.remove(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * A page stays while its item is still at its place; otherwise it is made again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        T item = pageItems.get(object);
        int index = items.indexOf(item);
        if (index >= 0 && isSameItem(item, items.get(index))) {
            return index;
        }
        return POSITION_NONE;
    }
}
