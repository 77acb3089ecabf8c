/*
 * Adapts a news list in which every list row and item row uses MainTopNewsHolder with layout
 * R.layout.gd, whatever the view type; the header type HD is left to the caller.
 */
package com.netease.newsreader.newarch.news.list.maintop.adapter;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.maintop.holder.MainTopNewsHolder;

/**
 * 今日要闻新闻列表适配器
 */
public class MainTopNewsAdapter<HD> extends NewsListAdapter<HD> {


    public MainTopNewsAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public ListItemHolder createListHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        return new MainTopNewsHolder(imageManager, parent, R.layout.gd);
    }


    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
        // Item holders go through createListHolder, so both paths produce the same holder.
        return createListHolder(imageManager, parent, viewType);
    }
}
