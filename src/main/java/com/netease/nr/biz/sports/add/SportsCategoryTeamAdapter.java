/*
 * Adapts a list of SportsCategoryTeamBean items into rows built by SportsCategoryTeamHolder,
 * topped by an Integer-typed header row built by SportsCategoryHeaderHolder. The header exists
 * only while the list holds at least one item, so an empty list shows no header at all.
 */
package com.netease.nr.biz.sports.add;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;

public class SportsCategoryTeamAdapter extends ListAdapter2<SportsCategoryTeamBean, Integer> {

    public SportsCategoryTeamAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int type) {
        return new SportsCategoryTeamHolder(imageManager, parent);
    }

    @Override
    public BaseViewHolder<Integer> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int type) {
        return new SportsCategoryHeaderHolder(imageManager, parent);
    }

    @Override
    public boolean hasHeader() {
        return getDataCount() > 0;
    }

    @Override
    public boolean isDataEmpty() {
        return getDataCount() == 0;
    }

    public int getHeaderViewType(int i) {
        // Every header position gets the same view type, whatever index is passed, so all headers
        // share one holder kind.
        return 406;
    }
}
