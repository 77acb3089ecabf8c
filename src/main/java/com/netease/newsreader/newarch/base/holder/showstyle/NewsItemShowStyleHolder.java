/*
 * Abstract row for question-style news items: it drops the base title and source binding and
 * instead binds a question title and answer from a NewsItemBean before calling a per-style hook.
 * Subclasses supply the layout and override bindNewsItem.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public abstract class NewsItemShowStyleHolder extends BaseShowStyleHolder {
    public NewsItemShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected void bindStyleViews() {
        ShowStyleBinder.bindImmersiveBackground(getItemView(), roundCorners);
        ShowStyleBinder.bindBottomTags(this);
        ShowStyleBinder.bindTextColor(this);
    }

    @Override
    protected final void bindContent(IListBean itemData) {
        NewsItemBean newsItemBean = (NewsItemBean) itemData;
        ShowStyleBinder.bindQuestionTitle(this, newsItemBean, getItemListener2());
        ShowStyleBinder.bindQuestionAnswer(this, newsItemBean, getItemListener2());
        bindNewsItem(newsItemBean);
    }

    /**
     * Called last in bindContent, after the question title and answer are bound; empty by default.
     */
    protected void bindNewsItem(NewsItemBean newsItemBean) {

    }


}
