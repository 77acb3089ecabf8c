/*
 * Ad list holder for layout u6. After AdBaseHolder's binding, it fills a ThreePicsView through the
 * same bindThreePics call the milk three-picture holder uses.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.ThreePicsView;

public class AdThreePicsHolder  extends AdBaseHolder {
    public AdThreePicsHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.u6, itemFieldProvider);
    }

    @Override
    public void bindData(AdItemBean data) {
        super.bindData(data);
        // The cast requires the view with id cq in u6 to be a ThreePicsView.
        ListItemBinder.bindThreePics(getImageLoader(), (ThreePicsView) findChildView(R.id.cq), data, getItemListener2());
    }
}
