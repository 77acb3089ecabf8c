/*
 * Drives a cyclic, auto-scrolling banner inside a list item: a subclass supplies the pager, the
 * page indicator and the list of pages taken from its bound data, and this class wires them
 * together. The constructor builds the adapter, attaches it to the pager and links the indicator.
 * The indicator's page-change callback reports both the selected item and its real position to
 * subclass hooks. Each setData call pushes the extracted items into the adapter, refreshes
 * auto-scroll on the next message and resyncs the indicator. onIndexChanged turns auto-scroll on
 * or off from a value in seconds, and a theme change rebinds everything.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.cm.ui.viewpager.CyclicViewPager;
import com.netease.cm.ui.viewpager.ViewPagerAdapter;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.newarch.news.list.base.HeaderImagePagerAdapter;
import com.netease.newsreader.newarch.news.list.base.NTESHeaderItemView;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.IconPageIndicator;
import com.netease.newsreader.newarch.view.transformer.CardPageTransformer;

import java.util.List;

/**
 * D is the data bound to the list row and T is one banner page taken from it through getItems.
 */
public abstract class BannerHolder<D, T> extends ListItemHolder<D> implements Themeable, PageChangeListener {

    private BaseViewPagerAdapter<T> adapter;

    private ItemFieldProvider<T> listView;

    /**
     * getViewPager and getIndicator are abstract and run inside this constructor, so a subclass
     * must be able to return those views before its own constructor body runs. listView is stored
     * before createAdapter because the default adapter is built from it.
     */
    public BannerHolder(ImageManager imageManager, ViewGroup parent, @LayoutRes int resId, ItemFieldProvider<T> listView) {
        super(imageManager, parent, resId);
        this.listView = listView;
        adapter = createAdapter();
        adapter.setOnItemClickListener(new ViewPagerAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(View view, int position, T data) {
                BannerHolder.this.onItemClick(data);
            }
        });
        getViewPager().setAdapter(adapter);
        getViewPager().setOffscreenPageLimit(100);

        if (isPageTransformEnabled()) {
            getViewPager().setPageTransformer(false, new CardPageTransformer());
        }
        IconPageIndicator pageIndicator = getIndicator();
        pageIndicator.setViewPager(getViewPager());
        pageIndicator.setMinLimitToShow(2);
        pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getItem receives the raw pager position, while onPageChanged receives the
                // adapter's real position mapped from that same value.
                BannerHolder.this.onItemSelected(getItem(position));
                BannerHolder.this.onPageChanged(adapter.getRealPosition(position));
            }
        });
    }

    public ItemFieldProvider<T> getListView() {
        return listView;
    }

    @Override
    public void onIndexChanged(int index) {
        // index is a count of seconds; for example, 3 sets a 3000 ms interval, and 0 or any
        // negative value stops auto-scroll.
        if (index > 0) {
            // 间隔以秒为单位
            getViewPager().setAutoInterval(index * 1000);
            getViewPager().setCanAutoScroll(true);
        } else {
            getViewPager().setCanAutoScroll(false);
        }
    }

    /**
     * This is the default adapter, and subclasses may override it; notifyPagesChanged re-themes
     * child views only when the adapter is a HeaderImagePagerAdapter.
     */
    protected BaseViewPagerAdapter<T> createAdapter() {
        return new HeaderImagePagerAdapter<>(getImageLoader(), listView);
    }

    @Override
    public void setData(D newsItemBean) {
        super.setData(newsItemBean);
        // The base class still stores null, but no pages are rebuilt, so the previous banner stays
        // on screen.
        if (newsItemBean == null) {
            return;
        }
        showItems(newsItemBean);
        getIndicator().applyToChildViews();
    }

    /**
     * A position outside 0..count-1 yields null instead of reaching the adapter.
     */
    protected T getItem(int position) {
        if (position >= 0 && position < adapter.getCount()) {
            return adapter.getItem(position);
        }
        return null;
    }

    protected abstract List<T> getItems(D data);

    protected void showItems(D data) {
        List<T> items = getItems(data);
        // With two or more items the adapter starts at position 2; with zero or one item, or a
        // null list, it starts at 0.
        int startItem = 0;
        if (items != null && items.size() > 1) {
            startItem = 2;
        }
        adapter.setItems(items, startItem);
        // This is posted to the pager's message queue, so auto-scroll is refreshed after this call
        // returns, once setItems has finished.
        getViewPager().post(new Runnable() {
            @Override
            public void run() {
                getViewPager().refreshAutoScroll();
            }
        });

        getIndicator().updateIndicators();
        // Only a non-empty list moves the indicator to the adapter's start position; an empty one
        // only updates the indicator count.
        if (items != null && !items.isEmpty()) {
            getIndicator().onPageSelected(adapter.getStartPosition());
        }
    }

    public void notifyPagesChanged() {
        adapter.notifyDataSetChanged();
        // The loop covers only the children currently attached to the pager, so only those pages
        // are re-themed here.
        if (adapter instanceof HeaderImagePagerAdapter) {
            ViewPager pager = getViewPager();
            int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = pager.getChildAt(i);
                if (child instanceof NTESHeaderItemView) {
                    ((NTESHeaderItemView) child).applyTheme2();
                }
            }
        }
    }

    protected void onItemClick(T item) {

    }

    protected abstract void onItemSelected(T item);

    protected void onPageChanged(int virtualPosition) {

    }

    protected boolean isPageTransformEnabled() {
        return true;
    }


    protected abstract CyclicViewPager getViewPager();

    protected abstract IconPageIndicator getIndicator();


    @Override
    public void applyTheme2() {
        notifyPagesChanged();
        // Rebinding the stored data reapplies the items and the indicator state after the pages
        // are redrawn.
        setData(getData3());
    }
}
