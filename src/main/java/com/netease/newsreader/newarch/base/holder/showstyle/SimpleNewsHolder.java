/*
 * Plain news item holder that keeps all binding from NewsItemShowStyleHolder and only supplies its
 * own layout, wg.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class SimpleNewsHolder extends NewsItemShowStyleHolder {

    public SimpleNewsHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.wg;
    }
}
