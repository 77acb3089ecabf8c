/*
 * Milk item holder for layout uy. After the base chain it binds the image, copies the image view's
 * visibility onto the view with id bqz, then binds the video flag and the count.
 */
package com.netease.newsreader.newarch.base.milkholder;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class MilkImageHolder extends MilkBaseHolder {
    public MilkImageHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<IListBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.uy, itemFieldProvider);
    }

    @Override
    public void bindData(IListBean bean) {
        super.bindData(bean);
        ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(com.netease.vopen.R.id.image), bean, getItemListener2());
        // This must come after bindImage because it copies whatever visibility bindImage left on
        // the image view. If the image ends up GONE, the view with id bqz is set GONE as well.
        ViewUtils.setVisibility(findChildView(R.id.bqz), findChildView(com.netease.vopen.R.id.image).getVisibility());
        ListItemBinder.bindVideoFlag((ImageView) findChildView(R.id.bs4), bean, getItemListener2(), true);
        ListItemBinder.bindCount(findChildView(R.id.xs), bean, getItemListener2());
    }
}
