/*
 * Keeps ImagePagerAdapter's loader, field provider and item handling, but renders each page as an
 * NTESHeaderItemView built from that page's item instead of a bare image view.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class HeaderImagePagerAdapter<T> extends ImagePagerAdapter<T> {

    public HeaderImagePagerAdapter(ImageManager imageLoader, ItemFieldProvider<T> itemViewFactory) {
        super(imageLoader, itemViewFactory);
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        return new NTESHeaderItemView(container.getContext(), getViewFactory(), getImageLoader(), getItem(position));
    }
}
