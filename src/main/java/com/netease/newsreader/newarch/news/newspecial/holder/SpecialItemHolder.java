/*
 * A list item holder that keeps VideoHolder's image manager, parent and field-provider setup as it
 * is and only overrides the bottom offset, which is a fixed 10 whatever item is bound.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.VideoHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class SpecialItemHolder extends VideoHolder {

    public SpecialItemHolder(ImageManager im, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(im, parent, fieldProvider);
    }

    @Override
    public int getBottomOffset(){
        return 10;
    }
}
