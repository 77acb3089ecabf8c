/*
 * Text-only item holder that keeps all binding from VoteShowStyleHolder and only supplies its own
 * layout, wn; its bindContent override just delegates to super.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class TextOnlyHolder extends VoteShowStyleHolder {


    public TextOnlyHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }

    @Override
    protected void bindContent(IListBean data) {
        super.bindContent(data);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wn;
    }
}
