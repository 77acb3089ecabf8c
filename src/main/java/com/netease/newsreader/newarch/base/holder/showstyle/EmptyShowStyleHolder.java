/*
 * Row style with no content of its own: it inflates layout wg, and only the shared header, footer,
 * extra, title and source binding runs.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class EmptyShowStyleHolder extends BaseShowStyleHolder {
    public EmptyShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wg;
    }

    /**
     * Left empty on purpose, since everything visible is bound by BaseShowStyleHolder.bindItem
     * before this is called.
     */
    @Override
    protected void bindContent(IListBean itemData) {

    }
}
