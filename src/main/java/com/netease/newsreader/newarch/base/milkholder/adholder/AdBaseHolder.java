/*
 * Binds a list ad item. bindData runs the parent binding, ties the exposure controller to the
 * data, and then fills the title, source and shared ad views through AdItemViewBinder. The holder
 * also acts as an AdDelegate: after setViewProvider, getItemView and findChildView resolve against
 * the provider's views instead of the holder's own. The exposure controller is then rebuilt on the
 * provider's item view. bindItem binds only after a provider has been set, so setViewProvider must
 * come first.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.common.ad.callback.AdExposeController;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.AdItemViewBinder;
import com.netease.newsreader.newarch.video.detail.content.view.advert.AdDelegate;
import com.netease.newsreader.newarch.video.detail.content.view.advert.AdViewProvider;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

/**
 * 列表广告条目的基类：绑定广告曝光、标题、来源和广告标签/下载/反馈等公共视图，
 * 子类先调用super.bindData再绑定自己的图片。
 */
public class AdBaseHolder extends ListItemHolder<AdItemBean> implements AdLandingHolder, AdDelegate {

    /**
     * Starts on the holder's own itemView; it is not final because setViewProvider replaces it
     * with a controller on the provider's view.
     */
    private AdExposeController adBinder = AdExposeController.create(itemView);
    /**
     * Stored so that getLayoutId can report the layout this holder was built with.
     */
    private final int layoutRes;
    private AdViewProvider viewProvider;

    public AdBaseHolder(ImageManager imageLoader, ViewGroup parent, @LayoutRes int layoutRes, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, layoutRes, itemFieldProvider);
        this.layoutRes = layoutRes;
    }

    @Override
    public void bindData(AdItemBean data) {
        super.bindData(data);
        adBinder.bind(data);
        // The lookups go through the overridden findChildView and getItemView, so they hit the
        // provider's views when a provider is set.
        AdItemViewBinder.bindText((TextView) findChildView(com.netease.news.lite.R.id.title), data, getItemListener2());
        AdItemViewBinder.bindSourceText((TextView) findChildView(com.netease.news.lite.R.id.b9o), data, getItemListener2());
        AdItemViewBinder.bindAdViews(getItemView(), data, getItemListener2());
    }

    public AdItemBean getAdItem() {
        return getData();
    }

    /**
     * The feedback listener is kept as the holder's action listener.
     */
    public void setAdFeedbackListener(AdCardCallbacks.AdFeedbackListener listener) {
        setActionListener(listener);
    }

    //region AdDelegate: used inside another holder (AdHolder), the ad binds into that holder's views.

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    @Override
    public void setViewProvider(AdViewProvider provider) {
        viewProvider = provider;
        // Rebuilds exposure tracking on the provider's item view, the view that actually shows the
        // ad in delegate mode.
        adBinder = AdExposeController.create(provider.getItemView());
    }

    /**
     * Runs the full binding (setData, then bindData).
     */
    @Override
    public void bindItem(AdItemBean bean) {
        // Without a provider nothing is bound.
        if (viewProvider != null) {
            setData(bean);
        }
    }

    @Override
    public void bindItemWithPayloads(AdItemBean bean, @NonNull List<Object> payloads) {
        bindWithPayloads(bean, payloads);
    }

    @Override
    public View getItemView() {
        return viewProvider != null ? viewProvider.getItemView() : super.getItemView();
    }

    @Override
    public <V extends View> V findChildView(int id) {
        return viewProvider != null ? viewProvider.<V>findChildView(id) : super.<V>findChildView(id);
    }

    //endregion
}
