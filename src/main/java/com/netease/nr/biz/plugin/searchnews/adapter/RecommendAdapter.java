/*
 * Shows search recommendation rows, every one built as a SearchRecommendItemHolder.
 */
package com.netease.nr.biz.plugin.searchnews.adapter;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.plugin.searchnews.holder.SearchRecommendItemHolder;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendItemBean;

/**
 * 功能：搜索推荐列表
 *
 */
public class RecommendAdapter extends ListAdapter2<SearchRecommendItemBean, Void> {

    public RecommendAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int itemType) {
        // itemType is ignored, so any type value yields the same holder kind and the list has a
        // single row style.
        return new SearchRecommendItemHolder(imageManager, parent);
    }

}
