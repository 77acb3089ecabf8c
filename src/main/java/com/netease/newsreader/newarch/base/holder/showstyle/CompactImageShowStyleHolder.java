/*
 * Single-image row that keeps all of SingleImageShowStyleHolder's binding and overrides only the
 * layout id, which is the same id the parent returns.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class CompactImageShowStyleHolder extends SingleImageShowStyleHolder {
    public CompactImageShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }


    /**
     * Also called from the base constructor, so it must remain a constant.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.we;
    }
}
