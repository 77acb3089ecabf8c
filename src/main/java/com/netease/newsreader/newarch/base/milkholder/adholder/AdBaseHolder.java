package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.common.ad.callback.AdExposeController;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.AdItemViewBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * 列表广告条目的基类：绑定广告曝光、标题、来源和广告标签/下载/反馈等公共视图，
 * 子类先调用super.bindData再绑定自己的图片。
 */
public class AdBaseHolder extends ListItemHolder<AdItemBean> implements AdLandingHolder {

    private final AdExposeController adBinder = AdExposeController.create(itemView);

    public AdBaseHolder(ImageManager imageLoader, ViewGroup parent, @LayoutRes int layoutRes, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, layoutRes, itemFieldProvider);
    }

    @Override
    public void bindData(AdItemBean data) {
        super.bindData(data);
        adBinder.bind(data);
        AdItemViewBinder.bindText((TextView) findChildView(com.netease.news.lite.R.id.title), data, getItemListener2());
        AdItemViewBinder.bindSourceText((TextView) findChildView(com.netease.news.lite.R.id.b9o), data, getItemListener2());
        AdItemViewBinder.bindAdViews(getItemView(), data, getItemListener2());
    }

    public AdItemBean getAdItem() {
        return getData();
    }

    /**
     * The feedback listener is kept as the holder's long-click listener.
     */
    public void setAdFeedbackListener(AdCardCallbacks.AdFeedbackListener listener) {
        setLongClickListener(listener);
    }
}
