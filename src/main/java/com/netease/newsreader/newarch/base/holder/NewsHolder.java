/*
 * Binds a news bean into a fixed item layout. On each setData it re-applies the background, then
 * passes the title, image, subtitle, author and label views with the item listener to
 * ListItemBinder, and hides the divider.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.book.BookItemInfoProvider;

public class NewsHolder extends ListItemHolder<NewsItemBean> {

    public NewsHolder(ImageManager loader, ViewGroup parent, BookItemInfoProvider info) {
        super(loader, parent, R.layout.b3, info);
    }

    @Override
    public void setData(NewsItemBean data) {
        // The parent bind runs first so the data and listener that the binders below use are in
        // place.
        super.setData(data);

        // The background goes through the device manager on every bind rather than being set once
        // at inflation.
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);

        ListItemBinder.bindText((TextView) findChildView(android.support.v4.R.id.title), data, getItemListener2());
        ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(com.netease.vopen.R.id.image), data, getItemListener2());
        ListItemBinder.bindSubtitle((TextView) findChildView(R.id.si), data, getItemListener2());
        // Author info is spread across two text views, passed together to one binder.
        ListItemBinder.bindAuthorInfo((TextView) findChildView(R.id.bl0), (TextView) findChildView(R.id.blh), data, getItemListener2());
        ListItemBinder.bindCompactLabel((TextView) findChildView(R.id.nb), data, getItemListener2());
        // The divider is hidden for every item of this type.
        ListItemBinder.hideDivider(this);
    }

}
