/*
 * Milk item holder for the text-only layout v3. Its bindData override only delegates to
 * MilkBaseHolder and adds no bindings of its own.
 */
package com.netease.newsreader.newarch.base.milkholder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class MilkPlainHolder extends MilkBaseHolder {
    public MilkPlainHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<IListBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.v3, itemFieldProvider);

    }

    @Override
    public void bindData(IListBean bean) {
        super.bindData(bean);
    }
}
