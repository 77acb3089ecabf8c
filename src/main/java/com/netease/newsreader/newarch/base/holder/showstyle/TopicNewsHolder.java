/*
 * News item holder whose item-specific binding is a small image bound through ShowStyleBinder,
 * with corner rounding taken from getRoundCorners. It replaces bindNewsItem from
 * NewsItemShowStyleHolder and supplies its own layout, wh.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class TopicNewsHolder extends NewsItemShowStyleHolder {

    public TopicNewsHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }

    @Override
    protected void bindNewsItem(NewsItemBean newsItemBean) {
        ShowStyleBinder.bindSmallImage(this, newsItemBean, getFieldProvider(), getRoundCorners());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wh;
    }
}
