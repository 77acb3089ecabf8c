/*
 * Binds one recommended NewsItemBean into a row built from its own layout. The title, image, count
 * and video flag each go through ListItemBinder with the holder's item listener, and the row
 * divider is hidden. The image manager and info provider are supplied by the dialog's adapter when
 * it creates the holder.
 */
package com.netease.nr.biz.exit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsItemInfoProvider;

public class ExitRecommendHolder extends ListItemHolder<NewsItemBean> {
    public ExitRecommendHolder(ImageManager imageManager, ViewGroup root, NewsItemInfoProvider infoProvider) {
        super(imageManager, root, R.layout.w3, infoProvider);
    }

    @Override
    public void setData(NewsItemBean data) {
        // The base binding runs first, then this row's own views are filled in.
        super.setData(data);

        // The background is set again on every bind, so a recycled row also gets it.
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);
        TextView titleText = (TextView) findChildView(android.support.v4.R.id.title);
        ListItemBinder.bindText(titleText, data, getItemListener2());
        ImageManager imageManager = getImageLoader();
        NTESImageView2 imageView = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        ListItemBinder.bindImage(imageManager, imageView, data, getItemListener2());
        View countView = findChildView(R.id.xs);
        ListItemBinder.bindCount(countView, data, getItemListener2());
        ImageView videoView = (ImageView) findChildView(R.id.bs4);
        // The trailing false is passed to bindVideoFlag as given.
        ListItemBinder.bindVideoFlag(videoView, data, getItemListener2(), false);
        // Rows in this list show no divider between items.
        ListItemBinder.hideDivider(this);
    }
}
