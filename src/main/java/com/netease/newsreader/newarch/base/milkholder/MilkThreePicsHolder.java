/*
 * Milk item holder for layout v2. After the shared base binding, it fills a ThreePicsView with the
 * bean's pictures and binds the count view.
 */
package com.netease.newsreader.newarch.base.milkholder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.ThreePicsView;

public class MilkThreePicsHolder extends MilkBaseHolder {
    public MilkThreePicsHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<IListBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.v2, itemFieldProvider);
    }

    @Override
    public void bindData(IListBean bean) {
        super.bindData(bean);
        ListItemBinder.bindThreePics(getImageLoader(), (ThreePicsView) findChildView(R.id.cq), bean, getItemListener2());
        // Uses the same count binding as the single-image holders, on the view with id xs.
        ListItemBinder.bindCount(findChildView(R.id.xs), bean, getItemListener2());
    }
}
