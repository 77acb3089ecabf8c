/*
 * Lists search topic results. getBasicItemType maps SearchTopicBean.ResultEntity beans to type 32,
 * and createItemHolder turns type 32 into a SearchTopicHolder.
 */
package com.netease.nr.biz.plugin.searchnews.adapter;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.plugin.searchnews.holder.SearchTopicHolder;
import com.netease.nr.biz.plugin.searchnews.bean.SearchTopicBean;

/**
 * 功能：搜索专题组件
 *
 */
public class TopicAdapter extends ListAdapter2<IListBean, Void> {

    public TopicAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int itemType) {
        switch (itemType) {
            case 32:
                // Passes the adapter's own image manager rather than the parameter.
                return new SearchTopicHolder(getImageManager(), parent);
        }
        return null;
    }

    @Override
    public int getBasicItemType(int position) {
        // A null bean and a bean of any other class both map to -1, so only ResultEntity rows get
        // type 32.
        IListBean bean = getItem(position);
        if (bean == null) {
            return -1;
        } else if (bean instanceof SearchTopicBean.ResultEntity) {
            return 32;
        } else {
            return -1;
        }
    }

}
