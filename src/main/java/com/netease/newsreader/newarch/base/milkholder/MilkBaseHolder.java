/*
 * Base list-item holder for the milk item layouts. bindData runs a fixed chain of ListItemBinder
 * calls that fill the title, source, time, cover, tag, count and label views; each subclass
 * supplies these through the layout resource it passes in. The holder also binds the soft-text ad
 * exposure controller, but only for news items. Subclasses call super.bindData first and then bind
 * their own image, picture or count views.
 */
package com.netease.newsreader.newarch.base.milkholder;

import android.support.annotation.LayoutRes;
import android.support.v4.R;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.newsreader.common.ad.callback.AdExposeController;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class MilkBaseHolder extends ListItemHolder<IListBean> {
    /**
     * Created once per holder from itemView. Each rebind passes a new ad bean, or null, to this
     * same controller instead of creating a new one.
     */
    AdExposeController adBinder = AdExposeController.create(itemView);

    public MilkBaseHolder(ImageManager imageLoader, ViewGroup parent, @LayoutRes int layoutRes, ItemFieldProvider<IListBean> itemFieldProvider) {
        super(imageLoader, parent, layoutRes, itemFieldProvider);
    }

    /**
     * Each getter runs findChildView on every call and caches nothing, so every bindData repeats
     * these lookups.
     */
    protected TextView getTitleView() {
        return (TextView) findChildView(R.id.title);
    }

    protected TextView getSourceView() {
        return (TextView) findChildView(com.netease.news.lite.R.id.b9o);
    }

    protected TextView getTimeView() {
        return (TextView) findChildView(com.netease.vopen.R.id.time);
    }

    protected ImageView getCoverView() {
        return (ImageView) findChildView(com.netease.news.lite.R.id.bp3);
    }

    protected TextView getTagView() {
        return (TextView) findChildView(com.netease.news.lite.R.id.bds);
    }

    protected TextView getCountView() {
        return (TextView) findChildView(com.netease.news.lite.R.id.nb);
    }

    protected TextView getLabelView() {
        return (TextView) findChildView(com.netease.news.lite.R.id.ata);
    }

    @Override
    public void bindData(IListBean bean) {
        super.bindData(bean);
        // 广告曝光
        boolean isNews = bean instanceof NewsItemBean;
        // Only NewsItemBean carries a soft-text ad item, so every other bean type passes null to
        // the controller.
        adBinder.bind(isNews ? ((NewsItemBean) bean).getSoftTextAdItemBean() : null);

        ListItemBinder.bindRecomFrom(this, bean, getItemListener2());

        ListItemBinder.bindReaderTopInfo(this, bean, getItemListener2());

        ListItemBinder.bindBackground(getItemView(), bean, getItemListener2());

        ListItemBinder.bindText(getTitleView(), bean, getItemListener2());

        ListItemBinder.bindSourceText(getSourceView(), bean, getItemListener2());

        // The time view is filled through bindTagText, and the cover view below through
        // bindStatusIcon.
        ListItemBinder.bindTagText(getTimeView(), bean, getItemListener2());

        ListItemBinder.bindStatusIcon(getCoverView(), bean, getItemListener2());

        ListItemBinder.bindTagLabel(getTagView(), bean, getItemListener2());

        ListItemBinder.bindCompactLabel(getCountView(), bean, getItemListener2());

        ListItemBinder.bindHotText(getLabelView(), bean, getItemListener2());

        ListItemBinder.bindRecommendBar(this, bean, getItemListener2());

        // The hot comment and expert tag binders take a NewsItemBean, so any other bean type
        // passes null.
        ListItemBinder.bindHotComment(this, isNews ? (NewsItemBean) bean : null, getContext2(), false);

        ListItemBinder.bindExpertTag(this, isNews ? (NewsItemBean) bean : null);

        // Called after all the other binders, so it sees the views they have just bound.
        ListItemBinder.adjustTopMargin(this);
    }
}
